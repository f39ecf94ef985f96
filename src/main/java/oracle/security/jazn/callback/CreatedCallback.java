/*
 * Holds one Date that stays null until a handler calls setCreated, so whoever reads it must allow
 * for null.
 */
package oracle.security.jazn.callback;

import java.util.Date;

import javax.security.auth.callback.Callback;

/**
 * Asks the callback handler for the creation time of a WS-Security username token.
 */
public class CreatedCallback implements Callback {

    private Date _created;

    public Date getCreated() {
        return _created;
    }

    public void setCreated(Date created) {
        _created = created;
    }
}
