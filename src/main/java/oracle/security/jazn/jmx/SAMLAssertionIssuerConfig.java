/*
 * An immutable value object: it is built once from the raw option values and then only read
 * through its getters. All fields are Strings or null. toString shows the issuer, alias, keystore
 * path and type, but not the password.
 */
package oracle.security.jazn.jmx;

import java.io.Serializable;

/**
 * One SAML assertion issuer trusted by the SAML login module: its name and the keystore (path,
 * password, type) and trust point alias of its signing certificate, as kept in the login module's
 * issuer options.
 */
public class SAMLAssertionIssuerConfig implements Serializable {

    private String _issuerName;
    private String _trustPointAlias;
    private String _keyStorePath;
    private String _keyStorePassword;
    private String _keyStoreType;

    /**
     * Takes the option values as they are read from the options map; a missing one stays null.
     */
    public SAMLAssertionIssuerConfig(Object name, Object alias, Object path, Object password,
                                     Object type) {
        // Each option is turned into text with toString, so a value that is not a String becomes
        // its text form; e.g. Integer 5 becomes "5".
        _issuerName = (name == null) ? null : name.toString();
        _trustPointAlias = (alias == null) ? null : alias.toString();
        _keyStorePath = (path == null) ? null : path.toString();
        _keyStorePassword = (password == null) ? null : password.toString();
        _keyStoreType = (type == null) ? null : type.toString();
    }

    public String getIssuerName() {
        return _issuerName;
    }

    public String getTrustPointAlias() {
        return _trustPointAlias;
    }

    public String getKeyStorePath() {
        return _keyStorePath;
    }

    public String getKeyStorePassword() {
        return _keyStorePassword;
    }

    public String getKeyStoreType() {
        return _keyStoreType;
    }

    /**
     * The keystore password is left out of this text.
     */
    public String toString() {
        return "issuer=" + _issuerName + " alias=" + _trustPointAlias + " keystore=" + _keyStorePath
            + " type=" + _keyStoreType;
    }
}
