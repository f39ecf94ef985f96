/*
 * Shows an ejb-ref-mapping bean in the configuration tree as a leaf that is its own root node. The
 * leaf is labelled with the mapping's name. Its action handler does nothing.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EjbRefMappingTreeNode extends ConfigTreeNode implements ActionListener {
    
    private EjbRefMappingConfigBean _bean;

    public EjbRefMappingTreeNode (EjbRefMappingConfigBean ejbRefMapping) {
        super(ejbRefMapping);
        setRootNode(this);
        _bean = ejbRefMapping;
    }

    public String viewHeaderString() {
        return "Ejb Ref Mapping";
    }

    public String toString() {
        return _bean.getName();
    }

    public boolean leaf () {
        return true;
    }

    public void actionPerformed (ActionEvent event) {
    }

}
