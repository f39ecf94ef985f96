/*
 * Stand-in for oracle.security.jps.callback.IdentityCallback: asks a callback handler for an
 * identity and whether it was asserted rather than proved by a password.
 */
package oracle.security.jps.callback;

import javax.security.auth.callback.Callback;

public class IdentityCallback implements Callback {

    private String _identity;
    private boolean _asserted;

    public String getIdentity() {
        return _identity;
    }

    public void setIdentity(String identity) {
        _identity = identity;
    }

    public boolean isIdentityAsserted() {
        return _asserted;
    }

    public void setIdentityAsserted(boolean asserted) {
        _asserted = asserted;
    }
}
