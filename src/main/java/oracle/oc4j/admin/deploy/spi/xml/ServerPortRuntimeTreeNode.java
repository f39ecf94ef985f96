/*
 * Shows a port runtime bean as a tree node whose children are its optional security, reliability,
 * logging and owsm parts, each held at most once. The popup has an add item per part, disabled
 * while the bean already holds that part, plus an item that removes the whole runtime.
 * actionPerformed creates a part on the bean first and then inserts its node. remove clears the
 * part on the bean, drops its node and re-enables the matching add item. This keeps menu state in
 * step with the bean as long as changes go through this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ServerPortRuntimeTreeNode
  extends ConfigTreeNode
  implements ActionListener {
  
  private ServerPortRuntimeType _bean;
  
  private final static String ADD_SECURITY_MENU_STRING = "Add Security";
  private final static String ADD_RELIABILITY_MENU_STRING = "Add Reliability";
  private final static String ADD_LOGGING_MENU_STRING = "Add Logging";
  private final static String ADD_OWSM_MENU_STRING = "Add Owsm";
  private final static String REMOVE_RUNTIME_MENU_STRING = "Remove Runtime";
  
  private JMenuItem _addSecurityMenuItem;
  private JMenuItem _addReliabilityMenuItem;
  private JMenuItem _addLoggingMenuItem;
  private JMenuItem _addOwsmMenuItem;
  private JMenuItem _removeRuntimeMenuItem;
  
  public ServerPortRuntimeTreeNode(ConfigTreeNode rootNode, ConfigBeanNode bean) {
    super(bean);
    
    setRootNode(rootNode);
    
    // The cast requires a ServerPortRuntimeType; any other bean makes the constructor throw
    // ClassCastException.
    _bean = (ServerPortRuntimeType)bean;
    
    _addSecurityMenuItem = new JMenuItem(ADD_SECURITY_MENU_STRING);
    _addSecurityMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addSecurityMenuItem.setFont(this.getFont());
    _addSecurityMenuItem.addActionListener(this);
    // Items start disabled for parts already present when the node is built, so a runtime parsed
    // with a security child offers no "Add Security".
    if (_bean.getSecurity()  != null) {
      _addSecurityMenuItem.setEnabled(false);
    }
    
    _addReliabilityMenuItem = new JMenuItem(ADD_RELIABILITY_MENU_STRING);
    _addReliabilityMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addReliabilityMenuItem.setFont(this.getFont());
    _addReliabilityMenuItem.addActionListener(this);
    if (_bean.getReliability()  != null) {
      _addReliabilityMenuItem.setEnabled(false);
    }
    
    _addLoggingMenuItem = new JMenuItem(ADD_LOGGING_MENU_STRING);
    _addLoggingMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addLoggingMenuItem.setFont(this.getFont());
    _addLoggingMenuItem.addActionListener(this);
    if (_bean.getLogging()  != null) {
      _addLoggingMenuItem.setEnabled(false);
    }
    
    _addOwsmMenuItem = new JMenuItem(ADD_OWSM_MENU_STRING);
    _addOwsmMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addOwsmMenuItem.setFont(this.getFont());
    _addOwsmMenuItem.addActionListener(this);
    if (_bean.getOwsm()  != null) {
      _addOwsmMenuItem.setEnabled(false);
    }
    
    // The remove item is never disabled, since the runtime itself is what it removes.
    _removeRuntimeMenuItem = new JMenuItem(REMOVE_RUNTIME_MENU_STRING);
    _removeRuntimeMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeRuntimeMenuItem.setFont(this.getFont());
    _removeRuntimeMenuItem.addActionListener(this);
    
    _popup = new JPopupMenu();
    _popup.add(_addSecurityMenuItem);
    _popup.add(_addReliabilityMenuItem);
    _popup.add(_addLoggingMenuItem);
    _popup.add(_addOwsmMenuItem);
    
    _popup.add(_removeRuntimeMenuItem);
  }
  
  public String viewHeaderString() {
    return "Runtime";
  }
  
  public String toString() {
    return this.viewHeaderString();
  }
  
  protected void buildChildJTree() {
    
    // Children are added in the fixed order security, reliability, logging, owsm, whatever their
    // order in the XML. A failure in any part is rethrown unchecked and stops the remaining parts.
    try {
      SecurityConfigPortType security = _bean.getSecurity();
      
      if (security != null) {
        SecurityConfigPortTreeNode securityConfigPortTreeNode =
            new SecurityConfigPortTreeNode(this.getRootNode(), security);
        this.addChild(securityConfigPortTreeNode);
      }
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
    
    try {
      ReliabilityServerType reliability = _bean.getReliability();
      
      if (reliability != null) {
        ReliabilityServerTreeNode reliabilityServerTreeNode =
            new ReliabilityServerTreeNode(this.getRootNode(), reliability);
        this.addChild(reliabilityServerTreeNode);
      }
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
    
    try {
      LoggingPortType logging = _bean.getLogging();
      
      if (logging != null) {
        LoggingPortTreeNode loggingPortTreeNode = new LoggingPortTreeNode(this.getRootNode(), logging);
        this.addChild(loggingPortTreeNode);
      }
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
    
    try {
      OwsmType owsm = _bean.getOwsm();
      
      if (owsm != null) {
        OwsmTreeNode owsmTreeNode =
            new OwsmTreeNode(this.getRootNode(), owsm);
        this.addChild(owsmTreeNode);
      }
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }
  
  public void actionPerformed(ActionEvent event) {
    try {
      // The action is chosen by comparing the command with the menu labels, which works because a
      // JMenuItem's default action command is its text.
      if (event.getActionCommand().equals(ADD_SECURITY_MENU_STRING)) {
        // Each add re-checks the bean so that a part already present is not added, and no second
        // node is inserted for it.
        if (_bean.getSecurity() == null) {
          // Security and logging are created directly with empty defaults. Reliability and owsm
          // are shown in an add dialog first and stored only if it is accepted.
          _bean.addSecurity();
          SecurityConfigPortTreeNode newNode =
              new SecurityConfigPortTreeNode(this, _bean.getSecurity());
          insertNode(newNode);
          _addSecurityMenuItem.setEnabled(false);
        }
      } else if (event.getActionCommand().equals(ADD_RELIABILITY_MENU_STRING)) {
        if (_bean.getReliability() == null) {
          ReliabilityServerType newReliability = _bean.defaultReliability();

          // If the dialog is cancelled, the default instance is discarded and the menu item stays
          // enabled.
          if (showAddDialog(newReliability, ADD_RELIABILITY_MENU_STRING)) {
             _bean.setReliability(newReliability);
            ReliabilityServerTreeNode newNode =
              new ReliabilityServerTreeNode(this, newReliability);
            insertNode(newNode);
            _addReliabilityMenuItem.setEnabled(false);
          }
        }
      } else if (event.getActionCommand().equals(ADD_LOGGING_MENU_STRING)) {
        if (_bean.getLogging() == null) {
          _bean.addLogging();
          LoggingPortTreeNode newNode =
              new LoggingPortTreeNode(this, _bean.getLogging());
          insertNode(newNode);
          _addLoggingMenuItem.setEnabled(false);
        }
      } else if (event.getActionCommand().equals(ADD_OWSM_MENU_STRING)) {
        if (_bean.getOwsm() == null) {
          OwsmType newOwsm = _bean.defaultOwsm();
          
          if (showAddDialog(newOwsm, ADD_OWSM_MENU_STRING)) {
            _bean.setOwsm(newOwsm);
            OwsmTreeNode newNode = new OwsmTreeNode(this, newOwsm);
            insertNode(newNode);
            _addOwsmMenuItem.setEnabled(false);
          }
        }
      } else if (event.getActionCommand().equals(REMOVE_RUNTIME_MENU_STRING)) {
        if (confirmRemove()) {
          // Removal is delegated to the parent node's remove, which decides what happens to this
          // runtime in the bean and the tree.
          getParentNode().remove(this);
        }
      }
    } catch (Throwable ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }
  
  /**
   * Each branch clears the part on the bean before removing its node, then re-enables the add item
   * so the part can be recreated. A node of any other type is ignored.
   */
  public void remove(ConfigTreeNode node)
    throws ConfigurationException {
    
    if (node instanceof SecurityConfigPortTreeNode) {
      _bean.removeSecurity();
      removeNode(node);
      _addSecurityMenuItem.setEnabled(true);
    } else if (node instanceof ReliabilityServerTreeNode) {
      _bean.removeReliability();
      removeNode(node);
      _addReliabilityMenuItem.setEnabled(true);
    } else if (node instanceof LoggingPortTreeNode) {
      _bean.removeLogging();
      removeNode(node);
      _addLoggingMenuItem.setEnabled(true);
    } else if (node instanceof OwsmTreeNode) {
      _bean.removeOwsm();
      removeNode(node);
      _addOwsmMenuItem.setEnabled(true);
    }
  }
  
}
