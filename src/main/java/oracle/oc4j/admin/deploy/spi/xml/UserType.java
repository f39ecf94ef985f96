/*
 * Bean for a user element, holding a UserNameType plus a description that is derived from that
 * name rather than set on its own. setName copies the description from the name object and fires
 * one change for the name and then one for the description. writeXML writes a self-contained user
 * tag with a name attribute only when the name is non-empty, and the static overload writes an
 * array of users one tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

/**
 * Bean for &lt;user&gt;
 */
public class UserType extends ConfigBeanNode {
  ///////////
  // Members
  ///////////
  protected UserNameType _name = null;
  protected String _description = null;

  //////////////
  // Accessors
  //////////////

  public UserType(ConfigBeanNode parent) {
    super(null, parent);
    // The xpath depends on the parent: under a NamespaceResourceType it is
    // security-role-mapping/user, and under any other parent it is plain user.
    if (parent instanceof NamespaceResourceType)
      setXpath("security-role-mapping/user");
    else
      setXpath("user");
  }

  public UserNameType getName() {
    return _name;
  }

  public void setName(UserNameType name) {
    UserNameType oldValue = _name;
    _name = name;
    String oldDesc = _description;
    // The description is normalised so it is never null after this call: a null name, or a name
    // with no description, both give "".
    if (name == null)
      _description = null;
    else
      _description = name.getDescription();
    if (_description == null)
      _description = "";
    firePropertyChange("name", oldValue, _name);
    // The description event is fired after the name event, so a name listener that reads
    // getDescription still sees the new value.
    firePropertyChange("description", oldDesc, _description);
  }

  /**
   * Returns the default value of name
   */
  public UserNameType defaultName() {
    // Created with this bean as its parent, which UserNameType.setValue relies on when it casts
    // its parent to UserType.
    return new UserNameType(this);
  }

  public String getDescription() {
    return _description;
  }

  public String defaultDescription() {
    return "";
  }

  ///////////
  // Methods
  ///////////

  /**
   * Validates property value
   */
  public boolean validatePropertyValue(String name, Object value) {
    // name must be a non-empty string
    if (name.equals("name") &&
        (value == null ||
         !(value instanceof String) ||
         ((String)value).length() == 0))
      return false;

    return true;
  }

  /**
   * Writes the Bean to XML with the given indentation
   */
  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException {
    // Users without a name value are skipped entirely, so no empty user tag is ever written.
    if ((_name == null) ||
        (_name.getValue() == null) ||
        (_name.getValue().length() == 0))
      return;
    XMLUtils.writeTagAttributeStart(out, indentation, "user");
    XMLUtils.writeAttribute(out, indentation, "name", _name.getValue());
    // The tag is opened and then closed with no child content between the two calls.
    XMLUtils.writeTagAttributeEnd(out, indentation, "user");
    XMLUtils.writeTagEnd(out, indentation, "user");
  }

  public static void writeXML(PrintWriter out,
                              String indentation,
                              UserType[] users)
    throws ExtendedRuntimeException {
    // A null array writes nothing, but each element of a non-null array must itself be non-null.
    if (users == null)
      return;
    for (int n = 0; n < users.length; n++) {
      users[n].writeXML(out, indentation + "\t");
    }
  }

  public String toString() {
    if (_name != null)
      return _name.getValue();
    return "";
  }

  public String getPropertyDoc(String propertyName)
  {
    if ((propertyName != null) &&
      (propertyName.equals("description")))
      {
        // Only the description property gets its help text from the deployment message bundle;
        // every other property uses the inherited lookup.
        return FormattingResourceBundle.DeploymentMessages.getString("userDescription");
      }

    return super.getPropertyDoc(propertyName);
  }
}
