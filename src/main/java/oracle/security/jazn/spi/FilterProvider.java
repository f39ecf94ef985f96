package oracle.security.jazn.spi;

import java.security.AccessController;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.PermissionClassManager;
import oracle.security.jazn.policy.PolicyManager;
import oracle.security.jazn.policy.PrincipalClassManager;
import oracle.security.jazn.realm.RealmManager;

/**
 * FilterProvider is a decorator class for a delegate JAZNProvider.
 */
public class FilterProvider extends JAZNProvider {

    /** 
     * The delegate provider 
     */
    protected JAZNProvider	_delegate;

    /**
     * Constructor that accepts the delegate JAZNProvider 
     * @param config A JAZNConfiguration object
     * @param delegate The delegate provider
     */
    public FilterProvider(JAZNConfig config, JAZNProvider delegate) {
	super(config);
	// A null delegate is rejected here, so the forwarding methods below can call getDelegate()
	// without a null check.
	if (delegate == null)
	    throw new IllegalArgumentException();
	_delegate      = delegate;
    }

    private String getJAZNProperty(String name) {
        return getJAZNProperty(name, null);
    }

    private String getJAZNProperty(String name, String defaultValue) {
        return AccessController.doPrivileged(
            new GetJAZNConfigPropertyAction(_jaznConfig, name, defaultValue));
    }

    /**
     * Return the delegate JAZNProvider 
     */
    public final JAZNProvider getDelegate() {
	// Declared final so subclasses cannot redirect forwarding by overriding this accessor.
	return _delegate;
    }

    /**
     * Get the LoginModuleManager object
     */
    public LoginModuleManager getLoginModuleManager() {
	return getDelegate().getLoginModuleManager();
    }

    /**
     * Return the RealmManager object
     */
    public RealmManager getRealmManager() {
	return getDelegate().getRealmManager();
    }

    /**
     * Get the JAZNPolicy object
     */
    public JAZNPolicy getPolicy() {
	return getDelegate().getPolicy();
    }

    /**
     * Get the PolicyManager object
     */
    public PolicyManager getPolicyManager() {
	return getDelegate().getPolicyManager();
    }

    /**
     * Get the PermissionClassManager object
     */
    public PermissionClassManager getPermissionClassManager() {
	return getDelegate().getPermissionClassManager();
    }

    /**
     * Get the PrincipalClassManager object
     */
    public PrincipalClassManager getPrincipalClassManager() {
	return getDelegate().getPrincipalClassManager();
    }


    /**
     * Set the out-of-sync bit of the delegate provider.
     */
    public void setOutOfSyncBit(boolean outOfSyncBit) {
        // The filter keeps no sync or dirty state of its own; these flags live only in the
        // delegate.
        getDelegate().setOutOfSyncBit(outOfSyncBit);
    }

    /**
     * Returns true if the delegate provider is out of sync, else returns false.
     */
    public boolean isOutOfSync() {
        return getDelegate().isOutOfSync();
    }

    /**
     * Reinitializes the JAZNProvider
     */
    public void refresh() {
	getDelegate().refresh();
    }

    /**
     * Marks a fine-grain Realm object as dirty when modified, such that
     * isDirty() will return true.
     */
    public void setDirtyBit() {
	getDelegate().setDirtyBit();
    }

    /**
     * Update the transient dirty bit.
     * @param isDirty true or false
     */
    public void setDirtyBit(boolean isDirty) {
	getDelegate().setDirtyBit(isDirty);
    }

    /**
     * Check if there are uncommitted policy/realm data.
     */
    public final boolean isDirty() {
	// Final, so the dirty state reported is always the delegate's.
	return getDelegate().isDirty();
    }

    /**
     * Persist changes in Policy and RealmManager objects.
     *
     * @throws JAZNException if any change cannot committed successfully
     */
    public void persist() throws JAZNException {
	getDelegate().persist();
    }


    /**
     * Return the hashcode based on the delegate provider
     */
    public int hashCode() {
	// Hash code and equals both depend only on the delegate, so filters wrapping equal delegates
	// are equal and hash alike.
	return getDelegate().hashCode();
    }

    /**
     * Returns true if the input object represents the same delegate provider
     */
    public boolean equals(Object obj) {
	// A provider that is not a FilterProvider never compares equal, not even the one this filter
	// wraps.
	if (!(obj instanceof FilterProvider))
	    return false;
	FilterProvider that = (FilterProvider) obj;
	return getDelegate().equals(that.getDelegate());
    }
}
