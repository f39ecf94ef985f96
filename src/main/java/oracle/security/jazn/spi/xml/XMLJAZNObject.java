/*
 * Contract for parts of the data file that serialise themselves to a Writer, with or without an
 * indentation level.
 */
package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;

/**
 * A part of the XML data file that writes itself back as XML.
 */
public interface XMLJAZNObject {

    void writeXML(Writer writer) throws IOException;

    void writeXML(int indentation, Writer writer) throws IOException;
}
