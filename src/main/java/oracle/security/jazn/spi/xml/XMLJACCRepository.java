/*
 * Keeps the DOM node of the jacc-repository section handed to init and serialises it back through
 * an identity Transformer whenever the data file is written.
 */
package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.security.jacc.spi.JACCRepository;
import oracle.security.jazn.JAZNConfig;

import org.w3c.dom.Node;

/**
 * The jacc-repository section of the XML data file. Its content is kept as read and written back
 * unchanged when the data file is rewritten.
 */
public class XMLJACCRepository implements JACCRepository, XMLJAZNObject {

    private final JAZNConfig _config;
    private Node _node;

    public XMLJACCRepository(JAZNConfig config) {
        _config = config;
    }

    public void init(Node repositoryNode) {
        // Until init is called, or when it is given null, writeXML writes nothing.
        _node = repositoryNode;
    }

    public void writeXML(Writer writer) throws IOException {
        writeXML(0, writer);
    }

    /**
     * Writes nothing when the data file had no jacc-repository section.
     */
    public void writeXML(int indentation, Writer writer) throws IOException {
        // indentation is only checked for range; the node comes out as the Transformer lays it
        // out, followed by a newline.
        if (indentation < 0 || writer == null)
            throw new IllegalArgumentException();
        if (_node == null)
            return;
        try {
            // A new Transformer for each call; any failure while building it or transforming is
            // rethrown as an IOException that keeps the cause.
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter sw = new StringWriter();
            t.transform(new DOMSource(_node), new StreamResult(sw));
            writer.write(sw.toString());
            writer.write('\n');
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public String toString() {
        return "[XMLJACCRepository: location=" + _config.getLocationURL() + "]";
    }
}
