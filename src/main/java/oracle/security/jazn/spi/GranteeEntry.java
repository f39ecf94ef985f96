package oracle.security.jazn.spi;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSource;
import java.security.Principal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ldap.util.Guid;
import oracle.security.jazn.util.Dbg;
import oracle.security.jazn.util.SecurityLogger;

/** *
 *  This class represents a grant entry for the policy.
 *
 */

public class GranteeEntry implements Cloneable {

  /**
   * Every field is set once in init(); toString() and hashCode() return values cached there, so
   * they reflect the entry as it was constructed.
   */
  protected Guid _guid;
  protected String _displayName;
  protected HashSet _principals;
  protected CodeSource _cs;
  /**
   * Built in init() from the GUID, display name, each principal's class and name, and the code
   * source.
   */
  private String _str; // toString()
  /**
   * Equal to _str.hashCode(), so it follows the same iteration order of principals that produced
   * _str.
   */
  private int _hashCode;

  // =========================================================================
  // LOGGING-SUPPORT ...
  // =========================================================================
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() {
        return LOGGER;
    }

  // =========================================================================
  // CONSTRUCTORS & INITIALIZERS ...
  // =========================================================================

  /**Create a GranteeEntry instance with a given Principal.
   *
   *@param principal The principal.
   *
   */
  public GranteeEntry(Principal principal) {
    // A null principal gives an entry with an empty principal set, not a null one.
    if (principal == null) {
      init(null, null, null, null);
    } else {
      HashSet set = new HashSet();
      set.add(principal);
      init(null, null, set, null);
    }
  }

  /**Create a GranteeEntry instance with a given set of Principals.
   *
   *@param principals The set of principals.
   *@param cs The Codebase/the Certificate owner.
   */
  public GranteeEntry(Set principals, CodeSource cs) {
    this(null, null, principals, cs);
  }

  /**Create a GranteeEntry instance with a given set of Principals.
   *
   *@param id The GUID.
   *@param displayName The display name
   *@param principals The set of principals.
   *@param cs The Codebase/the Certificate owner.
   *
   */
  public GranteeEntry(Guid id, String displayName,
    Set principals, CodeSource cs) {
    init(id, displayName, principals, cs);
  }

  /**
   * Shared by all constructors, and the only place that assigns the fields and builds the cached
   * string and hash code.
   */
  private void init(Guid id, String displayName,
    Set principals, CodeSource cs) {

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "id="+id+", name="+displayName+
        "prs="+principals+", cs="+cs);

    this._guid = id;
    this._displayName = displayName;
    StringBuffer sb = new StringBuffer("[GranteeEntry: ");
    sb.append("id=").append(this._guid);
    sb.append(" displayName=").append(this._displayName);
    // Always a fresh HashSet, even for null or empty input, so the caller's set is never kept and
    // the casts to HashSet in implies() hold.
    this._principals = new HashSet();
    if (principals != null) {
      Iterator iter = principals.iterator();
      Principal p;
      while (iter.hasNext()) {
        // Every element must be a Principal; anything else throws ClassCastException, and a null
        // element throws NullPointerException at getClass().
        p = (Principal) iter.next();
        sb.append(", (principal: cls=").append(p.getClass().getName());
        sb.append(", name=").append(p.getName()).append(")");
        this._principals.add(p);
      }
    }

    // A CodeSource with neither a location nor certificates is stored as null, so new
    // CodeSource(null, (Certificate[]) null) compares like no code source at all.
    this._cs = (isNull(cs) ? null : cs);
    sb.append(", cs=").append(this._cs).append("]");
    this._str = sb.toString();

