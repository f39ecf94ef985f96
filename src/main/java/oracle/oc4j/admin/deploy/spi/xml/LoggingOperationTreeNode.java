package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Tree node for an operation's logging element. It has at most one request, one response and one
 * fault child. Each Add item in the popup menu is disabled while its child exists and enabled
 * again when that child is removed.
 */
public class LoggingOperationTreeNode extends ConfigTreeNode implements ActionListener  {
    private LoggingOperationType _bean;
   
    // Names of entities in deployment descriptor. 

    private static final String REQUEST_TEXT          = "Request"; 
    private static final String ADD_REQUEST_MENU_STRING = "Add Request";
    private static final String RESPONSE_TEXT         = "Response"; 
    private static final String ADD_RESPONSE_MENU_STRING = "Add Response";
    private static final String FAULT_TEXT            = "Fault"; 
    private static final String ADD_FAULT_MENU_STRING = "Add Fault";

    // Remove menu string.
    private static final String REMOVE_LOGGING_MENU_STRING = "Remove Logging";                                     
  
    // Menu items for popup menu.
    private JMenuItem _addRequestMenuItem,
                      _addResponseMenuItem,
                      _addFaultMenuItem,
                      _removeLoggingMenuItem;

    public LoggingOperationTreeNode(ConfigTreeNode rootNode,
                                    ConfigBeanNode bean) {
        super(bean);
        setRootNode(rootNode);
        _bean = (LoggingOperationType)bean;

        //Create the menu items, set background color, set font, and add action listener.
        //Add the Request menu item.
        _addRequestMenuItem = new JMenuItem(ADD_REQUEST_MENU_STRING);
        _addRequestMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addRequestMenuItem.setFont(getFont());
        _addRequestMenuItem.addActionListener(this);

        //If the deployment descriptor already has a Request, the user may
        //not create another one.
        if (_bean.getRequest() != null)
           _addRequestMenuItem.setEnabled(false);

        //Add the Response menu item.
        _addResponseMenuItem = new JMenuItem(ADD_RESPONSE_MENU_STRING);
        _addResponseMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addResponseMenuItem.setFont(getFont());
        _addResponseMenuItem.addActionListener(this);

        //If the deployment descriptor already has a Response, the user may
        //not create another one.
        if (_bean.getResponse() != null)
           _addResponseMenuItem.setEnabled(false);

        //Add the Fault menu item.
        _addFaultMenuItem = new JMenuItem(ADD_FAULT_MENU_STRING);
        _addFaultMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addFaultMenuItem.setFont(getFont());
        _addFaultMenuItem.addActionListener(this);

        //If the deployment descriptor already has a Fault, the user may
        //not create another one.
        if (_bean.getFault() != null)
           _addFaultMenuItem.setEnabled(false);

        //Remove logging menu item.
        _removeLoggingMenuItem = new JMenuItem(REMOVE_LOGGING_MENU_STRING);
        _removeLoggingMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeLoggingMenuItem.setFont(getFont());
        _removeLoggingMenuItem.addActionListener(this);

        //Add the menu items to the popup menu.
        _popup = new JPopupMenu();
        _popup.add(_addRequestMenuItem);
        _popup.add(_addResponseMenuItem);
        _popup.add(_addFaultMenuItem);
        _popup.add(_removeLoggingMenuItem);
    }

    public String viewHeaderString() {
        return "Logging";
    }

    public String toString() {
        return viewHeaderString();
    }
   
    /**
     * Children are added in the fixed order request, response, fault, whatever order the
     * descriptor holds them in.
     */
    protected void buildChildJTree() {
        //Build a tree node for request if a request exists. 
        LoggingMessageType request = _bean.getRequest();
        if (request != null) {
           LoggingMessageTreeNode requestTreeNode = new LoggingMessageTreeNode(getRootNode(), request, REQUEST_TEXT);
           addChild(requestTreeNode);
        } 
        
        //Build a tree node for response if a response exists. 
        LoggingMessageType response = _bean.getResponse();
        if (response != null) {
           LoggingMessageTreeNode responseTreeNode = new LoggingMessageTreeNode(getRootNode(), response, RESPONSE_TEXT);
           addChild(responseTreeNode);
        } 
        
        //Build a tree node for fault if a fault exists. 
        LoggingMessageType fault = _bean.getFault();
        if (fault != null) {
           LoggingMessageTreeNode faultTreeNode = new LoggingMessageTreeNode(getRootNode(), fault, FAULT_TEXT);
           addChild(faultTreeNode);
        } 
    }

