package oracle.security.jazn.policy;

import java.lang.reflect.Constructor;
import java.security.Permission;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.util.SecurityLogger;

/**
 * Wrapper for all built-in and application-specific
 * permissions. The embedded permission is encoded in the name as
 * "class$name[$actions]".
 */
public class AdminPermission extends Permission {

  /**
   * The wrapped permission. It is never itself an AdminPermission, because every constructor path
   * rejects one.
   */
  private Permission _perm = null;
  
  private static final Logger LOGGER = SecurityLogger.getLogger();  
  
  private static final Logger getLogger()
  {
      return LOGGER;
  }

  /**
   * Instantiates a new AdminPermission object from a string representation
   * of the encapsulated Permission object.
   * @param name string representation of Permission object.
   * @see AdminPermission#AdminPermission(Permission)
   */
  public AdminPermission( String name ) {
    super(name);
    // super(name) runs first, so getName() keeps the encoded string exactly as given, and _perm is
    // rebuilt from that string.
    init(name);
  }

  /**
   * Instantiates a new AdminPermission object from a string representation
   * of the encapsulated Permission object. The actions are ignored.
   * @param name string representation of Permission object.
   * @see AdminPermission#AdminPermission(Permission)
   */
  public AdminPermission( String name, String actions ) {
    this(name);
  }

  /**
   * Instantiates a new AdminPermission object from an embedded permission.
   * @param p a permission object.
   * @see AdminPermission#AdminPermission(String)
   */
  public AdminPermission( Permission p ) {
    super(encode(p));
    // encode rejects only the exact AdminPermission class. This instanceof test also rejects
    // subclasses.
    if (p instanceof AdminPermission) {
        if (getLogger().isLoggable(Level.FINER)) {
	  getLogger().log(Level.FINER, "**WARNING**: recursive AdminPermission");
        }
      throw new IllegalArgumentException();
    }
    this._perm = p;
    
  }

  /**
   * Returns an empty string always.
   * @return an empty string always.
   */
  public String getActions() {
    // Actions are carried inside the encoded name, so none are reported here. Equality and
    // implication both go through the embedded permission.
    return "";
  }

  public int hashCode() {
    return getName().hashCode();
  }

  private void init(String name) {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "name=" + name);
    this._perm = decode(name);
    if (_perm instanceof AdminPermission) {
        if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "**WARNING**: recursive AdminPermission");
      throw new IllegalArgumentException();
    }
  }
  
  /**
   * <P>
   * Two AdminPermission objects are equal if their embedded permissions
   * are equal.
   * </P>
   */
  public boolean equals(Object o) {    
    if (!(o instanceof AdminPermission)) {
      return false;
    }

    AdminPermission that = (AdminPermission) o;
    return that.getEmbeddedPermission().equals(getEmbeddedPermission());
  }

  public Permission getEmbeddedPermission() {
    return _perm;
  }

  public boolean implies(Permission p) {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "this=" + this );
      getLogger().log(Level.FINER, "that=" + p );
    }

    // Only another AdminPermission can be implied, and the decision is handed to the two embedded
    // permissions.
    if (!(p instanceof AdminPermission)) {
      if (getLogger().isLoggable(Level.FINER))
    getLogger().log(Level.FINER, "type mismatch. result=false");
      return false;
    }

    AdminPermission pcyperm = (AdminPermission)p;
    Permission embedperm = pcyperm.getEmbeddedPermission();
    boolean result = getEmbeddedPermission().implies(embedperm);
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER,"result=" + (result) );
    }
    return result;
  }

  private static Permission decode(String name) {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "name=" + name );
    if (name == null) throw new IllegalArgumentException();
    // encode writes "class$name[$actions]", and a nested class or the name may hold '$' as well.
    // The class is the longest prefix ending before a '$' that loads, else the text before the
    // first '$'. The actions follow the last '$' after it, and empty actions decode as null, so
    // "C$n$" decodes with null actions. A string without '$' throws
    // StringIndexOutOfBoundsException before the try block, so that exception is not wrapped.
    int cut = name.indexOf('$');
    for (int i = name.lastIndexOf('$'); i > cut; i = name.lastIndexOf('$', i - 1)) {
      try {
        Class.forName(name.substring(0, i));
        cut = i;
        break;
      } catch (ClassNotFoundException e) {
      }
    }
    String pclass = name.substring(0, cut);
    if (pclass.equals(AdminPermission.class.getName())) {
        if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "**WARNING**: recursive AdminPermission");
      throw new IllegalArgumentException();
    }
    String rest = name.substring(cut + 1);
    int sep = rest.lastIndexOf('$');
    String pname = sep < 0 ? rest : rest.substring(0, sep);
    String pactions = null;
    if (sep >= 0 && sep < rest.length() - 1) {
      pactions = rest.substring(sep + 1);
    }
    Permission p = null;
    try {
      Class cls = Class.forName(pclass);
      Class[] params = new Class[2];
      params[0] = pname.getClass();
      params[1] = pname.getClass();
      // The permission class must have a public (String, String) constructor. The actions argument
      // passed to it may be null.
      Constructor ctr = cls.getConstructor(params);
      p = (Permission)ctr.newInstance((Object[])(new String[]{pname, pactions}));
      if (p instanceof AdminPermission) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "**WARNING**: recursive AdminPermission");
        throw new IllegalArgumentException();
      }
    } catch (Exception e) {
      e.printStackTrace(System.err);
      throw new IllegalStateException(e.getMessage());
    }
    return p;
  }

  private static String encode(Permission p) {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "p=" + p );
    if (p == null) throw new IllegalArgumentException();
    if (p.getClass() == AdminPermission.class) {
      if (getLogger().isLoggable(Level.FINER))
    getLogger().log(Level.FINER, "**WARNING**: recursive AdminPermission");
      throw new IllegalArgumentException();
    }
    // Example: a FilePermission for "/tmp/x" with actions "read" encodes as
    // "java.io.FilePermission$/tmp/x$read".
    StringBuffer sb = new StringBuffer();
    sb.append(p.getClass().getName());
    sb.append("$").append(p.getName());
    // When getActions() returns an empty string, the result ends with a trailing "$".
    if (p.getActions() != null) {
      sb.append("$").append(p.getActions());
    }
    return sb.toString(); 
  }
}
