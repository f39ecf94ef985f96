/*
 * Shows the policy list of a parent bean as a tree node with one Add Policy menu item and one
 * PolicyTreeNode per policy. The policies live on the bean that owns the given MultipleType. That
 * bean is reached only through getPolicies, addPolicy and removePolicy, looked up by reflection in
 * the constructor, so this node works with any bean class that declares them publicly. In both add
 * and remove the bean is changed before the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

public class PoliciesTreeNode extends ConfigTreeNode
    implements ActionListener
{
  /**
   * The owner of the policies, not the MultipleType passed to the constructor; every reflective
   * call targets this object.
   */
  private ConfigBeanNode parentBean_;

  private static final String ADD_POLICY__MENU_STRING = "Add Policy";

  private JMenuItem addPolicyMenuItem_;
  
  private PolicyType[] policiesType = new PolicyType[0];

  private Method readMethod_ = null;
  private Method addMethod_ = null;
  private Method removeMethod_ = null;

  public PoliciesTreeNode(ConfigTreeNode rootNode, MultipleType policies)
  {
    super(policies);

    setRootNode(rootNode);

    parentBean_ = policies.getConfigParent();
    
    // add popup for tree element
    addPolicyMenuItem_ = new JMenuItem(ADD_POLICY__MENU_STRING);
    addPolicyMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    addPolicyMenuItem_.setFont(this.getFont());
    addPolicyMenuItem_.addActionListener(this);
    
    _popup = new JPopupMenu();
    _popup.add(addPolicyMenuItem_);
    
    // Look up the getPolicies, addPolicy and removePolicy methods of the parent bean by reflection

    Class beanClass = parentBean_.getClass();
    // Class.getMethod finds public methods only and matches parameter types exactly, so an
    // addPolicy(Object) would not be found; a missing method makes construction fail with
    // ExtendedRuntimeException. A null parameter list counts as no parameters.
    try
    {
      readMethod_ = beanClass.getMethod("getPolicies", null );
    }
    catch(NoSuchMethodException  ex)
    {
      throw new ExtendedRuntimeException(ex);
    }

    try
    {
      addMethod_ = beanClass.getMethod("addPolicy",
                 new Class[] { PolicyType.class } );
    }
    catch(NoSuchMethodException  ex)
    {
      throw new ExtendedRuntimeException(ex);
    }

    try
    {
      removeMethod_ = beanClass.getMethod("removePolicy",
                     new Class[] { PolicyType.class } );
    }
    catch(NoSuchMethodException  ex)
    {
      throw new ExtendedRuntimeException(ex);
    }

  }

  public String viewHeaderString()
  {
    return "Policies";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  protected void buildChildJTree()
  {
    try
    {
      // The result must be a PolicyType array; a null array yields no children and null entries
      // are skipped, so an array of three with a null in the middle gives two child nodes.
      PolicyType[] policies = (PolicyType[]) readMethod_.invoke(parentBean_, null );
      
      if ( policies != null )
      {
        for (int i=0; i<policies.length; i++)
        {
          PolicyType policy = policies[i];
  
          if ( policy != null )
          {
            PolicyTreeNode policyTreeNode;
            policyTreeNode = new PolicyTreeNode(getRootNode(), policy);
            
            // this will add the node to the associated ConfigTreeNode
            this.addChild(policyTreeNode);
          }
        }
      }
    }
    catch(Throwable t)
    {
        // Exceptions thrown inside the getter arrive wrapped in InvocationTargetException and are
        // wrapped once more here.
        throw new ExtendedRuntimeException(t);
    }

  }

  /**
   * implementation of the ActionListener
   * @param action the ActionEvent to act on
   */
  public void actionPerformed(ActionEvent action)
  {
    try
    {
      if ( action.getActionCommand().equals(ADD_POLICY__MENU_STRING))
      {
        // No dialog is shown: the new policy is added to the bean at once, and the tree node is
        // inserted only if addPolicy returned without throwing.
        PolicyType newPolicy = new PolicyType(parentBean_);
        addMethod_.invoke(parentBean_, new Object[] { newPolicy } );
        
        PolicyTreeNode newNode = new PolicyTreeNode(this, newPolicy);
        insertNode(newNode);
      }
    }
    catch(Throwable t)
    {
        throw new ExtendedRuntimeException(t);
    }

  }
  
  public void remove(ConfigTreeNode treeNode) throws ConfigurationException
  {
    // Only PolicyTreeNode children are handled and others are ignored; the tree node is removed
    // only after removePolicy succeeds, and any failure is rethrown as
    // ExtendedConfigurationException.
    if( treeNode instanceof PolicyTreeNode )
    {
      try
      {
        PolicyType policy = (PolicyType)treeNode.getConfigBeanNode();
        removeMethod_.invoke(parentBean_, new Object[] { policy } );
        removeNode(treeNode);
      }
      catch(Throwable t)
      {
        throw new ExtendedConfigurationException( t );
      }
      
    }
    
  }

}
