/*
 * A single close method through which a service releases its resources.
 */
package oracle.oc4j.util;

import java.io.IOException;

/**
 * A service holding resources to be released on shutdown.
 */
public interface Closeable {

    public void close() throws IOException;
}
