package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base Bean class for inboundConfigType
 */
public class InboundConfigType extends ConfigBeanNode { 

  // //////////////////////////////////////////////////////////////////////////            
  //                               GLOBALS
  // //////////////////////////////////////////////////////////////////////////            
  VerifyUsernameTokenConfigType _verifyUsernameToken = null;            // optional element
  VerifyX509TokenConfigType _verifyX509Token = null;                    // optional element
  VerifySamlTokenConfigType _verifySamlToken = null;                    // optional element
  VerifySignatureConfigType _verifySignature = null;                    // optional element
  DecryptConfigType _decrypt = null;                                    // optional element

  //
  // Constructors
  //
  /**
   * Default Constructor.
   */                                                                  
  public InboundConfigType(ConfigBeanNode parent) throws ConfigurationException {
    this(parent, null);                                         
  }  

  /**
   * Constructor. Constructs a Bean from a node that is passed in.
   * @param parent the parent node to this node
   * @param node the node to construct this bean from.
   */
  public InboundConfigType(ConfigBeanNode parent, Node node) throws ConfigurationException { 

    // init() runs only after the super constructor, so getNode() inside it returns the node passed
    // here, or null for the default constructor.
    super(null, parent, node);
    init();
  }

  // //////////////////////////////////////////////////////////////////////////            
  //                        INITIALIZATION METHODS
  // //////////////////////////////////////////////////////////////////////////            
  private void init() throws ConfigurationException {

    // Set in init() so both constructors get the same xpath.
    setXpath("inbound");                                // setting xpath here only


    // Common initialization of all constructors            
    if (getNode() != null) {

      String val = null;

      // Common initialization of all constructors - node based
      Node node = getNode();
      NodeList nodes = node.getChildNodes();
      // Each recognized child is stored through its setter, so one property change fires per
      // element. If a name occurs twice, the later element replaces the earlier one. Unrecognized
      // names and non-element nodes are ignored.
      for (int i = 0; i < nodes.getLength(); i++) {
        
        node = nodes.item(i);
        
        String name = node.getNodeName();
        
        if (name.equals("verify-username-token")) {
        
          setVerifyUsernameToken(new VerifyUsernameTokenConfigType(this, node));
        } else if (name.equals("verify-x509-token")) {
        
          setVerifyX509Token(new VerifyX509TokenConfigType(this, node));
        } else if (name.equals("verify-saml-token")) {
        
          setVerifySamlToken(new VerifySamlTokenConfigType(this, node));
        } else if (name.equals("verify-signature")) {
        
          setVerifySignature(new VerifySignatureConfigType(this, node));
        } else if (name.equals("decrypt")) {
        
          setDecrypt(new DecryptConfigType(this, node));
        }
      }
    
    } 
  }

  // //////////////////////////////////////////////////////////////////////////            
  //                             PROPERTY METHODS
  // //////////////////////////////////////////////////////////////////////////            

  /**
   * Set the verifyUsernameToken value.
   * @param verifyUsernameToken the value to set.
   * @exception ConfigurationException
   */
  public void setVerifyUsernameToken(VerifyUsernameTokenConfigType verifyUsernameToken) throws ConfigurationException  {

    // The setter accepts null; the remove methods use it so that listeners see the change to null.
    VerifyUsernameTokenConfigType oldValue = _verifyUsernameToken;                     // get old val
    _verifyUsernameToken = verifyUsernameToken;                                         // set new val
    firePropertyChange("verifyUsernameToken", oldValue, _verifyUsernameToken);      // send event
  }
            
  /**
   * Get the verifyUsernameToken value.
   * @return value
   */
  public VerifyUsernameTokenConfigType getVerifyUsernameToken() {

    return _verifyUsernameToken;
  }

  /**
   * Returns a new instance parented to this bean but not stored; the caller must pass it to the
   * setter to attach it. Any Throwable, including ConfigurationException, is rethrown unchecked so
   * callers need no throws clause.
   */
  public VerifyUsernameTokenConfigType defaultVerifyUsernameToken() {
  
    try {
    
      return new VerifyUsernameTokenConfigType(this, null); // set default value

    }
    catch (Throwable t) {
    
      throw new ExtendedRuntimeException(t);
    }
  }


