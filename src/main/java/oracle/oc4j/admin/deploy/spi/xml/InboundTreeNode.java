/*
 * Shows an InboundConfigType bean as a node in the deployer's configuration tree and lets the user
 * edit its five optional children (verify username token, verify X509 token, verify SAML token,
 * verify signature, decrypt) through a popup menu. The constructor builds the menu,
 * buildChildJTree creates one child tree node for each child the bean already holds,
 * actionPerformed handles menu clicks, and remove is called back by child nodes when they are
 * deleted. Each "add" item is enabled only while the matching bean child is null, and every path
 * that sets or clears a child also flips that item.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class InboundTreeNode extends ConfigTreeNode
  implements ActionListener {

  /**
   * The same bean that is passed to the superclass; every read and write of inbound children goes
   * through it, so the tree and the saved XML stay in step.
   */
  private InboundConfigType _bean;

  /**
   * Each string is both a menu label and the action command that actionPerformed compares against,
   * since a JMenuItem uses its text as its command unless one is set.
   */
  private static final String ADD_VERIFY_USERNAME_TOKEN_MENU_STRING = "Add Verify Username Token";
  private static final String ADD_VERIFY_X509_TOKEN_MENU_STRING = "Add Verify X509 Token";
  private static final String ADD_VERIFY_SAML_TOKEN_MENU_STRING = "Add Verify Saml Token";
  private static final String ADD_VERIFY_SIGNATURE_MENU_STRING = "Add Verify Signature";
  private static final String ADD_DECRYPT_MENU_STRING = "Add Decrypt";
  private static final String REMOVE_INBOUND_MENU_STRING = "Remove Inbound";

  // menu items for popup menu
  private JMenuItem _addVerifyUsernameTokenMenuItem;
  private JMenuItem _addVerifyX509TokenMenuItem;
  private JMenuItem _addVerifySamlTokenMenuItem;
  private JMenuItem _addVerifySignatureMenuItem;
  private JMenuItem _addDecryptMenuItem;
  private JMenuItem _removeInboundMenuItem;

  public InboundTreeNode(ConfigTreeNode rootNode, InboundConfigType bean) {
  
    super(bean);

    setRootNode(rootNode);
    _bean = bean;


    // create popup menu items
    _addVerifyUsernameTokenMenuItem = new JMenuItem(ADD_VERIFY_USERNAME_TOKEN_MENU_STRING);
    _addVerifyUsernameTokenMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addVerifyUsernameTokenMenuItem.setFont(getFont());
    _addVerifyUsernameTokenMenuItem.addActionListener(this);
    // An inbound element holds at most one of each child, so the item starts disabled when the
    // bean already has a username token; remove re-enables it.
    if (_bean.getVerifyUsernameToken() != null) {
      _addVerifyUsernameTokenMenuItem.setEnabled(false);
    }

    _addVerifyX509TokenMenuItem = new JMenuItem(ADD_VERIFY_X509_TOKEN_MENU_STRING);
    _addVerifyX509TokenMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addVerifyX509TokenMenuItem.setFont(getFont());
    _addVerifyX509TokenMenuItem.addActionListener(this);
    if (_bean.getVerifyX509Token() != null) {
      _addVerifyX509TokenMenuItem.setEnabled(false);
    }

    _addVerifySamlTokenMenuItem = new JMenuItem(ADD_VERIFY_SAML_TOKEN_MENU_STRING);
    _addVerifySamlTokenMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addVerifySamlTokenMenuItem.setFont(getFont());
    _addVerifySamlTokenMenuItem.addActionListener(this);
    if (_bean.getVerifySamlToken() != null) {
      _addVerifySamlTokenMenuItem.setEnabled(false);
    }

    _addVerifySignatureMenuItem = new JMenuItem(ADD_VERIFY_SIGNATURE_MENU_STRING);
    _addVerifySignatureMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addVerifySignatureMenuItem.setFont(getFont());
    _addVerifySignatureMenuItem.addActionListener(this);
    if (_bean.getVerifySignature() != null) {
      _addVerifySignatureMenuItem.setEnabled(false);
    }

    _addDecryptMenuItem = new JMenuItem(ADD_DECRYPT_MENU_STRING);
    _addDecryptMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addDecryptMenuItem.setFont(getFont());
    _addDecryptMenuItem.addActionListener(this);
    if (_bean.getDecrypt() != null) {
      _addDecryptMenuItem.setEnabled(false);
    }

    // The remove item has no enable check and stays usable at all times.
    _removeInboundMenuItem = new JMenuItem(REMOVE_INBOUND_MENU_STRING);
    _removeInboundMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeInboundMenuItem.setFont(getFont());
    _removeInboundMenuItem.addActionListener(this);

    // create popup menu
    _popup = new JPopupMenu();
    // The order of these add calls is the order the items appear in the popup.
    _popup.add(_addVerifyUsernameTokenMenuItem);
    _popup.add(_addVerifyX509TokenMenuItem);
    _popup.add(_addVerifySamlTokenMenuItem);
    _popup.add(_addVerifySignatureMenuItem);
    _popup.add(_addDecryptMenuItem);
    _popup.add(_removeInboundMenuItem);
  }

  // returns string to show in gui
  public String viewHeaderString() {

    return "Inbound";
  }

  public String toString() {

    return viewHeaderString();
  }

  // build the child jtree structure
  protected void buildChildJTree()
  {

    // Children are added in the same fixed order writeXML emits them; these nodes get
    // getRootNode() as their first argument, whereas the nodes created in actionPerformed get this
    // node.
    VerifyUsernameTokenConfigType verifyUsernameToken = _bean.getVerifyUsernameToken();
    if (verifyUsernameToken != null) {

      VerifyUsernameTokenTreeNode verifyUsernameTokenTreeNode = new VerifyUsernameTokenTreeNode(getRootNode(), verifyUsernameToken);

      addChild(verifyUsernameTokenTreeNode);
    } 
    VerifyX509TokenConfigType verifyX509Token = _bean.getVerifyX509Token();
    if (verifyX509Token != null) {

      VerifyX509TokenTreeNode verifyX509TokenTreeNode = new VerifyX509TokenTreeNode(getRootNode(), verifyX509Token);

      addChild(verifyX509TokenTreeNode);
    } 
    VerifySamlTokenConfigType verifySamlToken = _bean.getVerifySamlToken();
    if (verifySamlToken != null) {

      VerifySamlTokenTreeNode verifySamlTokenTreeNode = new VerifySamlTokenTreeNode(getRootNode(), verifySamlToken);

      addChild(verifySamlTokenTreeNode);
    } 
    VerifySignatureConfigType verifySignature = _bean.getVerifySignature();
    if (verifySignature != null) {

      VerifySignatureTreeNode verifySignatureTreeNode = new VerifySignatureTreeNode(getRootNode(), verifySignature);

      addChild(verifySignatureTreeNode);
    } 
    DecryptConfigType decrypt = _bean.getDecrypt();
    if (decrypt != null) {

      DecryptTreeNode decryptTreeNode = new DecryptTreeNode(getRootNode(), decrypt);

      addChild(decryptTreeNode);
    } 
  }

  ////////////////////////////////////////////////////////////////////////////
  //                     POPUP MENU METHODS
  ////////////////////////////////////////////////////////////////////////////
  @Override
  public void actionPerformed(ActionEvent event) {

    try {
    
      // For the username and X509 tokens a fresh default bean is built, shown in a dialog, and
      // stored only if showAddDialog returns true; on cancel the bean is unchanged and the menu
      // item stays enabled.
      if (event.getActionCommand().equals(ADD_VERIFY_USERNAME_TOKEN_MENU_STRING)) {

        VerifyUsernameTokenConfigType newVerifyUsernameToken = _bean.defaultVerifyUsernameToken();

        // show new dialog
        if (showAddDialog(newVerifyUsernameToken, ADD_VERIFY_USERNAME_TOKEN_MENU_STRING))
        {
          _bean.setVerifyUsernameToken(newVerifyUsernameToken);

          VerifyUsernameTokenTreeNode newNode = new VerifyUsernameTokenTreeNode(this, newVerifyUsernameToken);
          
          insertNode(newNode);
          _addVerifyUsernameTokenMenuItem.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(ADD_VERIFY_X509_TOKEN_MENU_STRING)) {

        VerifyX509TokenConfigType newVerifyX509Token = _bean.defaultVerifyX509Token();

        // show new dialog
        if (showAddDialog(newVerifyX509Token, ADD_VERIFY_X509_TOKEN_MENU_STRING))
        {
          _bean.setVerifyX509Token(newVerifyX509Token);

          VerifyX509TokenTreeNode newNode = new VerifyX509TokenTreeNode(this, newVerifyX509Token);
          
          insertNode(newNode);
          _addVerifyX509TokenMenuItem.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(ADD_VERIFY_SAML_TOKEN_MENU_STRING)) {

        // The SAML, signature and decrypt branches skip the dialog: addVerifySamlToken stores a
        // default element, and the tree node is built from the bean's getter so it wraps exactly
        // the stored object.
        if (_bean.getVerifySamlToken() == null) {
          _bean.addVerifySamlToken();
          VerifySamlTokenTreeNode newNode = new VerifySamlTokenTreeNode(this, _bean.getVerifySamlToken());
          
          insertNode(newNode);
          _addVerifySamlTokenMenuItem.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(ADD_VERIFY_SIGNATURE_MENU_STRING)) {

        if (_bean.getVerifySignature() == null) {
          _bean.addVerifySignature();
          VerifySignatureTreeNode newNode = new VerifySignatureTreeNode(this, _bean.getVerifySignature());
          
          insertNode(newNode);
          _addVerifySignatureMenuItem.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(ADD_DECRYPT_MENU_STRING)) {

        if (_bean.getDecrypt() == null) {
          _bean.addDecrypt();
          DecryptTreeNode newNode = new DecryptTreeNode(this, _bean.getDecrypt());
          
          insertNode(newNode);
          _addDecryptMenuItem.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(REMOVE_INBOUND_MENU_STRING)) {

        // confirm
        if (confirmRemove()) {
          // The parent node's remove(ConfigTreeNode) does the removal from its own bean and tree,
          // the same way this class's remove handles its children.
          getParentNode().remove(this);
        }
      }
    
    }
    catch (Throwable ex) {
      // actionPerformed cannot throw checked exceptions, so any failure, including a
      // ConfigurationException from a setter, is rethrown as ExtendedRuntimeException.
      throw new ExtendedRuntimeException(ex);
    }
  }

  /**
   * Called by a child node through getParentNode().remove(this). The bean child is cleared first,
   * then the tree node is removed, then the matching add item is re-enabled so the element can be
   * added again; a node of any other type is ignored.
   */
  public void remove(ConfigTreeNode node) throws ConfigurationException {

    if (node instanceof VerifyUsernameTokenTreeNode) {
    
      // removeVerifyUsernameToken returns without firing an event if the token is already null, so
      // a repeated call is harmless.
      _bean.removeVerifyUsernameToken();
      
      removeNode(node);
      _addVerifyUsernameTokenMenuItem.setEnabled(true);
    }
    else if (node instanceof VerifyX509TokenTreeNode) {
    
      _bean.removeVerifyX509Token();
      
      removeNode(node);
      _addVerifyX509TokenMenuItem.setEnabled(true);
    }
    else if (node instanceof VerifySamlTokenTreeNode) {
    
      _bean.removeVerifySamlToken();
      
      removeNode(node);
      _addVerifySamlTokenMenuItem.setEnabled(true);
    }
    else if (node instanceof VerifySignatureTreeNode) {
    
      _bean.removeVerifySignature();
      
      removeNode(node);
      _addVerifySignatureMenuItem.setEnabled(true);
    }
    else if (node instanceof DecryptTreeNode) {
    
      _bean.removeDecrypt();
      
      removeNode(node);
      _addDecryptMenuItem.setEnabled(true);
    }
  }
}
