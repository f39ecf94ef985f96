/*
 * One seeded in-memory directory is shared by the class, while each test writes its own LDIF into
 * a per-test temporary folder. LoadOidData.main runs in-process with System.out captured, and args
 * supplies the connection options, so each test appends only its own flags. Results are checked in
 * the printed messages and by reading entries straight from the directory, whose default
 * subscriber is dc=example,dc=com with the name example.
 */
package oracle.security.jazn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Entry;

import oracle.ldap.server.DirectoryServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LoadOidData run as from the command line against the directory seeded with the shipped LDIF.
 */
public class LoadOidDataTest {
    /**
     * Static so the class-level setup can start it. Tests add entries under distinct DNs (OC4JApp,
     * Refused, After), so they do not collide.
     */
    private static InMemoryDirectoryServer server;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startDirectory() throws Exception {
        server = DirectoryServer.start(0, "adminpw");
    }

    @AfterClass
    public static void stopDirectory() {
        server.shutDown(true);
    }

    /**
     * The file name matters: the two files named Oc4j... are the ones that need -oc4jAdminPwd,
     * while dup.ldif does not. TemporaryFolder.newFile fails if the name already exists.
     */
    private File ldif(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Only System.out is captured, and it is restored even if main throws; anything written to
     * System.err is not seen by the assertions.
     */
    private String run(String... args) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            LoadOidData.main(args);
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    /**
     * Joins the fixed options with any extras. For example, args(f, "-ignoreError", "true") gives
     * the ten base strings followed by those two, twelve in all.
     */
    private String[] args(File f, String... more) {
        String[] base = {"-h", "localhost", "-p", String.valueOf(server.getListenPort()),
                         "-D", DirectoryServer.ADMIN_DN, "-w", "adminpw", "-f", f.getPath()};
        String[] all = new String[base.length + more.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(more, 0, all, base.length, more.length);
        return all;
    }

    @Test
    public void loadsTheFileWithThePlaceholdersOfTheDefaultSubscriber() throws Exception {
        // The placeholders cover the subscriber DN and name, the active start date, two GUIDs and
        // the admin password. The second record modifies a seeded user, so cn=alice must already
        // exist under cn=Users of the subscriber.
        File f = ldif("Oc4jAppData.ldif",
            "dn: cn=OC4JApp,cn=Products,cn=OracleContext,%s_subscriberDN%\n"
            + "objectclass: top\nobjectclass: orclContainer\ncn: OC4JApp\n"
            + "description: %s_subscriberName% %s_orclActiveStartDate%\n"
            + "orclguid: %s_GUID2%\nuserpassword: %s_adminPassword%\n\n"
            + "dn: cn=alice,cn=Users,%s_subscriberDN%\nchangetype: modify\n"
            + "replace: description\ndescription: %s_GUID1%\n");

        String out = run(args(f, "-oc4jAdminPwd", "s3cret"));

        assertTrue(out, out.contains("Data is loaded successfully"));
        Entry e = server.getEntry("cn=OC4JApp,cn=Products,cn=OracleContext,dc=example,dc=com");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The start-date placeholder becomes today's date in GMT as yyyyMMdd followed by 000000z,
        // placed after the subscriber name example.
        assertEquals("example " + day.format(new Date()) + "000000z", e.getAttributeValue("description"));
        assertEquals("s3cret", e.getAttributeValue("userpassword"));
        // Each GUID is 32 upper-case hex digits, and the two placeholders yield different values.
        assertTrue(e.getAttributeValue("orclguid").matches("[0-9A-F]{32}"));
        String guid1 = server.getEntry("cn=alice,cn=Users,dc=example,dc=com").getAttributeValue("description");
        assertTrue(guid1.matches("[0-9A-F]{32}"));
        assertFalse(guid1.equals(e.getAttributeValue("orclguid")));
    }

    @Test
    public void refusesAnOc4jFileWithoutTheAdminPassword() throws Exception {
        File f = ldif("Oc4jRefused.ldif",
            "dn: cn=Refused,cn=Products,cn=OracleContext,%s_subscriberDN%\nobjectclass: top\ncn: Refused\n");

        // Without -oc4jAdminPwd, an Oc4j file makes the tool print the missing-value message and
        // its usage, and load nothing.
        String out = run(args(f));

        assertTrue(out, out.contains("The -oc4jAdminPwd value is missing."));
        assertTrue(out, out.contains("usage: LoadOidData"));
        assertNull(server.getEntry("cn=Refused,cn=Products,cn=OracleContext,dc=example,dc=com"));
    }

    @Test
    public void stopsAtAFailingRecordUnlessErrorsAreIgnored() throws Exception {
        // The first record adds cn=Products, which the directory already holds, so it fails; the
        // second would add cn=After under it.
        String text = "dn: cn=Products,cn=OracleContext,%s_subscriberDN%\nobjectclass: top\ncn: Products\n\n"
            + "dn: cn=After,cn=Products,cn=OracleContext,%s_subscriberDN%\nobjectclass: top\ncn: After\n";
        File f = ldif("dup.ldif", text);

        // Without -ignoreError the tool stops at the failing record and never adds cn=After.
        String out = run(args(f));
        assertFalse(out, out.contains("Data is loaded successfully"));
        assertNull(server.getEntry("cn=After,cn=Products,cn=OracleContext,dc=example,dc=com"));

        // With -ignoreError true the same file goes on past the failure and reports success. This
        // run must come second, since cn=After exists after it.
        out = run(args(f, "-ignoreError", "true"));
        assertTrue(out, out.contains("Data is loaded successfully"));
        assertTrue(server.getEntry("cn=After,cn=Products,cn=OracleContext,dc=example,dc=com") != null);
    }
}
