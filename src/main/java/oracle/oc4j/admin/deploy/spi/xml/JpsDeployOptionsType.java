/*
 * Wraps a JpsDeployOptions value as a config-bean node and holds its policy, credential and
 * identity stores as three separate child wrappers. init splits an incoming options object into
 * those wrappers. getJpsDeployOptions copies the wrappers' current values back into the held
 * options object before returning it, so edits made through the wrappers reach the options only at
 * that point. writeXML reads through getJpsDeployOptions, so its output reflects the wrappers. The
 * add and remove methods create or drop a wrapper, and do nothing when it already exists or is
 * already absent.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.IOException;
import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.jmx.shared.deploy.JpsDeployOptions;

public class JpsDeployOptionsType extends ConfigBeanNode {
    /**
     * Options object that getJpsDeployOptions fills and returns. It is null only after
     * setJpsDeployOptions(null), because the constructor always sets it.
     */
    private JpsDeployOptions jpsDeployOptions_ = null;
    /**
     * A null wrapper here means getJpsDeployOptions writes a null store into the options.
     */
    private PolicyStoreType policyStore_ = null;
    private CredStoreType credStore_ = null;
    private IdentityStoreType identityStore_ = null;


    public JpsDeployOptionsType(ConfigBeanNode parent,
                           JpsDeployOptions jpsDeployOptions)
                                                      throws ConfigurationException {
        // With null input a fresh empty options object is created and init is not run, so no store
        // wrappers exist yet.
        super(null, parent, null);
        if (jpsDeployOptions == null)
        {
            jpsDeployOptions_ = new JpsDeployOptions();
        }
        else
        {
            init(jpsDeployOptions);
        }
    }




    /**
     * Each store in the held options is overwritten from its wrapper, or cleared when the wrapper
     * is null, and the same object is then returned. For example, after removeCredStore the
     * returned options carry a null cred store even if they had one when init ran.
     */
    public JpsDeployOptions getJpsDeployOptions() {
        if (jpsDeployOptions_ == null) return null; 
        if (policyStore_ != null) {
            jpsDeployOptions_.setPolicyStore(policyStore_.getPolicyStore());
        } else {
            jpsDeployOptions_.setPolicyStore(null);
        }
        if (credStore_ != null) {
            jpsDeployOptions_.setCredStore(credStore_.getCredStore());
        } else {
            jpsDeployOptions_.setCredStore(null);
        }
        if (identityStore_ != null) {
            jpsDeployOptions_.setIdentityStore(identityStore_.getIdentityStore());
        } else {
            jpsDeployOptions_.setIdentityStore(null);
        }
        return jpsDeployOptions_;
    }

    /**
     * Stores that are null in the new options do not clear wrappers already held. The next
     * getJpsDeployOptions writes those wrappers' values into the new options.
     */
    public void setJpsDeployOptions(JpsDeployOptions jpsDeployOptions)
                                                         throws ConfigurationException {
        jpsDeployOptions_ = jpsDeployOptions;
        init(jpsDeployOptions);
    }


    public PolicyStoreType getPolicyStore() {
        return policyStore_;
    }

    /**
     * Plain assignment; the value reaches the options only on the next getJpsDeployOptions call.
     */
    public void setPolicyStore(PolicyStoreType policyStore
                           ) throws ConfigurationException {
            policyStore_ = policyStore;
    }

    /**
     * Builds a new wrapper with this node as parent but does not attach it. Any throwable from
     * construction is rethrown unchecked, so callers such as init need no extra handling.
     */
    public PolicyStoreType defaultPolicyStore() {
        try {
            return new PolicyStoreType(this, null);
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addPolicyStore() throws ConfigurationException {
        // An existing wrapper is kept, so edits already made through it are not lost.
        if (policyStore_ != null) return; //ignore...
        PolicyStoreType policyStore = new PolicyStoreType(this, null);
            setPolicyStore(policyStore);
    }

    public void removePolicyStore()
                            throws ConfigurationException {
        // Removing an absent store is a no-op, and the store becomes null in the options on the
        // next getJpsDeployOptions.
        if (policyStore_ == null)  return; //ignore...
            setPolicyStore(null);
    }


    public CredStoreType getCredStore() {
        return credStore_;
    }

    public void setCredStore(CredStoreType credStore
                           ) throws ConfigurationException {
            credStore_ = credStore;
    }

    public CredStoreType defaultCredStore() {
        try {
            return new CredStoreType(this, null);
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addCredStore() throws ConfigurationException {
        // Same keep-if-present rule as addPolicyStore.
        if (credStore_ != null) return; //ignore...
        CredStoreType credStore = new CredStoreType(this, null);
            setCredStore(credStore);
    }

    public void removeCredStore()
                            throws ConfigurationException {
        if (credStore_ == null)  return; //ignore...
            setCredStore(null);
    }

    public IdentityStoreType getIdentityStore() {
        return identityStore_;
    }

    public void setIdentityStore(IdentityStoreType identityStore
                           ) throws ConfigurationException {
            identityStore_ = identityStore;
    }

    public IdentityStoreType defaultIdentityStore() {
        try {
            return new IdentityStoreType(this, null);
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addIdentityStore() throws ConfigurationException {
        // Same keep-if-present rule as addPolicyStore.
        if (identityStore_ != null) return; //ignore...
        IdentityStoreType identityStore = new IdentityStoreType(this, null);
            setIdentityStore(identityStore);
    }

    public void removeIdentityStore() throws ConfigurationException {
        if (identityStore_ == null)  return; //ignore...
            setIdentityStore(null);
    }
    
    /**
     * Goes through getJpsDeployOptions so wrapper edits are merged first. Nothing is written when
     * the options are null, and an IOException from the options writer is rethrown as
     * ExtendedRuntimeException.
     */
    public void writeXML (PrintWriter out, String indentation)
         throws ExtendedRuntimeException {
        try {
            JpsDeployOptions jpsDeployOptions = getJpsDeployOptions();
            if (jpsDeployOptions != null) jpsDeployOptions.writeXML(out, indentation);
        }
        catch (IOException ioEx) {
            throw new ExtendedRuntimeException(ioEx);
        }
    }

    public void init(JpsDeployOptions jpsDeployOptions) throws ConfigurationException {
        // The xpath is set before the null check, so it is set even when no options are given.
        setXpath("jps-deploy-options");
        if (jpsDeployOptions == null) return;
        jpsDeployOptions_ = jpsDeployOptions;
        // Each non-null store is copied into a fresh default wrapper and attached. For example,
        // options holding only a policy store yield a policy wrapper, while the cred and identity
        // fields keep whatever they held before.
        if (jpsDeployOptions.getPolicyStore() != null) {
            PolicyStoreType policyStore = defaultPolicyStore();
            policyStore.setPolicyStore(jpsDeployOptions.getPolicyStore());
            setPolicyStore(policyStore);
        }
        if (jpsDeployOptions.getCredStore() != null) {
            CredStoreType credStore = defaultCredStore();
            credStore.setCredStore(jpsDeployOptions.getCredStore());
            setCredStore(credStore);
        }
        if (jpsDeployOptions.getIdentityStore() != null) {
            IdentityStoreType identityStore = defaultIdentityStore();
            identityStore.setIdentityStore(jpsDeployOptions.getIdentityStore());
            setIdentityStore(identityStore);
        }

    }

}
