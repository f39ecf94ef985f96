/*
 * Loads, caches and writes back an authorization data set kept as one XML document: users and
 * realms, policy, JACC repository, login module configuration, and permission and principal
 * classes. The storage backend comes from a configurable XMLStore. The first call to any manager
 * getter parses the document into all six managers at once, each fed from a child element of
 * jazn-data. persist and writeXML stream the managers back in a fixed order inside a jazn-data
 * envelope. All access runs under this object's lock, and refresh drops the cached managers so the
 * next getter re-parses.
 */
package oracle.security.jazn.spi.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.security.AccessController;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.AuthPermission;

import oracle.security.jacc.spi.JACCRepository;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNInitException;
import oracle.security.jazn.JAZNPermission;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.action.GetPropertyAction;
import oracle.security.jazn.action.GetSystemPropertyAction;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.PermissionClassManager;
import oracle.security.jazn.policy.PolicyManager;
import oracle.security.jazn.policy.PrincipalClassManager;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.spi.JAZNProvider;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.Base64;

public class XMLJAZNProvider extends JAZNProvider {
  /**
   * Class-wide counter behind nextID; it grows by one for each provider constructed.
   */
  private static long s_counter;

  /**
   * Sequence number from nextID, shown only in the FINE-level toString output.
   */
  private long _id;

  /**
   * This and the manager fields below stay null until parseDataFile runs; the getters test for
   * null to decide whether to parse.
   */
  private XMLRealmManager _realmMgr;

  private XMLJAZNPolicy _policy;

  private XMLLoginModuleManager _loginModuleMgr;

  private XMLPermissionClassManager _permClsMgr;

  private XMLPrincipalClassManager _prinClsMgr;

  /**
   * Created once by getStore from the configured class name and kept until the provider is
   * discarded; reinit does not clear it.
   */
  private XMLStore _store;

  /**
   * Unlike the other managers, this is built only when null, so a refresh re-initialises the same
   * repository object.
   */
  private XMLJACCRepository _jaccRepo;

  // instance counter used to identify providers
  private static final synchronized long nextID() {
    return s_counter++;
  }

  private static final Logger LOGGER = SecurityLogger.getLogger();
  
  private static final Logger getLogger() {
    return LOGGER;
  }

  /**
   * Clears realm, permission class, principal class and policy, then parses again at once. The
   * login module manager is replaced by parseDataFile anyway, while the JACC repository is kept
   * and fed the new data.
   */
  private void reinit() {
    _realmMgr = null;
    _permClsMgr = null;
    _prinClsMgr = null;
    _policy = null;
    parseDataFile();
  }

  public XMLJAZNProvider() {
    this(null);
  }

