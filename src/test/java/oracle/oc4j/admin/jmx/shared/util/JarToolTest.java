/*
 * Exercises JarTool. The tests create a jar and add, read, update, remove and extract entries,
 * unpack it to a directory and repack it in place or to a new path, and read an entry of a jar
 * nested inside another. One test checks that entries whose names climb out of the target
 * directory are refused. Every file lives under a TemporaryFolder. The file helper writes UTF-8
 * text to a new temp file used as entry content, and read drains and closes a stream.
 */
package oracle.oc4j.admin.jmx.shared.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * TemporaryFolder.newFile throws if the name already exists, so each call in a test needs a
     * distinct name, such as b.txt and then b2.txt.
     */
    private File file(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String read(InputStream in) throws Exception {
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            // The stream is closed even when reading fails, so the jar is not left with an open
            // entry stream before it is updated or closed.
            in.close();
        }
    }

    @Test
    public void writesReadsUpdatesAndExtractsJar() throws Exception {
        String jarName = new File(tmp.getRoot(), "app.jar").getPath();
        JarTool jar = JarTool.createNewJarFile(jarName);
        jar.addEntry("META-INF/ejb-jar.xml", file("ejb.xml", "<ejb-jar/>"));
        jar.addEntry("a/b.txt", file("b.txt", "bee"));
        assertTrue(jar.hasEntry("a/b.txt"));
        assertEquals("<ejb-jar/>", read(jar.readEntry("META-INF/ejb-jar.xml")));
        // A missing entry yields null, not an exception.
        assertNull(jar.readEntry("missing"));

        assertTrue(jar.updateEntry("a/b.txt", file("b2.txt", "buzz")));
        assertEquals("buzz", read(jar.readEntry("a/b.txt")));
        // updateEntry returns true only for an existing entry; "nope.txt" was never added, so it
        // gives false.
        assertFalse(jar.updateEntry("nope.txt", file("n.txt", "n")));

        File out = jar.extractFile("a/b.txt", tmp.newFolder("out").getPath());
        assertEquals("buzz", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));

        assertTrue(jar.removeEntry("META-INF/ejb-jar.xml"));
        assertFalse(jar.hasEntry("META-INF/ejb-jar.xml"));

        File dir = tmp.newFolder("unpacked");
        assertTrue(jar.unjar(dir.getPath()));
        // c.txt is added to the unpacked directory after unjar, so the rejarred copy must hold
        // c.txt and the updated a/b.txt. Its parent directory "copy" does not exist yet, so rejar
        // must create it.
        Files.write(new File(dir, "c.txt").toPath(), "sea".getBytes(StandardCharsets.UTF_8));
        String copy = new File(tmp.getRoot(), "copy/app2.jar").getPath();
        assertTrue(jar.rejar(copy));
        JarTool copied = new JarTool(copy);
        assertEquals("sea", read(copied.readEntry("c.txt")));
        assertEquals("buzz", read(copied.readEntry("a/b.txt")));
        copied.close();
        jar.close();
    }

    @Test
    public void addsDirectoryWithItsChildrenUnderIt() throws Exception {
        File conf = tmp.newFolder("conf");
        Files.write(new File(conf, "a.xml").toPath(), "<a/>".getBytes(StandardCharsets.UTF_8));
        JarTool jar = JarTool.createNewJarFile(new File(tmp.getRoot(), "conf.jar").getPath());
        jar.addFileRecursive(conf);
        // Entries take the directory's full path with forward slashes, the directory entry itself
        // ends with "/", and no bare "a.xml" entry is made.
        String dir = conf.getPath().replace('\\', '/');
        assertTrue(jar.hasEntry(dir + "/"));
        assertEquals("<a/>", read(jar.readEntry(dir + "/a.xml")));
        assertFalse(jar.hasEntry("a.xml"));
        jar.close();
    }

    @Test
    public void readsNestedJarEntry() throws Exception {
        File inner = tmp.newFile("inner.jar");
        try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(inner))) {
            jos.putNextEntry(new JarEntry("x/y.txt"));
            jos.write("why".getBytes(StandardCharsets.UTF_8));
        }
        JarTool ear = JarTool.createNewJarFile(new File(tmp.getRoot(), "a.ear").getPath());
        ear.addEntry("web.war", inner);
        // The inner path is given with a backslash and must still match x/y.txt; a missing nested
        // entry yields null.
        assertEquals("why", read(ear.readEntry("web.war", "x\\y.txt")));
        assertNull(ear.readEntry("web.war", "x/z.txt"));
        ear.close();
    }

    @Test
    public void rejarsAJarWithoutManifest() throws Exception {
        File plain = tmp.newFile("plain.jar");
        try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(plain))) {
            jos.putNextEntry(new JarEntry("a.txt"));
            jos.write("ay".getBytes(StandardCharsets.UTF_8));
        }
        JarTool jar = new JarTool(plain);
        File dir = tmp.newFolder("plain");
        assertTrue(jar.unjar(dir.getPath()));
        Files.write(new File(dir, "b.txt").toPath(), "bee".getBytes(StandardCharsets.UTF_8));
        // With no argument, rejar rewrites the original jar from the unpacked directory even
        // though the jar has no manifest, and the same JarTool then sees b.txt.
        assertTrue(jar.rejar());
        assertEquals("bee", read(jar.readEntry("b.txt")));
        String copy = new File(tmp.getRoot(), "plain2.jar").getPath();
        assertTrue(jar.rejar(copy));
        JarTool copied = new JarTool(copy);
        assertEquals("ay", read(copied.readEntry("a.txt")));
        copied.close();
        jar.close();
    }

    @Test
    public void refusesEntriesOutsideTargetDirectory() throws Exception {
        File evil = tmp.newFile("evil.jar");
        try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(evil))) {
            // Unpacked as is, this name would land in the parent of the target directory.
            jos.putNextEntry(new JarEntry("../escaped.txt"));
            jos.write(1);
        }
        JarTool jar = new JarTool(evil);
        File dir = tmp.newFolder("target");
        try {
            jar.unjar(dir.getPath());
            fail("unjar must refuse ../ entries");
        } catch (JMXRuntimeException expected) {
        }
        try {
            jar.extractFile("../escaped.txt", dir.getPath());
            fail("extractFile must refuse ../ entries");
        } catch (JMXRuntimeException expected) {
        }
        // Neither call may have written the file. rejar after the refused unjar returns false
        // instead of throwing.
        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
        assertFalse(jar.rejar(new File(tmp.getRoot(), "never.jar").getPath()));
        jar.close();
    }
}
