/*
 * Gives out one shared audit Logger, a child of the SecurityLogger logger, and decides on each
 * call whether auditing is on.
 */
package oracle.security.jazn.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logger for the login audit records of the login modules. Auditing is on when the system
 * property oracle.security.jazn.audit is "true" and the audit logger records INFO.
 */
public final class AuditLogger {

    public static final String AUDIT_PROPERTY = "oracle.security.jazn.audit";

    private static final Logger LOGGER = Logger.getLogger(SecurityLogger.LOGGER_NAME + ".audit");

    private AuditLogger() {
    }

    public static Logger getAuditLogger() {
        return LOGGER;
    }

    public static boolean isAuditON() {
        // The property is read on every call, so auditing can be switched at run time;
        // Boolean.getBoolean is true only for "true" in any case.
        return Boolean.getBoolean(AUDIT_PROPERTY) && LOGGER.isLoggable(Level.INFO);
    }
}
