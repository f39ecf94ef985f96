/*
 * Serves as the root node of an application's group tree. buildChildJTree asks the module ID for
 * its groups and adds a GroupNode for each one, built from the group's name and description. It
 * also gathers distinct permissions from callers into a set, which allKnownPermissions hands back
 * as an array.
 */
package oracle.oc4j.admin.deploy.gui;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;
import oracle.oc4j.admin.management.shared.Group;

/**
 * Root node of the group tree
 *
 */
public class GroupRootNode extends ViewableJTreeNodeSupport {

  protected String _viewHeaderString;
  protected String _appName;
  protected ProprietaryTargetModuleID _moduleID;
  /**
   * A set, so a permission added more than once is listed once. Entries must be Strings for
   * allKnownPermissions' array copy.
   */
  protected Set _allPermissions = new HashSet();

  public GroupRootNode(ProprietaryTargetModuleID moduleID, String name) {
    super();
    _viewHeaderString = "Groups defined for application " + name;
    _appName = name;
    _moduleID = moduleID;
  }

  public String childType() {
    return "Group";
  }

  public void addPermissions(Collection perms) {
    Iterator it = perms.iterator();
    while (it.hasNext())
      _allPermissions.add(it.next());
  }

  public String[] allKnownPermissions() {
    return (String[]) _allPermissions.toArray(new String[_allPermissions.size()]);
  }

  public String viewHeaderString() {
    return _viewHeaderString;
  }

  public String toString() {
    return "Groups";
  }

  public void buildChildJTree() {
    // On any failure the user sees an error dialog. Groups added before the failure stay as
    // children.
    try {
      Set groups = _moduleID.getGroups();
      Iterator it = groups.iterator();
      while (it.hasNext()) {
        Group group = (Group) it.next();
        GroupNode gnode = new GroupNode(group.getName(),
                                        group.getDescription());
        addJTreeChild(gnode);
      }
    } catch (Exception ex) {
      GuiUtil.errDialog("Exception getting Groups info: " + ex.getMessage());
      ex.printStackTrace();
    }
  }

  public boolean leaf() {
    return false;
  }
}
