/*
 * Gathers values for named placeholders and hands them, with a file path, to Util.ldapModify,
 * which applies that file's changes to a directory. The command-line constructor opens a
 * DirContext from host, port, bind DN and password. The other constructor accepts a context that
 * is already open. loadData then fills one Vector with name/value pairs in a fixed order: the
 * current start date, the admin password, the default subscriber DN and name, then a run of
 * freshly generated GUIDs. main maps argument errors to the usage text.
 */
package oracle.security.jazn.util;

import java.io.PrintStream;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import oracle.ldap.util.OrclGuid;
import oracle.ldap.util.RootOracleContext;
import oracle.ldap.util.Subscriber;
import oracle.ldap.util.Util;
import oracle.ldap.util.UtilException;
import oracle.ldap.util.jndi.ConnectionUtil;

/**
 *
 * LoadOidData is a utility to load data required by various OID plugin.
 */
public class LoadOidData
{

  /**
   * Placeholder names. Each one is stored in the Vector directly before its value, and GUID gets a
   * 1-based suffix such as s_GUID3.
   */
  static final String SUBSCRIBER_DN      = "s_subscriberDN";
  static final String SUBSCRIBER_NAME    = "s_subscriberName";
  static final String ACTIVE_START_DATE  = "s_orclActiveStartDate";
  static final String GUID               = "s_GUID";
  static final String ADMIN_PASSWORD     = "s_adminPassword";

  private String _host = null;
  private String _port = null;
  private String _user = null;
  private String _passwd = null;
  private String _file = null;
  private String _oc4jAdminPwd = null;
  private boolean _ignoreError = false;
  /**
   * Only the -guid option changes this count; the constructor that takes a context keeps the
   * default.
   */
  private int _guidCount = 6; //default to 6 guids

  PrintStream _out = null;
  /**
   * Set by either constructor and used both for the subscriber lookup and for the final modify.
   */
  DirContext _ctx = null;


  /**
   *
   *@param args  the command line arguments
   */
  public static void main(String[] args)
  {
    try {
       LoadOidData lod = new LoadOidData(args, System.out);
       lod.loadData();
     } catch (IllegalArgumentException e) {
          // The constructor throws this when a required option is missing or an Oc4j file lacks
          // its admin password, so the user sees the usage text rather than a trace.
          usage();
     } catch (NamingException e) {
          System.out.println("Failed to create directory context. Please "
                           +"ensure the correct hostname, port, bind DN"
                           +" and password are provided.");     
          e.printStackTrace();
     } catch (UtilException e) {
       e.printStackTrace();
     }
   }


  /**
   * Constructor
   */
  public LoadOidData(String args[], PrintStream out)
             throws NamingException
  {
    _out = out;
    if (_out == null)
        _out = System.out;

    // Each recognised flag takes the token after it as its value via ++i. Unrecognised tokens are
    // skipped, and a repeated flag keeps its last value. A null args array leaves every option
    // unset, which the check below rejects.
    if(args != null)
      for(int i = 0; i < args.length; i++)
        if(args[i].equals("-h"))
          _host = args[++i];
        else if(args[i].equals("-p"))
          _port = args[++i];
        else if(args[i].equals("-D"))
          _user = args[++i];
        else if(args[i].equals("-w"))
          _passwd = args[++i];
        else if(args[i].equals("-f"))
          _file = args[++i];
        else if(args[i].equals("-guid")) {
          String count = args[++i];
          // An empty -guid value leaves the default count in place.
          if(count != null && !count.equals("")) {
            _guidCount = new Integer(count);
          }
        }
        else if(args[i].equals("-oc4jAdminPwd"))
          _oc4jAdminPwd = args[++i];
        else if(args[i].equals("-ignoreError"))
          _ignoreError = (args[++i].equalsIgnoreCase("true")) ? true: false;

    // Host, port, bind DN, password and file are mandatory; -guid, -oc4jAdminPwd and -ignoreError
    // are optional.
    if(_host == null || _port == null || _user == null ||
                _passwd == null || _file == null)
    {
      throw new IllegalArgumentException();
    }

    //make sure -oc4jAdminPwd is specified
    if(_file.indexOf("Oc4j") >= 0
         && (_oc4jAdminPwd == null || _oc4jAdminPwd.equals("")))
    {
      // Reached when the file path contains Oc4j (case-sensitive) and no non-empty admin password
      // was given. The check comes before the connection, so nothing is opened for a rejected
      // call.
      _out.println ("The -oc4jAdminPwd value is missing.");
      throw new IllegalArgumentException();
    }

    // Opened only after every argument check passes. Failures surface as NamingException, which
    // main reports as a connection problem.
    _ctx = ConnectionUtil.getDefaultDirCtx(_host, _port,_user, _passwd);
  }

  /**
   * Constructor
   */
  public LoadOidData(DirContext ctx, String file, String oc4jAdminPwd,
                     boolean ignoreError, PrintStream out)
  {
    // Takes a ready context instead of connecting. The GUID count stays at its default, and the
    // same Oc4j password rule applies.
    _ctx = ctx;
    _file = file;
    _oc4jAdminPwd = oc4jAdminPwd;
    _ignoreError = ignoreError;
    _out = out;

    if (_out == null)
        _out = System.out;

    if (_ctx == null || _file == null)
    { throw new IllegalArgumentException();  }

    //make sure -oc4jAdminPwd is specified
    if(_file.indexOf("Oc4j") >= 0
         && (_oc4jAdminPwd == null || _oc4jAdminPwd.equals("")))
    {
      _out.println ("The -oc4jAdminPwd value is missing.");
      throw new IllegalArgumentException();
    }
  }


