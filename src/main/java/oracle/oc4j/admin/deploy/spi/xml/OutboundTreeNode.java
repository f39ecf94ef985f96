/*
 * Tree node for the outbound security bean; its popup menu offers adding each child setting and
 * removing the outbound node itself. The username, X.509 and SAML token items are kept mutually
 * exclusive: once any token exists all three are disabled, and removing a token enables all three
 * again. Signature and encrypt are each enabled only while their own setting is absent. The
 * constructor sets the initial enabled states from the bean, buildChildJTree creates one child
 * node per present setting, actionPerformed adds settings to both bean and tree, and remove
 * reverses that for a child node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class OutboundTreeNode
      extends ConfigTreeNode
      implements ActionListener
{
   /**
    * The same bean passed to the superclass, read here directly for getters, default factories and
    * add operations.
    */
   private OutboundConfigType _bean;

   private static final String ADD_USERNAME_TOKEN_MENU_STRING     = "Add Username Token";
   private static final String ADD_X509_TOKEN_MENU_STRING     = "Add X509 Token";
   private static final String ADD_SAML_TOKEN_MENU_STRING     = "Add Saml Token";
   private static final String ADD_SIGNATURE_MENU_STRING          = "Add Signature";
   private static final String ADD_ENCRYPT_MENU_STRING        = "Add Encrypt";
   private static final String REMOVE_OUTBOUND_MENU_STRING    = "Remove Outbound";

   /**
    * The enabled state of these items mirrors the bean's current children and is changed only in
    * the constructor, actionPerformed and remove.
    */
   private JMenuItem           _addUsernameTokenMenuItem;
    private JMenuItem           _addX509TokenMenuItem;
    private JMenuItem           _addSamlTokenMenuItem;
    private JMenuItem           _addSignatureMenuItem;
   private JMenuItem           _addEncryptMenuItem;
   private JMenuItem           _removeOutboundMenuItem;
   
   public OutboundTreeNode( ConfigTreeNode rootNode,  OutboundConfigType bean )
   {
      super(bean);
      setRootNode(rootNode);

      _bean = bean;

      _addUsernameTokenMenuItem = new JMenuItem(ADD_USERNAME_TOKEN_MENU_STRING);
      _addUsernameTokenMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _addUsernameTokenMenuItem.setFont(getFont());
      _addUsernameTokenMenuItem.addActionListener(this);
      
      // Example: for a bean parsed with only an X.509 token, this item is disabled by the second
      // branch, the X.509 item by its first branch and the SAML item by its second. That leaves
      // signature, encrypt and remove usable.
      if(_bean.getUsernameToken() != null)
      {
          _addUsernameTokenMenuItem.setEnabled(false);
      }
      else if ( _bean.getX509Token() != null || _bean.getSamlToken() != null )
      {
          _addUsernameTokenMenuItem.setEnabled(false);
      }

        _addX509TokenMenuItem = new JMenuItem(ADD_X509_TOKEN_MENU_STRING);
        _addX509TokenMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addX509TokenMenuItem.setFont(getFont());
        _addX509TokenMenuItem.addActionListener(this);
        
        if(_bean.getX509Token() != null)
        {
            _addX509TokenMenuItem.setEnabled(false);
        }
        else if ( _bean.getUsernameToken() != null || _bean.getSamlToken() != null )
        {
            _addX509TokenMenuItem.setEnabled(false);
        }
      
        _addSamlTokenMenuItem = new JMenuItem(ADD_SAML_TOKEN_MENU_STRING);
        _addSamlTokenMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addSamlTokenMenuItem.setFont(getFont());
        _addSamlTokenMenuItem.addActionListener(this);
        
        if(_bean.getSamlToken() != null)
        {
            _addSamlTokenMenuItem.setEnabled(false);
        }
        else if ( _bean.getUsernameToken() != null || _bean.getX509Token() != null )
        {
            _addSamlTokenMenuItem.setEnabled(false);
        }   
      
      _addSignatureMenuItem = new JMenuItem(ADD_SIGNATURE_MENU_STRING);
      _addSignatureMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _addSignatureMenuItem.setFont(getFont());
      _addSignatureMenuItem.addActionListener(this);
      
      // Signature and encrypt depend on neither the token kind nor each other.
      if(_bean.getSignature() != null)
      {
          _addSignatureMenuItem.setEnabled(false);
      }
      
      _addEncryptMenuItem = new JMenuItem(ADD_ENCRYPT_MENU_STRING);
      _addEncryptMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _addEncryptMenuItem.setFont(getFont());
      _addEncryptMenuItem.addActionListener(this);
      
      if(_bean.getEncrypt() != null)
      {
          _addEncryptMenuItem.setEnabled(false);
      }
      
      // This item is never disabled; removal is delegated to the parent node after confirmation.
      _removeOutboundMenuItem = new JMenuItem(REMOVE_OUTBOUND_MENU_STRING);
      _removeOutboundMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _removeOutboundMenuItem.setFont(getFont());
      _removeOutboundMenuItem.addActionListener(this);
      

      // Items are added in this order, so the menu lists the three tokens, then signature, encrypt
      // and remove.
      _popup = new JPopupMenu();
      
      _popup.add(_addUsernameTokenMenuItem);
      _popup.add(_addX509TokenMenuItem);
      _popup.add(_addSamlTokenMenuItem);
      _popup.add(_addSignatureMenuItem);
      _popup.add(_addEncryptMenuItem);
      _popup.add(_removeOutboundMenuItem);
   }

   public String viewHeaderString() 
   {
      return "Outbound";      
   }

   public String toString() 
   {
      return viewHeaderString();
   }

   /**
    * Children are added in a fixed order, skipping absent settings. Token exclusivity is not
    * checked here, so a bean holding several tokens shows each of them.
    */
   protected void buildChildJTree() 
   {  
       UsernameTokenConfigType usernameToken = _bean.getUsernameToken();
       if(usernameToken != null)
       {
           UsernameTokenTreeNode usernameTokenTreeNode = new UsernameTokenTreeNode(getRootNode(), usernameToken);
           addChild(usernameTokenTreeNode);
       }
       
       X509TokenConfigType X509Token = _bean.getX509Token();
       if(X509Token != null)
       {
           X509TokenTreeNode X509TokenTreeNode = new X509TokenTreeNode(getRootNode(), X509Token);
           addChild(X509TokenTreeNode);
       }
       
       SamlTokenConfigType SamlToken = _bean.getSamlToken();
       if(SamlToken != null)
       {
           SamlTokenTreeNode SamlTokenTreeNode = new SamlTokenTreeNode(getRootNode(), SamlToken);
           addChild(SamlTokenTreeNode);
       }
       
       SignatureConfigType signature = _bean.getSignature();
       if(signature != null)
       {
           SignatureTreeNode signatureTreeNode = new SignatureTreeNode(getRootNode(), signature);
           addChild(signatureTreeNode);
       }
       
       EncryptConfigType encrypt = _bean.getEncrypt();
       if(encrypt != null)
       {
           EncryptTreeNode encryptTreeNode = new EncryptTreeNode(getRootNode(), encrypt);
           addChild(encryptTreeNode);
       }
   }

   public void actionPerformed(ActionEvent event) 
   {
      try 
      {
         if (event.getActionCommand().equals(ADD_USERNAME_TOKEN_MENU_STRING)) 
         {
            // The default bean is attached to _bean only after the dialog accepts it; cancelling
            // leaves the bean, the tree and the menu unchanged.
            UsernameTokenConfigType newUsernameToken = _bean.defaultUsernameToken();
            if (showAddDialog(newUsernameToken, ADD_USERNAME_TOKEN_MENU_STRING))
            {
                _bean.setUsernameToken(newUsernameToken);
               
               UsernameTokenTreeNode newNode = new UsernameTokenTreeNode(this, newUsernameToken);
               insertNode(newNode);
               
               // Any token blocks all three token items until it is removed.
               _addUsernameTokenMenuItem.setEnabled(false);
               _addX509TokenMenuItem.setEnabled(false);
               _addSamlTokenMenuItem.setEnabled(false);
            }
         }
         else if (event.getActionCommand().equals(ADD_X509_TOKEN_MENU_STRING)) 
         {
             X509TokenConfigType newX509Token = _bean.defaultX509Token();
             if (showAddDialog(newX509Token, ADD_X509_TOKEN_MENU_STRING))
             {
                 _bean.setX509Token(newX509Token);
                
                 X509TokenTreeNode newNode = new X509TokenTreeNode(this, newX509Token);
                 insertNode(newNode);
                
                 _addUsernameTokenMenuItem.setEnabled(false);
                 _addX509TokenMenuItem.setEnabled(false);
                 _addSamlTokenMenuItem.setEnabled(false);
             }
         }
         else if (event.getActionCommand().equals(ADD_SAML_TOKEN_MENU_STRING)) 
         {
             SamlTokenConfigType newSamlToken = _bean.defaultSamlToken();
             if (showAddDialog(newSamlToken, ADD_SAML_TOKEN_MENU_STRING))
             {
                 _bean.setSamlToken(newSamlToken);
                
                 SamlTokenTreeNode newNode = new SamlTokenTreeNode(this, newSamlToken);
                 insertNode(newNode);
                
                 _addUsernameTokenMenuItem.setEnabled(false);
                 _addX509TokenMenuItem.setEnabled(false);
                 _addSamlTokenMenuItem.setEnabled(false);
             }
         }
         else if (event.getActionCommand().equals(ADD_SIGNATURE_MENU_STRING)) 
         {
            // The signature is added through addSignature without an edit dialog; the null check
            // keeps a repeated click from inserting a second tree node.
            if(_bean.getSignature() == null)
            {
                _bean.addSignature();
                SignatureTreeNode newNode = new SignatureTreeNode(this, _bean.getSignature());
                insertNode(newNode);
                _addSignatureMenuItem.setEnabled(false);
            }
         }
         else if (event.getActionCommand().equals(ADD_ENCRYPT_MENU_STRING)) 
         {
            EncryptConfigType newEncrypt = _bean.defaultEncrypt();
            if (showAddDialog(newEncrypt, ADD_ENCRYPT_MENU_STRING))
            {
                _bean.setEncrypt(newEncrypt);
               
               EncryptTreeNode newNode = new EncryptTreeNode(this, newEncrypt);
               insertNode(newNode);
               
               _addEncryptMenuItem.setEnabled(false);
            }
         }
         else if (event.getActionCommand().equals(REMOVE_OUTBOUND_MENU_STRING))
         {
            // If the user declines, nothing is changed.
            if(confirmRemove())
            {
               getParentNode().remove(this);
            }

         }
      } 
      catch (Throwable t) 
      {
         // Every failure, including dialog and bean-construction errors, leaves this Swing
         // listener as an unchecked ExtendedRuntimeException.
         throw new ExtendedRuntimeException(t);
      }
   }

   /**
    * Dispatches on the child node's class; the bean is cleared before the tree node is dropped,
    * and a node of any other class is ignored.
    */
   public void remove(ConfigTreeNode node)
         throws ConfigurationException 
   {
      if (node instanceof UsernameTokenTreeNode)
      {
          _bean.removeUsernameToken();
          removeNode(node);
          
          // All three token items are enabled again, regardless of whether other tokens remain on
          // the bean.
          _addUsernameTokenMenuItem.setEnabled(true);
          _addX509TokenMenuItem.setEnabled(true);
          _addSamlTokenMenuItem.setEnabled(true);
      }
      else if(node instanceof X509TokenTreeNode)
      {
          _bean.removeX509Token();
          removeNode(node);
          
          _addUsernameTokenMenuItem.setEnabled(true);
          _addX509TokenMenuItem.setEnabled(true);
          _addSamlTokenMenuItem.setEnabled(true);
      }
      else if(node instanceof SamlTokenTreeNode)
      {
          _bean.removeSamlToken();
          removeNode(node);
          
          _addUsernameTokenMenuItem.setEnabled(true);
          _addX509TokenMenuItem.setEnabled(true);
          _addSamlTokenMenuItem.setEnabled(true);
      }
      else if(node instanceof SignatureTreeNode)
      {
          _bean.removeSignature();
          removeNode(node);
          // Only the item for the removed setting is re-enabled; the token items keep their state.
          _addSignatureMenuItem.setEnabled(true);
      }
      else if(node instanceof EncryptTreeNode)
      {
          _bean.removeEncrypt();
          removeNode(node);
          _addEncryptMenuItem.setEnabled(true);
      }
   }
}
