/*
 * GUI tree node for a decrypt config bean. It builds child nodes for whichever of the bean's three
 * optional children and properties exist. Its popup offers to add each missing child, add a
 * property, or remove the decrypt node. Each single-child add item is disabled while that child
 * exists and re-enabled when remove clears it, which keeps the menu in step with the bean. Menu
 * actions change the bean first and then insert or remove the matching tree node, while removing
 * this node itself is left to the parent's remove.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class DecryptTreeNode
    extends ConfigTreeNode
    implements ActionListener
{
    /**
     * The bean edited here is read when building children and changed by the menu actions and by
     * remove.
     */
    private DecryptConfigType _bean;

    /**
     * These labels also serve as action commands, since none is set explicitly, so actionPerformed
     * matches on the same constants.
     */
    private static final String ADD_ENCRYPTION_METHODS_MENU_STRING    = "Add Encryption Methods";
    private static final String ADD_KEY_TRANSPORT_METHODS_MENU_STRING    = "Add Key Transport Methods";
    private static final String ADD_TBE_ELEMENTS_MENU_STRING    = "Add Tbe Elements";




    private static final String ADD_PROPERTY_MENU_STRING  = "Add Property";

    private static final String REMOVE_DECRYPT_MENU_STRING = "Remove Decrypt";

    private JMenuItem _addEncryptionMethodsMenuItem ;
    private JMenuItem _addKeyTransportMethodsMenuItem ;
    private JMenuItem _addTbeElementsMenuItem ;




    private JMenuItem _addPropertyMenuItem;
    private JMenuItem _removeDecryptMenuItem;

    public DecryptTreeNode (ConfigTreeNode rootNode, DecryptConfigType bean)
    {
        super (bean);

        setRootNode (rootNode);

        _bean = bean;

        _addEncryptionMethodsMenuItem     = new JMenuItem (ADD_ENCRYPTION_METHODS_MENU_STRING);
        _addEncryptionMethodsMenuItem.setBackground (Deployer.TreeBackgroundColor);
        _addEncryptionMethodsMenuItem.setFont (this.getFont ());
        _addEncryptionMethodsMenuItem.addActionListener (this);

        // An item is disabled at construction when its child already exists, because the bean
        // allows only one of each.
        if (_bean.getEncryptionMethods() != null) {
            _addEncryptionMethodsMenuItem.setEnabled (false);
        }

        _addKeyTransportMethodsMenuItem     = new JMenuItem (ADD_KEY_TRANSPORT_METHODS_MENU_STRING);
        _addKeyTransportMethodsMenuItem.setBackground (Deployer.TreeBackgroundColor);
        _addKeyTransportMethodsMenuItem.setFont (this.getFont ());
        _addKeyTransportMethodsMenuItem.addActionListener (this);

        if (_bean.getKeyTransportMethods() != null) {
            _addKeyTransportMethodsMenuItem.setEnabled (false);
        }

        _addTbeElementsMenuItem     = new JMenuItem (ADD_TBE_ELEMENTS_MENU_STRING);
        _addTbeElementsMenuItem.setBackground (Deployer.TreeBackgroundColor);
        _addTbeElementsMenuItem.setFont (this.getFont ());
        _addTbeElementsMenuItem.addActionListener (this);

        if (_bean.getTbeElements() != null) {
            _addTbeElementsMenuItem.setEnabled (false);
        }




        // The property item stays enabled at all times because any number of properties may be
        // added.
        _addPropertyMenuItem     = new JMenuItem (ADD_PROPERTY_MENU_STRING);
        _addPropertyMenuItem.setBackground (Deployer.TreeBackgroundColor);
        _addPropertyMenuItem.setFont (this.getFont ());
        _addPropertyMenuItem.addActionListener (this);





        _removeDecryptMenuItem     = new JMenuItem (REMOVE_DECRYPT_MENU_STRING);
        _removeDecryptMenuItem.setBackground (Deployer.TreeBackgroundColor);
        _removeDecryptMenuItem.setFont (this.getFont ());
        _removeDecryptMenuItem.addActionListener (this);

        _popup = new JPopupMenu ();
        _popup.add (_addEncryptionMethodsMenuItem);
        _popup.add (_addKeyTransportMethodsMenuItem);
        _popup.add (_addTbeElementsMenuItem);
        _popup.add (_addPropertyMenuItem);
       _popup.add (_removeDecryptMenuItem);
    }

    public String viewHeaderString ()
    {
        return "Decrypt";
    }

    public String toString ()
    {
        // Reusing the header text keeps the tree label and the view header identical.
        return viewHeaderString ();
    }

    protected void buildChildJTree ()
    {
        // Children are added in a fixed order: encryption methods, key transport methods, tbe
        // elements, then properties in array order.
        EncryptionMethodsConfigType encryptionMethodsBean = _bean.getEncryptionMethods ();

        if (encryptionMethodsBean != null) {
            EncryptionMethodsTreeNode
                encryptionMethodsTreeNode = new EncryptionMethodsTreeNode (getRootNode (), encryptionMethodsBean );

            addChild (encryptionMethodsTreeNode);
        }

        KeyTransportMethodsConfigType keyTransportMethodsBean = _bean.getKeyTransportMethods ();

       if (keyTransportMethodsBean != null) {
           KeyTransportMethodsTreeNode
               keyTransportMethodsTreeNode = new KeyTransportMethodsTreeNode (getRootNode (), keyTransportMethodsBean );

           addChild (keyTransportMethodsTreeNode);
       }

       EncryptElementsConfigType tbeElementsBean = _bean.getTbeElements ();

      if (tbeElementsBean != null) {
          EncryptElementsTreeNode
              tbeElementsTreeNode = new EncryptElementsTreeNode (getRootNode (), tbeElementsBean );

          addChild (tbeElementsTreeNode);
      }


        PropertyConfigBean []
            properties = _bean.getProperties ();

        if (properties != null) {
            for (int i = 0; i < properties.length; i += 1) {
                PropertyConfigBean property = properties [i];
                // Null slots in the property array are skipped, so one empty slot does not stop
                // the remaining properties from being shown.
                if (property == null) continue;

                PropertyTreeNode
                    propertyTreeNode = new PropertyTreeNode (getRootNode (), property);

                addChild (propertyTreeNode);
            }
        }


    }

    /** standard interface for an ActionListener, fired from the popup menu */
    public void actionPerformed (ActionEvent event)
    {
        try {
            if (event.getActionCommand ().equals (ADD_ENCRYPTION_METHODS_MENU_STRING)) {
                // The bean is checked again before adding, so a repeated action cannot create or
                // insert a second child.
                if (_bean.getEncryptionMethods () == null) {
                    _bean.addEncryptionMethods ();

                    EncryptionMethodsTreeNode newNode = new EncryptionMethodsTreeNode (this, _bean.getEncryptionMethods ());

                    insertNode (newNode);

                    // The item is disabled only after the bean and tree have both been updated.
                    _addEncryptionMethodsMenuItem.setEnabled (false);
                }
            }else  if (event.getActionCommand ().equals (ADD_KEY_TRANSPORT_METHODS_MENU_STRING)) {
                if (_bean.getKeyTransportMethods () == null) {
                    _bean.addKeyTransportMethods ();

                    KeyTransportMethodsTreeNode newNode = new KeyTransportMethodsTreeNode (this, _bean.getKeyTransportMethods ());

                    insertNode (newNode);

                    _addKeyTransportMethodsMenuItem.setEnabled (false);
                }
            }else  if (event.getActionCommand ().equals (ADD_TBE_ELEMENTS_MENU_STRING)) {
                if (_bean.getTbeElements () == null) {
                    _bean.addTbeElements ();

                    EncryptElementsTreeNode newNode = new EncryptElementsTreeNode (this, _bean.getTbeElements ());

                    insertNode (newNode);

                    _addTbeElementsMenuItem.setEnabled (false);
                }
            }else if (event.getActionCommand ().equals (ADD_PROPERTY_MENU_STRING)) {
                // The new property is added to the bean and tree only if the dialog returns true;
                // otherwise it is discarded.
                PropertyConfigBean newProperty = new PropertyConfigBean(_bean);

                if (showAddDialog (newProperty, ADD_PROPERTY_MENU_STRING)) {
                    _bean.addProperty (newProperty);

                    PropertyTreeNode
                        newNode = new PropertyTreeNode (this, newProperty);

                    insertNode (newNode);
                }
            }else if (event.getActionCommand ().equals (REMOVE_DECRYPT_MENU_STRING)
                  ) {
                // The parent's remove makes both the bean change and the tree change for this
                // node.
                if (confirmRemove ()) {
                    ConfigTreeNode parent = getParentNode ();

                    parent.remove (this);
                }
            }

        } catch (Throwable ex) {
            // Checked exceptions from bean updates cannot escape actionPerformed, so they are
            // wrapped.
            throw new ExtendedRuntimeException (ex);
        }
    }

    public void remove (ConfigTreeNode child)
        throws ConfigurationException
    {
        // In each branch the bean is cleared before the tree node is removed, then the matching
        // add item is re-enabled. A child of any other type is ignored.
        if (child instanceof EncryptionMethodsTreeNode) {
            _bean.removeEncryptionMethods ();

            removeNode (child);

            _addEncryptionMethodsMenuItem.setEnabled (true);

        } else if (child instanceof KeyTransportMethodsTreeNode) {
            _bean.removeKeyTransportMethods ();

            removeNode (child);

            _addKeyTransportMethodsMenuItem.setEnabled (true);

        } else if (child instanceof EncryptElementsTreeNode) {
            _bean.removeTbeElements ();

            removeNode (child);

            _addTbeElementsMenuItem.setEnabled (true);

        }   else if (child instanceof PropertyTreeNode) {
            // The property node's bean is fetched so the bean can find and drop it by equals.
            PropertyConfigBean
                property = (PropertyConfigBean)child.getConfigBeanNode ();

            _bean.removeProperty (property );

            removeNode (child);
        }


    }
}
