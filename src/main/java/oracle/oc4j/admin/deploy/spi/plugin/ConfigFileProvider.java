package oracle.oc4j.admin.deploy.spi.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.spi.DConfigBeanRoot;

/**
 * This interface provides a mechanism for non-descriptor deployment plans to be processed as
 * deployment descriptors.  Implementors are responsible for defining the types of files they
 * prefer to work with, including file name they wish to be associated with.
 * 
 * @see OracleConfigBean
 */
public interface ConfigFileProvider {
    /**
     * Returns the file name (not absolute) that this provider wants to be associated with.
     */
    public String getFilename();
    
    /**
     * Returns an OracleConfigBean that represents the contents of the given InputStream.  The InputStream will
     * be the contents of the file requested in getFilename().
     * 
     * @param dobj
     * @param ddbeanRoot
     * @param is
     */
    public OracleConfigBean getConfigBean(DeployableObject dobj, DConfigBeanRoot ddbeanRoot, InputStream is);
    
    /**
     * Writes the OracleConfigBean to the given OutputStream, ready to be saved as the file for which this provider is responsible.
     * 
     * @param os
     * @param ocb
     */
    public void saveConfigBean(OutputStream os, OracleConfigBean ocb) throws IOException;
}
