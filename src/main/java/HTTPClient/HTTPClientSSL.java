/*
 * Declares what an HTTP connection needs from its SSL layer: wrapping an already connected socket
 * for a given host and port, exposing the socket factory and session behind it, and reading or
 * setting the enabled cipher suites.
 */
package HTTPClient;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL layer of an HTTP connection: makes SSL sockets over a connected socket with the enabled
 * cipher suites.
 */
public interface HTTPClientSSL {

    Socket getSSLSocket(Socket proxy, String host, int port) throws IOException;

    SSLSocketFactory getSSLSocketFactory();

    SSLSession getSSLSession();

    String[] getSSLEnabledCipherSuites();

    void setSSLEnabledCipherSuites(String[] cipherSuites) throws IllegalArgumentException;
}
