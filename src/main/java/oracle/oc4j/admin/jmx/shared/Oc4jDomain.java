package oracle.oc4j.admin.jmx.shared;

import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.deploy.Constants;

/**
 * OC4J (undeployed) Domain
 */
public abstract class Oc4jDomain extends DomainBase
{

    /**
     * Keeps serialized instances compatible with this class layout.
     */
    static final long serialVersionUID = -8960954697600339107L;

    public Oc4jDomain(String host, int port, String user, String pwd) {
        super(host, port, user, pwd);
    }

    /**
     * Without credentials, each instance gets a unique secure domain and equals only itself.
     */
    public Oc4jDomain(String host, int port) {
        super(host, port);
    }

    public Oc4jDomain(String domain) {
        super(domain);
    }

    public Oc4jDomain(String domain, String user, String pwd) {
        super(domain, user, pwd);
    }

    /**
     * Compares Domains
     *
     * @param obj Another domain
     * @return true if equal
     */
    public boolean equals(Object obj)
    {
        // Restricts equality to Oc4jDomain and its subclasses before comparing secure domains.
        if (obj instanceof Oc4jDomain)
        {
            return super.equals(obj);
        }
        return false;
    }

    /**
     * Get the first part of the domain (ex/ias, dms, ascontrol)
     * @return first part of domain
     */
    protected final String getDomainPrefix()
    {
        // Final and constant because DomainBase constructors call it during construction.
        return "oc4j";
    }


    /**
     * Gets the Deployer's Object Name
     *
     * @return ObjectName of Deployer
     */
    public ObjectName getDeployerName()
    {
        return Constants.OC4J_DEPLOYER_OBJECT_NAME;
    }

    /**
     * Gets Uploader's Object Name
     *
     * @return Object name of OC4J Uploader
     */
    public ObjectName getUploaderName()
    {
        return Constants.OC4J_UPLOADER_OBJECT_NAME;
    }


}
