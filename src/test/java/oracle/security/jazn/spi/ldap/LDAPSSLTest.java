/*
 * Checks both sides of the SSL default. Admintool, running in its own JVM, reaches a directory
 * that presents a fresh self-signed certificate when that JVM's trust store holds the certificate,
 * and is refused when it does not. The one PKCS12 file made by the JDK's keytool serves twice, as
 * the server's key material and as the client's trust store, which links both ends. The jazn.xml
 * written here leaves out ldap.protocol.
 */
package oracle.security.jazn.spi.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import oracle.ldap.server.DirectoryServer;
import oracle.security.jazn.tools.Admintool;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Without ldap.protocol the LDAP store connects over SSL through JAZNSSLSocketFactoryImpl, which
 * trusts what the JVM trusts (javax.net.ssl.trustStore).
 */
public class LDAPSSLTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void connectsOverSSLTrustingTheTrustStoreOfTheJVM() throws Exception {
        File ks = new File(tmp.getRoot(), "directory.p12");
        Process kt = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-alias", "directory", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
            "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12", "-keystore", ks.getPath(),
            "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
        // A non-zero exit means keytool made no keystore, and everything below would fail on the
        // missing file.
        assertEquals(0, kt.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are supplied, so the server presents the certificate; null trust
        // managers and a null random source leave the defaults.
        ssl.init(kmf.getKeyManagers(), null, null);

        InMemoryDirectoryServer server = DirectoryServer.start(0, "adminpw", ssl);
        try {
            File jaznXml = tmp.newFile("jazn.xml");
            Files.write(jaznXml.toPath(), ("<jazn provider=\"LDAP\" location=\"ldap://127.0.0.1:"
                + server.getListenPort() + "\" default-realm=\"example\">\n"
                + "<property name=\"ldap.user\" value=\"" + DirectoryServer.ADMIN_DN + "\"/>\n"
                + "<property name=\"ldap.password\" value=\"!adminpw\"/>\n</jazn>\n")
                .getBytes(StandardCharsets.UTF_8));
            String[] list = {"-user", "orcladmin", "-password", "welcome1", "-listrealms"};

            // The two -D options make the child JVM trust the keystore, so the handshake succeeds
            // and -listrealms prints only the default realm, example.
            String out = LDAPAdmintoolTest.run(jaznXml, Arrays.asList(
                "-Djavax.net.ssl.trustStore=" + ks.getPath(), "-Djavax.net.ssl.trustStorePassword=changeit"),
                Admintool.class.getName(), list);
            assertEquals("example", out.trim());

            // The same run without the trust store: the self-signed certificate is not trusted,
            // and the tool reports that it cannot communicate with the directory instead of
            // listing realms.
            out = LDAPAdmintoolTest.run(jaznXml, new ArrayList<String>(), Admintool.class.getName(), list);
            assertFalse(out, out.trim().equals("example"));
            assertTrue(out, out.contains("unable to communicate with the directory"));
        } finally {
            // Shut down in finally, so a failed assertion still frees the port.
            server.shutDown(true);
        }
    }
}
