/*
 * Holds one nonce array that stays null until setNonce is called; the same array reference is
 * stored and returned, without copying.
 */
package oracle.security.jazn.callback;

import javax.security.auth.callback.Callback;

/**
 * Asks the callback handler for the nonce of a WS-Security username token.
 */
public class NonceCallback implements Callback {

    private byte[] _nonce;

    public byte[] getNonce() {
        return _nonce;
    }

    public void setNonce(byte[] nonce) {
        _nonce = nonce;
    }
}
