/*
 * Stand-in for oracle.security.jps.util.JpsSystemProps: system properties read in JPS mode.
 */
package oracle.security.jps.util;

public enum JpsSystemProps {
    /** Whether the JPS Java policy is installed as the process-wide java.security.Policy. */
    JAVA_POLICY_ENABLE("oracle.security.jps.java.policy.enable");

    private final String _name;

    JpsSystemProps(String name) {
        _name = name;
    }

    public String getPropertyName() {
        return _name;
    }

    public String getSystemProperty() {
        return System.getProperty(_name);
    }
}
