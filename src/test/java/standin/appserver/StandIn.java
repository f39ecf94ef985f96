/*
 * Starts StandInAppServer in this JVM with the user and password below, on a port from freePort.
 */
package standin.appserver;

import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Starts the stand-in application server in-process on a free loopback port, for tests.
 */
public class StandIn {

    public static final String USER = "oc4jadmin";
    public static final String PASSWORD = "welcome1";

    public static StandInAppServer start() throws Exception {
        return StandInAppServer.start(freePort(), USER, PASSWORD);
    }

    /** A loopback port nothing listens on. */
    public static int freePort() throws Exception {
        // Port 0 lets the system pick the port; the socket closes when the block ends, so the port
        // is free again when returned.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }
}
