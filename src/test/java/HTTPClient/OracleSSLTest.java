/*
 * Tests OracleSSL end to end over loopback TLS, and checks how OptionalClassProxy reports a class
 * it cannot load. One PKCS12 store is built with keytool before any test runs. The handshake test
 * passes the store's path and password to OracleSSL through system properties, while the server
 * side loads the same store directly, so each end trusts the other's certificate. The properties
 * are cleared after every test, so one test's wallet or suite list never reaches the next.
 */
package HTTPClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * OracleSSL over its proxies and the JSSE-backed SSL kit: the wallet (a PKCS12 keystore made
 * here with keytool) holds the client's key and the server's certificate as trust point; the
 * server on loopback requires the client certificate.
 */
public class OracleSSLTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static final String PASS = "walletpw";
    private static File wallet;

    /**
     * The store holds the key pair "me" and, under the alias "trusted", that pair's own
     * certificate. One file therefore serves as key store and trust store for both ends. The
     * certificate is exported to me.cer and then imported back.
     */
    @BeforeClass
    public static void makeWallet() throws Exception {
        wallet = new File(tmp.getRoot(), "wallet.p12");
        File cer = new File(tmp.getRoot(), "me.cer");
        keytool("-genkeypair", "-alias", "me", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", wallet.getPath(), "-storepass", PASS, "-keypass", PASS);
        keytool("-exportcert", "-alias", "me", "-keystore", wallet.getPath(), "-storepass", PASS, "-file", cer.getPath());
        keytool("-importcert", "-noprompt", "-alias", "trusted", "-file", cer.getPath(),
                "-keystore", wallet.getPath(), "-storepass", PASS);
    }

    /**
     * Runs the keytool of the running JVM with stderr merged into stdout. The output is read to
     * the end before waitFor, so a full pipe cannot stall the process, and it becomes the
     * assertion message when the exit code is not 0.
     */
    private static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        assertEquals(new String(out), 0, p.waitFor());
    }

    /**
     * Runs after every test, whatever its outcome; the missing-wallet test sets only the key store
     * path and relies on this to drop it.
     */
    @After
    public void clearProperties() {
        System.clearProperty("javax.net.ssl.KeyStore");
        System.clearProperty("javax.net.ssl.KeyStorePassword");
        System.clearProperty("Oracle.ssl.defaultCipherSuites");
    }

    @Test
    public void opensAnSslSocketWithTheWalletAndThePropertySuite() throws Exception {
        // The JSSE-backed classes must load before any OracleSSL in this test is built.
        assertTrue(OracleSSL.loadOracleSSLClasses(null, false));
        System.setProperty("javax.net.ssl.KeyStore", wallet.getPath());
        System.setProperty("javax.net.ssl.KeyStorePassword", PASS);
        // One supported suite and one unknown name; the assertion further down shows the unknown
        // name is dropped instead of failing the whole list.
        System.setProperty("Oracle.ssl.defaultCipherSuites", "TLS_AES_128_GCM_SHA256, NO_SUCH_SUITE");

        // The server loads the same wallet, so the certificate it presents is the one the client
        // trusts, and it trusts the client's certificate in turn.
        KeyStore ks = KeyStore.getInstance(wallet, PASS.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        ExecutorService exec = Executors.newSingleThreadExecutor();
        // Port 0 picks a free port, a backlog of 1 is enough for one connection at a time, and
        // loopback keeps the test off the network. Closing this socket at the end also unblocks an
        // accept that is still waiting.
        try (SSLServerSocket ss = (SSLServerSocket) server.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // With client authentication required, the handshake fails unless OracleSSL presents
            // the wallet's key. The peer name the server reports therefore proves the client used
            // the wallet.
            ss.setNeedClientAuth(true);
            // Writes one byte so that the client's read forces the handshake through, then returns
            // the client's certificate subject. The same task serves both connections, which run
            // one after the other on the single executor thread.
            Callable<String> accept = () -> {
                try (SSLSocket s = (SSLSocket) ss.accept()) {
                    s.getOutputStream().write('!');
                    s.getOutputStream().flush();
                    return s.getSession().getPeerPrincipal().getName();
                }
            };
            Future<String> peer = exec.submit(accept);

            // Built after the properties are set, so it sees the wallet and the suite list.
            OracleSSL ssl = new OracleSSL(null);
            assertEquals(Arrays.asList("TLS_AES_128_GCM_SHA256"), Arrays.asList(ssl.getSSLEnabledCipherSuites()));
            // The TCP connection is opened here, and OracleSSL layers TLS over it with the host
            // and port given.
            try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), ss.getLocalPort());
                 Socket s = ssl.getSSLSocket(plain, "localhost", ss.getLocalPort())) {
                // Reading the server's byte completes the handshake before the session is
                // inspected.
                assertEquals('!', s.getInputStream().read());
                // The session is taken from the OracleSSL object rather than from the socket, and
                // it shows this connection's negotiated suite.
                assertEquals("TLS_AES_128_GCM_SHA256", ssl.getSSLSession().getCipherSuite());
                assertEquals("CN=localhost", ssl.getSSLSession().getPeerPrincipal().getName());
            }
            // Waiting on the server's result also brings out any exception thrown inside the
            // accept task.
            assertEquals("CN=localhost", peer.get());

            // A second connection through the same OracleSSL reads the wallet again.
            peer = exec.submit(accept);
            try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), ss.getLocalPort());
                 Socket s = ssl.getSSLSocket(plain, "localhost", ss.getLocalPort())) {
                assertEquals('!', s.getInputStream().read());
                assertEquals("TLS_AES_128_GCM_SHA256", ssl.getSSLSession().getCipherSuite());
            }
            assertEquals("CN=localhost", peer.get());
        } finally {
            // Interrupts the executor thread if a task is still running because an assertion
            // failed.
            exec.shutdownNow();
        }
    }

    @Test
    public void withoutTheSuitePropertyTheDefaultSuitesAreEnabled() {
        OracleSSL ssl = new OracleSSL(null);
        // Compared as sets, so only membership counts, not order: with no suite property, every
        // default suite of the factory is enabled.
        assertEquals(new HashSet<>(Arrays.asList(ssl.getSSLSocketFactory().getDefaultCipherSuites())),
                     new HashSet<>(Arrays.asList(ssl.getSSLEnabledCipherSuites())));
        try {
            // Unlike the property, which drops unknown names, the setter refuses the whole array
            // with an IllegalArgumentException.
            ssl.setSSLEnabledCipherSuites(new String[] { "NO_SUCH_SUITE" });
            fail("an unsupported suite is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aMissingWalletFailsTheSocket() throws Exception {
        // A path in the temporary folder that is never created.
        System.setProperty("javax.net.ssl.KeyStore", new File(tmp.getRoot(), "none.p12").getPath());
        OracleSSL ssl = new OracleSSL(null);
        try {
            // isProxyValid being true separates a failure inside a loaded proxy from a class that
            // could not be loaded, which is the case the last test covers.
            ssl.getSSLSocket(new Socket());
            fail("no wallet, no socket");
        } catch (OptionalClassProxyException e) {
            assertTrue(e.isProxyValid());
        }
    }

    /** A proxy for a class that is not there. */
    static final class AbsentProxy extends OptionalClassProxy {
        /**
         * Names a class that no class path provides, so every way of loading it fails.
         */
        static final ProxyMetaData META_DATA = new ProxyMetaData(AbsentProxy.class, "no.such.pkg.Absent");

        AbsentProxy() {
            super(META_DATA);
        }
    }

    @Test
    public void aProxyWhoseClassIsAbsentIsInvalid() {
        // With true as the last argument, the failure shows only as the false result.
        assertFalse(OptionalClassProxy.loadClass(AbsentProxy.META_DATA, null, null, true));
        try {
            new AbsentProxy();
            fail("an absent class can't be proxied");
        } catch (OptionalClassProxyException e) {
            // isProxyValid false marks the proxy itself as unusable.
            assertFalse(e.isProxyValid());
        }
        try {
            // With false as the last argument, the same failure throws, with the
            // ClassNotFoundException as its cause.
            OptionalClassProxy.loadClass(AbsentProxy.META_DATA, null, null, false);
            fail("loading an absent class loudly throws");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ClassNotFoundException);
        }
    }
}