    /**
     * A menu item's action command defaults to its label, so each branch compares against the same
     * constant the item was built with.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            // The null checks below repeat the menu rule, so a second request, response or fault
            // is never attached even if the event arrives while the item is enabled.
            if (event.getActionCommand().equals(ADD_REQUEST_MENU_STRING)) {
                //Add Request option selected. Add subtree for Request.
                if (_bean.getRequest() == null) {
                   /*
                    * Build logging and show logging panel
                    * and allow user to confirm before adding tree node. If the
                    * user cancels, do not create the request logging object.
                    */
                   LoggingMessageType newRequest = _bean.defaultRequest();
                   // The default message is built first but set on the bean only after the user
                   // confirms; on cancel the bean stays unchanged. The bean is updated before the
                   // tree node is inserted and the Add item disabled.
                   if (showAddDialog(newRequest, ADD_REQUEST_MENU_STRING)) {
                       _bean.setRequest(newRequest);
                       LoggingMessageTreeNode newNode = new LoggingMessageTreeNode(this, newRequest, REQUEST_TEXT);
                       insertNode(newNode);
                       _addRequestMenuItem.setEnabled(false);
                   }
                }
            
            } else if (event.getActionCommand().equals(ADD_RESPONSE_MENU_STRING)) {
                //Add Response option selected. Add subtree for Response.
                if (_bean.getResponse() == null) {
                   /*
                    * Build logging and show logging panel
                    * and allow user to confirm before adding tree node. If the
                    * user cancels, do not create the response logging object.
                    */
                   LoggingMessageType newResponse = _bean.defaultResponse();
                   // Same confirm-then-attach order as for the request.
                   if (showAddDialog(newResponse, ADD_RESPONSE_MENU_STRING)) {
                       _bean.setResponse(newResponse);
                       LoggingMessageTreeNode newNode = new LoggingMessageTreeNode(this, newResponse, RESPONSE_TEXT);
                       insertNode(newNode);
                       _addResponseMenuItem.setEnabled(false);
                   }
                }
            } else if (event.getActionCommand().equals(ADD_FAULT_MENU_STRING)) {
                //Add Fault option selected. Add subtree for Fault.
                if (_bean.getFault() == null) {
                   /*
                    * Build logging and show logging panel
                    * and allow user to confirm before adding tree node. If the
                    * user cancels, do not create the fault logging object.
                    */
                   LoggingMessageType newFault = _bean.defaultFault();
                   // Same confirm-then-attach order as for the request.
                   if (showAddDialog(newFault, ADD_FAULT_MENU_STRING)) {
                       _bean.setFault(newFault);
                       LoggingMessageTreeNode newNode = new LoggingMessageTreeNode(this, newFault, FAULT_TEXT);
                       insertNode(newNode);
                       _addFaultMenuItem.setEnabled(false);
                   }
                }
            } else if (event.getActionCommand().equals(REMOVE_LOGGING_MENU_STRING)) {
                //Remove Logging option selected.
                if (confirmRemove()) {
                   // Removal is passed to the parent's remove() callback with this node as the
                   // argument.
                   getParentNode().remove(this);
                }
            }
        } catch (Throwable ex) {
            // actionPerformed cannot throw checked exceptions, so every failure, including
            // ConfigurationException from the bean setters, is rethrown unchecked.
            throw new ExtendedRuntimeException(ex);
        }
     }

  /*
   * Callback method from child node.
   */
  public void remove(ConfigTreeNode treeNode) throws ConfigurationException {
       // The child is identified by its display text. A child whose text is none of the three, or
       // a child of another type, is ignored. The bean is cleared before the node leaves the tree,
       // then the Add item is enabled so the element can be created again.
       if (treeNode instanceof LoggingMessageTreeNode) {
            LoggingMessageTreeNode loggingMessageTreeNode = (LoggingMessageTreeNode)treeNode;
            if (REQUEST_TEXT.equals(loggingMessageTreeNode.getDisplayText())) {
                _bean.removeRequest();
                removeNode(treeNode);
                _addRequestMenuItem.setEnabled(true);
            } else if (RESPONSE_TEXT.equals(loggingMessageTreeNode.getDisplayText())) {
                _bean.removeResponse();
                removeNode(treeNode);
                _addResponseMenuItem.setEnabled(true);
            } else if (FAULT_TEXT.equals(loggingMessageTreeNode.getDisplayText())) {
                _bean.removeFault();
                removeNode(treeNode);
                _addFaultMenuItem.setEnabled(true);
            }
        }
    }
}
