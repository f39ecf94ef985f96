package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Bean class to hold xa recovery configuration.
 */
public class XaRecoveryConfigType extends ConfigBeanNode
{
  // Password-credential setting list
  PasswordCredentialType[]        _passwordCredentials = null;


  /**
   * Constructor 1
   */
  public XaRecoveryConfigType(ConfigBeanNode parent)
  {
    // With no DOM node, init finds no children and the credential list stays null.
    this(parent, null);
  }


  /**
   * Constructor 2
   */
  public XaRecoveryConfigType(ConfigBeanNode parent, Node node)
  {
    super(null, parent, node);
    init();
  }


  /**
   * Sets the password-credentials value
   */
  public void setPasswordCredentials(PasswordCredentialType[] passwordCredentials)
  {
    // Unlike the add and remove methods, this fires no property change event.
    _passwordCredentials = passwordCredentials;
  }


  /**
   * Gets the password-credentials value.
   */
  public PasswordCredentialType[] getPasswordCredentials()
  {
    return _passwordCredentials;
  }


  /**
   * Returns the default list of password credentials
   */
  public PasswordCredentialType[] defaultPasswordCredentials()
  {
    // Builds a fresh one-element list without storing it; the bean's own list is left unchanged.
    PasswordCredentialType[] passwordCredentials = new PasswordCredentialType[1];
    passwordCredentials[0] = new PasswordCredentialType(this, null);
    return passwordCredentials;
  }


  /**
   * Adds one default password-credentials
   */
  public void addPasswordCredentials()
  {
    // Only creates a default entry when no list exists. An existing list, even with several
    // entries, is left alone.
    if (_passwordCredentials != null)
      return;

    PasswordCredentialType[] passwordCredentials = new PasswordCredentialType[1];
    passwordCredentials[0] = new PasswordCredentialType(this, null);
    setPasswordCredentials(passwordCredentials);
  }


  /**
   * Removes password-credentials
   */
  public void removePasswordCredentials()
  {
    if (_passwordCredentials == null)
      return;

    setPasswordCredentials(null);
  }


  /**
   * Adds a password credential
   */
  public void addPasswordCredential(PasswordCredentialType passwordCredential)
  {
    // Set parent
    passwordCredential.setParent(this);

    // Add a new credential to the existing list
    int existingPasswordCredentialsCnt = 0;
    if (_passwordCredentials != null)
      existingPasswordCredentialsCnt = _passwordCredentials.length;
    // A new array is always built, e.g. 2 entries become 3, so listeners receive distinct old and
    // new values.
    PasswordCredentialType[] newPasswordCredentials = new PasswordCredentialType[existingPasswordCredentialsCnt + 1];
    for (int n = 0; n < existingPasswordCredentialsCnt; n++)
      newPasswordCredentials[n] = _passwordCredentials[n];
    newPasswordCredentials[existingPasswordCredentialsCnt] = passwordCredential;

    // Update and throw an event
    PasswordCredentialType[] oldValue = _passwordCredentials;
    _passwordCredentials = newPasswordCredentials;
    firePropertyChange("passwordCredentials", oldValue, _passwordCredentials);
  }


  /**
   * Removes a password credential
   */
  public void removePasswordCredential(PasswordCredentialType passwordCredential)
  {
    // Create a new list without passwordCredential
    int existingPasswordCredentialsCnt = 0;
    if (_passwordCredentials != null)
      existingPasswordCredentialsCnt = _passwordCredentials.length;
    // The copy is one entry shorter, e.g. 3 entries become 2, so the credential is expected to be
    // in the list exactly once.
    PasswordCredentialType[] newPasswordCredentials = new PasswordCredentialType[existingPasswordCredentialsCnt - 1];
    int newIndex = 0;
    for (int n = 0; n < existingPasswordCredentialsCnt; n++)
    {
      // Retain every entry other than the one being removed
      if (passwordCredential.equals(_passwordCredentials[n]) == false)
        newPasswordCredentials[newIndex++] = _passwordCredentials[n];
    }

    // Last entry being removed
    if (newPasswordCredentials.length == 0)
      newPasswordCredentials = null;

    // Update and throw an event
    PasswordCredentialType[] oldValue = _passwordCredentials;
    _passwordCredentials = newPasswordCredentials;
    firePropertyChange("passwordCredentials", oldValue, _passwordCredentials);
  }


  /**
   * Writes the xml to the output stream
   *
   * @param out        The print writer associated with the stream
   */
  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    // Write the xa-recovery-config tag
    XMLUtils.writeTagAttributeStart(out, indentation, "xa-recovery-config");
    XMLUtils.writeTagAttributeEnd(out, indentation, "xa-recovery-config");

    // Write the password credential tag if credentials are provided
    writeXML(out, indentation + "\t", _passwordCredentials);

    // Done with xa-recovery-config tag
    XMLUtils.writeTagEnd(out, indentation, "xa-recovery-config");
  }


  /**
   * Utility method to be used as a hook for MultipleType
   */
  public void writePasswordCredentialsXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    // Called by reflection from XaRecoveryConfigTreeNode, so its name and (PrintWriter, String)
    // parameters must stay as they are. It adds the same extra tab that writeXML uses for
    // credentials.
    writeXML(out, indentation + "\t", _passwordCredentials);
  }


  /**
   * Initializes the bean object using the DOM node
   */
  private void init()
  {
    // Set the xpath
    setXpath("xa-recovery-config");

    // Build the password credential list
    Vector passwordCredentials = new Vector();
    // When nothing is found, whether or not a node exists, the list stays null rather than
    // becoming a zero-length array.
    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();
      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        // Process the node
        node = nodes.item(i);
        String name = node.getNodeName();
        // Only direct children named password-credential are read; other children are ignored.
        if (name.equals("password-credential"))
        {
          PasswordCredentialType configBean = new PasswordCredentialType(this, node);
          passwordCredentials.add(configBean);
        }
      }
    }
    // Set the password credential list
    if (passwordCredentials.size() > 0)
      _passwordCredentials = (PasswordCredentialType[]) passwordCredentials.toArray(new PasswordCredentialType[0]);
  }
}
