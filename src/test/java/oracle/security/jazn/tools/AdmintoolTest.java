/*
 * Tests Admintool on a copy of the XML store in a fresh temporary folder, with every command run
 * as its own program through AdmintoolRun. Before each test the admin user is activated with PW.
 * admin runs a command logged in with a given password; admintool runs one without a login; run
 * feeds standard input to the shell; read and configDir reach the stored files. Most tests change
 * the store in one run, read it back in another, and then undo the change and check that it is
 * gone.
 */
package oracle.security.jazn.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Admintool on a copy of the shipped XML store, each command started as its own program: the
 * changes one run makes are read back by the next.
 */
public class AdmintoolTest {

    /**
     * The password activated before each test and used to log in; passwordsAndErrors changes it to
     * new1 partway through.
     */
    private static final String PW = "welcome1";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AdmintoolRun at;

    @Before
    public void activate() throws Exception {
        // The rule gives each test its own folder, so changes made by one test are not seen by the
        // next.
        at = new AdmintoolRun(tmp.getRoot());
        at.admintool("-activateadmin", PW);
        assertEquals(0, at.exitCode);
    }

    /**
     * Writes one command per line to a new temporary file, so several commands share one run, and
     * returns that run's output.
     */
    private String script(String... lines) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), String.join("\n", lines).getBytes());
        return at.admin(PW, "-script", f.getPath());
    }

    @Test
    public void activateAdminAndLogin() throws Exception {
        String data = at.read("system-jazn-data.xml");
        // After activation the data file holds credentials and no longer contains "deactivated".
        assertTrue(data, data.contains("<credentials>") && !data.contains("deactivated"));
        assertTrue(at.admin(PW, "-listusers").contains("jazn.com/admin"));
        // A wrong password must both print the failure and end with a nonzero exit code.
        String out = at.admin("wrong", "-listrealms");
        assertTrue(out, out.contains("Authentication Failed"));
        assertNotEquals(0, at.exitCode);
        out = at.admintool("-user", "nobody", "-password", PW, "-listrealms");
        assertTrue(out, out.contains("User [nobody] does not exist in system."));
        // A second activation is refused, even with a different password.
        assertTrue(at.admintool("-activateadmin", "other").contains("The admin user is already activated."));
    }

    @Test
    public void usersAndRolesPersist() throws Exception {
        // The grant comes after both the user and the role exist; the removals below go in reverse
        // order: revoke, then role, then user.
        script("-adduser jazn.com alice apw", "-addrole jazn.com developers",
               "-grantrole developers jazn.com alice");
        String out = script("-listusers jazn.com -role developers", "-listroles jazn.com alice");
        assertTrue(out, out.contains("alice") && out.contains("developers"));
        script("-revokerole developers jazn.com alice", "-remrole jazn.com developers",
               "-remuser jazn.com alice");
        out = script("-listusers jazn.com", "-listroles jazn.com");
        assertFalse(out, out.contains("alice") || out.contains("developers"));
        // The shipped admin user and administrators role are still listed, so an empty listing
        // cannot pass.
        assertTrue(out, out.contains("admin") && out.contains("administrators"));
    }

    @Test
    public void permissionsAndClassesPersist() throws Exception {
        script("-grantperm jazn.com -role administrators java.io.FilePermission /tmp/x read",
               "-addperm fileread java.io.FilePermission read /tmp/x Reading",
               "-addprncpl admins oracle.security.jazn.spi.xml.XMLRealmRole jazn.com/administrators");
        String out = script("-listperms jazn.com -user admin", "-listperm fileread", "-listprncpls");
        // A permission is listed as its quoted class, target and actions.
        assertTrue(out, out.contains("(\"java.io.FilePermission\" \"/tmp/x\" \"read\")"));
        assertTrue(out, out.contains("Reading") && out.contains("admins"));
        script("-revokeperm jazn.com -role administrators java.io.FilePermission /tmp/x read",
               "-remperm fileread", "-remprncpl admins");
        out = script("-listperms jazn.com -user admin", "-listperms", "-listprncpls");
        assertFalse(out, out.contains("FilePermission") || out.contains("fileread") || out.contains("admins"));
    }

    @Test
    public void loginModulesAndRealmsPersist() throws Exception {
        script("-addloginmodule myapp oracle.security.jazn.login.module.RealmLoginModule optional debug=true",
               "-addrealm other.com boss bosspw bossrole");
        // Read straight from the data file to show the login module was written to the store, not
        // just held by the run.
        assertTrue(at.read("system-jazn-data.xml").contains("<name>myapp</name>"));
        String out = script("-listloginmodules myapp oracle.security.jazn.login.module.RealmLoginModule",
                            "-listrealms", "-listusers other.com");
        assertTrue(out, out.contains("optional") && out.contains("debug=true"));
        assertTrue(out, out.contains("other.com") && out.contains("boss"));
        script("-remloginmodule myapp oracle.security.jazn.login.module.RealmLoginModule",
               "-remrealm other.com");
        out = script("-listloginmodules", "-listrealms");
        assertFalse(out, out.contains("myapp") || out.contains("other.com"));
    }

    @Test
    public void passwordsAndErrors() throws Exception {
        // A wrong old password is refused. After the change to new1, the old password fails the
        // check, and the commands below log in with new1.
        assertTrue(at.admintool("-setpasswd", "jazn.com", "admin", "bad", "new1")
                   .contains("Incorrect password."));
        at.admintool("-setpasswd", "jazn.com", "admin", PW, "new1");
        assertTrue(at.admintool("-checkpasswd", "jazn.com", "admin", "-pw", "new1")
                   .contains("Successful verification of user/password pair."));
        assertTrue(at.admintool("-checkpasswd", "jazn.com", "admin", "-pw", PW)
                   .contains("Unsuccessful verification of user/password pair."));
        String out = at.admin("new1", "-listusers", "nosuch.com");
        assertTrue(out, out.contains("The specified realm does not exist in the system."));
        out = at.admin("new1", "-remuser", "jazn.com", "nobody");
        assertTrue(out, out.contains("The specified user does not exist in the system."));
    }

    @Test
    public void convertPrincipals() throws Exception {
        File f = tmp.newFile("principals.xml");
        // A group guests and a user bob in it; after conversion into jazn.com, bob must hold the
        // role guests and his password must still verify.
        Files.write(f.toPath(), ("<principals><groups><group name=\"guests\"/></groups><users>"
            + "<user username=\"bob\" password=\"bobpw\"><group-membership group=\"guests\"/></user>"
            + "</users></principals>").getBytes());
        at.admin(PW, "-convert", f.getPath(), "jazn.com");
        String out = at.admin(PW, "-listroles", "jazn.com", "bob");
        assertTrue(out, out.contains("guests"));
        assertTrue(at.admintool("-checkpasswd", "jazn.com", "bob", "-pw", "bobpw").contains("Successful"));
    }

    @Test
    public void shellFromStandardInput() throws Exception {
        // The shell reads commands from standard input until exit. Its output must show the root
        // listing, the path printed by pwd, the user dave made by mkdir, the rm manual page and
        // one refusal. Later runs confirm the roles hold nothing named users and dave persisted.
        String out = at.run("ls\ncd realms/jazn.com/users\npwd\nmkdir dave davepw\nls\n"
                            + "cd /realms/jazn.com/roles\nrm users\nman rm\nset x=y\nexit\n",
                            Admintool.class.getName(), "-user", "admin", "-password", PW, "-shell");
        assertTrue(out, out.contains("realms") && out.contains("loginmodules"));
        assertTrue(out, out.contains("/realms/jazn.com/users") && out.contains("dave"));
        assertTrue(out, out.contains("rm - "));
        assertTrue(out, out.contains("The operation is not permitted."));
        out = at.admin(PW, "-listroles", "jazn.com");
        assertFalse(out, out.contains("users"));
        assertTrue(at.admin(PW, "-listusers", "jazn.com").contains("dave"));
    }

    @Test
    public void shellUserPermissionsAndPassword() throws Exception {
        String[] login = { "-user", "admin", "-password", PW, "-shell" };
        // In a user's permissions folder, mkdir grants a permission and rm revokes it; the second
        // session also changes the password, so the check after it logs in with new1.
        at.run("cd /realms/jazn.com/users/admin/permissions\nmkdir java.io.FilePermission /tmp/x read\nexit\n",
               Admintool.class.getName(), login);
        String out = at.admin(PW, "-listperms", "jazn.com", "-user", "admin");
        assertTrue(out, out.contains("(\"java.io.FilePermission\" \"/tmp/x\" \"read\")"));
        at.run("cd /realms/jazn.com/users/admin/permissions\nrm java.io.FilePermission /tmp/x read\n"
               + "cd /realms/jazn.com\nsetpasswd admin " + PW + " new1\nexit\n",
               Admintool.class.getName(), login);
        out = at.admin("new1", "-listperms", "jazn.com", "-user", "admin");
        // The admin's shipped RealmPermission grants remain while the FilePermission grant is
        // gone.
        assertTrue(out, out.contains("RealmPermission") && !out.contains("FilePermission"));
    }

    @Test
    public void roleNameWithAmpersandInPolicy() throws Exception {
        // The ampersand must survive being written into and read back from the XML store.
        script("-addrole jazn.com R&D", "-grantperm jazn.com -role R&D java.io.FilePermission /tmp/x read");
        String out = at.admin(PW, "-listperms", "jazn.com", "-role", "R&D");
        assertTrue(out, out.contains("(\"java.io.FilePermission\" \"/tmp/x\" \"read\")"));
    }

    @Test
    public void realmNameWithDollar() throws Exception {
        at.admin(PW, "-addrealm", "a$b.com", "boss", "bosspw", "bossrole");
        String out = at.admin(PW, "-listrealms");
        assertTrue(out, out.contains("a$b.com") && out.contains("jazn.com"));
    }

    @Test
    public void propertyAsNameAndValueElements() throws Exception {
        // Rewrites one jazn.xml property from attribute form into name and value child elements.
        // The config printed back is in attribute form, so the child-element form was read.
        Files.write(new File(at.configDir, "jazn.xml").toPath(), at.read("jazn.xml").replace(
            "<property name=\"jaas.username.simple\" value=\"false\" />",
            "<property>\n<name>jaas.username.simple</name>\n<value>false</value>\n</property>").getBytes());
        String out = at.admin(PW, "-getconfig");
        assertTrue(out, out.contains("<property name=\"jaas.username.simple\" value=\"false\" />"));
    }

    @Test
    public void principalWithRealmButNoType() throws Exception {
        // Removes every role type marker from the data file; the administrators' grants must still
        // be found by realm.
        Files.write(new File(at.configDir, "system-jazn-data.xml").toPath(),
                    at.read("system-jazn-data.xml").replace("<type>role</type>", "").getBytes());
        String out = at.admin(PW, "-listperms", "jazn.com", "-role", "administrators");
        assertTrue(out, out.contains("(RealmPermission jazn.com createrealm)"));
    }

    @Test
    public void helpAndConfig() throws Exception {
        assertTrue(at.admintool("-help", "grantrole").contains("grantrole - grants a role"));
        assertTrue(at.admin(PW, "-getconfig").contains("<jazn provider=\"XML\""));
    }
}
