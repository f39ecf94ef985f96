/*
 * Tests the XML store's security provider MBean, each scenario running in a fresh IsolatedJAZN
 * world on a new store in a temporary folder. register wraps the world's JAZNConfig in a
 * JAZNUserManager proxy, builds the provider class the config names and registers it under NAME.
 * call turns a one-letter signature into JMX type names and invokes the operation; error returns
 * the message of the exception it raises. Most scenarios start from addRealmWithAlice, then cover
 * listing, refusals, passwords, permissions, login modules, storing to disk and key generation.
 * The MBean is unregistered after each test because the MBeanServer outlives every world.
 */
package oracle.security.jazn.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FilePermission;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.CodeSource;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.jazn.spi.PolicyProvider;
import oracle.security.jazn.sso.util.KeyTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The security provider MBean of the XML store, registered in the platform MBeanServer as the
 * application server does (the class its config names, around a JAZNUserManager) and used only
 * through the MBeanServer. Each test runs in a world of its own (IsolatedJAZN) on a new store.
 */
public class XMLSecurityProviderTest {

    /**
     * The name is shared with LDAPSecurityProviderTest, whose cleanup unregisters through
     * unregisterMBean.
     */
    static final ObjectName NAME = name("test:j2eeType=Security,name=SecurityProvider,"
                                        + "J2EEApplication=default,J2EEServer=standalone");
    /**
     * The platform MBeanServer comes from a platform module, so every isolated world reaches this
     * same server.
     */
    static final MBeanServer MBS = ManagementFactory.getPlatformMBeanServer();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private IsolatedJAZN world;

    @Before
    public void newStore() throws Throwable {
        world = new IsolatedJAZN(tmp.getRoot());
    }

    @After
    public void unregister() throws Exception {
        unregisterMBean();
    }

    public static void unregisterMBean() throws Exception {
        // The check avoids the InstanceNotFoundException that unregisterMBean throws when a test
        // failed before registering.
        if (MBS.isRegistered(NAME))
            MBS.unregisterMBean(NAME);
    }

