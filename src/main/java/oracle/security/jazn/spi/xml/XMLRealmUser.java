/*
 * Represents one user of an XML-backed realm and keeps its credentials only as bytes in one of two
 * stored formats, 902 or 903. The stored format for new values comes from a configuration
 * property, and only an explicit "902" selects 902. A user is built either fully by a constructor,
 * or by the two-argument realm constructor followed by init, which reads a DOM user node. init
 * turns clear or 902-format credentials into the configured form and sets the provider's dirty bit
 * so the converted value is saved. authenticate recomputes a candidate with the salt from the
 * stored bytes and compares byte by byte, and writeXML writes the user back in a form init can
 * read again.
 */
package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.security.AccessController;
import java.security.Permission;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNConfigException;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNPermission;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.realm.DeactivatableUser;
import oracle.security.jazn.realm.RealmPermission;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.JAZNSecurityManager;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.Base64;

public class XMLRealmUser
    extends XMLRealmPrincipal
    implements RealmUser, DeactivatableUser, Serializable
{

  /**
   * Value obScheme returns when the format property is neither "902" nor "903"; _format keeps it
   * only until a constructor or init assigns a real format.
   */
  public static final int CRED_OBFUSCATION_FORMAT_UNSET = -1;

  /**
   * Older stored format, written to XML as plain Base64 with no prefix.
   */
  public static final int CRED_OBFUSCATION_FORMAT_902 = 0;

  /**
   * Newer stored format, written to XML as Base64 behind the prefix "{903}".
   */
  public static final int CRED_OBFUSCATION_FORMAT_903 = 1;

  //default formatting for credentials obfuscation
  public static final int CRED_OBFUSCATION_FORMAT_DEFAULT =
    CRED_OBFUSCATION_FORMAT_903;

  //current formatting for credentials obfuscation
  private int _format = CRED_OBFUSCATION_FORMAT_UNSET;

  //the cleartext credentials, kept only when auto-obfuscation is off
  private String _clrCred;

  /**
   * Stored credential bytes in the format named by _format; null means the user has no
   * credentials, and authenticate then accepts any input.
   */
  private byte[] _cred;

  /**
   * Saved by writeXML as the attribute deactivated="true"; while set, authenticate always fails.
   */
  private boolean _deactivated;

  /**
   * Created lazily by getClrCredentials, only when no JVM security manager is installed and
   * jazn.authz.enable is "true"; transient, so a deserialized user builds it again.
   */
  private transient JAZNSecurityManager _jaznSM;

  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final Logger getLogger() {
    return LOGGER;
  }

  /**
   * Same as the full String constructor with no display name or description.
   */
  XMLRealmUser(JAZNConfig config,
               XMLRealm realm,
               String nickName,
               String passwd,
               boolean isAdmin,
               boolean deactivated
               )
  {
    this(config,realm,nickName,passwd,null,null,isAdmin,deactivated);
  }

  /**
   * Converts the clear password to stored bytes first, so the byte[] constructor receives the same
   * form the configuration would produce.
   */
  XMLRealmUser(JAZNConfig config,
               XMLRealm realm,
               String nickName,
               String passwd,
               String displayName,
               String description,
               boolean isAdmin,
               boolean deactivated) {
    this(config,
         realm,
         nickName,
         obfuscate(config,passwd),
         displayName,
         description,
         isAdmin,
         deactivated);
  }

  /**
   * A null password gives null bytes, meaning a user without credentials. A null config is
   * rejected only when there is a password to convert.
   */
  private static byte[] obfuscate(JAZNConfig config,
                                  String credentials)
  {
    if(credentials == null)
      return null;

    if(config == null)
      throw new IllegalArgumentException();

    byte[] result = null;

    // obScheme returns UNSET for an empty or unknown property, so every value except "902" goes
    // through ChecksumHelper.enc.
    if(obScheme(config) == CRED_OBFUSCATION_FORMAT_902)
      result = ChecksumHelper.ob(credentials);
    else
      result = ChecksumHelper.enc(credentials);

    return result;
  }

  XMLRealmUser(JAZNConfig config,
               XMLRealm realm,
               String nickName,
               byte[] cred,
               boolean isAdmin,
               boolean deactivated) {
    this(config,realm,nickName,cred,null,null,isAdmin,deactivated);
  }

  /**
   * Main constructor. The given bytes are stored as they are, so the caller must pass them in the
   * format the configuration selects below.
   */
  XMLRealmUser(JAZNConfig config,
               XMLRealm realm,
               String nickName,
               byte[] cred,
               String displayName,
               String description,
               boolean isAdmin,
               boolean deactivated) {
    super(config);

    if((realm == null) || (nickName == null))
      throw new IllegalArgumentException();

    nickName = XMLRealmPrincipal.getNickName(nickName);
    _realm = realm;
    // Full name is realm name, slash, nickname. For example, realm "r1" and nickname "u1" give
    // "r1/u1".
    _name = _realm.getName()+"/"+nickName;
    _nickName = nickName;
    // Lower-cased after the class name is prepended, so names that differ only in case share a
    // canonical name.
    _canonicalName = (getClass().getName() + _name).toLowerCase();
    _displayName = displayName;
    _description = description;
    _isAdmin = isAdmin;
    _deactivated = deactivated;
    _grantedRoles = new ArrayList();
    _cred = cred;

    // The format is taken from the current configuration, not from the bytes, and later
    // setCredentials calls use it.
    if(obScheme(_config) == CRED_OBFUSCATION_FORMAT_902)
      _format = CRED_OBFUSCATION_FORMAT_902;
    else
      _format = CRED_OBFUSCATION_FORMAT_903;
  }

  public XMLRealmUser(String name) {
    this(null,name);
  }

  /**
   * Rebuilds a user from its full name by looking up the existing user in the realm and copying
   * its admin flag, deactivation, roles and credential bytes.
   */
  public XMLRealmUser(JAZNConfig config,
                      String name) {
    super(config);
    if(name == null) {
      throw new IllegalArgumentException();
    }
   
    try{
      if(getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER,"constructing XMLRealmUser with name="+name);
      }
      
      // Splits at the first slash, so "r1/u1" gives realm "r1" and nickname "u1". A name without a
      // slash is rejected.
      int sep = name.indexOf('/');
      if(sep == -1){
        throw new IllegalArgumentException();
      }
      
      String realm_name = name.substring(0,sep);
      if(getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER,"realm_name="+realm_name);
      }
      XMLRealmManager realmMgr = (XMLRealmManager) _config.getRealmManager();      
      _realm = (XMLRealm) realmMgr.getRealm(realm_name);
      if(_realm == null){
        throw new IllegalArgumentException();
      }
 
      _name = name;
      _nickName = name.substring((sep+1));
      _canonicalName = (getClass().getName() + _name).toLowerCase();
      XMLRealmUser user = (XMLRealmUser)_realm.getUserManager().getUser(name);
      if(user == null){
        throw new IllegalArgumentException();
      }
      
      _isAdmin = user.isAdmin();
      _deactivated = user.isDeactivated();
      // Copies the role list so that changes here do not change the looked-up user's list.
      _grantedRoles = new ArrayList(user.getGrantedRoles());
      _cred = user.getCredentials();
      
      if(obScheme(_config) == CRED_OBFUSCATION_FORMAT_902)
        _format = CRED_OBFUSCATION_FORMAT_902;
      else{
        _format = CRED_OBFUSCATION_FORMAT_903;
      }
    }catch(JAZNException e){
      e.printStackTrace();
      throw new IllegalArgumentException(e.getMessage());
    }
    
  }

  /**
   * Leaves the user's fields unset; init fills them from an XML node.
   */
  XMLRealmUser(JAZNConfig config,
            XMLRealm realm) {
    super(config, realm);
  }

  /**
   * Auto-conversion is on unless the property equals "OFF" in any case. For example, "off" turns
   * it off and "no" leaves it on.
   */
  private static boolean autoObf(JAZNConfig config)
  {
    String autoObfVal = getJAZNProperty(config, Env.XML_CRED_AUTO_OBFUSCATE,
                                        Env.XML_CRED_AUTO_OBFUSCATE_DEFAULT);

    boolean autoObf = !autoObfVal.equalsIgnoreCase("OFF");
    if(getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER,"autoObf="+autoObf);

    return autoObf;
  }

  /**
   * Same rule as autoObf: only "OFF" stops 902-format credentials from being converted to 903 at
   * load time.
   */
  private static boolean autoMigrate903(JAZNConfig config)
  {
    String autoMigrate903Val =
      getJAZNProperty(config, Env.XML_CRED_AUTO_MIGRATE_903,
                      Env.XML_CRED_AUTO_MIGRATE_903_DEFAULT);

    boolean autoMigrate903 = !autoMigrate903Val.equalsIgnoreCase("OFF");
    if(getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER,"autoMigrate903="+autoMigrate903);

    return autoMigrate903;
  }

  /**
   * Maps the format property to a constant: "902" or "903" in any case, anything else to UNSET.
   * Callers treat UNSET as 903.
   */
  private static int obScheme(JAZNConfig config)
  {
    String obSchemeVal =
      getJAZNProperty(config, Env.XML_CRED_OBFUSCATION_FORMAT,"");

    if(getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER,"obScheme="+obSchemeVal);

    int obScheme = CRED_OBFUSCATION_FORMAT_UNSET;

    //an unspecified property means default value is used
    if(obSchemeVal.equalsIgnoreCase("902"))
      obScheme = CRED_OBFUSCATION_FORMAT_902;
    else if(obSchemeVal.equalsIgnoreCase("903"))
      obScheme = CRED_OBFUSCATION_FORMAT_903;

    return obScheme;
  }

  /**
   * Initializes this user from its XML node.
   */
  void init(org.w3c.dom.Node userNode)
    throws JAZNException
  {
    // The superclass reads the common principal data before the user-specific attribute and
    // credentials are examined.
    super.init(userNode);

    // see if the user is deactivated
    Node deactivateNode = userNode.getAttributes().
        getNamedItem("deactivated");
    // Only a deactivated attribute equal to "true" in any case changes the flag. A missing
    // attribute leaves the value the object already has.
    if((deactivateNode != null) &&
       deactivateNode.getNodeValue().equalsIgnoreCase("true"))
    {
      // user is deactivated
      _deactivated = true;
      if(getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE,"JAZN-XML: XMLRealmUser.init: user("+getName()+") is deactivated.");
    }

    try{
      NodeList nl = userNode.getChildNodes();

      // Every credentials child element is processed in order, so when there are several, the last
      // non-empty one decides _cred and _format.
      for(int i=0;i < nl.getLength();i++)
      {
        Node n = nl.item(i);
        if((n.getNodeType() == Node.ELEMENT_NODE)&&
           n.getNodeName().equalsIgnoreCase("credentials")){
          
          String cred = null;
          
          // An empty credentials element has no child, so cred stays null and the stored
          // credentials are left as they were.
          if(n.getFirstChild() != null)
            cred = n.getFirstChild().getNodeValue(); // the cred is obfuscated or clear
          
          if(cred != null){
            
            Node clearPd = n.getAttributes().getNamedItem("clear");
            //clear passwords are marked either by a leading "!"
            //or by the attribute clear="true"
            
            if((cred.charAt(0) != '!') &&
               ((clearPd == null)||
                (!clearPd.getNodeValue().equalsIgnoreCase("true"))))
            {
              //trim leading or trailing whitespace before the checks below
              String trimmedCred = cred.trim();
              // Trimming happens only on the stored-form branch. Clear-text values keep their
              // surrounding spaces.
              if(trimmedCred.length() < cred.length()){
                if(getLogger().isLoggable(Level.FINE))
                  getLogger().log(Level.FINE,"Original password is obfuscated and has leading or trailing whitespace. The password has been trimmed to remove leading and trailing whitespace.");
                cred = trimmedCred;
              }
              // The MIME decoder skips line separators, so values written with line breaks by the
              // MIME encoder in writeXML decode correctly. Characters that are not valid Base64
              // make decode throw IllegalArgumentException, which is handled at the end of this
              // method.
              Base64.Decoder b64dec = Base64.getMimeDecoder();
           
              byte[] currCred = null;
              int currFormat = CRED_OBFUSCATION_FORMAT_902;
            
              // substring(5) skips the five characters of "{903}". Any value without that prefix
              // is read as 902 format.
              if(cred.startsWith("{903}")){
                _cred = b64dec.decode(cred.substring(5));
                currFormat = CRED_OBFUSCATION_FORMAT_903;
                _format = CRED_OBFUSCATION_FORMAT_903;
              }else{
                if(getLogger().isLoggable(Level.FINER)){
                  getLogger().log(Level.FINER,"Original password in 902 format");
                }
              
                currCred = b64dec.decode(cred);
              
                // With migration off, the 902 bytes are kept as they are and the user stays in 902
                // format, so setCredentials also writes 902 later.
                if(!autoMigrate903(getJAZNConfig())){
                  _format = CRED_OBFUSCATION_FORMAT_902;
                  _cred = currCred;
                }else{
                  
                  if(getLogger().isLoggable(Level.FINER)){
                    getLogger().log(Level.FINER,"Converting 902 -> 903 format");
                  }
                
                  try{
                    // Migration passes the 902 bytes through ChecksumHelper.db and re-encodes the
                    // result with ChecksumHelper.enc. Setting the dirty bit makes the provider
                    // save the 903 form.
                    byte[] clrCred = ChecksumHelper.db(currCred);
                    _cred = ChecksumHelper.enc(clrCred);
                    _format = CRED_OBFUSCATION_FORMAT_903;
                    //set dirty bit on provider so the migrated credentials get saved
                    getJAZNConfig().getJAZNProvider().setDirtyBit();
                  }catch(ArrayIndexOutOfBoundsException e){
                    // Badly formed 902 bytes surface as an IllegalStateException that names the
                    // user instead of an array error.
                    throw new IllegalStateException("Malformatted credentials for user "+getName()
                                                    +". Please check your JAZN repository.");
                  }catch(JAZNConfigException e){
                    throw new JAZNConfigException("Malformatted credentials for user "+getName()
                                                  +". Please check your JAZN repository.",e.getCause());
                  }
                }
              } 
            }else{
              // Only one leading "!" is removed, so "!secret" becomes "secret". A value marked
              // clear="true" also loses a leading "!".
              String clearCred = cred;
              if(cred.charAt(0) == '!'){
                clearCred = cred.substring(1);
              }
              
              if(getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER,"clearCred= "+Env.PASSWD_IN_DEBUG);
              
              // Clear text is converted to whichever format the property selects, independent of
              // any format read earlier.
              if(obScheme(getJAZNConfig()) == CRED_OBFUSCATION_FORMAT_902){
                if(getLogger().isLoggable(Level.FINER))
                  getLogger().log(Level.FINER,"**WARNING** 902 format!");
                
                _cred = ChecksumHelper.ob(clearCred);
                _format = CRED_OBFUSCATION_FORMAT_902;
              }else{
                _cred = ChecksumHelper.enc(clearCred);
                _format = CRED_OBFUSCATION_FORMAT_903;
              }
              
              //if the auto obfuscation is switched off, keep the clear password around.
              String autoObf = getJAZNProperty(Env.XML_CRED_AUTO_OBFUSCATE);
              if((autoObf != null) && autoObf.equalsIgnoreCase("OFF"))
                _clrCred = clearCred;
              else{
                //set dirty bit on provider so that the obfuscated
                //credentials get written out
                getJAZNConfig().getJAZNProvider().setDirtyBit();
              }
            }
          }
        }
      }
    }catch(IllegalArgumentException e){
      // IllegalArgumentException from Base64 decoding or argument checks reaches the caller as
      // IllegalStateException.
      e.printStackTrace();  
      throw new IllegalStateException(e.getMessage());
    }
  }

  private String getJAZNProperty(String name)
  {
    return getJAZNProperty(name, null);
  }

  private String getJAZNProperty(String name, String defaultValue)
  {
    return getJAZNProperty(getJAZNConfig(),name, defaultValue);
  }

  /**
   * Runs the property read inside doPrivileged, so permission checks stop at this class and
   * callers need no permission to read configuration.
   */
  private static String getJAZNProperty(JAZNConfig config, String name,
                                        String defaultValue)
  {
    return AccessController.
        doPrivileged(new GetJAZNConfigPropertyAction(config,name,defaultValue));
  }

  /**
   * if this method returns true, it means the user is deactivated
   */
  public boolean isDeactivated()
  {
    return _deactivated;
  }

  /**
   * activate or deactivate the user and persist the change
   */
  public void setDeactivated( boolean deactivate )
  {
    // Persists only when the flag actually changes; setting the same value does nothing.
    if(_deactivated != deactivate)
    {
      _deactivated = deactivate;
      try{
        conditionalPersist();     // persist the changes
      }catch(JAZNException e){
        e.printStackTrace();
        // Checked JAZNException is wrapped so the method can keep a signature without checked
        // exceptions.
        throw new JAZNRuntimeException(e.getMessage(), e);
      }
    }
  }

  /**
   * @return clear credentials
   */
  public byte[] getClrCredentials()
  {
    // Access is checked in tiers. An installed JVM security manager checks the permission. Without
    // one, if jazn.authz.enable is "true", the lazily built JAZNSecurityManager checks it.
    // Otherwise the realm permission is checked only when the secure-password property is "true",
    // and with neither property set no check is made.
    Permission p= new JAZNPermission( "getClrCredentials" );

    SecurityManager sm = System.getSecurityManager();
    if(sm != null){
      sm.checkPermission(p);
    }else{
      String authz = getJAZNProperty("jazn.authz.enable");
      
      if((authz != null) && authz.equalsIgnoreCase("true")){
        //verify permission.
        if(_jaznSM == null){
          _jaznSM = new JAZNSecurityManager(getJAZNConfig());
        }
        
        _jaznSM.verifyPermission(p,null);
      }else{
        String secAPI = getJAZNProperty(Env.SECURE_PASSWD_API);
        
        if((secAPI != null) && secAPI.equalsIgnoreCase("true")){
          Permission perm =  
            new RealmPermission(getRealm().getFullName(), "getUserCredentials");
          AccessController.checkPermission(perm);
        }
      }
    }

    // Passes the stored bytes through ChecksumHelper.db and returns the result.
    return ChecksumHelper.db(_cred);
  }

  private byte[] getCredentials()
  {
    return _cred;
  }

  public boolean hasCredentials()
  {
    return getCredentials() != null;
  }

  /**
   * @param oldCredentials old credentials of the user
   * @param newCredentials new credentials of the user
   */
  public void setCredentials(String oldCredentials, String newCredentials)
  {

    try{
      SecurityManager sm= System.getSecurityManager();
      if(sm != null){
        sm.checkPermission(new JAZNPermission( "setCredentials" )); 
      }
     

      // Authenticate the user for setting the password
      if(!authenticate(oldCredentials)){
        // The credentials supplied do not match the users password.
        // Possibly the user mistyped the old password
        String err = Misc.getResourceBundle().
          getString("Change password operation failed. The old password entered is incorrect.");
        throw new SecurityException(err);
      }
    
      // Null new credentials remove both stored forms, so afterwards authenticate accepts any
      // input.
      if(newCredentials == null){
        _cred = null;
        _clrCred = null;
      }else{
        // Keeps the user's existing format rather than consulting the configuration again, so a
        // user loaded in 902 format with migration off stays 902.
        if(_format == CRED_OBFUSCATION_FORMAT_902)
          _cred = ChecksumHelper.ob(newCredentials);
        else{
          _cred = ChecksumHelper.enc(newCredentials);
        }

        // The clear copy is refreshed only when one is already kept, which happens when
        // auto-conversion was off at load time.
        if(_clrCred != null)
          _clrCred = "!" + newCredentials;
      }

      conditionalPersist();
    }catch(JAZNException e){
      e.printStackTrace();
      throw new JAZNRuntimeException(e.getMessage(), e);
    }
  }

  /**
   * @param newCredentials new credentials of the user
   * This will set the credential without checking the old password
   * for it's correctness. 
   */
  public void setCredentialsNoCheck(String newCredentials)
  {
    try{
      SecurityManager sm= System.getSecurityManager();
      if(sm != null){
        sm.checkPermission(new JAZNPermission( "setCredentialsNoCheck" )); 
      }
      
      if(newCredentials == null){
        _cred = null;
        _clrCred = null;
      }else{
        if(_format == CRED_OBFUSCATION_FORMAT_902)
          _cred = ChecksumHelper.ob(newCredentials);
        else{
          _cred = ChecksumHelper.enc(newCredentials);
        }

        if(_clrCred != null)
          _clrCred = "!" + newCredentials;
      }
     
      conditionalPersist();
    }catch(JAZNException e){
      e.printStackTrace();
      throw new JAZNRuntimeException(e.getMessage(), e);
    }
  }

  /**
   * Converts the char array to a String and defers to the String overload.
   */
  public synchronized boolean authenticate(char[] credentials)
  {
    return authenticate(new String(credentials));
  }

  public synchronized boolean authenticate(String credentials)
  {
  
    // check if the user is activated.
    if( _deactivated )
    {
      if(getLogger().isLoggable(Level.INFO))
        getLogger().log(Level.INFO,"User("+getName()+") is deactivated. AUTH FAILURE.");
      return false;
    }

    // Checked before the null and empty input checks, so a user without credentials accepts null
    // and empty input too.
    if( _cred == null )
    {                         // no credentials set: any credentials are accepted
     return true;
    }

    if( credentials == null && _cred != null )
    {
      return false;
    }

    // Empty input is rejected whenever credentials are stored, before any computation.
    if( credentials.equals("") && _cred != null )
    {
      return false;
    }

    try{
      //the first 8 bytes of _cred are the salt
      byte[] salt = new byte[8];
      // A stored value shorter than 8 bytes makes arraycopy throw; the catch below turns that into
      // a failed login.
      System.arraycopy(_cred, 0, salt, 0, salt.length);
    
      byte[] obsPD = null;
    
      if(getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER,
                        "Authenticating cred="+Env.PASSWD_IN_DEBUG+"  _format="+_format);
      }
    
      // The candidate is computed with the stored salt and the user's format, so a match means the
      // same input produced the stored bytes. getBytes uses the platform default charset, so
      // non-ASCII passwords depend on it.
      if(_format == CRED_OBFUSCATION_FORMAT_902)
        obsPD = ChecksumHelper.ob(credentials.getBytes(), salt);
      else{
        obsPD = ChecksumHelper.encWithSalt(credentials.getBytes(), salt);
      }
    
      // Compared first so the loop below never indexes past either array.
      if(obsPD.length != _cred.length){
        if(getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER,"AUTH FAILURE: obsPD.length != _cred.length");
      
        return false;
      }
    
      for(int i=0; i<obsPD.length; i++)
      {
        if(obsPD[i] != _cred[i])
        {
          if(getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER,"AUTH FAILURE: obsPD["+i+"] != _cred["+i+"]");
        
          return false;
        }
      }

      if(getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER,"AUTH SUCCESS");

      return true;
    }catch(Exception e){
      getLogger().log(Level.FINER,e.getMessage(),e);
      return false;
    }
  }

  /**
   * Equality uses the realm and the full name. The name comparison is case-sensitive even though
   * the canonical name is lower-cased.
   */
  public boolean equals( Object another )
  {
    if (another instanceof XMLRealmUser){
      XMLRealmUser otherUser = (XMLRealmUser)another;
      return  getRealm().equals(otherUser.getRealm()) &&
      getName().equals(otherUser.getName());
    }

    return false;
  }

  public String toString()
  {
    return "RealmUser: "+getName();
  }

  public void writeXML(int indentation, Writer writer)
    throws IOException
  {
    // Negative indentation or a null writer is rejected. Children are written one indentation
    // level deeper than the user element.
    if((indentation < 0) || (writer == null))
      throw new IllegalArgumentException();
    FormattedWriter fwriter = new FormattedWriter(writer, indentation);
    FormattedWriter childWriter =
      new FormattedWriter(writer,indentation + 1);
    if(_deactivated)
      fwriter.writeln("<user deactivated=\"true\">");
    else
      fwriter.writeln("<user>");
    childWriter.writeln("<name>"+ Misc.escapeXml(getNickName())+"</name>");
    if(getDisplayName() != null)
      childWriter.writeln("<display-name>"+ Misc.escapeXml(getDisplayName())+"</display-name>");
    childWriter.writeln("<guid>"+getID()+"</guid>");
    if(getDescription() != null)
      childWriter.writeln("<description>"+Misc.escapeXml(getDescription())+"</description>");

    if(hasCredentials())
    {
      StringBuffer sb = new StringBuffer("<credentials>");

      // The "{903}" prefix is written only for 903 format; a value without it is read back by init
      // as 902.
      if(_format == CRED_OBFUSCATION_FORMAT_903)
        sb.append("{903}");

      //write the obfuscated credentials unless auto-obfuscation is off
      //and the clear text is kept
      if(autoObf(getJAZNConfig()) || (_clrCred == null))
      {
        String b64str = Base64.getMimeEncoder().encodeToString(_cred);
        sb.append(b64str);
      }else{
        sb.append(_clrCred);
      }

      sb.append("</credentials>");
      childWriter.writeln(sb.toString());
    }

    fwriter.writeln("</user>");
  }

  /**
   * Writes the user element with no indentation.
   */
  public void writeXML(Writer writer)
    throws IOException
  {
    writeXML(0, writer);
  }

}