    this._hashCode = this._str.hashCode();

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "_str="+this._str+" hashCode="+this._hashCode);
  }

  // =========================================================================
  // PUBLIC METHODS ...
  // =========================================================================

  /**Get the GUID.
   *
   *@return The GUID
   *
   */
  public Guid getGuid() {
    return this._guid;
  }

  /**Get the display name.
   *
   *@return The display name.
   *
   */
  public String getDisplayName() {
    return this._displayName;
  }

  /**Get the Principals embedded in the access entry.
   *
   *@return The Hashet of Principals.
   *
   */
  public Set getPrincipals() {
    // Returns the set held by this entry, so changes made through it are not reflected in
    // toString() or hashCode().
    return this._principals;
  }

  /**Get the CodeSource embedded in the access entry.
   *
   *@return The CodeSource (the codebase URL, or the certifice owner.).
   *
   */
  public CodeSource getCodeSource() {
    return this._cs;
  }

  /**
   * True for null, and for a CodeSource that has neither a location nor certificates.
   */
  private boolean isNull(CodeSource cs) {
    return (cs == null || (cs.getLocation() == null &&
      cs.getCertificates() == null));
  }

  /**Clone the instance.
   *
   *@return The new instance.
   *
   */
  public Object clone() {
    // Copies only the principals and the code source; the copy's GUID and display name are null,
    // so its string and hash code differ from this entry's.
    GranteeEntry gteEntry = new GranteeEntry(this._principals, this._cs);
    return gteEntry;
  }

  // =========================================================================
  // DEBUG-ONLY
  // =========================================================================

  private void dbg(String prefix, URL url) {
    if (url != null) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, prefix+".url.host="+url.getHost());
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, prefix+".url.file="+url.getFile());
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, prefix+".url.port="+url.getPort());
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, prefix+".url.protocol="+url.getProtocol());
    }
  }

  private void dbg(String prefix, CodeSource cs) {
    if (cs != null) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, prefix+".cs="+cs);
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, prefix+".cs.location="+cs.getLocation());
      if (getLogger().isLoggable(Level.FINER))
        dbg(prefix+".cs", cs.getLocation());
    }
  }

  // =========================================================================
  // INTERFACE METHODS ...
  // =========================================================================

  /**Check if the instance implies a different instance.
   *
   *@param that The other instance
   *@return The result of the check. <em>True</em> or <em>false</em>.
   *
   */
  public boolean implies(GranteeEntry that) {

    long begin_time = 0, end_time = 0;
    if (Dbg.PERF)
      begin_time = System.currentTimeMillis();

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "this="+this);
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "that="+that);

    // =========================================================================
    // [1] first check for code-source implication ...
    // =========================================================================

    // if this.cs [has-non-empty-codebase-url] ...
    // & that.cs == null -> false
    // & that.cs != null -> this.cs.implies(that.cs)
    if (getCodeSource() != null && getCodeSource().getLocation() != null) {
      // A location-bound grant never applies to an entry without a code source.
      if (that.getCodeSource() == null) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "this.cs.implies(that.cs)=FALSE");
        return false;
      } else {
        try {
          // [codebase=file:<file>] is normalized before the implication check
          CodeSource thatCS = that.getCodeSource();
          URL thatURL = thatCS.getLocation();
          CodeSource thatNewCS = thatCS; // [default] no normalization required ...
          if (thatURL != null) {
            if (thatURL.getProtocol().equalsIgnoreCase("file")) {
              // Rebuilds the URL as "file:" plus the path without its first character, e.g. path
              // "/a/b.jar" gives "file:a/b.jar". An empty path throws
              // StringIndexOutOfBoundsException, which is not caught here.
              if (thatURL.getHost() == null) { // the condition for codebase=file:<file> (compared to codebase=file://host)
                String thatFile = thatURL.getFile();
                URL thatNewURL = new URL("file:"+thatFile.substring(1)); // FIX-ME: windows-paths & escaped-string-notation may need to be fixed here
                thatNewCS = new CodeSource(thatNewURL, thatCS.getCertificates());
              }
            }
          }

          if (!getCodeSource().implies(thatNewCS)) {
	    if (getLogger().isLoggable(Level.FINER))
	      getLogger().log(Level.FINER, "this.cs.implies(that.cs)=false");
	    return false;
	  }
	  if (getLogger().isLoggable(Level.FINER))
	    getLogger().log(Level.FINER, "this.cs.implies(that.cs)=true");
        } catch (MalformedURLException e) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, e.getMessage(), e);
          return false;
        }
      }
    }

    // =========================================================================
    // [2] check for principal implication ...
    // =========================================================================

    if (getPrincipals() == null) {
      ; // empty this.prs "implies" anything !!
    } else { // implies() -> (this not-empty) ? nofilter.(that not-empty) : opt-from.(null)
      if (that.getPrincipals() == null)
        return false; // non-empty this-filter "does not imply" empty filter !!
      // The casts hold because init() always stores a HashSet.
      HashSet myPrincipals = (HashSet) getPrincipals();
      HashSet otherPrincipals = (HashSet) that.getPrincipals();
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "myPrs="+myPrincipals);
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "otherPrs="+otherPrincipals);
      Iterator iter = myPrincipals.iterator();
      Principal p;

      // This is a subset test that relies on each Principal's equals() and hashCode(); an empty
      // set here passes for any other set.
      while (iter.hasNext()) {
        p = (Principal) iter.next();
        if (!otherPrincipals.contains(p)) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "otherPrs does NOT contain p="+p);
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "myPrs.implies(otherPrs)=FALSE");
          return false;
        }
      }
    }

    // The timing line is printed only on the path that returns true, because every false result
    // returns earlier.
    if (Dbg.PERF) {
      end_time = System.currentTimeMillis();
      System.out.println("METHOD_TIME(implies)="+(end_time-begin_time));
    }

    return true;
  }

  /**Check if two grant entries are equivalent
   *
   *@param obj The other access entry.
   *@return The result of the check. <em>True</em> or <em>false</em>.
   *
   */
  public boolean equals(Object obj) {

    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "this="+this);
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, "that="+obj);

    // Only code sources and principals are compared; the GUID and display name take no part.
    if (obj instanceof GranteeEntry) {
      GranteeEntry that = (GranteeEntry) obj;

      // =========================================================================
      // [1] first check for code-source equality ...
      // =========================================================================

      if (getCodeSource() != null) {
        if (that.getCodeSource() == null) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "this.cs != null && that.cs == null");
          return false;
        }
        if (getLogger().isLoggable(Level.FINER))
          dbg("this", getCodeSource());
        if (getLogger().isLoggable(Level.FINER))
          dbg("that", that.getCodeSource());
        if (!getCodeSource().equals(that.getCodeSource())) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "this.cs != that.cs");
          // The locations are compared only to choose the log message; the result is false either
          // way.
          URL thisLocation = getCodeSource().getLocation();
          URL thatLocation = that.getCodeSource().getLocation();
	  if (thisLocation == null ? thatLocation == null : thisLocation.equals(thatLocation)) {
            if (getLogger().isLoggable(Level.FINER))
              getLogger().log(Level.FINER, "this.location == that.location");
	  } else {
            if (getLogger().isLoggable(Level.FINER))
              getLogger().log(Level.FINER, "this.location != that.location");
	  }
          return false;
        }
      } else if (that.getCodeSource() != null) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "this.cs == null && that.cs != null");
        return false;
      }

      // =========================================================================
      // [2] check for principal implication ...
      // =========================================================================

      if (_principals != null) {
        if (that.getPrincipals() == null) {
          if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "this.prs != null && that.prs == null");
          return false;
        } else {
          Set thatPrincipals = that.getPrincipals();
          Principal thisPrincipal;

          Iterator thisIter = _principals.iterator();
          while (thisIter.hasNext()) {
            thisPrincipal = (Principal) thisIter.next();

            // Membership uses the HashSet in the other entry, so it depends on the principals'
            // hashCode() and equals().
            if (!thatPrincipals.contains(thisPrincipal)) {
              if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER,
                  "thisPrincipal="+thisPrincipal+" is NOT contained in that.prs");
              if (getLogger().isLoggable(Level.FINER) && thisPrincipal != null)
                getLogger().log(Level.FINER,
                  "thisPrincipal.hashCode="+thisPrincipal.hashCode());
              return false;
            }
          }
        }
      } else if (that.getPrincipals() != null) {
        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, "this.prs == null & that.prs != null");
        return false;
      }

      return true;
    }

    return false;

  }

  /** Get the string representation of the access entry.
   *
   * @return String representation.
   *
   */
  public String toString() {
    // Cached in init(); it is not rebuilt after construction.
    return this._str;
  }

  /** Override the default implementation of the Java hashCode.
   *
   * @return The hash code
   *
   */
  public final int hashCode() {
    return this._hashCode;
  }

}
