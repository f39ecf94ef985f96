/*
 * Drives LDAPLoginModule through a JAAS LoginContext against an in-memory directory and checks
 * which LDAPPrincipal DNs end up in the Subject. One directory server is started for the whole
 * class on a free port, and an IsolatedJAZN is built over a jazn.xml that names it. Each @Test
 * hands a public static scenario method to world.run, and the scenario reads the directory URL
 * back through JAZNConfig when it builds its options. options builds the module settings, config
 * wraps them as the only REQUIRED entry, handler answers the callbacks, and login collects
 * lowercased DNs into a sorted set so comparisons ignore order and case. Because the server is
 * shared, a test that changes the directory undoes the change in finally.
 */
package oracle.security.jazn.login.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import oracle.ldap.server.DirectoryServer;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.callback.IdentityCallback;
import oracle.security.jazn.jmx.IsolatedJAZN;
import oracle.security.jazn.callback.UsernameTokenCallback;
import oracle.security.jazn.callback.X509TokenCallback;
import oracle.security.jazn.realm.LDAPPrincipal;
import oracle.security.jazn.util.Env;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LDAPLoginModule through JAAS against the directory seeded with the shipped LDIF: alice is a
 * member of developers, which is a member of staff. The module runs in a world of its own whose
 * jazn.xml names the directory; the scenarios take its location from there.
 */
public class LDAPLoginModuleTest {
    /**
     * Shared by every test in the class, so a test that modifies entries must restore them;
     * otherwise later tests no longer see the seeded LDIF.
     */
    private static InMemoryDirectoryServer server;
    /**
     * Built once over the temporary folder; every scenario named to its run method executes
     * against the jazn.xml written in startDirectory.
     */
    private static IsolatedJAZN world;

    /**
     * As a class rule the folder exists before startDirectory runs and stays until all tests have
     * finished.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startDirectory() throws Throwable {
        // The port passed is 0 and the location below is built from getListenPort, so the URL
        // always names the port the server really listens on.
        server = DirectoryServer.start(0, "adminpw");
        // The jazn.xml binds as the directory admin over plain LDAP with example as the default
        // realm; options later reads its location attribute back through JAZNConfig.
        world = new IsolatedJAZN(tmp.newFolder(), "<?xml version=\"1.0\"?>\n"
            + "<jazn provider=\"LDAP\" location=\"ldap://127.0.0.1:" + server.getListenPort()
            + "\" default-realm=\"example\">\n"
            + "<property name=\"ldap.user\" value=\"" + DirectoryServer.ADMIN_DN + "\"/>\n"
            + "<property name=\"ldap.password\" value=\"!adminpw\"/>\n"
            + "<property name=\"ldap.protocol\" value=\"no-ssl\"/>\n</jazn>\n");
    }

    @AfterClass
    public static void stopDirectory() {
        // Stops the listener after the last test; the true argument also closes connections that
        // are still open.
        server.shutDown(true);
    }

    /**
     * Returns a new mutable map on each call, so a scenario can override one setting without
     * changing what other scenarios get.
     */
    private static Map<String, String> options() {
        Map<String, String> o = new HashMap<String, String>();
        // Evaluated inside the scenario, so it yields the location of whichever JAZNConfig is
        // current in the isolated world, not a value fixed when the class loads.
        o.put(Env.LDAP_PROVIDER_URL, JAZNConfig.getJAZNConfig().getProperty(Env.PROP_LOCATION));
        o.put(Env.LDAP_PROVIDER_USER, DirectoryServer.ADMIN_DN);
        o.put(Env.LDAP_PROVIDER_CREDENTIAL, "!adminpw");
        o.put(Env.LDAP_PROVIDER_TYPE, "OID");
        // Pooling here and the login-module cache below are both set to false. The nested-groups
        // test changes the directory between logins in one world and expects the module to see
        // that change.
        o.put(Env.LDAP_PROVIDER_CONNECT_POOL, "false");
        o.put(Env.LDAP_USER_SEARCH_BASE, "cn=Users,dc=example,dc=com");
        o.put(Env.LDAP_USER_SEARCH_SCOPE, Env.LDAP_SEARCH_SCOPE_SUBTREE);
        // Users are matched by uid under cn=Users and must be inetOrgPerson entries; the refusal
        // scenario swaps the object class to show that the user search uses it.
        o.put(Env.LDAP_USER_NAME_ATTR, "uid");
        o.put(Env.LDAP_USER_OBJ_CLASS, "inetOrgPerson");
        o.put(Env.LDAP_ROLE_SEARCH_BASE, "cn=Groups,dc=example,dc=com");
        o.put(Env.LDAP_ROLE_SEARCH_SCOPE, Env.LDAP_SEARCH_SCOPE_SUBTREE);
        o.put(Env.LDAP_ROLE_NAME_ATTR, "cn");
        o.put(Env.LDAP_ROLE_OBJ_CLASS, "groupOfUniqueNames");
        // nested makes membership follow groups that contain groups, so alice reaches staff
        // through developers; the direct scenario overrides this to compare the two.
        o.put(Env.LDAP_MEMBERSHIP_SEARCH_SCOPE, "nested");
        o.put(Env.LDAP_MEMBER_ATTR, "uniquemember");
        o.put(Env.LDAP_LM_CACHE_ENABLED, "false");
        return o;
    }

