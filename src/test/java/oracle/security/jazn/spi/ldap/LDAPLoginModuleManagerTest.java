/*
 * Tests the LDAP provider's login-module manager and its class managers against an in-memory
 * directory server. Before each test the server starts and an IsolatedJAZN is built whose jazn.xml
 * points an LDAP provider at it; after each test the server stops. Each scenario is a public
 * static method that world.run is given by name. The outer test methods can prepare or inspect the
 * directory around it through server.
 */
package oracle.security.jazn.spi.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.naming.directory.DirContext;
import javax.security.auth.login.AppConfigurationEntry;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import oracle.ldap.server.DirectoryServer;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.jmx.IsolatedJAZN;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.policy.PermissionClassDesc;
import oracle.security.jazn.policy.PrincipalClassDesc;
import oracle.security.jazn.util.ItemDesc;
import oracle.security.jazn.util.NVPair;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The login-module manager of the LDAP provider (jazn.xml of provider type LDAP), keeping the
 * login configuration of applications under cn=LoginConfiguration of the site JAZN context.
 */
public class LDAPLoginModuleManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private InMemoryDirectoryServer server;
    private IsolatedJAZN world;

    @Before
    public void startDirectory() throws Throwable {
        // Port 0 lets the system pick a free port; the jazn.xml below reads the chosen one back
        // with getListenPort.
        server = DirectoryServer.start(0, "adminpw");
        // Plain LDAP is used, matching the in-memory listener, with the server's admin DN as the
        // bind user.
        world = new IsolatedJAZN(tmp.getRoot(), "<jazn provider=\"LDAP\" location=\"ldap://127.0.0.1:"
            + server.getListenPort() + "\" default-realm=\"example\">\n"
            + "<property name=\"ldap.user\" value=\"" + DirectoryServer.ADMIN_DN + "\"/>\n"
            + "<property name=\"ldap.password\" value=\"!adminpw\"/>\n"
            + "<property name=\"ldap.protocol\" value=\"no-ssl\"/>\n</jazn>\n");
    }

    @After
    public void stopDirectory() {
        // true also closes connections still open, so no pooled context outlives the server.
        server.shutDown(true);
    }

    @Test
    public void addsListsAndRemovesTheLoginModulesOfAnApplication() throws Throwable {
        // SUB scope counts the base entry itself, so a count of 1 means only cn=LoginConfiguration
        // remains and no entry of myapp is left below it.
        world.run(getClass(), "scenario");
        // the application's entries are gone with its last login module
        assertEquals(1, server.search("cn=LoginConfiguration,cn=JAZNContext,cn=Products,cn=OracleContext",
                                      com.unboundid.ldap.sdk.SearchScope.SUB, "(objectclass=*)").getEntryCount());
    }

    public static void scenario() throws Exception {
        // The manager comes from the provider set up by the jazn.xml, so it must be the LDAP
        // implementation.
        LoginModuleManager mgr = JAZNConfig.getJAZNConfig().getJAZNProvider().getLoginModuleManager();
        assertTrue(mgr instanceof LDAPLoginModuleManager);
        Map<String, String> options = new HashMap<String, String>();
        options.put("debug", "true");
        // The debug option is stored with the entry and must come back as the string "true".
        mgr.addAppConfigurationEntry("myapp", new AppConfigurationEntry(
            "oracle.security.jazn.login.module.LDAPLoginModule",
            AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options));

        assertTrue(mgr.getApplicationNames().contains("myapp"));
        AppConfigurationEntry[] e = mgr.getApplicationConfigurationEntry("myapp");
        assertEquals(1, e.length);
        assertEquals("oracle.security.jazn.login.module.LDAPLoginModule", e[0].getLoginModuleName());
        assertEquals(AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, e[0].getControlFlag());
        assertEquals("true", e[0].getOptions().get("debug"));

        // Removing the application's only module also drops the application from the names; a
        // second removal of the same module must throw JAZNException, and the empty catch is the
        // expected path.
        mgr.removeAppConfigurationEntry("myapp", "oracle.security.jazn.login.module.LDAPLoginModule");
        assertFalse(mgr.getApplicationNames().contains("myapp"));
        try {
            mgr.removeAppConfigurationEntry("myapp", "oracle.security.jazn.login.module.LDAPLoginModule");
            fail("removed a login module that is not there");
        } catch (JAZNException expected) {
        }
    }

    @Test
    public void classManagersGiveTheirContextBackToThePool() throws Throwable {
        // The metadata container must exist before its two child containers, since a directory
        // entry can only be added under an existing parent.
        String meta = "cn=Metadata,cn=Policy,cn=JAZNContext,cn=Products,cn=OracleContext";
        server.add("dn: " + meta, "objectclass: orclContainer", "cn: Metadata");
        server.add("dn: cn=PermissionClasses," + meta, "objectclass: orclContainer", "cn: PermissionClasses");
        server.add("dn: cn=PrincipalClasses," + meta, "objectclass: orclContainer", "cn: PrincipalClasses");
        world.run(getClass(), "classScenario");
    }

    /** Each call of the class managers hands back the pooled context it took, so the next one gets it. */
    public static void classScenario() throws Exception {
        LDAPPermissionClassManager perms = new LDAPPermissionClassManager(null);
        LDAPPrincipalClassManager prncpls = new LDAPPrincipalClassManager(null);
        NVPair[] pairs = { new NVPair("/data", "files") };
        // Eight calls: add, get, list and remove for each manager, in that order, because get and
        // remove need the class added first.
        Callable[] calls = {
            () -> perms.addPermissionClass(new PermissionClassDesc(PermissionClassDesc.TYPE_JDK,
                      new ItemDesc("java.io.FilePermission", "files", "File Access"), pairs, pairs)),
            () -> perms.getPermissionClass("File Access"),
            () -> perms.getPermissionClasses(),
            () -> perms.removePermissionClass("File Access", false),
            () -> prncpls.addPrincipalClass(new PrincipalClassDesc(PrincipalClassDesc.TYPE_EXT,
                      new ItemDesc("a.Member", "members", "Member"), pairs)),
            () -> prncpls.getPrincipalClass("Member"),
            () -> prncpls.getPrincipalClasses(),
            () -> prncpls.removePrincipalClass("Member", false),
        };
        DirContextPool pool = DirContextPool.getPool(JAZNConfig.getJAZNConfig());
        // Acquiring and releasing first puts ctx back into the pool. Each call must return a
        // non-null result, and the next acquire must hand out the same ctx, which holds only if
        // the call gave back the context it took.
        for (int i = 0; i < calls.length; i++) {
            DirContext ctx = pool.acquireContext();
            pool.releaseContext(ctx);
            assertNotNull("call " + i, calls[i].call());
            assertSame("call " + i, ctx, pool.acquireContext());
        }
    }
}
