/*
 * Checks that EarModuleDiscoverer.createEarStdXml derives the module entries of an application.xml
 * from an EAR's contents, both for an archive file and for an exploded directory. Test archives
 * are built in memory, and the classes they need are compiled at run time with the system Java
 * compiler. The generated XML is reduced to sorted "kind:text" strings, so the comparison does not
 * depend on module order or whitespace.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EarModuleDiscovererTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A jar of name/content pairs; a null content gives a manifest with that Main-Class. */
    private static byte[] jar(Object... entries) throws Exception {
        // Arguments come in pairs, a name then its content, so both loops step by two and callers
        // must pass an even number of arguments.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The manifest is filled in before the stream is opened because JarOutputStream writes it
        // as the first entry; a pair with null content only sets Main-Class and adds no entry.
        for (int i = 0; i < entries.length; i += 2)
            if (entries[i + 1] == null)
                mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, entries[i]);
        try (JarOutputStream jos = new JarOutputStream(bytes, mf)) {
            for (int i = 0; i < entries.length; i += 2) {
                if (entries[i + 1] == null)
                    continue;
                jos.putNextEntry(new JarEntry((String) entries[i]));
                Object content = entries[i + 1];
                // Content is either raw bytes, such as a compiled class, or text encoded as UTF-8.
                jos.write(content instanceof byte[] ? (byte[]) content
                          : ((String) content).getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Compiles one source file for Java 8 with the test's own class path, so annotations such as
     * javax.ejb.Stateless resolve, and fails on a non-zero compiler exit. The source file takes
     * the simple class name: "t.CartBean" gives CartBean.java, and the class is read back from
     * out/t/CartBean.class.
     */
    private byte[] compile(String className, String source) throws Exception {
        File src = new File(tmp.newFolder(), className.substring(className.lastIndexOf('.') + 1) + ".java");
        Files.write(src.toPath(), source.getBytes(StandardCharsets.UTF_8));
        File out = tmp.newFolder();
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        assertEquals(0, javac.run(null, null, null, "--release", "8", "-nowarn", "-cp",
                                  System.getProperty("java.class.path"), "-d", out.getPath(), src.getPath()));
        return Files.readAllBytes(new File(out, className.replace('.', '/') + ".class").toPath());
    }

    private static List<String> modules(String applicationXml) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(applicationXml.getBytes(StandardCharsets.UTF_8)));
        List<String> found = new ArrayList<String>();
        NodeList modules = doc.getElementsByTagName("module");
        for (int i = 0; i < modules.getLength(); i++) {
            // Takes the first child element of each module, such as web or ejb; a web element's
            // text joins web-uri and context-root, so "web.war" and "web" become "web:web.war
            // web".
            Element kind = (Element) ((Element) modules.item(i)).getElementsByTagName("*").item(0);
            found.add(kind.getTagName() + ":" + kind.getTextContent().trim().replaceAll("\\s+", " "));
        }
        // Sorting removes any dependence on the order in which the discoverer writes its modules.
        java.util.Collections.sort(found);
        return found;
    }

    @Test
    public void buildsApplicationXmlForArchivedEar() throws Exception {
        byte[] bean = compile("t.CartBean", "package t; @javax.ejb.Stateless public class CartBean {}");
        byte[] plain = compile("t.Plain", "package t; public class Plain {}");
        File ear = tmp.newFile("shop.ear");
        try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(ear))) {
            // Each module kind is recognised by a different marker: web.xml, ejb-jar.xml, a class
            // annotated @Stateless, a manifest Main-Class, or ra.xml. The jar under lib and the
            // jar holding only a plain class are expected to be left out.
            Object[][] entries = {
                { "web.war", jar("WEB-INF/web.xml", "<web-app/>") },
                { "orders.jar", jar("META-INF/ejb-jar.xml", "<ejb-jar/>") },
                { "cart.jar", jar("t/CartBean.class", bean) },
                { "client.jar", jar("t.Main", null) },
                { "ra.rar", jar("META-INF/ra.xml", "<connector/>") },
                { "lib/util.jar", jar("META-INF/ejb-jar.xml", "<ejb-jar/>") },
                { "plain.jar", jar("t/Plain.class", plain) } };
            for (Object[] e : entries) {
                jos.putNextEntry(new JarEntry((String) e[0]));
                jos.write((byte[]) e[1]);
            }
        }
        // The web module's context root is expected to be the war name without its extension.
        assertEquals(Arrays.asList("connector:ra.rar", "ejb:cart.jar", "ejb:orders.jar",
                                   "java:client.jar", "web:web.war web"),
                     modules(EarModuleDiscoverer.createEarStdXml(ear)));
    }

    @Test
    public void buildsApplicationXmlForExplodedEar() throws Exception {
        File ear = tmp.newFolder("shop");
        // In the exploded form, modules are directories named like archives; site.war holds only
        // an empty WEB-INF yet is still expected as a web module.
        new File(ear, "site.war/WEB-INF").mkdirs();
        new File(ear, "orders.jar/META-INF").mkdirs();
        Files.write(new File(ear, "orders.jar/META-INF/ejb-jar.xml").toPath(), "<ejb-jar/>".getBytes());
        new File(ear, "lib").mkdirs();
        // The jar under lib has an ejb-jar.xml but, as in the archived case, must not be listed.
        Files.write(new File(ear, "lib/util.jar").toPath(), jar("META-INF/ejb-jar.xml", "<ejb-jar/>"));
        String xml = EarModuleDiscoverer.createEarStdXml(ear);
        assertEquals(Arrays.asList("ejb:orders.jar", "web:site.war site"), modules(xml));
        // The generated descriptor is expected to declare version 5.
        assertTrue(xml.contains("version=\"5\""));
    }
}
