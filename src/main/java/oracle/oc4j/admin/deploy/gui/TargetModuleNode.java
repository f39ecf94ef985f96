/*
 * Represents one deployed module in the deployment tree. Its names, type and descriptor texts are
 * read once, at construction, from the module's object name and proprietary id. The constructor
 * classifies the module by its j2eeType key and stores a header label and a ModuleType, and the
 * retrieve methods then return these cached values. Building children adds five fixed category
 * nodes, then a nested node for each child module that is not a web or EJB module.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;

/**
  Node for target modules
 **/
public class TargetModuleNode
  extends DescriptorNode
{ 
  protected TargetModuleID _moduleID;
  protected Management _mejb;
  protected String _targetName;
  protected String _standardDescriptor;
  protected String _oracleDescriptor;
  protected String _standardWSDescriptor;
  protected String _oracleWSDescriptor;
  protected String _parentIdString;    
  protected String _idString;
  protected boolean _isLeaf;
  protected String _name;
  protected String _viewHeader;
  protected ModuleType _moduleType;
  
  public TargetModuleNode(TargetModuleID id)
  {
    this(null, id);
  }
  
  /**
   * mejb may be null, as the one-argument constructor passes it; it is only stored here and passed
   * on to nested nodes.
   */
  public TargetModuleNode(Management mejb,
                          TargetModuleID id)
  {
    _moduleID = id;
    _mejb = mejb; 
    _idString = _moduleID.getModuleID();
    _parentIdString = _moduleID.getParentTargetModuleID() == null ?
                        null : _moduleID.getParentTargetModuleID().getModuleID();
    _targetName = _moduleID.getTarget().getName();
    _isLeaf = (_moduleID.getChildTargetModuleID() == null);
    // The id must be a ProprietaryTargetModuleID, otherwise this cast throws ClassCastException.
    ProprietaryTargetModuleID pid = (ProprietaryTargetModuleID)_moduleID;
    // _name must be set before the branches below, because each branch builds its header from
    // getName().
    _name = pid.getObjectName().getKeyProperty("name");
    // This replaces the value taken from getModuleID() above, so getModuleID() returns the
    // j2eeType key, for example "WebModule".
    _idString = pid.getObjectName().getKeyProperty("j2eeType");
    // Any j2eeType other than the four named here falls through to EAR. Only EJB and web modules
    // also read web-service descriptors, so the other kinds leave those two fields null.
    if(_idString.equals("EJBModule"))
    {
      _viewHeader = getName() + "   (EJB Module)";
      _moduleType = ModuleType.EJB;
      _standardWSDescriptor = pid.getStandardWSDeploymentDescriptor();
      _oracleWSDescriptor = pid.getProprietaryWSDeploymentDescriptor();
    }
    else if (_idString.equals("AppClientModule"))
    {
      _viewHeader = getName() + "   (Client Module)";
      _moduleType = ModuleType.CAR;
    }
    else if (_idString.equals("ResourceAdapterModule"))
    {
      _viewHeader = getName() + "   (Resource Module)";
      _moduleType = ModuleType.RAR;
    }
    else if (_idString.equals("WebModule"))
    {
      _viewHeader = getName() + "   (Web Module)";
      _moduleType = ModuleType.WAR;   
      _standardWSDescriptor = pid.getStandardWSDeploymentDescriptor();
      _oracleWSDescriptor = pid.getProprietaryWSDeploymentDescriptor();
    }
    else
    {
      _viewHeader = getName() + "   (Application Module)";
      _moduleType = ModuleType.EAR;
    }

    _standardDescriptor = pid.getStandardDeploymentDescriptor();
    _oracleDescriptor = pid.getProprietaryDeploymentDescriptor();
  }

  protected boolean isRootNode()
  {
    return _parentIdString == null;
  }
  
  public String getModuleID()
  {
    return _idString;
  }
  
  public String getTarget()
  {
    return _targetName;
  }
  
  public String viewHeaderString()
  {
    return _viewHeader;
  }
  
  public ModuleType retrieveModuleType()
  {
    return _moduleType;
  }
  
  public void buildChildJTree()
  {
    this.addJTreeChild(new WebModuleRootNode(_moduleID, _name));
    this.addJTreeChild(new EJBModuleRootNode(_moduleID, _name));
    this.addJTreeChild(new AppDataSourceRootNode(_moduleID, _name));
    this.addJTreeChild(new JavaMailRootNode(_moduleID, _name));
    this.addJTreeChild(new SecurityNode(_moduleID, _name));

    // A null child array means there is nothing to add beyond the five category nodes.
    TargetModuleID[] kids = _moduleID.getChildTargetModuleID();
    if (kids == null)
    {
      return;
    }
    for (int k = 0; k < kids.length; k++)
    {
      // Children whose module id contains "WebModule" or "EJBModule" are skipped, so an id holding
      // "WebModule" gets no nested node. Every other child becomes a node that shares this node's
      // mejb.
      if ((kids[k].getModuleID().indexOf("WebModule") < 0) &&
          (kids[k].getModuleID().indexOf("EJBModule") < 0))
      {
        this.addJTreeChild(new TargetModuleNode(_mejb, kids[k]));
      }
    }
  }
  
  public String retrieveStandardDescriptor()
  {
    return _standardDescriptor;
  }
  
  public String retrieveOracleDescriptor()
  {
    return _oracleDescriptor;
  }

  public String retrieveStandardWSDescriptor()
  {
    return _standardWSDescriptor;
  }
  
  public String retrieveOracleWSDescriptor()
  {
    return _oracleWSDescriptor;
  }

  protected TargetModuleID getTargetModuleID()
  {
    return _moduleID;
  }
  
  protected String getName()
  {
    return _name;
  }
  
  protected String getParentID()
  {
    return _parentIdString;
  }
  
  protected boolean leaf()
  {
    return _isLeaf;
  }
  
  public String toString()
  {
    return _name;
  }
  
  /**
   * Returns only this node's own id, so the two contains methods below test this module alone.
   */
  public TargetModuleID[] getAllTargetModuleIDs()
  {
    return new TargetModuleID[] { _moduleID };
  }
  
  public boolean containsTargetModuleID(TargetModuleID id)
  {
    TargetModuleID[] ids = this.getAllTargetModuleIDs();
    for (int i = 0; i < ids.length; i++)
    {
      if (ids[i].equals(id))
      {
        return true;
      }
    }
    return false;
  }
  
  public boolean containsApplication(String appName)
  {
    TargetModuleID[] ids = this.getAllTargetModuleIDs();
    for (int i = 0; i < ids.length; i++)
    {
      ObjectName on = ((ProprietaryTargetModuleID)ids[i]).getObjectName();
      // The object name's name key is matched against appName exactly and case-sensitively.
      if (on.getKeyProperty("name").equals(appName))
      {
        return true;
      }
    }
    return false;
  }
}
