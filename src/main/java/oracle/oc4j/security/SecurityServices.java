/*
 * Process-wide flags set by init and read without locking.
 */
package oracle.oc4j.security;

/**
 * Security set-up done at bootstrap. A client process records that it was
 * initialized as a client; only a server process initializes server mode.
 */
public class SecurityServices {

    private static volatile boolean s_initialized = false;
    private static volatile boolean s_serverMode = false;

    public static synchronized void init(boolean isServerModeInit) {
        // The mode is written before the volatile initialized flag, so a thread that sees
        // isInitialized true also sees that call's mode. A later init call overwrites both.
        s_serverMode = isServerModeInit;
        s_initialized = true;
    }

    public static boolean isInitialized() {
        return s_initialized;
    }

    public static boolean isServerMode() {
        return s_serverMode;
    }
}