    /**
     * The checked MalformedObjectNameException is wrapped so name can initialise a static final
     * field.
     */
    static ObjectName name(String s) {
        try {
            return new ObjectName(s);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Registers the provider the config names and returns its class name. */
    public static String register(final JAZNConfig cfg) throws Exception {
        // The proxy answers only getJAZNConfig; any other call throws
        // UnsupportedOperationException naming the method, so a provider needing more of the
        // manager fails visibly.
        JAZNUserManager um = (JAZNUserManager) Proxy.newProxyInstance(
            JAZNUserManager.class.getClassLoader(), new Class[] { JAZNUserManager.class },
            (p, m, a) -> {
                if (m.getName().equals("getJAZNConfig"))
                    return cfg;
                throw new UnsupportedOperationException(m.getName());
            });
        // Class.forName uses the caller's loader. Called from a scenario, that is the isolated
        // loader, so the provider class belongs to the same world as cfg.
        Object provider = Class.forName(cfg.getSecurityProviderClassName())
            .getConstructor(JAZNUserManager.class).newInstance(um);
        // A previous registration under NAME is replaced, since registerMBean rejects a name
        // already in use.
        if (MBS.isRegistered(NAME))
            MBS.unregisterMBean(NAME);
        MBS.registerMBean(provider, NAME);
        return MBS.getMBeanInfo(NAME).getClassName();
    }

    /**
     * Calls an operation. sig holds one letter a parameter: S String, A String[], Z boolean,
     * M Map, L ArrayList.
     */
    public static Object call(String op, String sig, Object... args) throws Exception {
        // Each letter maps to one JMX type name. "SSSA", for example, gives three java.lang.String
        // entries and then "[Ljava.lang.String;". An unknown letter maps to null.
        String[] types = new String[sig.length()];
        for (int i = 0; i < types.length; i++)
            types[i] = (String) Map.of('S', "java.lang.String", 'A', "[Ljava.lang.String;",
                                       'Z', "boolean", 'M', "java.util.Map",
                                       'L', "java.util.ArrayList").get(sig.charAt(i));
        return MBS.invoke(NAME, op, args, types);
    }

    /** The message of the exception an operation fails with. */
    static String error(String op, String sig, Object... args) throws Exception {
        try {
            call(op, sig, args);
        } catch (MBeanException e) {
            // MBeanException wraps checked exceptions thrown by the operation and
            // RuntimeMBeanException wraps runtime ones; both yield the original message.
            return e.getTargetException().getMessage();
        } catch (RuntimeMBeanException e) {
            return e.getTargetException().getMessage();
        }
        fail(op + " did not fail");
        // fail always throws, so this return only satisfies the compiler.
        return null;
    }

    static void addRealmWithAlice() throws Exception {
        assertEquals(XMLSecurityProvider.class.getName(), register(JAZNConfig.getJAZNConfig()));
        // addRealm also creates the admin user and the admins role, which later counts and
        // listings include.
        call("addRealm", "SSSS", "test.com", "admin", "adminpw", "admins");
        call("addUser", "SSS", "alice", "alicepw", "test.com");
        call("addRole", "SS", "devs", "test.com");
        call("grantUserRole", "SSS", "devs", "alice", "test.com");
    }

    @Test
    public void realmsUsersAndRoles() throws Throwable {
        world.run(getClass(), "realmsUsersAndRolesScenario");
    }

    public static void realmsUsersAndRolesScenario() throws Exception {
        addRealmWithAlice();
        assertEquals(Arrays.asList("test.com"), call("listRealms", ""));
        List users = (List) call("listUsers", "S", "test.com");
        assertTrue(users.containsAll(Arrays.asList("alice", "admin")));
        // Without a realm, listUsers qualifies each name with its realm, as in "test.com/alice".
        assertTrue(((List) call("listUsers", "")).contains("test.com/alice"));
        assertEquals(Arrays.asList("devs"), call("listRoles", "SSZ", "alice", "test.com", true));
        assertEquals(Arrays.asList("alice"), call("listUserswRole", "SS", "test.com", "devs"));
        // The count is 2: admins, created by addRealm, plus devs.
        assertEquals(2, call("getRealmRoleCount", "S", "test.com"));

        // Removal runs in reverse order of creation (grant, role, user, realm), each step checked
        // before the next.
        call("revokeUserRole", "SSS", "devs", "alice", "test.com");
        assertEquals(Collections.emptyList(), call("listRoles", "SSZ", "alice", "test.com", true));
        call("remRole", "SS", "devs", "test.com");
        assertFalse(((List) call("listRoles", "S", "test.com")).contains("devs"));
        call("remUser", "SS", "alice", "test.com");
        assertFalse(((List) call("listUsers", "S", "test.com")).contains("alice"));
        call("remRealm", "S", "test.com");
        assertEquals(Collections.emptyList(), call("listRealms", ""));
    }

    @Test
    public void unknownRealmRoleAndUserAreRefused() throws Throwable {
        world.run(getClass(), "unknownRealmRoleAndUserScenario");
    }

    public static void unknownRealmRoleAndUserScenario() throws Exception {
        addRealmWithAlice();
        assertEquals("The specified realm does not exist in the system.",
                     error("listUsers", "S", "nosuch.com"));
        assertEquals("The specified role does not exist in the realm.",
                     error("grantUserRole", "SSS", "nosuch", "alice", "test.com"));
        assertEquals("The specified user does not exist in the system.",
                     error("grantUserRole", "SSS", "devs", "bob", "test.com"));
        assertEquals("The specified user does not exist in the system.",
                     error("checkPwd", "SSS", "bob", "test.com", "x"));
        // Adding alice a second time must fail; only the presence of a message is checked.
        assertNotNull(error("addUser", "SSS", "alice", "other", "test.com"));
    }

    @Test
    public void setAndCheckPassword() throws Throwable {
        world.run(getClass(), "setAndCheckPasswordScenario");
    }

    public static void setAndCheckPasswordScenario() throws Exception {
        addRealmWithAlice();
        assertEquals(Boolean.TRUE, call("checkPwd", "SSS", "alice", "test.com", "alicepw"));
        assertEquals(Boolean.FALSE, call("checkPwd", "SSS", "alice", "test.com", "wrong"));
        // Arguments are realm, user, old password and new password; a wrong old password is
        // refused and leaves the password unchanged.
        assertEquals("Incorrect password.",
                     error("setPasswd", "SSSS", "test.com", "alice", "wrong", "newpw"));
        call("setPasswd", "SSSS", "test.com", "alice", "alicepw", "newpw");
        assertEquals(Boolean.FALSE, call("checkPwd", "SSS", "alice", "test.com", "alicepw"));
        assertEquals(Boolean.TRUE, call("checkPwd", "SSS", "alice", "test.com", "newpw"));
    }

    @Test
    public void grantAndRevokePermissions() throws Throwable {
        world.run(getClass(), "grantAndRevokePermissionsScenario");
    }

    public static void grantAndRevokePermissionsScenario() throws Exception {
        addRealmWithAlice();
        String[] file = { "/data/reports", "read" };
        String[] prop = { "report.dir", "read" };
        call("grantUserPerm", "SSSA", "alice", "test.com", "java.io.FilePermission", file);
        call("grantRolePerm", "SSSA", "devs", "test.com", "java.util.PropertyPermission", prop);
        String perms = call("listUserPerms", "SS", "alice", "test.com").toString();
        // alice's permissions include the PropertyPermission granted to devs, because she holds
        // that role.
        assertTrue(perms, perms.contains("/data/reports") && perms.contains("report.dir"));
        assertTrue(call("listRolePerms", "SS", "devs", "test.com").toString().contains("report.dir"));

        call("revokeUserPerm", "SSSA", "alice", "test.com", "java.io.FilePermission", file);
        assertFalse(call("listUserPerms", "SS", "alice", "test.com").toString()
                    .contains("/data/reports"));

        assertTrue(error("grantUserPerm", "SSSA", "alice", "test.com", "no.such.Permission", file)
                   .endsWith("Permission class not found."));
        assertEquals("The specified role does not exist in the realm.",
                     error("grantRolePerm", "SSSA", "nosuch", "test.com",
                           "java.util.PropertyPermission", prop));
    }

    @Test
    public void loginModulesAndTheirOptions() throws Throwable {
        world.run(getClass(), "loginModulesScenario");
    }

    public static void loginModulesScenario() throws Exception {
        register(JAZNConfig.getJAZNConfig());
        String lm = "oracle.security.jazn.login.module.RealmLoginModule";
        // The options are copied into a mutable HashMap; listLoginModules must return them equal
        // in content.
        Map options = new HashMap(Map.of("addRoles", "true"));
        call("addLoginModule", "SSSM", "app1", lm, "required", options);
        // Each entry lists the control flag, the class name and the options, in that order.
        assertEquals(Arrays.asList(Arrays.asList("required", lm, options)),
                     new ArrayList((Vector) call("listLoginModules", "S", "app1")));
        // Without an application name, listLoginModules returns a Map keyed by application.
        assertTrue(((Map) call("listLoginModules", "")).containsKey("app1"));
        String text = (String) call("listLoginModule", "SS", "app1", lm);
        assertTrue(text, text.contains("control_flag:\nrequired") && text.contains("addRoles=true"));

        // "mandatory" is not an accepted control flag, so the call is refused as an invalid
        // argument.
        assertEquals("Invalid argument.", error("addLoginModule", "SSSM", "app1", lm, "mandatory", null));
        assertEquals("Application name not found.", error("listLoginModule", "SS", "app2", lm));
        assertEquals("Loginmodule class not found.", error("remLoginModule", "SS", "app1", "x.Y"));
        call("remLoginModule", "SS", "app1", lm);
        assertEquals(0, ((Vector) call("listLoginModules", "S", "app1")).size());
    }

    @Test
    public void storeAndJaznDataDescriptor() throws Throwable {
        world.run(getClass(), "storeScenario");
    }

    public static void storeScenario() throws Exception {
        addRealmWithAlice();
        call("grantUserPerm", "SSSA", "alice", "test.com", "java.io.FilePermission",
             new String[] { "/data/reports", "read" });
        // store writes the store to disk; a new JAZNConfig built from the same jazn.xml then
        // rereads what was written.
        call("store", "");

        JAZNConfig cfg = JAZNConfig.getJAZNConfig();
        JAZNConfig reread = new JAZNConfig(cfg.getDeploymentURL().getPath());
        assertNotNull(reread.getRealmManager().getRealm("test.com").getUserManager().getUser("alice"));
        // system-jazn-data.xml sits beside jazn.xml, where the default configuration's relative
        // location puts it.
        File dir = new File(cfg.getDeploymentURL().getPath()).getParentFile();
        String policy = new String(Files.readAllBytes(new File(dir, "system-jazn-data.xml").toPath()),
                                   StandardCharsets.UTF_8);
        assertTrue(policy, policy.contains("/data/reports"));
        // The policy of the store jazn.xml names (that same file) enforces the grant.
        Principal alice = cfg.getRealmManager().getRealm("test.com").getUserManager().getUser("alice");
        // The code source has no location and no certificates, so only the principal alice can
        // make the policy grant anything.
        ProtectionDomain pd = new ProtectionDomain(new CodeSource(null, (Certificate[]) null), null, null,
                                                   new Principal[] { alice });
        // The grant covers read on the path only, so write must not be implied.
        assertTrue(new PolicyProvider(cfg).implies(pd, new FilePermission("/data/reports", "read")));
        assertFalse(new PolicyProvider(cfg).implies(pd, new FilePermission("/data/reports", "write")));

        String descriptor = (String) call("getJaznDataDescriptor", "");
        assertTrue(descriptor, descriptor.contains("<name>test.com</name>")
                   && descriptor.contains("<name>alice</name>"));
    }

    @Test
    public void generateKey() throws Throwable {
        world.run(getClass(), "generateKeyScenario");
    }

    public static void generateKeyScenario() throws Exception {
        register(JAZNConfig.getJAZNConfig());
        String key = (String) call("generateKey", "S", "AES_256_CBC");
        assertTrue(key, key.startsWith("{AES-256}"));
        // A 256-bit key decodes to 256 / 8 = 32 bytes.
        assertEquals(32, KeyTool.decodeKey(key).getBytes().length);
        // RC4 is not a supported key type, so generateKey refuses it.
        assertEquals("The key type is not supported.", error("generateKey", "S", "RC4"));
    }
}
