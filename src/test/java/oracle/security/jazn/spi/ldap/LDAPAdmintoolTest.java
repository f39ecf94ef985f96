/*
 * Runs Admintool in separate JVMs against a jazn.xml whose provider is an in-memory directory, and
 * verifies both the printed output and the resulting directory entries. Each test gets its own
 * directory on a free port and its own jazn.xml, so changes never leak between tests. run starts
 * any main class with this JVM's classpath and the config path as a system property. admintool
 * prefixes the admin login, and lines reduces output to trimmed non-blank lines for exact
 * comparison. The tests cover realm, role and permission management, a JAAS login with policy
 * through JaasLoginPolicyTest.main, nested groups and refused operations.
 */
package oracle.security.jazn.spi.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.SearchScope;

import oracle.ldap.server.DirectoryServer;
import oracle.security.jazn.spi.JaasLoginPolicyTest;
import oracle.security.jazn.tools.Admintool;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Admintool on a jazn.xml of provider type LDAP that points at the directory seeded with the
 * shipped LDIF (subscriber realm example: users orcladmin and alice; groups iASAdmins,
 * developers and staff). Each command runs in a JVM of its own, as a user would start it.
 */
public class LDAPAdmintoolTest {
    /**
     * DN of the application realm named apps; tests check that it exists and inspect its
     * RoleManager and Policy subtrees.
     */
    static final String APPS = "cn=apps,cn=Realms,cn=JAZNContext,cn=Products,cn=OracleContext";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private InMemoryDirectoryServer server;
    private File jaznXml;

