/*
 * Reads an HTTP request from a socket stream: the constructor consumes the request line and all
 * headers at once, and afterwards read() returns only the body. readHeaders collects bytes up to
 * the first blank line, then hands the request line to parseHeaderLine and each later line to
 * addHeader. addHeader fills the header map and, if present, the Content-Length value. read() then
 * stops after that many body bytes, or reads to end of stream when no valid length was seen.
 */
package oracle.j2ee.ws.reliability.http;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class HttpInputStream extends InputStream
{

    private static final int DEFAULT_BUFFER_SIZE = 1024;

    private static final int HTTP_HEADER_PARTS_COUNT = 3;

    private InputStream is;

    private String method;

    private String uri;

    private String protocol;

    private HashMap headers;

    private int contentLength;

    private int bytesRead;

    public HttpInputStream(InputStream is) throws IOException
    {
        // Wrapping the stream in a BufferedInputStream keeps the byte-at-a-time reads in
        // readHeaders from hitting the underlying stream once per byte.
        if (is instanceof BufferedInputStream)
        {
            this.is = is;
        }
        else
        {
            this.is = new BufferedInputStream(is);
        }

        // This must be -1 before readHeaders runs, since addHeader only overwrites it when a
        // Content-Length value parses. bytesRead is zeroed afterwards because header bytes are
        // read straight from is and never count as body.
        contentLength = -1;
        readHeaders();
        bytesRead = 0;
    }

    protected void readHeaders() throws IOException
    {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int offset = 0;
        int last = -1;
        boolean done = false;

        while (!done)
        {
            // The end of the headers is two consecutive newlines once carriage returns are
            // dropped: for "Host: x\r\n\r\n" the bytes kept are "Host: x\n\n", and the second \n
            // sets done.
            int b = is.read();
            if (b == -1)
            {
                // unexpected
                throw new IOException("Unexpected EOS before end of headers");
            }
            else if (b == '\r')
            {
                // ignore
            }
            else
            {
                if (b == '\n' && last == '\n')
                {
                    done = true;
                }
                // The buffer grows by 1024 bytes whenever it is full, so headers of any total
                // length are accepted.
                if (offset == buffer.length)
                {
                    // extend the buffer
                    byte[] temp = new byte[buffer.length + DEFAULT_BUFFER_SIZE];
                    System.arraycopy(buffer, 0, temp, 0, buffer.length);
                    buffer = temp;
                }
                buffer[offset] = (byte) b;
                offset++;
                last = b;
            }
        }

        headers = new HashMap();
        // The bytes are decoded with the platform default charset, and StringTokenizer skips empty
        // tokens, so the trailing blank line yields no header.
        String headersBuffer = new String(buffer, 0, offset);
        StringTokenizer tokenizer = new StringTokenizer(headersBuffer, "\n");

        // The first header is parsed specially
        if (!tokenizer.hasMoreTokens())
        {
            throw new IOException("Required HTTP header line not present in stream");
        }

        // The first non-empty line is the request line; every later line must contain a colon or
        // addHeader throws.
        parseHeaderLine(tokenizer.nextToken().trim());

        // Parse other headers
        while (tokenizer.hasMoreTokens())
        {
            String header = tokenizer.nextToken().trim();
            addHeader(header);
        }
    }

    protected void parseHeaderLine(String headerLine) throws IOException
    {
        // The header line will be of the form:
        // <method> <URI> <protocol>

        StringTokenizer tokenizer = new StringTokenizer(headerLine, " ");
        // Exactly three space-separated parts are required, so "POST /ack HTTP/1.1" gives method
        // POST, uri /ack and protocol HTTP/1.1.
        if (tokenizer.countTokens() != HTTP_HEADER_PARTS_COUNT)
        {
            throw new IOException("Invalid header line received");
        }

        method = tokenizer.nextToken().trim();
        uri = tokenizer.nextToken().trim();
        protocol = tokenizer.nextToken().trim();
    }

    protected void addHeader(String header) throws IOException
    {
        int index = header.indexOf(':');
        if (index == -1)
        {
            throw new IOException("Invalid header received");
        }

        String name = header.substring(0, index).trim();
        // Values are split on commas and trimmed, so "Accept: a, b" stores ["a", "b"] under
        // "accept"; a repeated header name replaces the earlier values.
        StringTokenizer tokenizer = new StringTokenizer(header.substring(index + 1).trim(), ",");

        String[] values = new String[tokenizer.countTokens()];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = tokenizer.nextToken().trim();
        }

        // Ensure that the name is stored in lowercase, as HTTP header
        // names are case-insensitive
        headers.put(name.toLowerCase(), values);

        if (name.equalsIgnoreCase("content-length"))
        {
            try
            {
                // A value that is not an integer leaves contentLength unchanged, usually -1, so
                // the body is then read to end of stream.
                contentLength = Integer.parseInt(values[0]);
            }
            catch (NumberFormatException nfe)
            {
                // Unknown content length
            }
        }
    }

    public int read() throws IOException
    {
        // Without a length, every call passes straight through. With Content-Length 12, the
        // thirteenth call returns -1 without touching the stream, so any bytes that follow stay
        // unread.
        if (contentLength == -1)
        {
            return is.read();
        }
        else if (bytesRead < contentLength)
        {
            int b = is.read();
            if (b != -1)
            {
                bytesRead++;
            }
            return b;
        }
        else
        {
            // contentLength bytes have been read
            return -1;
        }
    }

    public String getMethod()
    {
        return method;
    }

    public String getURI()
    {
        return uri;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public String getHeader(String name)
    {
        // Returns only the first comma-split value, or null when the name is absent; lookup
        // ignores case because names are stored in lowercase.
        String[] values = getHeaders(name);
        if (values != null)
        {
            return values[0];
        }

        return null;
    }

    public String[] getHeaders(String name)
    {
        return (String[]) headers.get(name.toLowerCase());
    }

    public Iterator getHeaderNames()
    {
        // Names come back in lowercase and in HashMap order, not in the order they arrived.
        return headers.keySet().iterator();
    }

}
