/*
 * Wraps the JVM's default SSL socket factory so that JNDI can create LDAP sockets through a class
 * it is given by name. Every cipher-suite query and createSocket call is passed to the one factory
 * that the constructor takes from SSLContext.getDefault().
 */
package oracle.security.jazn.spi.ldap;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL socket factory named to JNDI (java.naming.ldap.factory.socket) for LDAP connections over
 * SSL. JNDI obtains it through the static getDefault(); the sockets come from the default SSL
 * context, so the trust store is the one the JVM is configured with (javax.net.ssl.trustStore).
 */
public class JAZNSSLSocketFactoryImpl extends SSLSocketFactory {
    private final SSLSocketFactory _factory;

    /**
     * SSLContext.getDefault throws a checked exception when no default context can be built; the
     * constructor declares no exceptions, so it is rethrown unchecked and surfaces from
     * getDefault.
     */
    public JAZNSSLSocketFactoryImpl() {
        try {
            _factory = SSLContext.getDefault().getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A static method is hidden, not overridden: SSLSocketFactory.getDefault() still returns the
     * platform factory, and only a call made on this class name, as JNDI makes it, reaches this
     * one. Each call builds a new instance with its own wrapped factory.
     */
    public static SocketFactory getDefault() {
        return new JAZNSSLSocketFactoryImpl();
    }

    public String[] getDefaultCipherSuites() {
        return _factory.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return _factory.getSupportedCipherSuites();
    }

    public Socket createSocket() throws IOException {
        return _factory.createSocket();
    }

    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return _factory.createSocket(s, host, port, autoClose);
    }

    public Socket createSocket(String host, int port) throws IOException {
        return _factory.createSocket(host, port);
    }

    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
        throws IOException {
        return _factory.createSocket(host, port, localHost, localPort);
    }

    public Socket createSocket(InetAddress host, int port) throws IOException {
        return _factory.createSocket(host, port);
    }

    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
        throws IOException {
        return _factory.createSocket(address, port, localAddress, localPort);
    }
}
