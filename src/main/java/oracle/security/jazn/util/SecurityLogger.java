/*
 * Holds the single java.util.logging Logger named oracle.security.jazn and hands it out, so every
 * caller logs to, and is configured through, that one logger.
 */
package oracle.security.jazn.util;

import java.util.logging.Logger;

/**
 * Gives the logger shared by the JAZN classes.
 */
public final class SecurityLogger {

    public static final String LOGGER_NAME = "oracle.security.jazn";

    private static final Logger LOGGER = Logger.getLogger(LOGGER_NAME);

    private SecurityLogger() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
