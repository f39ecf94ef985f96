/*
 * Runs JAAS logins through the SAML login module, with the assertion supplied by a callback.
 * configure() must run first. It registers the provider MBean, builds realm jazn.com with alice in
 * role devs, adds the module under APP, creates an RSA key store for the issuer, registers IDP as
 * the one trusted issuer and installs the JAZN JAAS configuration. assertion() builds an unsigned
 * SAML 1.1 sender-vouches assertion and login() hands it to a LoginContext for APP. Each test
 * passes the name of a public static scenario method to run(), which restores the JVM-wide JAAS
 * configuration and unregisters the MBean afterwards, even when the scenario fails.
 */
package oracle.security.jazn.login.module.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.RSAPrivateKey;
import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.callback.JAZNContextCallback;
import oracle.security.jazn.callback.SAMLTokenCallbackInternal;
import oracle.security.jazn.jmx.IsolatedJAZN;
import oracle.security.jazn.jmx.SAMLAssertionIssuerConfig;
import oracle.security.jazn.jmx.XMLSecurityProviderTest;
import oracle.security.jazn.spi.LoginConfigProvider;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.AuthenticationStatement;
import oracle.security.xmlsec.saml.Conditions;
import oracle.security.xmlsec.saml.NameIdentifier;
import oracle.security.xmlsec.saml.SubjectConfirmation;
import oracle.security.xmlsec.util.XMLUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Document;

/**
 * SAMLLoginModule through JAAS, as the web-services security layer calls it: the application
 * oracle.security.wss.jaas.SAMLAuthManager of the JAZN login configuration, its issuers set
 * through the security provider MBean, the assertion handed in through the SAML callback.
 */
public class SAMLLoginModuleTest {

    /**
     * The same name is the JAAS application of LoginContext, the application the login module is
     * added under, and the name given to ApplicationServerProxy.setContext, so all three must stay
     * equal.
     */
    static final String APP = "oracle.security.wss.jaas.SAMLAuthManager";
    /**
     * Must equal the issuer name registered in configure(); an assertion from any other issuer is
     * expected to fail with "Invalid issuer".
     */
    static final String IDP = "https://idp.example.com";
    /**
     * One minute in milliseconds; the validity windows are built from it, for example now - MIN to
     * now + 5 * MIN is a window from one minute ago to five minutes ahead.
     */
    static final long MIN = 60000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * All parts are created in the same document as the assertion, then linked bottom-up: name
     * identifier and confirmation into the subject, subject into the statement, statement and
     * conditions into the assertion.
     */
    static Assertion assertion(String issuer, String name, Date notBefore, Date notOnOrAfter) {
        Document doc = XMLUtils.createDocument();
        Assertion a = new Assertion(doc);
        a.setVersion(1, 1);
        // The underscore keeps the ID from starting with a digit, which an XML ID may not do,
        // whatever the random part begins with.
        a.setAssertionID("_" + XMLUtils.randomName());
        a.setIssuer(issuer);
        a.setIssueInstant(new Date());
        Conditions c = new Conditions(doc);
        // The module checks these two bounds against the current time; refusalScenario moves them
        // to get the NOT_BEFORE and NOT_ON_OR_AFTER refusals.
        c.setNotBefore(notBefore);
        c.setNotOnOrAfter(notOnOrAfter);
        a.setConditions(c);
        AuthenticationStatement st = new AuthenticationStatement(doc);
        st.setAuthenticationMethod("urn:oasis:names:tc:SAML:1.0:am:password");
        st.setAuthenticationInstant(new Date());
        oracle.security.xmlsec.saml.Subject s = new oracle.security.xmlsec.saml.Subject(doc);
        NameIdentifier ni = new NameIdentifier(doc);
        ni.setValue(name);
        s.setNameIdentifier(ni);
        SubjectConfirmation sc = new SubjectConfirmation(doc);
        // The only ConfirmationMethod element in the assertion, so holderOfKeyScenario can find it
        // as item 0 and rewrite its text.
        sc.addConfirmationMethod("urn:oasis:names:tc:SAML:1.0:cm:sender-vouches");
        s.setSubjectConfirmation(sc);
        st.setSubject(s);
        a.addStatement(st);
        return a;
    }

