/*
 * A tree node for a web module that reads the module's web URL once when constructed and, when its
 * children are built, adds one StatsNode per servlet in the module ID. Any action event sets the
 * rebuild flag and rebuilds those children at once.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.TargetModuleID;

import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;
import oracle.oc4j.admin.deploy.spi.ServletInfo;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * A node that represents a web module in an application tree
 */
public class WebModuleNode extends TargetModuleNode implements ActionListener {
    
    protected String _webURL;
    
    public WebModuleNode(TargetModuleID moduleID) {
        super(moduleID);

        try {
            _webURL = _moduleID.getWebURL();
        }
        catch (JMXRuntimeException jmxre) {
            // A JMXRuntimeException while reading the URL leaves an empty string rather than null.
            _webURL= ""; 
        }
    }
    
    public String getWebURL() {
        return _webURL;
    }
    
    public void buildChildJTree() {
        
        // Add a stats node for each servlet of the module
        ProprietaryTargetModuleID pt = (ProprietaryTargetModuleID) getTargetModuleID();
        // The cast requires a ProprietaryTargetModuleID and throws ClassCastException otherwise.
        ServletInfo[] servlets = pt.getServlets();
        
        for (int j=0; j < servlets.length; j++) {                                                                    
            addJTreeChild(new StatsNode(servlets[j].getName(), "Servlets", servlets[j]));
        }
    }
    
    public void actionPerformed(ActionEvent ae) {
        setRebuildChildJTree(true);
        rebuildChildJTree();
    }

    /**
     * Reports non-leaf even when the module has no servlets.
     */
    public boolean leaf() {
        return false;
    }    
}
