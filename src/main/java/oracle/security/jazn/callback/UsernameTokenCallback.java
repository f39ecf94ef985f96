/*
 * Holds two booleans that a handler sets; both default to false, which reads as a token that needs
 * a password and does not send it as a digest.
 */
package oracle.security.jazn.callback;

import javax.security.auth.callback.Callback;

/**
 * Asks the callback handler how a username token was sent: whether one without a password is accepted and whether its password is a digest.
 */
public class UsernameTokenCallback implements Callback {

    private boolean _usernameNoPwdEnabled;
    private boolean _isDigest;

    public boolean getUsernameNoPwdEnabled() {
        return _usernameNoPwdEnabled;
    }

    public void setUsernameNoPwdEnabled(boolean enabled) {
        _usernameNoPwdEnabled = enabled;
    }

    /**
     * Returns the boolean passed to setUsernameTokenType: true when the password is a digest,
     * false otherwise.
     */
    public boolean getUsernameTokenType() {
        return _isDigest;
    }

    /**
     * @param isDigest true when the password is sent as a digest.
     */
    public void setUsernameTokenType(boolean isDigest) {
        _isDigest = isDigest;
    }
}