  /**
   * No-op when the element already exists, so at most one is held; a new one is built with a null
   * node.
   */
  public void addVerifyUsernameToken() throws ConfigurationException {

    if (_verifyUsernameToken != null) {
      return;                                                     // can only add once
    }

    // create new
    VerifyUsernameTokenConfigType verifyUsernameToken = new VerifyUsernameTokenConfigType(this, null);  

    // set it
    setVerifyUsernameToken(verifyUsernameToken);
  }


  /**
   * Goes through the setter rather than clearing the field, so a property change event is fired.
   */
  public void removeVerifyUsernameToken() throws ConfigurationException {

    if (_verifyUsernameToken == null) {
      return;                                                       // can only remove once
    }

    setVerifyUsernameToken(null);
  }

  /**
   * Set the verifyX509Token value.
   * @param verifyX509Token the value to set.
   * @exception ConfigurationException
   */
  public void setVerifyX509Token(VerifyX509TokenConfigType verifyX509Token) throws ConfigurationException  {

    VerifyX509TokenConfigType oldValue = _verifyX509Token;                     // get old val
    _verifyX509Token = verifyX509Token;                                         // set new val
    firePropertyChange("verifyX509Token", oldValue, _verifyX509Token);      // send event
  }
            
  /**
   * Get the verifyX509Token value.
   * @return value
   */
  public VerifyX509TokenConfigType getVerifyX509Token() {

    return _verifyX509Token;
  }

  /**
   * Same contract as defaultVerifyUsernameToken: a new unattached instance, with any failure
   * wrapped unchecked.
   */
  public VerifyX509TokenConfigType defaultVerifyX509Token() {
  
    try {
    
      return new VerifyX509TokenConfigType(this, null); // set default value

    }
    catch (Throwable t) {
    
      throw new ExtendedRuntimeException(t);
    }
  }


  /**
   * No-op when present, which keeps at most one X509 element.
   */
  public void addVerifyX509Token() throws ConfigurationException {

    if (_verifyX509Token != null) {
      return;                                                     // can only add once
    }

    // create new
    VerifyX509TokenConfigType verifyX509Token = new VerifyX509TokenConfigType(this, null);  

    // set it
    setVerifyX509Token(verifyX509Token);
  }


  public void removeVerifyX509Token() throws ConfigurationException {

    if (_verifyX509Token == null) {
      return;                                                       // can only remove once
    }

    setVerifyX509Token(null);
  }

  /**
   * Set the verifySamlToken value.
   * @param verifySamlToken the value to set.
   * @exception ConfigurationException
   */
  public void setVerifySamlToken(VerifySamlTokenConfigType verifySamlToken) throws ConfigurationException  {

    VerifySamlTokenConfigType oldValue = _verifySamlToken;                     // get old val
    _verifySamlToken = verifySamlToken;                                         // set new val
    firePropertyChange("verifySamlToken", oldValue, _verifySamlToken);      // send event
  }
            
  /**
   * Get the verifySamlToken value.
   * @return value
   */
  public VerifySamlTokenConfigType getVerifySamlToken() {

    return _verifySamlToken;
  }

  /**
   * Same contract as the other default methods: nothing is stored until the setter is called.
   */
  public VerifySamlTokenConfigType defaultVerifySamlToken() {
  
    try {
    
      return new VerifySamlTokenConfigType(this, null); // set default value

    }
    catch (Throwable t) {
    
      throw new ExtendedRuntimeException(t);
    }
  }


  /**
   * No-op when present; the tree node relies on this and also checks for null itself.
   */
  public void addVerifySamlToken() throws ConfigurationException {

    if (_verifySamlToken != null) {
      return;                                                     // can only add once
    }

    // create new
    VerifySamlTokenConfigType verifySamlToken = new VerifySamlTokenConfigType(this, null);  

    // set it
    setVerifySamlToken(verifySamlToken);
  }


  public void removeVerifySamlToken() throws ConfigurationException {

    if (_verifySamlToken == null) {
      return;                                                       // can only remove once
    }

    setVerifySamlToken(null);
  }

