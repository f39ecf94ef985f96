/*
 * Starts HttpServer threads on local ports and drives them with HttpURLConnection posts against an
 * echo listener. The tests check the replies, that goAway ends the thread and closes the port even
 * right after start, and that a taken port ends the thread with a bind error as the cause.
 */
package oracle.j2ee.ws.reliability.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class HttpServerTest {

    /** Answers "<method> <uri> <body>" with the request's content type. */
    static final HttpListener ECHO = new HttpListener() {
        // Reads the body until read returns -1, then answers with its text. Content-Length is the
        // UTF-8 byte count of the reply, for example 16 for "POST /fault <b/>".
        public void process(HttpInputStream is, HttpOutputStream os) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = is.read()) != -1; )
                body.write(b);
            byte[] reply = (is.getMethod() + " " + is.getURI() + " " + body).getBytes(StandardCharsets.UTF_8);
            // The request's content type is copied back, so the client can check that headers
            // reached the listener.
            os.setHeader("Content-Type", is.getHeader("content-type"));
            os.setHeader("Content-Length", Integer.toString(reply.length));
            os.write(reply);
        }
    };

    /**
     * Binding to port 0 lets the system pick a port; the socket is closed so that the server can
     * bind the same port.
     */
    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * setDoOutput turns the request into a POST, and closing the stream sends the body. The
     * response is not read here, so callers trigger it with getResponseCode.
     */
    private static HttpURLConnection post(int port, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    @Test(timeout = 20000)
    public void answersTwoPostsThenGoAwayStopsIt() throws Exception {
        int port = freePort();
        HttpServer server = new HttpServer(port, ECHO);
        server.start();
        HttpURLConnection first = null;
        // The server thread may not be listening yet. A ConnectException means it has not bound,
        // so the post is retried every 50 ms, and the test timeout bounds the loop.
        while (first == null) {
            try {
                first = post(port, "/ack", "<a/>");
                first.getResponseCode();
            } catch (ConnectException notYetListening) {
                first = null;
                Thread.sleep(50);
            }
        }
        assertEquals(200, first.getResponseCode());
        assertEquals("text/xml", first.getContentType());
        assertEquals("POST /ack <a/>", new String(first.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        HttpURLConnection second = post(port, "/fault", "<b/>");
        // "POST /fault <b/>" is 4 + 1 + 6 + 1 + 4 = 16 bytes.
        assertEquals(16, second.getContentLength());
        assertEquals("POST /fault <b/>", new String(second.getInputStream().readAllBytes(), StandardCharsets.UTF_8));

        server.goAway();
        // Checked right after the call, so goAway must return only once the thread has ended.
        assertFalse(server.isAlive());
        try {
            // The port must be closed by then, so the connection is refused rather than answered.
            post(port, "/late", "<c/>").getResponseCode();
            throw new AssertionError("a stopped server answered");
        } catch (ConnectException expected) {
        }
    }

    @Test(timeout = 10000)
    public void aPortInUseEndsTheThreadWithTheBindError() throws Exception {
        // The socket stays open for the whole test, so the server's bind on that port fails.
        try (ServerSocket taken = new ServerSocket(0)) {
            HttpServer server = new HttpServer(taken.getLocalPort(), ECHO);
            final Throwable[] ended = new Throwable[1];
            // Records the throwable the thread dies with; join then waits until the thread has
            // ended before the check.
            server.setUncaughtExceptionHandler((t, e) -> ended[0] = e);
            server.start();
            server.join();
            assertTrue(String.valueOf(ended[0]), ended[0] != null && ended[0].getCause() instanceof BindException);
        }
    }

    @Test(timeout = 10000)
    public void goAwayRightAfterStartStopsIt() throws Exception {
        // goAway is called before the server has had time to listen, and must still end the
        // thread.
        HttpServer server = new HttpServer(freePort(), ECHO);
        server.start();
        server.goAway();
        assertFalse(server.isAlive());
    }
}