    @Before
    public void startDirectory() throws Exception {
        // Started for each test rather than once per class, because almost every test here changes
        // the directory.
        server = DirectoryServer.start(0, "adminpw");
        // The same settings as the login-module test's world, written to a file so that child JVMs
        // can read it through a system property.
        jaznXml = tmp.newFile("jazn.xml");
        Files.write(jaznXml.toPath(), ("<?xml version=\"1.0\"?>\n"
            + "<jazn provider=\"LDAP\" location=\"ldap://127.0.0.1:" + server.getListenPort()
            + "\" default-realm=\"example\">\n"
            + "<property name=\"ldap.user\" value=\"" + DirectoryServer.ADMIN_DN + "\"/>\n"
            + "<property name=\"ldap.password\" value=\"!adminpw\"/>\n"
            + "<property name=\"ldap.protocol\" value=\"no-ssl\"/>\n</jazn>\n").getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void stopDirectory() {
        server.shutDown(true);
    }

    /** Runs main of the class in a JVM of its own on the jazn.xml; stdout and stderr together. */
    static String run(File jaznXml, List<String> jvmArgs, String mainClass, String... args) throws Exception {
        // The child uses this JVM's java executable and classpath, so it sees the same classes,
        // including test helpers such as JaasLoginPolicyTest.
        List<String> cmd = new ArrayList<String>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        // Every JVM option, this property and jvmArgs alike, is added before the main class,
        // because anything after the class name would reach main as a program argument.
        cmd.add("-Doracle.security.jazn.config=" + jaznXml.getPath());
        cmd.addAll(jvmArgs);
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Closing stdin gives the child end of input at once, so a command that reads the console
        // gets nothing instead of waiting.
        p.getOutputStream().close();
        // Output is drained completely before waitFor, so a child that prints a lot cannot stall
        // on a full pipe while this thread waits.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, which ends the loop once the child has closed its
        // output.
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        // The exit status is ignored; callers judge each command only by its printed text.
        p.waitFor();
        // Decoded with the platform default charset.
        return out.toString();
    }

    /**
     * Prepends the orcladmin credentials, so every command authenticates as that user before it
     * runs.
     */
    private String admintool(String... args) throws Exception {
        List<String> a = new ArrayList<String>(Arrays.asList("-user", "orcladmin", "-password", "welcome1"));
        a.addAll(Arrays.asList(args));
        return run(jaznXml, new ArrayList<String>(), Admintool.class.getName(), a.toArray(new String[0]));
    }

    private static List<String> lines(String out) {
        List<String> l = new ArrayList<String>();
        // Splits on LF or CRLF and drops blank lines, so trailing newlines or blank separators
        // cannot break an equality check.
        for (String s : out.split("\\r?\\n"))
            if (s.trim().length() > 0)
                l.add(s.trim());
        return l;
    }

    @Test
    public void managesRealmsRolesAndPermissionsInTheDirectory() throws Exception {
        // At first the directory holds only the subscriber realm example.
        assertEquals(Arrays.asList("example"), lines(admintool("-listrealms")));
        assertTrue(lines(admintool("-listusers", "example")).containsAll(Arrays.asList("orcladmin", "alice")));
        assertTrue(lines(admintool("-listroles", "example")).containsAll(
            Arrays.asList("iASAdmins", "developers", "staff")));
        // Only alice is a direct member of developers.
        assertEquals(Arrays.asList("alice"), lines(admintool("-listusers", "example", "-role", "developers")));

        // an application realm keeps its roles under its own entry and takes users from the subscriber
        admintool("-addrealm", "apps", "alice", "appadmins", "cn=Users,dc=example,dc=com",
                  "cn=Groups,dc=example,dc=com", "application");
        // Adding the application realm creates its entry at APPS.
        assertNotNull(server.getEntry(APPS));
        // the realms come from a HashSet, so their order is not defined
        List<String> realms = lines(admintool("-listrealms"));
        Collections.sort(realms);
        assertEquals(Arrays.asList("apps", "example"), realms);
        admintool("-addrole", "apps", "testers");
        admintool("-grantrole", "testers", "apps", "alice");
        // The new role is stored under cn=RoleManager of the application realm, and the grant
        // lists alice by her subscriber DN in uniqueMember.
        Entry testers = server.getEntry("cn=testers,cn=RoleManager," + APPS);
        // Lowercased because the DN may be stored with different case than the one given.
        assertTrue(Arrays.toString(testers.getAttributeValues("uniqueMember")).toLowerCase()
                   .contains("cn=alice,cn=users,dc=example,dc=com"));
        assertTrue(lines(admintool("-listroles", "apps", "alice")).contains("testers"));
        assertEquals(Arrays.asList("alice"), lines(admintool("-listusers", "apps", "-role", "testers")));

        admintool("-grantperm", "apps", "-role", "testers", "java.io.FilePermission", "/data/reports", "read");
        // Exactly one permission entry with that target exists one level under
        // cn=Permissions,cn=Policy of the realm.
        assertEquals(1, server.search("cn=Permissions,cn=Policy," + APPS, SearchScope.ONE,
                                      "(orclJAZNPermissionTarget=/data/reports)").getEntryCount());
        // listperms prints each permission as its class, target and actions, each in quotes,
        // inside parentheses.
        assertEquals(Arrays.asList("(\"java.io.FilePermission\" \"/data/reports\" \"read\")"),
                     lines(admintool("-listperms", "apps", "-role", "testers")));
        admintool("-revokeperm", "apps", "-role", "testers", "java.io.FilePermission", "/data/reports", "read");
        // After the revoke the role lists no permissions at all.
        assertEquals(0, lines(admintool("-listperms", "apps", "-role", "testers")).size());

        // Cleanup runs in reverse order: revoke the role, remove it, then remove the realm, with
        // each step checked in the directory.
        admintool("-revokerole", "testers", "apps", "alice");
        assertFalse(lines(admintool("-listroles", "apps", "alice")).contains("testers"));
        admintool("-remrole", "apps", "testers");
        assertNull(server.getEntry("cn=testers,cn=RoleManager," + APPS));
        admintool("-remrealm", "apps");
        // Removing the realm deletes its entry, so only example is listed again.
        assertNull(server.getEntry(APPS));
        assertEquals(Arrays.asList("example"), lines(admintool("-listrealms")));
    }

    @Test
    public void java2PolicyGrantsWhatTheDirectoryPolicyHolds() throws Exception {
        // Grants to developers in the subscriber realm, then logs alice in with
        // JaasLoginPolicyTest.main in a child JVM on the same jazn.xml.
        admintool("-grantperm", "example", "-role", "developers", "java.io.FilePermission", "/tmp/x", "read");
        // a JAAS login of alice (in developers) and the Java2PolicyProvider over the directory policy
        String out = run(jaznXml, new ArrayList<String>(), JaasLoginPolicyTest.class.getName(),
                         "alice", "wonderland");
        // Against the directory the principal prints as the bare group name, not in the realm/role
        // form of the XML-backed test.
        assertTrue(out, out.contains("principal developers"));
        assertTrue(out, out.contains("read=true") && out.contains("write=false"));
    }

    @Test
    public void followsGroupsThatAreMembersOfEachOther() throws Exception {
        // staff already has developers as a member; now developers has staff too
        server.modify("cn=developers,cn=Groups,dc=example,dc=com", new Modification(
            ModificationType.ADD, "uniqueMember", "cn=staff,cn=Groups,dc=example,dc=com"));
        // Even with the two groups listing each other, listing staff finishes and returns alice
        // exactly once.
        assertEquals(Arrays.asList("alice"), lines(admintool("-listusers", "example", "-role", "staff")));
        // developers is a member of staff, so a grant to staff is listed for developers as well,
        // and the cycle does not prevent that.
        admintool("-grantperm", "example", "-role", "staff", "java.io.FilePermission", "/data/reports", "read");
        assertEquals(Arrays.asList("(\"java.io.FilePermission\" \"/data/reports\" \"read\")"),
                     lines(admintool("-listperms", "example", "-role", "developers")));
    }

    @Test
    public void revokingAPermissionARoleLacksLeavesTheGrantsAlone() throws Exception {
        // developers holds the reports grant and iASAdmins the logs grant. Revoking reports from
        // iASAdmins, which never had it, must leave both grants unchanged.
        admintool("-grantperm", "example", "-role", "developers", "java.io.FilePermission", "/data/reports", "read");
        admintool("-grantperm", "example", "-role", "iASAdmins", "java.io.FilePermission", "/data/logs", "read");
        admintool("-revokeperm", "example", "-role", "iASAdmins", "java.io.FilePermission", "/data/reports", "read");
        assertEquals(Arrays.asList("(\"java.io.FilePermission\" \"/data/reports\" \"read\")"),
                     lines(admintool("-listperms", "example", "-role", "developers")));
        assertEquals(Arrays.asList("(\"java.io.FilePermission\" \"/data/logs\" \"read\")"),
                     lines(admintool("-listperms", "example", "-role", "iASAdmins")));
    }

    @Test
    public void refusesWhatTheDirectoryStoreDoesNotOffer() throws Exception {
        // Goes through run directly to bypass the correct credentials that admintool adds; a wrong
        // admin password fails before the command runs.
        assertTrue(run(jaznXml, new ArrayList<String>(), Admintool.class.getName(), "-user", "orcladmin",
                       "-password", "wrong", "-listrealms").contains("Authentication Failed"));
        // users live in the directory and the subscriber realm's groups are external
        assertEquals(Arrays.asList("The operation is unsupported."),
                     lines(admintool("-adduser", "example", "bob", "pw")));
        assertEquals(Arrays.asList("The operation is unsupported."),
                     lines(admintool("-grantrole", "developers", "example", "orcladmin")));
        // Removing a realm that does not exist is reported, not ignored.
        assertEquals(Arrays.asList("The specified realm does not exist in the system."),
                     lines(admintool("-remrealm", "nosuch")));
        // A realm whose admin user cannot be found under the given user search base is refused,
        // and no entry is left at APPS.
        assertEquals(Arrays.asList("The system is unable to locate the admin user in the specified user searchbase."),
                     lines(admintool("-addrealm", "apps", "nobody", "appadmins", "cn=Users,dc=example,dc=com",
                                     "cn=Groups,dc=example,dc=com", "application")));
        assertNull(server.getEntry(APPS));
    }
}
