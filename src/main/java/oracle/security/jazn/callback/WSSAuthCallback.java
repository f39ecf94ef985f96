package oracle.security.jazn.callback;

/**
 * A WS-Security token processor that fills the callback handler of a login with what its token
 * carries.
 */
public interface WSSAuthCallback {

    /**
     * @param type the authentication type of the login.
     */
    void setupCallback(int type, WSSCallbackHandler wsscb);
}
