/*
 * Everything is built lazily by dir(), once per JVM and under the class lock; keyStore and port
 * call it first, so either can be the first use. Building sets global state: the
 * oracle.security.jazn.config property, the JVM-wide JAAS Configuration and the
 * ApplicationServerProxy context. It also starts a directory server. Tests build a SecurityPort
 * from XML with port and a client descriptor from it, make SOAP messages with message, pass them
 * through transmit to mimic the wire, and read them back with text.
 */
package oracle.security.wss;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.spi.LoginModule;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;
import oracle.j2ee.ws.common.mgmt.InterceptorPortInfo;
import oracle.j2ee.ws.saaj.soap.MessageImpl;
import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.callback.CreatedCallback;
import oracle.security.jazn.callback.DigestCallback;
import oracle.security.jazn.callback.NonceCallback;
import oracle.security.wss.config.SecurityPort;
import oracle.security.wss.config.SecurityPortImpl;
import oracle.security.wss.interceptors.SecurityPortDescriptor;
import oracle.xml.parser.v2.DOMParser;

/**
 * What the WS-Security tests share, made once: a temp dir with a keystore (RSA keys "wss" of
 * CN=alice,O=test and "comma" of CN=alice,O="test, inc.", made by the JDK's keytool), a JAZN XML realm with user alice/welcome1, and a JAAS
 * configuration with the entries WS-Security falls back on (the application has none): a digest
 * checker (no project module checks username-token digests), the project's RealmLoginModule and
 * its LDAPLoginModule (for certificates, over an in-memory directory holding cn=alice,o=test),
 * each sufficient; and its SAMLLoginModule trusting two issuers.
 */
public class WSSFixture
{
  public static final String USER = "alice";
  public static final String PASSWORD = "welcome1";
  public static final String APP = "wssapp";
  public static final String AUTHORITY = "authority.example";
  /**
   * Null until the first dir() completes and assigned only at its end, so a build that throws is
   * retried on the next call.
   */
  static File dir;

