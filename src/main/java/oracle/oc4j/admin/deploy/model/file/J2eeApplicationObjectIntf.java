package oracle.oc4j.admin.deploy.model.file;

import javax.enterprise.deploy.model.J2eeApplicationObject;

/**
 * Abstract view of a J2EE Enterprise Archive collection of J2EE
 * modules.
 */
public interface J2eeApplicationObjectIntf
    extends J2eeApplicationObject, DeployableObjectIntf {

}
