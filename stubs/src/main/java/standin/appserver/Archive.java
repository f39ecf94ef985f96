// Stand-in for the application server's archive reader: the entries of a deployed archive (a jar
// given as bytes, or a directory) and the modules its descriptors declare, parsed with JAXP.
package standin.appserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class Archive {

    final Map<String, byte[]> entries_ = new LinkedHashMap<String, byte[]>();

    static Archive fromBytes(byte[] bytes) throws IOException {
        Archive a = new Archive();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes));
        for (ZipEntry e; (e = in.getNextEntry()) != null;) {
            if (!e.isDirectory())
                a.entries_.put(e.getName(), readAll(in));
        }
        if (a.entries_.isEmpty())
            throw new IOException("Not an archive, or an empty one");
        return a;
    }

    static Archive fromPath(File file) throws IOException {
        if (!file.exists())
            throw new IOException("No such file or directory: " + file);
        if (!file.isDirectory())
            return fromBytes(Files.readAllBytes(file.toPath()));
        Archive a = new Archive();
        a.addDir(file, "");
        return a;
    }

    private void addDir(File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory())
                addDir(files[i], prefix + files[i].getName() + "/");
            else
                entries_.put(prefix + files[i].getName(), Files.readAllBytes(files[i].toPath()));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    String text(String entry) {
        byte[] b = entries_.get(entry);
        return b == null ? null : new String(b, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A nested module: a jar entry, or the entries under a directory of that name. */
    Archive nested(String uri) throws IOException {
        byte[] b = entries_.get(uri);
        if (b != null)
            return fromBytes(b);
        Archive a = new Archive();
        for (Map.Entry<String, byte[]> e : entries_.entrySet()) {
            if (e.getKey().startsWith(uri + "/"))
                a.entries_.put(e.getKey().substring(uri.length() + 1), e.getValue());
        }
        if (a.entries_.isEmpty())
            throw new IOException("Module " + uri + " not found in the archive");
        return a;
    }

    /** The parsed descriptor, null when the entry is absent. */
    Element descriptor(String entry) throws IOException {
        String xml = text(entry);
        if (xml == null)
            return null;
        try {
            DocumentBuilder b = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            b.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
                public void fatalError(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
                    throw e;
                }
            });
            return b.parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("Invalid " + entry + ": " + e.getMessage(), e);
        }
    }

    static List<Element> children(Element parent, String tag) {
        List<Element> res = new ArrayList<Element>();
        if (parent == null)
            return res;
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++)
            res.add((Element) nodes.item(i));
        return res;
    }

    static String childText(Element parent, String tag) {
        List<Element> l = children(parent, tag);
        if (l.isEmpty())
            return null;
        return l.get(0).getTextContent().trim();
    }
}
