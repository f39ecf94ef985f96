/*
 * Builds a cluster's application list by asking the deployment manager for the EAR and RAR modules
 * on all member targets in one call, then grouping the returned module IDs by the "name" key of
 * each ID's object name. Each group becomes one ClusterAppNode child, so the node for an
 * application carries the IDs from every member, and an operation on it can act on all of them.
 * The base class gets the first target, while headers use the cluster name.
 */
package oracle.oc4j.admin.deploy.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.TargetException;

import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;

/**
 * The "Deployed Applications" node of a cluster. Each child stands for one application with its
 * module IDs on every member of the cluster that has it, so that an operation on the node reaches
 * all of them.
 */
public class ClusterAppRootNode extends AppRootNode {
    /**
     * All member targets of the cluster, passed together to getAvailableModules.
     */
    private Target[] targets_;
    private String clusterName_;

    public ClusterAppRootNode(Target[] targets, DeploymentManager manager, String clusterName) {
        // The base class receives only the first member, so targets must hold at least one element
        // or this line fails with an index error.
        super(targets[0], manager);
        targets_ = targets;
        clusterName_ = clusterName;
    }

    protected String getTargetName() {
        return clusterName_;
    }

    /**
     * The EAR and RAR modules of all members, grouped by application name.
     */
    public void buildChildJTree() {
        // Insertion order is kept, so children appear in the order each name was first returned,
        // EAR names before RAR-only names.
        Map apps = new LinkedHashMap();
        try {
            ModuleType[] types = { ModuleType.EAR, ModuleType.RAR };
            for (int t = 0; t < types.length; t++) {
                TargetModuleID[] ids = deplManager().getAvailableModules(types[t], targets_);
                for (int i = 0; ids != null && i < ids.length; i++) {
                    // Every returned ID must be a ProprietaryTargetModuleID for this cast; e.g.
                    // IDs from members A and B whose object names both carry name=shop end up in
                    // one list of two.
                    String name = ((ProprietaryTargetModuleID)ids[i]).getObjectName().getKeyProperty("name");
                    List list = (List)apps.get(name);
                    if (list == null) {
                        list = new ArrayList();
                        apps.put(name, list);
                    }
                    list.add(ids[i]);
                }
            }
        } catch (TargetException te) {
            GuiUtil.errDialog("Error retrieving deployed object info: " + te.getMessage());
            te.printStackTrace();
        }
        for (Iterator it = apps.values().iterator(); it.hasNext(); ) {
            List list = (List)it.next();
            // A list is never empty here, because it is created together with its first ID.
            addJTreeChild(new ClusterAppNode((TargetModuleID[])list.toArray(new TargetModuleID[list.size()])));
        }
    }

    public String viewHeaderString() {
        return "J2ee Applications deployed to cluster " + clusterName_;
    }

    /**
     * An application of the cluster: shown from its first module ID, operated on with all.
     */
    static class ClusterAppNode extends TargetModuleNode {
        /**
         * Every grouped ID in the order returned; the super call needs at least one.
         */
        private TargetModuleID[] ids_;

        ClusterAppNode(TargetModuleID[] ids) {
            super(ids[0]);
            ids_ = ids;
        }

        public TargetModuleID[] getAllTargetModuleIDs() {
            return ids_;
        }
    }
}
