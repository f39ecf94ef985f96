/*
 * Routes the persistence of an XML data object to the provider of its config: the dirty flag, the
 * persistence mode and the write itself all live there, so every object under one config shares
 * them. conditionalPersist chooses between writing at once and marking the provider dirty.
 */
package oracle.security.jazn.spi.xml;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.Persistable;
import oracle.security.jazn.spi.JAZNProvider;

/**
 * Base of the XML data objects: a change is written through the provider of the object's config,
 * at once in persistence mode ALL (2), otherwise by marking the provider dirty.
 */
public abstract class PersistableObject implements Persistable {

    protected JAZNConfig _config;

    /**
     * Leaves _config null; a subclass that uses it must set _config before calling any method
     * below, since each of them dereferences it.
     */
    protected PersistableObject() {
    }

    /**
     * @param config the config; null means JAZNConfig.getJAZNConfig().
     */
    protected PersistableObject(JAZNConfig config) {
        _config = (config == null) ? JAZNConfig.getJAZNConfig() : config;
    }

    JAZNConfig getJAZNConfig() {
        return _config;
    }

    JAZNProvider getJAZNProvider() {
        return getJAZNConfig().getJAZNProvider();
    }

    public void setDirtyBit() {
        getJAZNProvider().setDirtyBit();
    }

    public void setDirtyBit(boolean isDirty) {
        getJAZNProvider().setDirtyBit(isDirty);
    }

    public boolean isDirty() {
        return getJAZNProvider().isDirty();
    }

    public int getPersistenceMode() {
        return getJAZNConfig().getPersistenceMode();
    }

    void conditionalPersist() throws JAZNException {
        // Any mode other than 2 only marks the provider dirty and leaves the write to a later
        // persist call.
        if (getPersistenceMode() == 2)
            persist();
        else
            setDirtyBit();
    }

    public void persist() throws JAZNException {
        getJAZNProvider().persist();
    }
}