  /**
   * Registers with the base class for synchronisation and persistence before taking an id. The
   * FINER log prints toString, and FINER being loggable implies FINE is too, so the detailed form
   * is logged.
   */
  public XMLJAZNProvider(JAZNConfig config) {
    super(config);
    registerSynchronizable(this);
    registerPersistable(this);
    _id = nextID();
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, toString());
    }
  }

  private String getJAZNProperty(String name) {
    return getJAZNProperty(name, null);
  }

  /**
   * Reads a setting from this provider's JAZNConfig inside a privileged block, passing
   * defaultValue to the action for the absent case.
   */
  private String getJAZNProperty(String name, String defaultValue) {
    return AccessController
        .doPrivileged(new GetJAZNConfigPropertyAction(_jaznConfig, name,
            defaultValue));
  }

  /**
   * Returns the parsed data document, or null when a missing data file was replaced by a new
   * skeleton. Any failure surfaces as IllegalStateException.
   */
  private XMLDocument getJAZNDataXMLDoc() {
    try {
      DOMParser parser = new DOMParser();
      String validation_mode = AccessController
          .doPrivileged(new GetPropertyAction(Env.XML_PARSER_VALIDATION_MODE));

      // Only the value "true", in any letter case, turns on validation; any other value or an
      // unset property leaves the parser's default mode.
      if (validation_mode != null
          && validation_mode.equalsIgnoreCase("true")) {
        // schema validation mode
        parser.setValidationMode(3);
      }

      parser.setErrorStream(System.err);
      parser.showWarnings(true);

      XMLStore xmlStore = getStore();

      XMLDocument pdoc = null;

      // A file-system store exposes both a URL and a File, so the file can be checked for
      // existence before parsing.
      if (xmlStore instanceof FSXMLStore) {
        FSXMLStore fsxmlStore = (FSXMLStore) xmlStore;
        URL url = fsxmlStore.getJAZNDataURL();

        try {

          String fname = url.toString();
          File f = fsxmlStore.getJAZNDataFile();

          if (getLogger().isLoggable(Level.FINE)) {
            getLogger().log(Level.FINE,
                "JAAS-XML: " + "url=" + url + " fname=" + fname + " file=" + f);
          }

          // When the file is absent, FINE logging lists the canonical and absolute paths and the
          // parent directory's entries. A skeleton file is then written, and pdoc stays null.
          if (!f.exists()) {
            if (getLogger().isLoggable(Level.FINE)) {
              File absF = f.getAbsoluteFile();
              File canF = f.getCanonicalFile();
              File parent = f.getParentFile();
              if (getLogger().isLoggable(Level.FINE)) {
                getLogger().log(Level.FINE,
                    "JAAS-XML: " + "can(f)=" + canF + " abs(f)=" + absF
                        + " parent=" + parent + " can(f).exists()="
                        + canF.exists() + " abs(f).exists()=" + absF.exists());
              }
              String[] files = parent.list();
              if (files != null) {
                for (int i = 0; i < files.length; i++) {
                  getLogger().log(Level.FINE,
                      "JAAS-XML: " + "files[" + i + "]=" + files[i]);
                }
              }
            }

            if (getLogger().isLoggable(Level.FINE)) {
              getLogger().log(Level.FINE,
                  "JAAS-XML: " + "**WARNING** JAZN Data file=" + f
                      + " does not exist.");
            }

            if (getLogger().isLoggable(Level.FINE)) {
              getLogger().log(Level.FINE,
                  "JAAS-XML: " + "**WARNING** Creating new empty jazn data file="
                      + f);
            }

            // Errors here are only printed, never thrown, so the caller still gets a null document
            // and empty managers.
            try {
              f.createNewFile();
              FileWriter writer = new FileWriter(f);
              writeSkeletonXML(0, writer);
              writer.close();
            } catch (Throwable t) {
              if (getLogger().isLoggable(Level.FINE)) {
                getLogger().log(Level.FINE,
                    "JAAS-XML: " + "**ERROR** Cannot generate new policy file.");
              }
              t.printStackTrace();
            }
          } else {
            // The document is parsed from the URL. The store's reader is fetched and closed right
            // away without being read.
            parser.parse(url);
            pdoc = parser.getDocument();
            Reader jaznReader = getStore().getJAZNReader();
            jaznReader.close();
          }
        } catch (Exception e) {
          if (getLogger().isLoggable(Level.FINE)) {
            e.printStackTrace();
            getLogger().log(Level.FINE, e.getMessage(), e);
          }
          throw e;
        }
      } else {
        // Stores other than the file store are read only through their reader, which is closed
        // after parsing.
        Reader jaznReader = getStore().getJAZNReader();
        parser.parse(jaznReader);
        pdoc = parser.getDocument();
        jaznReader.close();
      }

      // Before the document is dumped at FINER, secret values are swapped for Env.PASSWD_IN_DEBUG,
      // and the real ones are put back afterwards so the live document is unchanged.
      if (getLogger().isLoggable(Level.FINER)) {
        // to get rid of plain text password
        StringWriter sw = new StringWriter();

        if (pdoc != null) {
          NodeList nl = pdoc.getElementsByTagName("credentials");
          // Kept index-aligned with nl so the restore loop can put each value back at the same
          // position. A credentials element with no child leaves a null slot.
          String[] cachedCred = new String[nl.getLength()];

          for (int i = 0; i < nl.getLength(); i++) {
            XMLElement newNode = (XMLElement) nl.item(i);
            Node nd = newNode.getFirstChild();

            if (nd != null) {
              cachedCred[i] = nd.getNodeValue();
              nd.setNodeValue(Env.PASSWD_IN_DEBUG);
            }
          }

          // mask the ldap provider credentials in login module options
          NodeList nl2 = pdoc.getElementsByTagName("option");
          // Holds masked LDAP credential option values in document order, and the restore loop
          // uses it first-in, first-out.
          Vector cachedldapCred = new Vector();
          if (nl2 != null) {
            for (int i = 0; i < nl2.getLength(); i++) {
              XMLElement n = (XMLElement) nl2.item(i);
              if (n == null) {
                continue;
              }
              NodeList ndList = n.getElementsByTagName("name");
              if (ndList == null) {
                continue;
              }
              Node nd = ndList.item(0).getFirstChild();

              if (nd == null) {
                continue;
              }

              String nameVal = nd.getNodeValue();

              // Option names are matched without regard to letter case, and only matching options
              // have their value masked.
              if (nameVal.equalsIgnoreCase(Env.LDAP_PROVIDER_CREDENTIAL)) {
                Node ndVal = n.getElementsByTagName("value").item(0)
                    .getFirstChild();

                if (ndVal == null) {
                  continue;
                }

                cachedldapCred.add(ndVal.getNodeValue());
                ndVal.setNodeValue(Env.PASSWD_IN_DEBUG);
              }
            }
          }

          pdoc.print(sw);
          getLogger().log(Level.FINER, sw.toString());

          // bring back the real creds
          for (int i = 0; i < nl.getLength(); i++) {
            XMLElement newNode = (XMLElement) nl.item(i);
            Node nd = newNode.getFirstChild();

            if (nd != null) {
              nd.setNodeValue(cachedCred[i]);
            }
          }

          if (nl2 != null) {
            for (int i = 0; i < nl2.getLength(); i++) {
              XMLElement n2 = (XMLElement) nl2.item(i);
              if (n2 == null) {
                continue;
              }
              if (n2.getElementsByTagName("name") == null) {
                continue;
              }
              Node nd = n2.getElementsByTagName("name").item(0).getFirstChild();

              if (nd == null) {
                continue;
              }

              String nameVal = nd.getNodeValue();

              if (nameVal.equalsIgnoreCase(Env.LDAP_PROVIDER_CREDENTIAL)) {
                // Values come back in the order they were cached. With two matching options
                // holding a and b, the cache is [a, b]; the first match gets a, which is removed,
                // and the second gets b.
                String tmp = (String) cachedldapCred.firstElement();

                Node ndVal = n2.getElementsByTagName("value").item(0)
                    .getFirstChild();

                if (ndVal != null) {
                  ndVal.setNodeValue(tmp);
                }
                cachedldapCred.remove(tmp);
              }
            }
          }
        }
      }

      return pdoc;
    } catch (FileNotFoundException e) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, e.getMessage(), e);
      }

      // FileNotFoundException keeps its class name in the message through toString; other
      // exceptions pass only getMessage.
      throw new IllegalStateException(e.toString());
    } catch (Exception e) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, e.getMessage(), e);
      }

      throw new IllegalStateException(e.getMessage());
    }
  }

  /**
   * Builds every manager, then hands each recognised child of the first jazn-data element to its
   * manager's init. Any failure becomes JAZNInitException.
   */
  private void parseDataFile() {
    try {
      XMLDocument pdoc = getJAZNDataXMLDoc();

      // All managers are created before the null-document check, so even with no data every getter
      // afterwards finds a non-null field and does not parse again.
      _loginModuleMgr = new XMLLoginModuleManager();
      _realmMgr = new XMLRealmManager(this.getJAZNConfig());
      _policy = new XMLJAZNPolicy(this.getJAZNConfig());
      _permClsMgr = new XMLPermissionClassManager(this.getJAZNConfig());
      _prinClsMgr = new XMLPrincipalClassManager(this.getJAZNConfig());
      if (_jaccRepo == null) {
        _jaccRepo = new XMLJACCRepository(this.getJAZNConfig());
      }

      // no document was parsed, keep the empty managers
      if (pdoc == null) {
        return;
      }

      pdoc.getDocumentElement();

      // Only the first jazn-data element is read. Child nodes with other names, including
      // whitespace text, fall through the name checks and are skipped.
      NodeList nl = pdoc.getElementsByTagName("jazn-data");

      if (nl != null) {
        NodeList nl2 = nl.item(0).getChildNodes();

        for (int j = 0; j < nl2.getLength(); j++) {
          Node n2 = nl2.item(j);

          String name = n2.getNodeName();

          if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER,
                "n2.name=" + name + " n2.value=" + n2.getNodeValue());
          }

          if (name.equals("jazn-realm")) {
            _realmMgr.init(n2);
          } else if (name.equals("jazn-policy")) {
            _policy.init(n2);
          } else if (name.equals("jacc-repository")) {
            _jaccRepo.init(n2);
            if (getLogger().isLoggable(Level.FINER))
              getLogger().log(Level.FINER,
                  "JACC-XML: " + "XMLJAZNProvider.parseDataFile: jaccRepo=" +
                      _jaccRepo);
          } else if (name.equals("jazn-permission-classes")) {
            _permClsMgr.init(n2);
          } else if (name.equals("jazn-principal-classes")) {
            _prinClsMgr.init(n2);
          } else if (name.equals("jazn-loginconfig")) {
            _loginModuleMgr.init(n2);
          }
        }
      }

      // If initialisation marked the data dirty and persistence is enabled, it is written back at
      // once. The managers are all non-null by now, so persist does not re-enter parsing.
      if (isDirty()) {
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger().log(Level.FINER, "==>AUTO PERSIST");
        }

        persist();
      }
    } catch (Exception e) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, e.getMessage(), e);
      }

      throw new JAZNInitException(e.getMessage(), e);
    }
  }

  /**
   * Checks a JAZNPermission when a SecurityManager is installed. A null field triggers a full
   * parse that replaces every manager, not just this one.
   */
  public synchronized LoginModuleManager getLoginModuleManager() {
    SecurityManager sm = System.getSecurityManager();
    if (sm != null) {
      sm.checkPermission(new JAZNPermission("getLoginModuleManager"));
    }
    if (_loginModuleMgr == null) {
      parseDataFile();
    }

    return _loginModuleMgr;
  }

  public synchronized RealmManager getRealmManager() {
    SecurityManager sm = System.getSecurityManager();
    if (sm != null) {
      sm.checkPermission(new JAZNPermission("getRealmManager"));
    }
    if (_realmMgr == null) {
      parseDataFile();
    }

    return _realmMgr;
  }

  /**
   * Unlike the other getters, this checks AuthPermission("getPolicy") rather than a
   * JAZNPermission.
   */
  public synchronized JAZNPolicy getPolicy() {
    SecurityManager sm = System.getSecurityManager();
    if (sm != null) {
      sm.checkPermission(new AuthPermission("getPolicy"));
    }

    return getPolicyNoCheck();
  }

  /**
   * Package-private path with no permission check, for callers that must reach the policy without
   * a security check.
   */
  synchronized JAZNPolicy getPolicyNoCheck() {
    if (_policy == null) {
      parseDataFile();
    }

    return _policy;
  }

  /**
   * Returns the same XMLJAZNPolicy object as getPolicy, but guarded by
   * JAZNPermission("getPolicyManager").
   */
  public synchronized PolicyManager getPolicyManager() {
    SecurityManager sm = System.getSecurityManager();
    if (sm != null) {
      sm.checkPermission(new JAZNPermission("getPolicyManager"));
    }
    if (_policy == null) {
      parseDataFile();
    }

    return _policy;
  }

  public synchronized PermissionClassManager getPermissionClassManager() {
    SecurityManager sm = System.getSecurityManager();
    if (sm != null) {
      sm.checkPermission(new JAZNPermission("getPermissionClassManager"));
    }
    if (_permClsMgr == null) {
      parseDataFile();
    }

    return _permClsMgr;
  }

  public synchronized PrincipalClassManager getPrincipalClassManager() {
    SecurityManager sm = System.getSecurityManager();
    if (sm != null) {
      sm.checkPermission(new JAZNPermission("getPrincipalClassManager"));
    }
    if (_prinClsMgr == null) {
      parseDataFile();
    }

    return _prinClsMgr;
  }

  /**
   * No permission check is made here, unlike the other manager getters.
   */
  public synchronized JACCRepository getJACCRepository() {
    if (_jaccRepo == null) {
      parseDataFile();
    }

    return _jaccRepo;
  }

  /**
   * Resolves the store class name from the Env.XML_STORE setting, falling back to
   * Env.XML_STORE_DEFAULT. It instantiates the class once through Misc.newJAZNInstance, and
   * creation failures become IllegalStateException.
   */
  synchronized XMLStore getStore() {
    if (_store == null) {
      try {
        String storeClsNm = AccessController
            .doPrivileged(new GetJAZNConfigPropertyAction(_jaznConfig,
                Env.XML_STORE, Env.XML_STORE_DEFAULT));
        _store = (XMLStore) Misc.newJAZNInstance(_jaznConfig, storeClsNm, null,
            true);
      } catch (Exception e) {
        e.printStackTrace();
        throw new IllegalStateException(e.getMessage());
      }
    }

    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "_store=" + _store);
    }

    return _store;
  }

  /**
   * Persistence is on when Env.ENABLE_JPS is null. Otherwise the system property must be "true" in
   * any case. For example, ENABLE_JPS set and the property absent gives false, while ENABLE_JPS
   * set and the property "TRUE" gives true.
   */
  private static boolean enablePersistence() {
    // When ENABLE_JPS == null, JAZN runs in non-JPS mode.
    // Otherwise, the persistence enable system property must be set
    // explicitly.
    boolean jaznPersistEnable = "true".equalsIgnoreCase(AccessController
            .doPrivileged(new GetSystemPropertyAction("oracle.security.jazn.persistence.enable")));
    if (jaznPersistEnable && getLogger().isLoggable(Level.FINE)) {
      getLogger().log(Level.FINE,
          "[XMLJAZNProvider::enablePersistence] JAZN persistence enabled.");
    }
    return (Env.ENABLE_JPS == null || jaznPersistEnable);
  }

  /**
   * Reports dirty only when persistence is enabled, so parseDataFile never auto-persists while it
   * is disabled.
   */
  public boolean isDirty() {
    return enablePersistence() && super.isDirty();
  }

  /**
   * Writes the JAZN data back to the XML store.
   * 
   * @exception JAZNException
   *              if writing to the XMLStore fails.
   */
  public synchronized void persist() throws JAZNException {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "persist called.");
    }

    // With persistence disabled, a warning is logged and UnsupportedOperationException is thrown
    // before anything is loaded or written.
    if (!enablePersistence()) {
      getLogger()
          .warning(
              "[XMLJAZNProvider] " + "JAZN persistence disabled in JPS mode.");
      throw new UnsupportedOperationException(
          "JAZN persistence disabled in JPS mode.");
    }

    try {
      // Loads the managers before writing. Each getter that finds a null field re-parses and
      // rebuilds all of them, so in practice only the first call does work. Lock re-entry lets
      // these synchronized calls run here.
      if (_realmMgr == null) {
        getRealmManager();
      }
      if (_jaccRepo == null) {
        getJACCRepository();
      }
      if (_policy == null) {
        getPolicy();
      }
      if (_permClsMgr == null) {
        getPermissionClassManager();
      }
      if (_prinClsMgr == null) {
        getPrincipalClassManager();
      }

      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "NOW WRITING BACK >>>");
      }

      Writer jaznWriter = getStore().getJAZNWriter();
      writeXML(jaznWriter);
      jaznWriter.close();

      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "DONE WRITING >>>");
      }

      // The dirty bit is cleared only after the writer was closed without an IOException.
      if (isDirty()) {
        setDirtyBit(false);
      }
    } catch (IOException e) {
      throw new JAZNException(e.getMessage());
    }
  }

  public void writeXML(Writer writer) throws IOException {
    writeXML(0, writer);
  }

  /**
   * Writes the jazn-data root opening tag with schema location and version attributes. Every
   * document written here, full or skeleton, starts with it.
   */
  private static void writeJaznDataStartTag(FormattedWriter fwriter)
      throws IOException {
    fwriter.writeln("<jazn-data");
    fwriter
        .writeln("  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
    fwriter
        .writeln("  xsi:noNamespaceSchemaLocation=\"http://xmlns.oracle.com" + //
            "/oracleas/schema/jazn-data-10_0.xsd\"");
    fwriter.writeln("  schema-major-version=\"10\"");
    fwriter.writeln("  schema-minor-version=\"0\"");
    fwriter.writeln(">");
  }

  private static void writeJaznDataEndTag(FormattedWriter fwriter)
      throws IOException {
    fwriter.writeln("</jazn-data>");
  }

  /**
   * Negative indentation or a null writer is rejected. Sections are written in this order: realm,
   * JACC repository, policy, login modules, permission classes, principal classes, all to the same
   * writer.
   */
  public void writeXML(int indentation, Writer writer) throws IOException {
    if (indentation < 0 || writer == null) {
      throw new IllegalArgumentException();
    }

    // Only the XML declaration and root tags go through fwriter. Each section writer gets the raw
    // writer, so all output shares one underlying stream.
    FormattedWriter fwriter = new FormattedWriter(writer, indentation);

    fwriter
        .writeln("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone='yes'?>");
    writeJaznDataStartTag(fwriter);

    XMLRealmManager realmMgr = (XMLRealmManager) getRealmManager();

    realmMgr.writeXML(indentation, writer);

    // The JACC repository is read straight from the field rather than through a getter, so
    // realmMgr's getter call just before must already have parsed the data.
    _jaccRepo.writeXML(indentation, writer);

    XMLJAZNPolicy policy = (XMLJAZNPolicy) getPolicy();
    policy.writeXML(indentation, writer);

    XMLLoginModuleManager loginModuleMgr = (XMLLoginModuleManager) getLoginModuleManager();
    loginModuleMgr.writeXML(writer);

    XMLPermissionClassManager permClsMgr = (XMLPermissionClassManager) getPermissionClassManager();
    permClsMgr.writeXML(writer);

    XMLPrincipalClassManager prinClsMgr = (XMLPrincipalClassManager) getPrincipalClassManager();
    prinClsMgr.writeXML(writer);

    writeJaznDataEndTag(fwriter);
  }

  /**
   * Produces a declaration and an empty jazn-data element. getJAZNDataXMLDoc writes this into a
   * new file when the data file is missing.
   */
  public static void writeSkeletonXML(int indentation, Writer writer)
      throws IOException {
    if (indentation < 0 || writer == null) {
      throw new IllegalArgumentException();
    }

    FormattedWriter fwriter = new FormattedWriter(writer, indentation);
    fwriter
        .writeln("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone='yes'?>");
    writeJaznDataStartTag(fwriter);
    writeJaznDataEndTag(fwriter);
  }

  /**
   * Shared instance handed out by getProvider, built with a null config on first request.
   */
  private static XMLJAZNProvider _provider;

  public static XMLJAZNProvider getProvider() {
    if (_provider == null) {
      _provider = new XMLJAZNProvider();
    }

    return _provider;
  }

  /**
   * Rewrites each user credential text under the realm users path in place. A leading "!" marks
   * plain text, whose remaining characters become bytes in the platform charset. Other values are
   * MIME Base64 decoded and passed to one of two ChecksumHelper calls chosen by toOSD. The clear
   * bytes are then re-encoded by the other form's helper, and chi is used only on the non-OSD side
   * of each step.
   */
  private static void convertXMLDocument(XMLDocument xmlDoc, byte[] chi,
      boolean toOSD) {
    if (xmlDoc == null) {
      return;
    }

    try {
      NodeList nl = xmlDoc
          .selectNodes("jazn-data/jazn-realm/realm/users/user/credentials");

      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, "nl=" + nl);
      }

      if (nl != null) {
        for (int i = 0; i < nl.getLength(); i++) {
          Node n = nl.item(i);

          Node credNode = n.getFirstChild();

          if (credNode != null) {
            String cred = credNode.getNodeValue();
            byte[] clrCred = null;

            if (cred.startsWith("!")) { // plain-text
              clrCred = cred.substring(1).getBytes();
            } else {
              byte[] tmp = Base64.getMimeDecoder().decode(cred);
              clrCred = toOSD ? ChecksumHelper.dec(tmp, chi) : ChecksumHelper
                  .db(tmp);
            }

            String encCred = toOSD ? ChecksumHelper.obAsc(clrCred)
                : ChecksumHelper.encAsc(clrCred, chi);
            credNode.setNodeValue(encCred);
          }
        }
      }

      if (getLogger().isLoggable(Level.FINER)) {
        StringWriter sw = new StringWriter();
        xmlDoc.print(sw);
        getLogger().log(Level.FINER, sw.toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new IllegalStateException(e.getMessage());
    }
  } // convertXMLDocument

  public static XMLDocument getXMLDocument(byte[] chi, URL dataFileURL) {
    try {
      DOMParser parser = new DOMParser();
      parser.setErrorStream(System.err);
      parser.showWarnings(true);
      parser.parse(dataFileURL);
      XMLDocument xmlDoc = parser.getDocument();
      // The document is taken from the parser before reset, and the returned document is then
      // independent of the parser.
      parser.reset();

      return xmlDoc;
    } catch (Exception e) {
      e.printStackTrace();
      throw new IllegalStateException(e.getMessage());
    }
  } // getXMLDocument

  /**
   * Prints the document as UTF-8 to the given path, replacing any existing file.
   */
  public static void writeXMLDocument(XMLDocument xmlDoc, byte[] chi,
      String dataFileLocation) {
    try {
      FileOutputStream fouts = new FileOutputStream(dataFileLocation);
      xmlDoc.print(fouts, "UTF-8");
      fouts.close();
    } catch (Exception e) {
      e.printStackTrace();
      throw new IllegalStateException(e.getMessage());
    }
  } // writeXMLDocument

  public synchronized void setOutOfSyncBit(boolean outOfSyncBit) {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "outOfSyncBit=" + outOfSyncBit);
    }

    // Does nothing before the store exists. A file store records the flag, and other stores are
    // invalidated when the flag is true; false is only logged.
    if (_store != null) {
      if (_store instanceof FSXMLStore) {
        ((FSXMLStore) _store).setOutOfSyncBit(outOfSyncBit);
      } else if (outOfSyncBit) {
        _store.invalidate();
      } else {
        if (getLogger().isLoggable(Level.FINER)) {
          getLogger()
              .log(
                  Level.FINER,
                  "**WARNING** setOutOfSyncBit(false) ignored for non-FSXMLStore.");
        }
      }
    }
  }

  public synchronized boolean isOutOfSync() {
    // Reports in sync until a store has been created.
    return _store != null ? _store.isOutOfSync() : false;
  }

  public synchronized void invalidate() {
    if (_store != null) {
      _store.invalidate();
    }
  }

  /**
   * Re-parses the data under the lock, so callers see the new managers only after parsing
   * completes.
   */
  public synchronized void refresh() {
    reinit();
  }

  /**
   * Two providers are equal when their JAZNConfig objects are equal; ids and loaded state are
   * ignored.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof XMLJAZNProvider)) {
      return false;
    }

    XMLJAZNProvider that = (XMLJAZNProvider) obj;

    return getJAZNConfig().equals(that.getJAZNConfig());
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("{XMLJAZNProvider ");

    // The detailed form with id, config fields, repository and store is used only when FINE is
    // loggable; otherwise only the store is shown.
    if (getLogger().isLoggable(Level.FINE)) {
      sb.append("id=").append(_id);
      sb.append("\n\tjaznConfig.deploymentURL=").append(
          _jaznConfig.getDeploymentURL());
      sb.append("\n\tjaznConfig.providerType=").append(
          _jaznConfig.getProviderType());
      sb.append("\n\tjaznConfig.defaultRealm=").append(
          _jaznConfig.getDefaultRealm());
      sb.append("\n\tjaccRepo=").append(_jaccRepo);
      sb.append("\n\txmlStore=").append(_store);
    } else {
      sb.append(_store);
    }

    sb.append("}");

    return sb.toString();
  }
}