  public static synchronized File dir() throws Exception
  {
    if (dir != null)
      return dir;
    // createTempFile reserves a unique name; deleting the file and creating a directory under that
    // name gives a fresh temp directory.
    File d = File.createTempFile("wss", "");
    d.delete();
    d.mkdirs();
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
        "-genkeypair", "-alias", "wss", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=alice,O=test",
        "-keypass", "keypass", "-storepass", "storepass", "-storetype", "JKS", "-validity", "2",
        "-keystore", new File(d, "ks.jks").getPath()).redirectErrorStream(true).start();
    // Output is drained before waitFor, so keytool cannot block on a full pipe.
    p.getInputStream().readAllBytes();
    if (p.waitFor() != 0)
      throw new IllegalStateException("keytool failed");
    // The second key goes into the same keystore; its organization contains a comma, so it is
    // quoted inside the DN.
    p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
        "-genkeypair", "-alias", "comma", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=alice,O=\"test, inc.\"",
        "-keypass", "keypass", "-storepass", "storepass", "-storetype", "JKS", "-validity", "2",
        "-keystore", new File(d, "ks.jks").getPath()).redirectErrorStream(true).start();
    p.getInputStream().readAllBytes();
    if (p.waitFor() != 0)
      throw new IllegalStateException("keytool failed");
    // jazn-data.xml is written next to jazn.xml, which names it by a relative path.
    write(new File(d, "jazn.xml"), "<jazn provider='XML' location='./jazn-data.xml' default-realm='jazn.com'/>");
    write(new File(d, "jazn-data.xml"), "<jazn-data><jazn-realm><realm><name>jazn.com</name><users><user><name>"
          + USER + "</name><credentials>!" + PASSWORD + "</credentials></user></users><roles/></realm>"
          + "</jazn-realm></jazn-data>");
    // Points JAZN in this JVM at the file just written.
    System.setProperty("oracle.security.jazn.config", new File(d, "jazn.xml").getPath());
    // An in-memory directory with base o=test, an extra bind identity cn=admin/secret, and a
    // loopback listener on a free port.
    com.unboundid.ldap.listener.InMemoryDirectoryServerConfig dc =
      new com.unboundid.ldap.listener.InMemoryDirectoryServerConfig("o=test");
    dc.addAdditionalBindCredentials("cn=admin", "secret");
    dc.setListenerConfigs(com.unboundid.ldap.listener.InMemoryListenerConfig.createLDAPConfig(
        "ldap", java.net.InetAddress.getLoopbackAddress(), 0, null));
    com.unboundid.ldap.listener.InMemoryDirectoryServer ds = new com.unboundid.ldap.listener.InMemoryDirectoryServer(dc);
    ds.add("dn: o=test", "objectClass: organization", "o: test");
    ds.add("dn: cn=alice,o=test", "objectClass: person", "cn: alice", "sn: alice");
    ds.startListening();
    // Options for LDAPLoginModule. Each short name below gets the prefix
    // oracle.security.jaas.ldap., so provider.url becomes oracle.security.jaas.ldap.provider.url.
    final Map ldap = new HashMap();
    // Pooling and caching are off, and users are person entries matched by cn in the subtree of
    // o=test, with direct group membership through uniquemember.
    String[][] opts = { { "provider.url", "ldap://127.0.0.1:" + ds.getListenPort() },
      { "provider.user", "cn=admin" }, { "provider.credential", "!secret" }, { "provider.type", "OID" },
      { "provider.connect.pool", "false" }, { "user.searchbase", "o=test" }, { "user.searchscope", "subtree" },
      { "user.name.attribute", "cn" }, { "user.object.class", "person" }, { "role.searchbase", "o=test" },
      { "role.searchscope", "subtree" }, { "role.name.attribute", "cn" },
      { "role.object.class", "groupOfUniqueNames" }, { "membership.searchscope", "direct" },
      { "member.attribute", "uniquemember" }, { "lm.cache.enabled", "false" } };
    for (String[] o : opts)
      ldap.put("oracle.security.jaas.ldap." + o[0], o[1]);
    // Replaces the JVM-wide JAAS configuration that later LoginContexts read. It answers only the
    // two WS-Security names and returns null for any other name.
    Configuration.setConfiguration(new Configuration()
    {
      public AppConfigurationEntry[] getAppConfigurationEntry(String name)
      {
        // SAML assertions are accepted from two issuer names, given as numbered options 1 and 2.
        if ("oracle.security.wss.jaas.SAMLAuthManager".equals(name))
        {
          Map options = new HashMap();
          options.put("issuer.name.1", "www.issuer.example");
          options.put("issuer.name.2", AUTHORITY);
          return new AppConfigurationEntry[] {
            new AppConfigurationEntry("oracle.security.jazn.login.module.saml.SAMLLoginModule",
                                      AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
        }
        if (!"oracle.security.wss.jaas.JAASAuthManager".equals(name))
          return null;
        // Each module is SUFFICIENT, so one success ends the login. DigestLoginModule returns
        // false when there is no digest, which JAAS ignores, so such a login passes on to
        // RealmLoginModule and then LDAPLoginModule.
        return new AppConfigurationEntry[] {
          new AppConfigurationEntry(DigestLoginModule.class.getName(),
                                    AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT, new HashMap()),
          new AppConfigurationEntry("oracle.security.jazn.login.module.RealmLoginModule",
                                    AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT, new HashMap()),
          new AppConfigurationEntry("oracle.security.jazn.login.module.LDAPLoginModule",
                                    AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT, ldap) };
      }
    });
    // Sets APP as the application context before the directory is published.
    ApplicationServerProxy.setContext(APP, null, null, null);
    return dir = d;
  }

  public static java.security.KeyStore keyStore() throws Exception
  {
    // Each call reads the file afresh and returns a new KeyStore; dir() builds the fixture first
    // if needed.
    java.security.KeyStore ks = java.security.KeyStore.getInstance("JKS");
    java.io.FileInputStream in = new java.io.FileInputStream(new File(dir(), "ks.jks"));
    ks.load(in, "storepass".toCharArray());
    in.close();
    return ks;
  }

  static void write(File f, String s) throws Exception
  {
    // FileWriter uses the platform default charset; the text written here is ASCII.
    FileWriter w = new FileWriter(f);
    w.write(s);
    w.close();
  }

  /** The security-port configuration, with the fixture's keystore, around the given settings. */
  public static SecurityPort port(String settings) throws Exception
  {
    // The keystore elements come first, then the caller's settings, all inside one security-port
    // root.
    return (SecurityPort)read("<security-port>" + keys() + settings + "</security-port>");
  }

  private static String keys() throws Exception
  {
    // Signing and encryption both use the wss key with key password keypass, and every port
    // carries an empty nonce-config element.
    return "<key-store path='" + new File(dir(), "ks.jks") + "' store-pass='storepass' type='JKS'/>"
      + "<signature-key alias='wss' key-pass='keypass'/><encryption-key alias='wss' key-pass='keypass'/>"
      + "<nonce-config/>";
  }

  public static Object read(String xml) throws Exception
  {
    // Parsed from UTF-8 bytes, and the document's root element is wrapped.
    DOMParser p = new DOMParser();
    p.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    return new SecurityPortImpl(p.getDocument().getDocumentElement());
  }

  /** A client port descriptor configured with the port. */
  public static SecurityPortDescriptor descriptor(SecurityPort port)
  {
    // init receives the port info for APP, and configure then applies the given port.
    SecurityPortDescriptor d = new SecurityPortDescriptor(null);
    d.init(new InterceptorPortInfo(APP, null));
    d.configure(port);
    return d;
  }

  /** A message (SOAP 1.1 or 1.2) whose body holds p:order/p:item "book". */
  public static InterceptorMessageContext message(boolean soap12) throws Exception
  {
    MessageImpl m = new MessageImpl(soap12 ? SOAPConstants.SOAP_1_2_PROTOCOL : SOAPConstants.SOAP_1_1_PROTOCOL);
    // The body gets a p:order element in namespace urn:x holding p:item with the text book;
    // saveChanges settles the message before it is wrapped.
    m.getSOAPBody().addChildElement("order", "p", "urn:x").addChildElement("item", "p").addTextNode("book");
    m.saveChanges();
    return new InterceptorMessageContext(m);
  }

  /** The message as sent: written out, its text optionally edited (regex from, to), read back. */
  public static InterceptorMessageContext transmit(InterceptorMessageContext ctx, String from, String to)
    throws Exception
  {
    // saveChanges before writeTo, so headers and content match the message's current state.
    SOAPMessage m = ctx.getMessage();
    m.saveChanges();
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    m.writeTo(bos);
    String xml = bos.toString("UTF-8");
    // from is a regular expression and to its replacement, used to alter the wire text; with from
    // null, the text passes through unchanged.
    if (from != null)
      xml = xml.replaceAll(from, to);
    // The SOAP version and MIME headers of the original are carried over, so the rebuilt message
    // is parsed as the same protocol.
    boolean soap12 = "1.2".equals(((MessageImpl)m).getSOAPVersion());
    return new InterceptorMessageContext(new MessageImpl(
        soap12 ? SOAPConstants.SOAP_1_2_PROTOCOL : SOAPConstants.SOAP_1_1_PROTOCOL, m.getMimeHeaders(),
        new ByteArrayInputStream(xml.getBytes("UTF-8"))));
  }

  public static String text(InterceptorMessageContext ctx) throws Exception
  {
    // saveChanges first, so the text matches what would be sent.
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ctx.getMessage().saveChanges();
    ctx.getMessage().writeTo(bos);
    return bos.toString("UTF-8");
  }

  /**
   * Checks a username-token password digest, Base64(SHA-1(nonce + created + password)), against
   * the fixture user's password; ignored when there is no digest.
   */
  public static class DigestLoginModule implements LoginModule
  {
    /**
     * name is set only by a successful digest login, and commit depends on it.
     */
    private Subject subject;
    private CallbackHandler handler;
    private String name;

    public void initialize(Subject s, CallbackHandler h, Map shared, Map options)
    {
      subject = s;
      handler = h;
    }

    public boolean login() throws javax.security.auth.login.LoginException
    {
      // All four callbacks go to the handler in one call, which fills the name, digest, nonce and
      // created time.
      NameCallback n = new NameCallback("name");
      DigestCallback d = new DigestCallback();
      NonceCallback nc = new NonceCallback();
      CreatedCallback c = new CreatedCallback();
      try
      {
        handler.handle(new Callback[] { n, d, nc, c });
        // No digest means this is not a digest token; returning false makes JAAS ignore this
        // module.
        if (d.getDigest() == null)
          return false;
        // The created time is formatted in UTC with milliseconds and a Z suffix; the digest
        // matches only if the client hashed the created value in exactly this form.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // The hash input is the nonce bytes, then the created text, then the password, in that
        // order.
        md.update(nc.getNonce());
        md.update(f.format(c.getCreated()).getBytes(StandardCharsets.UTF_8));
        md.update(PASSWORD.getBytes(StandardCharsets.UTF_8));
        // A wrong user or digest throws FailedLoginException, which the first catch rethrows
        // unchanged.
        if (!USER.equals(n.getName()) || !Arrays.equals(md.digest(), d.getDigest()))
          throw new FailedLoginException("digest mismatch");
        name = n.getName();
        return true;
      }
      catch (javax.security.auth.login.LoginException e)
      {
        throw e;
      }
      catch (Exception e)
      {
        // Any other failure, such as an unsupported callback, becomes a plain LoginException
        // carrying its text.
        throw new javax.security.auth.login.LoginException(e.toString());
      }
    }

    public boolean commit()
    {
      // After a successful digest login, adds an X500Principal CN=alice; returns false when this
      // module did not authenticate.
      if (name != null)
        subject.getPrincipals().add(new javax.security.auth.x500.X500Principal("CN=" + name));
      return name != null;
    }

    public boolean abort() { return true; }

    public boolean logout() { return true; }
  }
}
