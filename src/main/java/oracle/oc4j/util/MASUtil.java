/*
 * Reads one system-property flag for the administration services.
 */
package oracle.oc4j.util;

/**
 * Settings of the administration (MAS) services.
 */
public class MASUtil {

    /**
     * Whether service addresses are resolved through RDS; set with the
     * system property oracle.oc4j.rds.enabled (false by default).
     */
    public static boolean isRdsEnabled() {
        // Returns true only when the property equals "true", ignoring case.
        return Boolean.getBoolean("oracle.oc4j.rds.enabled");
    }
}
