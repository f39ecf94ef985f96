/*
 * Stand-in for oracle.security.jps.internal.common.callback.IdentityStoreCallback: asks a
 * callback handler for the identity store a login module should use.
 */
package oracle.security.jps.internal.common.callback;

import javax.security.auth.callback.Callback;

import oracle.security.jps.service.idstore.IdentityStoreService;

public class IdentityStoreCallback implements Callback {

    private IdentityStoreService _store;

    public IdentityStoreService getIdentityStore() {
        return _store;
    }

    public void setIdentityStore(IdentityStoreService store) {
        _store = store;
    }
}
