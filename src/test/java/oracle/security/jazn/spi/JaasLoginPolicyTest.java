/*
 * Checks a JAAS login and a Java2 policy decision from outside the test JVM. loginAndPolicy
 * activates the admin account through AdmintoolRun and grants role administrators read access to
 * /tmp/x. It then runs main in a separate JVM twice, once with the correct password and once with
 * a wrong one. main prints one line per principal followed by the policy's answers for read and
 * write, and the test matches that text. LDAPAdmintoolTest reuses main against a directory-backed
 * jazn.xml.
 */
package oracle.security.jazn.spi;

import static org.junit.Assert.assertTrue;

import java.io.FilePermission;
import java.security.CodeSource;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.tools.AdmintoolRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A JAAS login through the LoginConfigProvider (RealmLoginModule from system-jazn-data.xml) and the
 * Java2PolicyProvider on what Admintool granted; the login runs in a JVM of its own (main below).
 */
public class JaasLoginPolicyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loginAndPolicy() throws Exception {
        AdmintoolRun at = new AdmintoolRun(tmp.getRoot());
        at.admintool("-activateadmin", "welcome1");
        at.admin("welcome1", "-grantperm", "jazn.com", "-role", "administrators",
                 "java.io.FilePermission", "/tmp/x", "read");
        // The role principal appears in realm/role form, and only the granted read action is
        // allowed; write on the same file is denied.
        String out = at.run(null, getClass().getName(), "admin", "welcome1");
        assertTrue(out, out.contains("principal jazn.com/administrators"));
        assertTrue(out, out.contains("read=true") && out.contains("write=false"));
        // A wrong password must end in FailedLoginException, which main turns into the single line
        // checked here.
        out = at.run(null, getClass().getName(), "admin", "wrong");
        assertTrue(out, out.contains("login failed"));
    }

    /** Logs in as args[0] with password args[1] and prints the principals and two policy answers. */
    public static void main(final String[] args) throws Exception {
        // Called before the LoginContext is created, because the login below depends on the
        // security properties it sets.
        JAZNConfig.setSecurityProperties();
        // The Admintool application name selects the login entry; the handler answers only the
        // name and password callbacks, from args[0] and args[1].
        LoginContext lc = new LoginContext("oracle.security.jazn.tools.Admintool", cbs -> {
            for (Callback c : cbs) {
                if (c instanceof NameCallback)
                    ((NameCallback)c).setName(args[0]);
                else if (c instanceof PasswordCallback)
                    ((PasswordCallback)c).setPassword(args[1].toCharArray());
            }
        });
        try {
            lc.login();
        } catch (FailedLoginException e) {
            System.out.println("login failed");
            return;
        }
        Subject s = lc.getSubject();
        for (Principal p : s.getPrincipals())
            System.out.println("principal " + p.getName());
        Java2PolicyProvider policy = new Java2PolicyProvider();
        // A domain with no code location, no certificates and no permissions of its own, so
        // implies can grant only through the principals from the login.
        ProtectionDomain pd = new ProtectionDomain(new CodeSource(null, (Certificate[])null), null, null,
                                                   s.getPrincipals().toArray(new Principal[0]));
        System.out.println("read=" + policy.implies(pd, new FilePermission("/tmp/x", "read")));
        System.out.println("write=" + policy.implies(pd, new FilePermission("/tmp/x", "write")));
    }
}
