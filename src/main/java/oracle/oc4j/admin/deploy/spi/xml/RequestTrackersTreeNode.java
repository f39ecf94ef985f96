/*
 * A Swing tree node that lists and edits the request trackers of a parent configuration bean
 * without knowing that bean's concrete class. The constructor looks up getRequestTrackers,
 * addRequestTracker and removeRequestTracker on the parent's class by reflection. buildChildJTree
 * reads the array and makes one child node per tracker. The popup's add item builds a new tracker,
 * shows the add dialog and, if accepted, calls the add method and inserts a node. remove calls the
 * remove method and then drops the node, and failures are rethrown wrapped.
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

public class RequestTrackersTreeNode extends ConfigTreeNode
                                  implements ActionListener {

   /**
    * The bean whose class supplies the three reflected methods. It is taken from the
    * MultipleType's configuration parent, not from the MultipleType itself.
    */
   private ConfigBeanNode _parentBean;
   /**
    * Also compared against the action command in actionPerformed, because a JMenuItem's action
    * command defaults to its text.
    */
   private static final String ADD_REQUEST_TRACKER_MENU_STRING = "Add Request Tracker";
   private JMenuItem _addRequestTrackerMenuItem;

   private RequestTrackerType[] requestTrackerType = new RequestTrackerType[0];

   /**
    * All three are resolved once in the constructor. A parent class lacking any one of them makes
    * construction fail with ExtendedRuntimeException.
    */
   private Method _readMethod = null;
   private Method _addMethod = null;
   private Method _removeMethod = null;

   public RequestTrackersTreeNode( ConfigTreeNode rootNode,
                                   MultipleType requestTrackers ) {

      super( requestTrackers );
      setRootNode( rootNode );

      _parentBean = requestTrackers.getConfigParent();

      _addRequestTrackerMenuItem = new JMenuItem(ADD_REQUEST_TRACKER_MENU_STRING);
      _addRequestTrackerMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _addRequestTrackerMenuItem.setFont(getFont());
      _addRequestTrackerMenuItem.addActionListener(this);

      // The inherited popup for this node holds only the add item.
      _popup = new JPopupMenu();
      _popup.add(_addRequestTrackerMenuItem);

      Class beanClass = _parentBean.getClass();

      try {
         // Null parameter types select the no-argument getter.
         _readMethod = beanClass.getMethod("getRequestTrackers",null);
      } catch (NoSuchMethodException ex) {
         throw new ExtendedRuntimeException(ex);
      }

      try {
         _addMethod = beanClass.getMethod("addRequestTracker", new Class[]{RequestTrackerType.class});
      } catch (NoSuchMethodException ex) {
         throw new ExtendedRuntimeException(ex);
      }

      try {
         _removeMethod = beanClass.getMethod("removeRequestTracker", new Class[]{RequestTrackerType.class});
      } catch (NoSuchMethodException ex) {
         throw new ExtendedRuntimeException(ex);
      }
   }

   public String viewHeaderString() {
       return "Request Trackers";
   }

   public String toString() {
      return viewHeaderString();
   }

   protected void buildChildJTree() {
      try {
         // A null array gives no children and null entries are skipped. Children share this node's
         // root node.
         RequestTrackerType[] requestTrackers = (RequestTrackerType[]) _readMethod.invoke( _parentBean, (Object[])null );
         if (requestTrackers != null) {
            for (int i = 0; i < requestTrackers.length; i++) {
               RequestTrackerType requestTracker = requestTrackers[i];

               if (requestTracker != null) {
                  RequestTrackerTreeNode requestTrackerTreeNode =
                                         new RequestTrackerTreeNode( getRootNode(),
                                                                     requestTracker );

                  addChild( requestTrackerTreeNode );
               }
            }
         }
      } catch (Throwable t) {
         // Any failure, including an exception thrown inside the reflected getter, is rethrown
         // unchecked.
         throw new ExtendedRuntimeException(t);
      }
   }

   public void actionPerformed(ActionEvent event) {
      try {
         /* ******************** add requestTracker ****************** */
         if (event.getActionCommand().equals(ADD_REQUEST_TRACKER_MENU_STRING)) {
            RequestTrackerType newRequestTracker  =
                               new RequestTrackerType( _parentBean );

            // If showAddDialog returns false, neither the parent bean nor the tree changes. The
            // bean is updated first, so if addRequestTracker throws, no node is inserted.
            if (showAddDialog(newRequestTracker, "Add Request Tracker")) {
               _addMethod.invoke( _parentBean, new Object[] {newRequestTracker} );
               // This new node gets this node as its root, whereas nodes built in buildChildJTree
               // get getRootNode().
               RequestTrackerTreeNode newNode = new RequestTrackerTreeNode(this,newRequestTracker);

               insertNode(newNode);
            }
         }
      } catch (Throwable t) {
         throw new ExtendedRuntimeException(t);
      }
   }

   public void remove(ConfigTreeNode node) throws ConfigurationException  {
      // Nodes of any other type are ignored silently.
      if (node instanceof RequestTrackerTreeNode) {
         try {
            RequestTrackerType requestTracker = (RequestTrackerType)node.getConfigBeanNode();

            // The bean is updated first. If the reflected remove throws, the tree node stays and
            // the error surfaces as ExtendedConfigurationException.
            _removeMethod.invoke( _parentBean, new Object[] {requestTracker} );
            removeNode(node);
         }
         catch (Throwable t) {
            throw new ExtendedConfigurationException(t);
         }
      }
   }
}
