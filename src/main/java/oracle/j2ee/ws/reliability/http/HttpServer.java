/*
 * Runs a blocking TCP accept loop on its own thread and gives each accepted connection its own new
 * thread, where the HttpListener reads the request from the wrapped socket streams and writes the
 * response to them. The volatile active flag is shared between the accept loop and goAway. Start
 * this thread before calling goAway, which clears the flag and then waits for the loop to notice.
 */
package oracle.j2ee.ws.reliability.http;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class HttpServer extends Thread
{

    private int port;

    private HttpListener listener;

    private ServerSocket socket;

    /**
     * Volatile so that the write made in goAway, on another thread, is seen by the accept loop.
     */
    private volatile boolean active;

    public HttpServer(int port, HttpListener listener)
    {
        this.port = port;
        this.listener = listener;
        active = true;
    }

    public void run()
    {
        try
        {
            socket = new ServerSocket(port);
            // set 3-second timeout on socket to allow checking of active
            socket.setSoTimeout(3000);

            while (active)
            {
                try
                {
                    // The local socket shadows the field, so this.socket names the listening
                    // socket.
                    Socket socket = this.socket.accept();
                    Thread thread = new Thread(new RequestHandler(socket));
                    thread.start();
                }
                catch (SocketTimeoutException ste)
                {
                    // Time out after 3 seconds to allow 'active' check
                }
            }
            socket.close();
        }
        catch (IOException ioe)
        {
            // the thread ends; its uncaught-exception handler gets the cause
            throw new UncheckedIOException(ioe);
        }
    }

    public void goAway()
    {
        active = false;
        try
        {
            // Can block for up to about three seconds, until the pending accept times out and the
            // loop rechecks active.
            join();
        }
        catch (InterruptedException ie)
        {
            // Ignore
        }
    }

    private class RequestHandler implements Runnable
    {

        private Socket socket;

        public RequestHandler(Socket socket)
        {
            this.socket = socket;
        }

        public void run()
        {
            try
            {
                HttpInputStream is = new HttpInputStream(socket.getInputStream());
                HttpOutputStream os = new HttpOutputStream(socket.getOutputStream());
                // Any exception thrown by the listener is swallowed, and the finally block still
                // closes the connection.
                listener.process(is, os);
                os.close();
                is.close();
                socket.close();
            }
            catch (IOException ioe)
            {
                // Ignore
            }
            catch (Throwable t)
            {
                // Ignore any other exceptions
            }
            finally
            {
                try
                {
                    socket.close();
                }
                catch (IOException ioe)
                {
                    // Ignore
                }
            }
        }

    }

}
