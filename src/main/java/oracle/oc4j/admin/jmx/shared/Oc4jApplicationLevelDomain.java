package oracle.oc4j.admin.jmx.shared;

import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.deploy.Constants;

/**
 * OC4J at a deployed application level
 */
public abstract class Oc4jApplicationLevelDomain extends DomainBase
{

    static final long serialVersionUID = -2221847933303590303L;

    /**
     * The application name becomes the last part of the domain string instead of "default".
     */
    public Oc4jApplicationLevelDomain(String host, int port, String user, String pwd,
                         String appName) {

        super(host, port, user, pwd, appName);
    }

    public Oc4jApplicationLevelDomain(String host, int port, String appName) {

        super(host, port, appName);
    }

    public Oc4jApplicationLevelDomain(String domain) {
        super(domain);
    }

    public Oc4jApplicationLevelDomain(String domain, String user, String pwd) {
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
        // Oc4jDomain uses the same "oc4j" prefix, so checkDomainEquality may match one of those
        // while equals rejects it.
        if (obj instanceof Oc4jApplicationLevelDomain)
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
        // Same prefix as Oc4jDomain; the two are told apart only by class.
        return "oc4j";
    }

    /**
     * Gets access restrictions on this particular domain
     *
     * @return true if access restricted on this domain
     */
    public boolean isAccessRestricted()
    {
        // Unlike DomainBase, which returns false, every application-level domain reports
        // restricted access.
        return true;
    }

    /**
     * Gets ObjectName of Deployer
     *
     * @return Deployer ObjectName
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
