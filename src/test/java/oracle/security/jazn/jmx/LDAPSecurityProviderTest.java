/*
 * Tests the LDAP store's security provider in an IsolatedJAZN world. That world's jazn.xml points
 * at an in-memory directory started on a fresh port for each test. Each JUnit method only hands a
 * scenario name to world.run. The public static scenario does the work inside the isolated loader,
 * using XMLSecurityProviderTest's register, call and error helpers. After each test the MBean is
 * unregistered and the directory is shut down. The platform MBeanServer is shared by every world
 * in the JVM, so a leftover registration would otherwise outlive the test.
 */
package oracle.security.jazn.jmx;

import static oracle.security.jazn.jmx.XMLSecurityProviderTest.call;
import static oracle.security.jazn.jmx.XMLSecurityProviderTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import oracle.ldap.server.DirectoryServer;
import oracle.security.jazn.JAZNConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The security provider MBean of the LDAP store, on the directory seeded with the shipped LDIF
 * (realm example: users orcladmin and alice, alice in group developers), used only through the
 * platform MBeanServer.
 */
public class LDAPSecurityProviderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private InMemoryDirectoryServer directory;
    private IsolatedJAZN world;

    @Before
    public void startDirectory() throws Throwable {
        // The listen port is read back from the running directory, so the jazn.xml is built only
        // after the directory has started.
        directory = DirectoryServer.start(0, "adminpw");
        world = new IsolatedJAZN(tmp.getRoot(), "<?xml version=\"1.0\"?>\n"
            + "<jazn provider=\"LDAP\" location=\"ldap://127.0.0.1:" + directory.getListenPort()
            + "\" default-realm=\"example\">\n"
            + "<property name=\"ldap.user\" value=\"" + DirectoryServer.ADMIN_DN + "\"/>\n"
            + "<property name=\"ldap.password\" value=\"!adminpw\"/>\n"
            + "<property name=\"ldap.protocol\" value=\"no-ssl\"/>\n</jazn>\n");
    }

    @After
    public void stopDirectory() throws Exception {
        XMLSecurityProviderTest.unregisterMBean();
        directory.shutDown(true);
    }

    @Test
    public void listsRealmsUsersAndRolesOfTheDirectory() throws Throwable {
        world.run(getClass(), "listScenario");
    }

    public static void listScenario() throws Exception {
        // The class name comes from the registered MBean's info, proving that a config with
        // provider LDAP produced an LDAPSecurityProvider.
        assertEquals(LDAPSecurityProvider.class.getName(),
                     XMLSecurityProviderTest.register(JAZNConfig.getJAZNConfig()));
        assertEquals(Arrays.asList("example"), call("listRealms", ""));
        assertTrue(((List) call("listUsers", "S", "example"))
                   .containsAll(Arrays.asList("orcladmin", "alice")));
        assertTrue(((List) call("listRoles", "S", "example")).contains("developers"));
        // Asked for alice in the realm, the provider returns just her one group from the seeded
        // directory.
        assertEquals(Arrays.asList("developers"), call("listRoles", "SSZ", "alice", "example", true));
        assertEquals(Arrays.asList("alice"), call("listUserswRole", "SS", "example", "developers"));

        assertEquals("The specified realm does not exist in the system.",
                     error("listUsers", "S", "nosuch"));
        // Adding users is refused on this store, unlike the XML store.
        assertEquals("The operation is unsupported.", error("addUser", "SSS", "bob", "pw", "example"));
    }

    @Test
    public void grantAndRevokePermissions() throws Throwable {
        world.run(getClass(), "grantScenario");
    }

    public static void grantScenario() throws Exception {
        XMLSecurityProviderTest.register(JAZNConfig.getJAZNConfig());
        String[] file = { "/data/reports", "read" };
        String[] prop = { "report.dir", "read" };
        // Each array holds the permission's target and actions, passed as the String[] parameter
        // of the signature.
        call("grantUserPerm", "SSSA", "alice", "example", "java.io.FilePermission", file);
        call("grantRolePerm", "SSSA", "developers", "example", "java.util.PropertyPermission", prop);
        String perms = call("listUserPerms", "SS", "alice", "example").toString();
        // alice's permissions include the grant to developers, because she belongs to that group.
        assertTrue(perms, perms.contains("/data/reports") && perms.contains("report.dir"));
        perms = call("listRolePerms", "SS", "developers", "example").toString();
        // The role's list holds only its own grant, not the one made to alice directly.
        assertTrue(perms, perms.contains("report.dir") && !perms.contains("/data/reports"));

        call("revokeUserPerm", "SSSA", "alice", "example", "java.io.FilePermission", file);
        assertFalse(call("listUserPerms", "SS", "alice", "example").toString()
                    .contains("/data/reports"));
        // Only the end of the message is fixed, so the check uses endsWith.
        assertTrue(error("grantUserPerm", "SSSA", "alice", "example", "no.such.Permission", file)
                   .endsWith("Permission class not found."));
    }
}
