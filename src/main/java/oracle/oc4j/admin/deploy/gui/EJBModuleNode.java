package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.TargetModuleID;

import oracle.oc4j.admin.deploy.spi.EJBInfo;
import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;

/**
 *  Tree node which represents an EJB module, which will have
 *  a stats node for each of its EJBs as children
 *
 */

public class EJBModuleNode extends TargetModuleNode {

  public EJBModuleNode(TargetModuleID id)
  {
    super(id);
  }


  /**
   * We have children, we're not a leaf
   */
  protected boolean leaf()
  {
    // Always a branch, even when the module has no EJBs.
    return false;
  }


  /**
   * Adds a stats node for each EJB of the module.
   */
  public void buildChildJTree()
  {
    // The module ID must be a ProprietaryTargetModuleID, or the cast fails. One stats node is
    // added per EJB, in array order, named after the EJB.
    ProprietaryTargetModuleID pt = (ProprietaryTargetModuleID) getTargetModuleID();
    EJBInfo[] ejbs = pt.getEJBs();

    for (int j=0; j < ejbs.length; j++) {
      addJTreeChild(new EJBStatsNode(ejbs[j].getName(), ejbs[j]));
    }

  }

}
