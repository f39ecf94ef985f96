/*
 * Tree node listing an application's data sources: its children are DataSourceNodes built from the
 * module ID, and its header names the application.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.TargetModuleID;

import oracle.oc4j.admin.deploy.spi.DataSourceInfo;
import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;

/**
 * The data sources an application defines.
 */
public class AppDataSourceRootNode extends ViewableJTreeNodeSupport {

    protected String _viewHeaderString;
    protected TargetModuleID _moduleID;

    public AppDataSourceRootNode(TargetModuleID moduleID, String appName) {
        _viewHeaderString = "JDBC Data Sources defined for application " + appName;
        _moduleID = moduleID;
    }

    public String viewHeaderString() {
        return _viewHeaderString;
    }

    public String toString() {
        return "JDBC Data Sources";
    }

    /**
     * The module ID must be a ProprietaryTargetModuleID. The data sources are fetched anew each
     * time the children are built.
     */
    public void buildChildJTree() {
        DataSourceInfo[] dataSources = ((ProprietaryTargetModuleID)_moduleID).getDataSources();

        // One child per data source, in the order the module ID returns them.
        for (int d = 0; d < dataSources.length; d++)
            addJTreeChild(new DataSourceNode(dataSources[d]));
    }

    /**
     * Always false, even when there are no data sources.
     */
    public boolean leaf() {
        return false;
    }
}
