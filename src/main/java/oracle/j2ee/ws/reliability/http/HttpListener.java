/*
 * Callers supply both streams, and an IOException from reading or writing propagates out of
 * process to them.
 */
package oracle.j2ee.ws.reliability.http;

import java.io.IOException;

/**
 * Handles one HTTP request for HttpServer: reads it from the input stream and writes the reply
 * (status, headers, body) to the output stream.
 */
public interface HttpListener
{
    void process(HttpInputStream is, HttpOutputStream os) throws IOException;
}
