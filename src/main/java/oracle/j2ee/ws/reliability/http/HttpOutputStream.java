/*
 * Writes an HTTP response to a socket stream, emitting the status line and headers lazily, just
 * before the first body byte, flush or close. Callers set the status, message, protocol and
 * headers first. Once any write happens, headersWritten is set and every setter throws
 * IllegalStateException. If nothing is changed, the status line is HTTP/1.1 200 OK.
 */
package oracle.j2ee.ws.reliability.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;

public class HttpOutputStream extends OutputStream 
{

    private OutputStream os;

    private String protocol;

    private int status;

    private String message;

    private HashMap headers;

    private boolean headersWritten;

    public HttpOutputStream(OutputStream os) 
    {
        this.os = os;
        protocol = "HTTP/1.1";
        status = 200;
        message = "OK";
        headers = new HashMap();
        headersWritten = false;
    }

    public void write(int b) throws IOException 
    {
        writeHeaders();
        os.write(b);
    }

    public void write(byte[] buffer, int offset, int length) throws IOException 
    {
        writeHeaders();
        // OutputStream's inherited method routes each byte through write(int), whose writeHeaders
        // call returns at once after the first time.
        super.write(buffer, offset, length);
    }

    public void write(byte[] buffer) throws IOException 
    {
        writeHeaders();
        super.write(buffer);
    }

    public void close() throws IOException 
    {
        // Flushing first means a response with no body still gets its status line and headers out
        // before the stream closes.
        flush();
        os.close();
    }

    public void flush() throws IOException 
    {
        writeHeaders();
        os.flush();
    }

    protected void writeHeaders() throws IOException 
    {
        // This guard makes sure the header block is written exactly once per stream.
        if (headersWritten) 
        {
            return;
        }

        String headerLine = protocol + " " + status + " " + message + "\r\n";
        // The status line and headers are encoded with the platform default charset.
        os.write(headerLine.getBytes());

        // Header order follows HashMap iteration, not insertion order. Multiple values are joined
        // by commas, so ["a","b"] under "x" becomes the line "x: a,b".
        Iterator iterator = headers.keySet().iterator();
        while (iterator.hasNext()) 
        {
            String name = (String) iterator.next();
            String[] values = (String[]) headers.get(name);
            StringBuffer buffer = new StringBuffer();
            buffer.append(name);
            buffer.append(": ");
            for (int i = 0; i < values.length; i++) 
            {
                if (i > 0) 
                {
                    buffer.append(',');
                }
                buffer.append(values[i]);
            }
            buffer.append("\r\n");
            os.write(buffer.toString().getBytes());
        }

        // last line is blank to indicate end of headers
        os.write("\r\n".getBytes());
        headersWritten = true;
    }

    public void setProtocol(String protocol) 
    {
        checkHeadersNotWritten();
        this.protocol = protocol;
    }

    public void setStatus(int status) 
    {
        checkHeadersNotWritten();
        this.status = status;
    }

    public void setMessage(String message) 
    {
        checkHeadersNotWritten();
        this.message = message;
    }

    public void addHeader(String name, String value) 
    {
        addHeaders(name, new String[] { value });
    }

    public void addHeaders(String name, String[] values) 
    {
        checkHeadersNotWritten();
        // Names are lowercased so that "X" and "x" merge: addHeader("X","a") followed by
        // addHeader("x","b") leaves ["a","b"].
        name = name.toLowerCase();
        String[] oldValues = (String[]) headers.get(name);
        if (oldValues == null) 
        {
            // The caller's array is stored directly, so later changes to it show up in the header
            // that is written.
            headers.put(name, values);
        }
        else 
        {
            String[] newValues = new String[oldValues.length + values.length];
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            System.arraycopy(values, 0, newValues, oldValues.length, values.length);
            headers.put(name, newValues);
        }
    }

    public void setHeader(String name, String value) 
    {
        setHeaders(name, new String[] { value });
    }

    public void setHeaders(String name, String[] values) 
    {
        checkHeadersNotWritten();
        // Replaces any values already added under the name, unlike addHeaders, which appends.
        headers.put(name.toLowerCase(), values);
    }

    protected void checkHeadersNotWritten() 
    {
        if (headersWritten) 
        {
            throw new IllegalStateException("Headers have already been written");
        }
    }

}
