package oracle.oc4j.admin.jmx.shared;

import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.deploy.Constants;

/**
 * IAS domain
 */
public abstract class IasDomain extends DomainBase
{

    /**
     * Create Domain with host info and username/password
     *
     * @param host Host
     * @param rmiPort Port
     * @param user Username
     * @param pwd Password
     */
    public IasDomain(String host, int rmiPort, String user, String pwd) {
        // The port is stored as the domain port; IasRmiDomain reports it as the RMI port.
        super(host, rmiPort, user, pwd);
    }

    /**
     * Create Domain with host info
     *
     * @param host Host
     * @param rmiPort Port
     */
    public IasDomain(String host, int rmiPort)
    {
        super(host, rmiPort);
    }

    /**
     * Create Domain with host info
     *
     * @param domain Domain
     */
    public IasDomain(String domain) {
        super(domain);
    }

    /**
     * Create Domain with host info and username/password
     *
     * @param domain Domain
     * @param user Username
     * @param pwd Password
     */
    public IasDomain(String domain, String user, String pwd) {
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
        // Requires the same subclass family before comparing secure domains, so an IasDomain never
        // equals a MASDomain with the same fields.
        if (obj instanceof IasDomain)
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
        // Final and constant because DomainBase constructors call it before subclass fields are
        // set.
        return "ias";
    }


    /**
     * Gets Deployer's Object Name
     *
     * @return Object name of IAS Deployer
     */
    public ObjectName getDeployerName()
    {
        return Constants.IAS_DEPLOYER_OBJECT_NAME;
    }


    /**
     * Gets Uploader's Object Name
     *
     * @return Object name of IAS Uploader
     */
    public ObjectName getUploaderName()
    {
        return Constants.IAS_UPLOADER_OBJECT_NAME;
    }
}