  /*
   * Loads the required attributes
   */
  public void loadData()
         throws UtilException
  {
    // Example: with a count of 6, (6 + 4) * 2 gives 20 slots, one name and one value per pair.
    // This is only the initial capacity; the Vector grows if needed.
    int size = (_guidCount + 4) * 2;   // +4 => start date, admin password, subscriber DN and subscriber name
    Vector v = new Vector(size);

    //get current date
    subActiveStartDate(v, 0);

    //substitute password
    subAdminPassword(v, 2, _oc4jAdminPwd);

    //get subscriber
    RootOracleContext roc = new RootOracleContext(_ctx);
    // Each helper inserts at a fixed index, and Vector.add(index, e) throws if that index exceeds
    // the current size. The order therefore matters: the date fills 0-1, the password 2-3, the
    // subscriber 4-7, and the GUIDs start at 8.
    subSubscriber(v, 4, roc, _ctx);

    //get guids
    subGuids(v, 8, _guidCount);

    // substitute data and do the modification
    Util.ldapModify(_ctx, _file, v, _ignoreError, _out);

    // Reached only when ldapModify returns normally; a UtilException from any step propagates to
    // the caller instead.
    _out.println("Data is loaded successfully");
  }



  // private methods


  /**
   * retrieves the admin password
   */
  private void subAdminPassword(Vector v, int startIndex, String adminPwd)
  {
    // A null password becomes the empty string, so the placeholder always gets a value and the
    // pair positions stay aligned.
    if(adminPwd == null)
      adminPwd = "";
    v.add(startIndex, ADMIN_PASSWORD);
    v.add(startIndex+1, adminPwd);
  }

  /**
   * generates the guids
   */
  private void subGuids(Vector v, int startIndex, int guidCount)
  {
    OrclGuid gid = null;
    // Example: with startIndex 8 and count 6, the names s_GUID1 to s_GUID6 and their values fill
    // indexes 8 to 19. A count of zero or less adds nothing.
    for (int i = 1;  i <= guidCount;  i++)
    {
       // A new GUID is generated on each pass, so every placeholder gets its own instance.
       gid = OrclGuid.newInstance();
       String s = GUID + i;
       v.add(startIndex++,s);
       v.add(startIndex++,gid.toString());
    }
  }

  /**
   * Get the current date
   */
  private void subActiveStartDate(Vector v, int startIndex)
  {
    // Calendar fields are read in GMT rather than the host's local zone.
    TimeZone tz = TimeZone.getTimeZone("GMT:00");
    GregorianCalendar curdate = new GregorianCalendar(tz);
    int year = curdate.get(GregorianCalendar.YEAR);
    // MONTH is zero-based, hence the + 1. A single-digit month or day gets a leading zero, so
    // month 9 becomes 09 while day 14 stays 14.
    int month = curdate.get(GregorianCalendar.MONTH) + 1;
    int day = curdate.get(GregorianCalendar.DAY_OF_MONTH);
    String yy = String.valueOf(year);
    String mm =
      String.valueOf(month).length() > 1 ? String
          .valueOf(month) : "0" + String.valueOf(month);
    String dd =
      String.valueOf(day).length() > 1 ? String
          .valueOf(day) : "0" + String.valueOf(day);

    // The result is the date followed by a zero time and a z suffix, in the form yyyyMMdd000000z.
    String dateval = yy + mm + dd + "000000z";

    v.add(startIndex, ACTIVE_START_DATE);
    v.add(startIndex + 1, dateval);
  }


  /**
   * Get default subscriber values
   */
  private void subSubscriber(Vector v, int startIndex,
                             RootOracleContext roc, DirContext ctx)
         throws UtilException
  {
      
    //get subscriber using default realm param
    Subscriber sub =
      roc.getSubscriber(ctx, Util.IDTYPE_DEFAULT, null, null);
    // The subscriber is looked up by the default identifier type with no name given.
    String dn = sub.getDN(ctx);

    //substitute subscriberDN
    v.add(startIndex, SUBSCRIBER_DN);
    // Pre-increment advances startIndex before each insert, so the pairs land at startIndex
    // through startIndex+3, which is 4 to 7 when called from loadData.
    v.add(++startIndex, dn);

    // The subscriber name is the attribute value of the DN's RDN, as Util extracts it.
    String rdn = Util.getRDN(dn);
    String subNameVal = Util.getAttrValueOfRDN(rdn);

    //substitute subscriberName
    v.add(++startIndex, SUBSCRIBER_NAME);
    v.add(++startIndex, subNameVal);
  }


  public static void usage()
   {
       // Printed by main when the constructor rejects the arguments.
       System.out.println ("usage: LoadOidData [-h ldaphost] [-p ldapport]"
         + " [-D binddn] [-w passwd] [-f filename] [-oc4jAdminPwd passwd]"
         +" [-ignoreError true/false]");
   }

}