    /**
     * Ignores the name it is asked for and always returns the single REQUIRED LDAPLoginModule
     * entry, so the application name passed to LoginContext in login has no effect on which module
     * runs.
     */
    private static Configuration config(final Map<String, String> options) {
        return new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] {new AppConfigurationEntry(
                    LDAPLoginModule.class.getName(),
                    AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options)};
            }
        };
    }

    /** Answers the callbacks the login module offers; the last four may be null. */
    private static CallbackHandler handler(final String name, final String pwd,
            final X509Certificate cert, final String assertedIdentity, final boolean noPwd) {
        // A callback the module never offers is simply never seen, so unused arguments do no harm.
        // A PasswordCallback is left unset when pwd is null, and an IdentityCallback is filled and
        // marked asserted only when an identity is given.
        return new CallbackHandler() {
            public void handle(Callback[] callbacks) {
                for (Callback cb : callbacks) {
                    // The name is set even when it is null, as in the certificate and
                    // asserted-identity logins.
                    if (cb instanceof NameCallback)
                        ((NameCallback) cb).setName(name);
                    else if (cb instanceof PasswordCallback && pwd != null)
                        ((PasswordCallback) cb).setPassword(pwd.toCharArray());
                    else if (cb instanceof X509TokenCallback)
                        ((X509TokenCallback) cb).setX509Certificate(cert);
                    else if (cb instanceof IdentityCallback && assertedIdentity != null) {
                        ((IdentityCallback) cb).setIdentity(assertedIdentity);
                        ((IdentityCallback) cb).setIdentityAsserted(true);
                    } else if (cb instanceof UsernameTokenCallback)
                        ((UsernameTokenCallback) cb).setUsernameNoPwdEnabled(noPwd);
                }
            }
        };
    }

    /**
     * Runs a full JAAS login into a fresh Subject and returns the DNs of its LDAPPrincipals. A
     * refused login propagates as the LoginException thrown by lc.login, typically
     * FailedLoginException, and no set is returned.
     */
    private static Set<String> login(Map<String, String> options, CallbackHandler h) throws LoginException {
        Subject s = new Subject();
        LoginContext lc = new LoginContext("ldap", s, h, config(options));
        lc.login();
        Set<String> dns = new TreeSet<String>();
        // Only LDAPPrincipal instances are collected, so any other principal type the module adds
        // is ignored by the comparisons.
        for (Principal p : s.getPrincipals(LDAPPrincipal.class))
            dns.add(((LDAPPrincipal) p).getDN().toLowerCase());
        return dns;
    }

    /**
     * Expected DNs, written in the lowercase form that login produces.
     */
    private static final String ALICE = "cn=alice,cn=users,dc=example,dc=com";
    private static final String DEVELOPERS = "cn=developers,cn=groups,dc=example,dc=com";
    private static final String STAFF = "cn=staff,cn=groups,dc=example,dc=com";

    @Test
    public void passwordLoginAddsTheUserAndItsNestedRoles() throws Throwable {
        // Runs inside the isolated world, so JAZNConfig.getJAZNConfig in options resolves to the
        // jazn.xml that names this directory.
        world.run(getClass(), "passwordLoginAddsTheUserAndItsNestedRolesScenario");
    }

    /**
     * With nested scope the expected set is alice herself, developers (which lists her) and staff
     * (which lists developers).
     */
    public static void passwordLoginAddsTheUserAndItsNestedRolesScenario() throws Exception {
        Set<String> p = login(options(), handler("alice", "wonderland", null, null, false));
        assertEquals(new TreeSet<String>(java.util.Arrays.asList(ALICE, DEVELOPERS, STAFF)), p);
    }

    @Test
    public void groupsNestedInEachOtherAreEachAddedOnce() throws Throwable {
        // staff lists developers; developers now lists staff as well
        server.modify(DEVELOPERS, new Modification(ModificationType.ADD, "uniqueMember", STAFF));
        // This reuses the nested scenario unchanged. With staff and developers each listing the
        // other, the login must still finish and yield exactly the same three DNs.
        try {
            world.run(getClass(), "passwordLoginAddsTheUserAndItsNestedRolesScenario");
        } finally {
            // Removed in finally so the shared server returns to its seeded state for the other
            // tests, even when the scenario fails.
            server.modify(DEVELOPERS, new Modification(ModificationType.DELETE, "uniqueMember", STAFF));
        }
    }

    @Test
    public void directMembershipAddsOnlyTheGroupsListingTheUser() throws Throwable {
        world.run(getClass(), "directMembershipAddsOnlyTheGroupsListingTheUserScenario");
    }

    public static void directMembershipAddsOnlyTheGroupsListingTheUserScenario() throws Exception {
        Map<String, String> o = options();
        // With direct scope only groups that list the user's own DN count, so staff, which is
        // reached only through developers, drops out.
        o.put(Env.LDAP_MEMBERSHIP_SEARCH_SCOPE, Env.LDAP_MEMBERSHIP_SEARCH_SCOPE_DIRECT);
        Set<String> p = login(o, handler("alice", "wonderland", null, null, false));
        assertEquals(new TreeSet<String>(java.util.Arrays.asList(ALICE, DEVELOPERS)), p);
    }

    @Test
    public void wrongPasswordUnknownUserAndOtherObjectClassAreRefused() throws Throwable {
        world.run(getClass(), "wrongPasswordUnknownUserAndOtherObjectClassAreRefusedScenario");
    }

    public static void wrongPasswordUnknownUserAndOtherObjectClassAreRefusedScenario() throws Exception {
        try {
            // Each case catches only FailedLoginException, so a different LoginException subtype
            // would escape and fail the test.
            login(options(), handler("alice", "rabbit", null, null, false));
            fail("wrong password accepted");
        } catch (FailedLoginException e) {
            // The message separates a bad credential for an existing user from the not-found cases
            // below.
            assertTrue(e.getMessage(), e.getMessage().contains("credential is invalid"));
        }
        try {
            login(options(), handler("bob", "wonderland", null, null, false));
            fail("unknown user accepted");
        } catch (FailedLoginException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("unable to find user bob"));
        }
        // the configured user object class takes part in the user search
        Map<String, String> o = options();
        // alice is an inetOrgPerson, so once the user object class is groupOfUniqueNames the
        // search finds nothing. The refusal then reads as an unknown user rather than a bad
        // password.
        o.put(Env.LDAP_USER_OBJ_CLASS, "groupOfUniqueNames");
        try {
            login(o, handler("alice", "wonderland", null, null, false));
            fail("user of another object class accepted");
        } catch (FailedLoginException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("unable to find user alice"));
        }
    }

    @Test
    public void certificateAssertedIdentityAndUsernameTokenLogInWithoutPassword() throws Throwable {
        world.run(getClass(), "certificateAssertedIdentityAndUsernameTokenLogInWithoutPasswordScenario");
    }

    public static void certificateAssertedIdentityAndUsernameTokenLogInWithoutPasswordScenario() throws Exception {
        // createTempFile only reserves a unique name; the file is deleted so keytool creates a new
        // keystore there instead of finding an existing empty file.
        File ks = File.createTempFile("alice", ".p12");
        ks.delete();
        // Removes the keystore when the JVM exits, if keytool created it.
        ks.deleteOnExit();
        // Generates a self-signed RSA key pair with subject CN=alice. That common name is the only
        // link between the certificate and the directory user uid alice.
        Process kt = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-alias", "alice", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=alice, O=Example",
            "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "changeit",
            "-keypass", "changeit").redirectErrorStream(true).start();
        // A nonzero exit from keytool fails the scenario before any login is attempted.
        assertEquals(0, kt.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "changeit".toCharArray());
        }
        // The self-signed certificate stored under the alias given to keytool.
        X509Certificate cert = (X509Certificate) store.getCertificate("alice");

        Set<String> expected = new TreeSet<String>(java.util.Arrays.asList(ALICE, DEVELOPERS, STAFF));
        // Three logins without a password follow: the certificate alone, an asserted identity
        // alone, and a name with the username-token no-password flag. Each must yield the same
        // three DNs as a password login.
        assertEquals(expected, login(options(), handler(null, null, cert, null, false)));
        assertEquals(expected, login(options(), handler(null, null, null, "alice", false)));
        assertEquals(expected, login(options(), handler("alice", null, null, null, true)));
        try {
            // An asserted identity is still looked up in the directory, so a name not present
            // there is refused with the same unknown-user message as a password login.
            login(options(), handler(null, null, null, "bob", false));
            fail("unknown asserted identity accepted");
        } catch (FailedLoginException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("unable to find user bob"));
        }
    }
}
