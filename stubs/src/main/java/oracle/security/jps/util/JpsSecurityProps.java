/*
 * Stand-in for oracle.security.jps.util.JpsSecurityProps: the security properties that install
 * the JAAS login configuration and the policy providers when JPS mode is on. Here they name the
 * project's own providers.
 */
package oracle.security.jps.util;

public enum JpsSecurityProps {
    JAAS_LOGIN_CONFIG_PROVIDER("login.configuration.provider", "oracle.security.jazn.spi.LoginConfigProvider"),
    JAAS_POLICY_PROVIDER("auth.policy.provider", "oracle.security.jazn.spi.PolicyProvider"),
    JAVA_POLICY_PROVIDER("policy.provider", "oracle.security.jazn.spi.Java2PolicyProvider");

    private final String _name;
    private final String _default;

    JpsSecurityProps(String name, String defaultValue) {
        _name = name;
        _default = defaultValue;
    }

    public String getPropertyName() {
        return _name;
    }

    public String getDefaultValue() {
        return _default;
    }
}
