/*
 * A string value naming a user, whose list of choices comes from the users held by the root config
 * bean. When the value matches one of those users, it copies that user's description and pushes
 * itself into its parent UserType, which keeps the two in step. Names outside the list are also
 * accepted, and writeXML writes only a name attribute.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.management.shared.User;

public class UserNameType extends StringTypeBase {
  /**
   * Null until setValue matches a known user, then that user's description, with null replaced by
   * "".
   */
  protected String _description = null;
  /**
   * Cached by getTags, so setValue can only find a user's description after getTags has run at
   * least once.
   */
  private Set _users = null;

  public UserNameType() {
    this(null);
  }

  public UserNameType(ConfigBeanNode parent) {
    super(parent);

    // Permit setting user name to values not in the tags list
    _validateToTags = false;
    // At this point _users is still null, so setting "" returns early and leaves the description
    // null.
    setValue("");
  }

  public String[] getTags()
  {
    _users = determineRoot().getUsers();
    if (_users != null)
    {
      // The user set is walked with an iterator, using the count as the loop bound, and each
      // User's name fills one tag slot.
      String[] newTags = new String[_users.size()];
      Iterator it = _users.iterator();
      for (int n = 0; n < _users.size(); n++)
      {
        User user = (User)it.next();
        newTags[n] = user.getName();
      }
      super.setTags(newTags);
    }
    return super.getTags();
  }

  public void setValue(String value) {
    super.setValue(value);
    
    // With no cached users there is nothing to match against, so only the plain string value
    // changes.
    if (_users == null)
      return;
    
    Iterator it = _users.iterator();  
    for (int n = 0; n < _users.size(); n++)
    {
      User user = (User)it.next();
      if (user.getName().equals(value))
      {
        _description = user.getDescription();
        if (_description == null)
          _description = "";
        ((UserType)getConfigParent()).setName(this);
        break;
      }
    }
  }

  public String getDescription() {
    return _description;
  }

  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    // A null or empty name writes nothing at all, not even an empty attribute.
    if ((getValue() == null) || (getValue().length() == 0))
      return;

    XMLUtils.writeAttribute(out, indentation, "name", getValue());
  }

  public String toString() {
    return getValue();
  }
}
