/*
 * One seeded in-memory directory serves the whole class, and LDAPUtil runs in a separate JVM
 * against it, with host, port, admin DN and a password as arguments. The child JVM gets a jazn.xml
 * and a logging configuration written into the class-wide temporary folder. Both tests match
 * substrings in the combined stdout and stderr text.
 */
package oracle.security.jazn.spi.ldap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import oracle.ldap.server.DirectoryServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LDAPUtil host port binddn pwd against the directory seeded with the shipped LDIF, with the JAZN
 * logger at FINE, where the tool shows what the directory answers: the password verifier of
 * DumApp1 and whether DASApp is trusted.
 */
public class LDAPUtilTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static InMemoryDirectoryServer server;
    private static File jaznXml;
    private static List<String> fine;

    @BeforeClass
    public static void startDirectory() throws Exception {
        // Started once, before any test, and shared by both tests.
        server = DirectoryServer.start(0, "adminpw");
        jaznXml = tmp.newFile("jazn.xml");
        Files.write(jaznXml.toPath(), ("<jazn provider=\"LDAP\" location=\"ldap://127.0.0.1:"
            + server.getListenPort() + "\" default-realm=\"example\">\n"
            + "<property name=\"ldap.user\" value=\"" + DirectoryServer.ADMIN_DN + "\"/>\n"
            + "<property name=\"ldap.password\" value=\"!adminpw\"/>\n"
            + "<property name=\"ldap.protocol\" value=\"no-ssl\"/>\n</jazn>\n").getBytes(StandardCharsets.UTF_8));
        File logging = tmp.newFile("logging.properties");
        // Both levels are needed: a ConsoleHandler defaults to INFO, so FINE records from the JAZN
        // logger would otherwise be dropped by the handler.
        Files.write(logging.toPath(), ("handlers=java.util.logging.ConsoleHandler\n"
            + "java.util.logging.ConsoleHandler.level=FINE\noracle.security.jazn.level=FINE\n")
            .getBytes(StandardCharsets.UTF_8));
        fine = Arrays.asList("-Djava.util.logging.config.file=" + logging.getPath());
    }

    @AfterClass
    public static void stopDirectory() {
        server.shutDown(true);
    }

    /**
     * Only the bind password varies between tests; the port is read from the running server on
     * each call.
     */
    private static String ldapUtil(String pwd) throws Exception {
        return LDAPAdmintoolTest.run(jaznXml, fine, LDAPUtil.class.getName(), "127.0.0.1",
            String.valueOf(server.getListenPort()), DirectoryServer.ADMIN_DN, pwd);
    }

    @Test
    public void reportsTheVerifierAndTheTrustOfTheApplications() throws Exception {
        String out = ldapUtil("adminpw");
        assertTrue(out, out.contains("dn: orclApplicationCommonName=DumApp1,cn=DAS,cn=Products,cn=OracleContext"));
        // The verifier is matched exactly as the seeded data holds it.
        assertTrue(out, out.contains("authpassword;oid: {SASL/MD5}sd/G4BTaCQ8NLASg+awJRw=="));
        assertTrue(out, out.contains("orcltrustedapplicationgroup: cn=TrustedApplications,cn=DAS"));
        assertTrue(out, out.contains("JAAS-LDAP: Incoming App Trusted"));
    }

    @Test
    public void reportsAWrongBindPassword() throws Exception {
        // A wrong bind password must bring the naming layer's AuthenticationException into the
        // output, and the trust line must then be absent.
        String out = ldapUtil("wrong");
        assertTrue(out, out.contains("javax.naming.AuthenticationException"));
        assertFalse(out, out.contains("Incoming App Trusted"));
    }
}