  /**
   * Set the verifySignature value.
   * @param verifySignature the value to set.
   * @exception ConfigurationException
   */
  public void setVerifySignature(VerifySignatureConfigType verifySignature) throws ConfigurationException  {

    VerifySignatureConfigType oldValue = _verifySignature;                     // get old val
    _verifySignature = verifySignature;                                         // set new val
    firePropertyChange("verifySignature", oldValue, _verifySignature);      // send event
  }
            
  /**
   * Get the verifySignature value.
   * @return value
   */
  public VerifySignatureConfigType getVerifySignature() {

    return _verifySignature;
  }

  /**
   * A new unattached instance; any failure is wrapped in ExtendedRuntimeException.
   */
  public VerifySignatureConfigType defaultVerifySignature() {
  
    try {
    
      return new VerifySignatureConfigType(this, null); // set default value

    }
    catch (Throwable t) {
    
      throw new ExtendedRuntimeException(t);
    }
  }


  /**
   * No-op when present; a new element is built with a null node.
   */
  public void addVerifySignature() throws ConfigurationException {

    if (_verifySignature != null) {
      return;                                                     // can only add once
    }

    // create new
    VerifySignatureConfigType verifySignature = new VerifySignatureConfigType(this, null);  

    // set it
    setVerifySignature(verifySignature);
  }


  public void removeVerifySignature() throws ConfigurationException {

    if (_verifySignature == null) {
      return;                                                       // can only remove once
    }

    setVerifySignature(null);
  }

  /**
   * Set the decrypt value.
   * @param decrypt the value to set.
   * @exception ConfigurationException
   */
  public void setDecrypt(DecryptConfigType decrypt) throws ConfigurationException  {

    DecryptConfigType oldValue = _decrypt;                     // get old val
    _decrypt = decrypt;                                         // set new val
    firePropertyChange("decrypt", oldValue, _decrypt);      // send event
  }
            
  /**
   * Get the decrypt value.
   * @return value
   */
  public DecryptConfigType getDecrypt() {

    return _decrypt;
  }

  /**
   * A new unattached instance; any failure is wrapped in ExtendedRuntimeException.
   */
  public DecryptConfigType defaultDecrypt() {
  
    try {
    
      return new DecryptConfigType(this, null); // set default value

    }
    catch (Throwable t) {
    
      throw new ExtendedRuntimeException(t);
    }
  }


  /**
   * No-op when present, which keeps at most one decrypt element.
   */
  public void addDecrypt() throws ConfigurationException {

    if (_decrypt != null) {
      return;                                                     // can only add once
    }

    // create new
    DecryptConfigType decrypt = new DecryptConfigType(this, null);  

    // set it
    setDecrypt(decrypt);
  }


  /**
   * Goes through setDecrypt(null) so listeners are notified.
   */
  public void removeDecrypt() throws ConfigurationException {

    if (_decrypt == null) {
      return;                                                       // can only remove once
    }

    setDecrypt(null);
  }



  // //////////////////////////////////////////////////////////////////////////            
  //                          UTILITY METHODS
  // //////////////////////////////////////////////////////////////////////////            
  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException {
  
    XMLUtils.writeTagAttributeStart(out, indentation, "inbound");

    // end xml tag
    XMLUtils.writeTagAttributeEnd(out, indentation, "inbound");

    // Children are always written in this fixed order, one tab deeper, whatever order they were
    // parsed or added in; absent ones are skipped.
    if (_verifyUsernameToken != null) {
      _verifyUsernameToken.writeXML(out, indentation + "\t");
    }
    if (_verifyX509Token != null) {
      _verifyX509Token.writeXML(out, indentation + "\t");
    }
    if (_verifySamlToken != null) {
      _verifySamlToken.writeXML(out, indentation + "\t");
    }
    if (_verifySignature != null) {
      _verifySignature.writeXML(out, indentation + "\t");
    }
    if (_decrypt != null) {
      _decrypt.writeXML(out, indentation + "\t");
    }
    XMLUtils.writeTagEnd(out, indentation, "inbound");
  }

}
