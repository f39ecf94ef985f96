/*
 * Wraps an IdentityStore descriptor as a config bean whose only editable property is
 * useLocalStore, held as a BooleanType. init copies the store's boolean flag into a new
 * BooleanType and routes it through setUseLocalStore, which fires a property change and keeps a
 * separate copy of the value for the next event. getIdentityStore pushes the current flag, or the
 * "false" default when none is set, back onto the wrapped store before returning it, so writeXML
 * emits the latest edit. Constructing with a null store creates an empty IdentityStore without
 * calling init, leaving the flag unset.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.IOException;
import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.jmx.shared.deploy.IdentityStore;

public class IdentityStoreType extends ConfigBeanNode
{
    private IdentityStore identityStore_ = null;
    private BooleanType useLocalStore_ = null;
    /**
     * A distinct BooleanType that holds the last value set; it is passed as the old value of the
     * next property-change event.
     */
    private BooleanType oldUseLocalStore_ = null;


    public IdentityStoreType(ConfigBeanNode parent, IdentityStore identityStore)
    throws ConfigurationException
    {
        super(null, parent, null);
        if (identityStore == null)
        {
            identityStore_ = new IdentityStore();
        }
        else
        {
            init(identityStore);
        }
    }

    public IdentityStore getIdentityStore()
    {
        if (identityStore_ == null)
        {
            return null;
        }

        // sync the wrapped store with the current (or default) flag value
        if (useLocalStore_ == null)
        {
            // Only the exact text "true" gives true; "TRUE", null or any other text gives false,
            // because equals is case-sensitive.
            identityStore_.setUseLocalStore(
                (("true".equals(defaultUseLocalStore().getValue()))? true: false));
        }
        else
        {
            identityStore_.setUseLocalStore(
                (("true".equals(useLocalStore_.getValue()))? true: false));

        }
        return identityStore_;
    }

    public void setIdentityStore(IdentityStore identityStore)
    throws ConfigurationException
    {
        identityStore_ = identityStore;

        init(identityStore);
    }

    public void setUseLocalStore(BooleanType useLocalStore)
    throws ConfigurationException
    {
        useLocalStore_ = useLocalStore;
        // The event fires before oldUseLocalStore_ is updated, so listeners see the previous value
        // as old; on the first call that old value is null.
        firePropertyChange("useLocalStore", oldUseLocalStore_, useLocalStore_);

        if (useLocalStore_ != null)
        {
            if (oldUseLocalStore_ == null)
            {
                // The copy is created lazily through defaultUseLocalStore and then overwritten
                // with the new value's text, so it never shares an instance with useLocalStore_.
                oldUseLocalStore_ = defaultUseLocalStore();
            }
            oldUseLocalStore_.setValue(useLocalStore_.getValue());
        }
        else
        {
            // Clearing the flag also clears the copy, so the next event reports null as its old
            // value.
            oldUseLocalStore_ = null;
        }
    }

    public BooleanType getUseLocalStore()
    {
        return useLocalStore_;
    }

    public BooleanType defaultUseLocalStore()
    {
        try
        {
            // The default text is "false". Any construction error is wrapped so callers need not
            // handle checked exceptions.
            return new BooleanType(this, "false");
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }


    public void writeXML(PrintWriter out, String indentation)
        throws ExtendedRuntimeException
    {
        try
        {
            // This goes through getIdentityStore rather than the field so that the flag is synced
            // before writing; a null store writes nothing.
            IdentityStore identityStore = getIdentityStore();

            if (identityStore != null)
            {
                identityStore.writeXML(out, indentation);
            }
        }
        catch (IOException ioEx)
        {
            throw new ExtendedRuntimeException(ioEx);
        }
    }


    public void init(IdentityStore identityStore)
    throws ConfigurationException
    {
        // The xpath is set even when the argument is null, but only a non-null store replaces the
        // wrapped one and the flag.
        setXpath("identity-store");

        if (identityStore != null)
        {
            identityStore_ = identityStore;
            BooleanType useLocalStore = defaultUseLocalStore();

            if (identityStore_.getUseLocalStore())
            {
                useLocalStore.setValue("true");
            }
            else
            {
                useLocalStore.setValue("false");
            }

            // This uses the setter rather than the field, so listeners are notified and the
            // old-value copy is seeded.
            setUseLocalStore(useLocalStore);
        }
    }
}
