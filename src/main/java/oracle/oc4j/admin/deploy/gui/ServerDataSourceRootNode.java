/*
 * Lists a cluster's JDBC data sources as child nodes. Building the children asks the connected
 * manager's MEJB for the Resources attribute of the cluster's object name. It keeps only the
 * resources whose name contains JDBCResource and adds one DataSourceNode for each data-source name
 * those resources report. A failure shows an error dialog and keeps any children already added.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.oc4j.admin.deploy.spi.DataSourceInfoImpl;
import oracle.oc4j.admin.deploy.spi.Oc4jConnectedDeploymentManagerBase;

public class ServerDataSourceRootNode extends ViewableJTreeNodeSupport
{
    private ObjectName _objectName;
    private DeploymentManager _manager;

    
    
    private String _viewHeaderString;
    
    public ServerDataSourceRootNode(String server, ObjectName objName, DeploymentManager mgr)
    {
       _viewHeaderString = "JDBC Data Sources Defined for Cluster "+server;
        _manager = mgr;
      
        _objectName = objName;
    }

    /**
     * The view header string to use in ViewPane
     */
    public String viewHeaderString()
    {
        return _viewHeaderString;
    }

    /**
     * The string to use to identify this type of node
     */
    public String toString()
    {
        return "JDBC Data Sources";
    }

   
    public void buildChildJTree()
    {   
        try {
           // The manager must be an Oc4jConnectedDeploymentManagerBase to reach the MEJB;
           // otherwise the cast throws and the catch block reports it.
           Management mejb = 
             ((Oc4jConnectedDeploymentManagerBase)_manager).getMEJB();


          ObjectName[] oc4js =
            (ObjectName[])mejb.getAttribute(_objectName,"Resources");

          for (int i=0; i < oc4js.length; i++) {
            // Resources are filtered by a substring of their full object name.
            if (oc4js[i].toString().indexOf("JDBCResource")!= -1) {
        
              String[] dsr =
                (String[])mejb.getAttribute(oc4js[i], "jdbcDataSources");
                    // A JDBC resource that reports no data-source list is skipped.
                    if (dsr != null) {
                        for (int j=0; j < dsr.length; j++) { 
                      // Each entry is parsed as an ObjectName; a malformed one throws and stops
                      // the remaining entries.
                      addJTreeChild(new DataSourceNode (new DataSourceInfoImpl(mejb,oc4js[i],
                          new ObjectName(dsr[j]))));
                    }
                }
            }  
           }
         } catch (Exception ex) {
          GuiUtil.errDialog("Exception getting resource info: " + ex.getMessage());
          ex.printStackTrace();
         }  
    }

    public boolean leaf()
    {
        return false;
    }
}
