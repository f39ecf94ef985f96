/*
 * Contract of the store behind the XML data file: it is set up from a property table, gives a
 * reader to load the data and a writer to replace it, and reports outside changes through
 * isOutOfSync.
 */
package oracle.security.jazn.spi.xml;

import java.io.Reader;
import java.io.Writer;
import java.util.Hashtable;

import oracle.security.jazn.JAZNException;

/**
 * Where the XML provider reads and writes its data file.
 */
public interface XMLStore {

    void init(Hashtable props) throws JAZNException;

    Reader getJAZNReader() throws JAZNException;

    /**
     * A writer that replaces the stored data.
     */
    Writer getJAZNWriter() throws JAZNException;

    /**
     * @return true when the data was changed outside this store since it was last read or written.
     */
    boolean isOutOfSync();

    /**
     * Marks the data as changed, so the next isOutOfSync reports it.
     */
    void invalidate();
}