    /**
     * The handler answers only the SAML token callback and the JAZN context callback and silently
     * skips any other callback. The config is read once, before the LoginContext is built. A
     * refused login propagates as LoginException; on success the same Subject comes back holding
     * the principals the module added.
     */
    static Subject login(final Assertion a) throws LoginException {
        final JAZNConfig cfg = JAZNConfig.getJAZNConfig();
        Subject subject = new Subject();
        new LoginContext(APP, subject, (Callback[] cbs) -> {
            for (Callback cb : cbs) {
                if (cb instanceof SAMLTokenCallbackInternal)
                    ((SAMLTokenCallbackInternal) cb).setAssertion(a);
                else if (cb instanceof JAZNContextCallback)
                    ((JAZNContextCallback) cb).setJAZNConfig(cfg);
            }
        }).login();
        return subject;
    }

    /** Realm jazn.com with alice in role devs; the SAML application trusting IDP. */
    static void configure() throws Exception {
        // Must come first: every call(...) below goes through the MBean this registers.
        XMLSecurityProviderTest.register(JAZNConfig.getJAZNConfig());
        call("addRealm", "SSSS", "jazn.com", "admin", "adminpw", "admins");
        call("addUser", "SSS", "alice", "alicepw", "jazn.com");
        call("addRole", "SS", "devs", "jazn.com");
        call("grantUserRole", "SSS", "devs", "alice", "jazn.com");
        // SAMLLoginModule becomes the only, required module of APP, with an empty options map.
        call("addLoginModule", "SSSM", APP, SAMLLoginModule.class.getName(), "required",
             new HashMap());
        // The key store sits in the directory of the deployment file; holderOfKeyScenario rebuilds
        // this same path to load the signing key.
        File ks = new File(new File(JAZNConfig.getJAZNConfig().getDeploymentURL().getPath())
                           .getParentFile(), "idp.jks");
        // Generates the issuer's key pair and self-signed certificate with the JDK's keytool,
        // discarding its output; the exit code of 0 is asserted because the issuer configuration
        // below names this file.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
            "-genkeypair", "-keyalg", "RSA", "-alias", "idp", "-dname", "CN=idp.example.com",
            "-keystore", ks.getPath(), "-storetype", "JKS", "-storepass", "idpstore",
            "-keypass", "idpstore").redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, keytool.waitFor());
        call("setAssertionIssuerConfig", "SSSSS", IDP, "idp", ks.getPath(), "!idpstore", "JKS");
        // Reading the configuration back shows the issuer was stored: exactly one entry, named
        // IDP.
        List issuers = (List) call("getAssertionIssuerConfig", "");
        assertEquals(1, issuers.size());
        assertEquals(IDP, ((SAMLAssertionIssuerConfig) issuers.get(0)).getIssuerName());

        // Replaces the JVM-wide JAAS configuration so LoginContext resolves APP from the JAZN
        // login configuration; run() puts the previous one back.
        Configuration.setConfiguration(new LoginConfigProvider());
        ApplicationServerProxy.setContext(APP, null, null, null);
    }

    static Object call(String op, String sig, Object... args) throws Exception {
        return XMLSecurityProviderTest.call(op, sig, args);
    }

    /** Runs a scenario with the JVM's JAAS configuration restored afterwards. */
    void run(String scenario) throws Throwable {
        // Saved because configure() replaces the configuration for the whole JVM, not just the
        // scenario.
        Configuration old = Configuration.getConfiguration();
        try {
            new IsolatedJAZN(tmp.getRoot()).run(getClass(), scenario);
        } finally {
            Configuration.setConfiguration(old);
            XMLSecurityProviderTest.unregisterMBean();
        }
    }

    @Test
    public void mapsTheAssertedNameToARealmUserWithRoles() throws Throwable {
        run("loginScenario");
    }

    public static void loginScenario() throws Exception {
        configure();
        Date now = new Date();
        // Window from one minute ago to five minutes ahead, so the current time lies inside it.
        Subject subject = login(assertion(IDP, "alice", new Date(now.getTime() - MIN),
                                          new Date(now.getTime() + 5 * MIN)));
        List names = new ArrayList();
        for (Principal p : subject.getPrincipals())
            names.add(p.getName());
        // Both the user name and the role name must appear among the principal names; the list is
        // printed as the failure message.
        assertTrue(names.toString(), names.contains("alice") && names.contains("devs"));
    }

    @Test
    public void refusesUnknownIssuerOutsideValidityAndUnknownUser() throws Throwable {
        run("refusalScenario");
    }

    public static void refusalScenario() throws Exception {
        configure();
        long now = System.currentTimeMillis();
        Date before = new Date(now - MIN), after = new Date(now + 5 * MIN);
        // Each row pairs an assertion with a fragment its LoginException message must contain:
        // unknown issuer; a window that ended five minutes ago; a window that opens in one minute;
        // and the user mallory, who is not in the realm.
        Object[][] refused = {
            { assertion("https://other.example.com", "alice", before, after), "Invalid issuer" },
            { assertion(IDP, "alice", new Date(now - 10 * MIN), new Date(now - 5 * MIN)),
              "NOT_ON_OR_AFTER" },
            { assertion(IDP, "alice", new Date(now + MIN), new Date(now + 10 * MIN)),
              "NOT_BEFORE" },
            { assertion(IDP, "mallory", before, after), "cannot find user" },
        };
        for (Object[] r : refused) {
            try {
                login((Assertion) r[0]);
                // fail throws AssertionError, which the LoginException catch does not swallow, so
                // an accepted assertion fails the test.
                fail("accepted: " + r[1]);
            } catch (LoginException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains((String) r[1]));
            }
        }
    }

    @Test
    public void holderOfKeyNeedsTheIssuersSignature() throws Throwable {
        run("holderOfKeyScenario");
    }

    public static void holderOfKeyScenario() throws Exception {
        configure();
        long now = System.currentTimeMillis();
        Assertion a = assertion(IDP, "alice", new Date(now - MIN), new Date(now + 5 * MIN));
        // Switching to holder-of-key makes the issuer's signature required: the unsigned assertion
        // must be refused with a message mentioning the signature.
        a.getElementsByTagNameNS(Assertion.SAML_NS, "ConfirmationMethod").item(0)
            .setTextContent("urn:oasis:names:tc:SAML:1.0:cm:holder-of-key");
        try {
            login(a);
            fail("accepted an unsigned holder-of-key assertion");
        } catch (LoginException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("signature"));
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        // Loads the key store created in configure() with the password it was generated with.
        try (FileInputStream in = new FileInputStream(new File(new File(
                 JAZNConfig.getJAZNConfig().getDeploymentURL().getPath()).getParentFile(), "idp.jks"))) {
            ks.load(in, "idpstore".toCharArray());
        }
        a.getOwnerDocument().appendChild(a.getNode());  // signed in place, as a whole document
        // The private key is passed as its encoded bytes and the certificate goes along in the
        // signature; logging in again with the now signed assertion must succeed and yield alice.
        a.sign(new RSAPrivateKey(ks.getKey("idp", "idpstore".toCharArray()).getEncoded()),
               new X509((X509Certificate) ks.getCertificate("idp")));
        List names = new ArrayList();
        for (Principal p : login(a).getPrincipals())
            names.add(p.getName());
        assertTrue(names.toString(), names.contains("alice"));
    }
}
