/*
 * Tree node for one application's security settings. Its children are a group root and a user
 * root, both built from the same module ID and application name.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.TargetModuleID;

import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;

public class SecurityNode extends ViewableJTreeNodeSupport
{
	protected String	_appName;
	protected ProprietaryTargetModuleID	_moduleID;

	public SecurityNode(TargetModuleID moduleID, String appName)
	{
		// The module ID must be a ProprietaryTargetModuleID, or this cast throws.
		_moduleID = (ProprietaryTargetModuleID)moduleID;
		_appName = appName;
	}

	public String viewHeaderString()
	{
		return "Security roles for application " + _appName;
	}

	public String toString()
	{
		return "Security";
	}

	public void buildChildJTree()
	{
		addJTreeChild(new GroupRootNode(_moduleID, _appName));
		addJTreeChild(new UserRootNode(_moduleID, _appName));

	}

	public boolean leaf() { return false; }
}
