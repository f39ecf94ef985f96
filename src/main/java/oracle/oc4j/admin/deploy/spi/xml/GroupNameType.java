package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.management.shared.Group;

/**
 * Group name whose choices are the groups known at the root bean. _validateToTags is off, so a
 * name outside that list is still accepted.
 */
public class GroupNameType extends StringTypeBase
{
  protected String _description = null;

  private Set _groups = null;

  public GroupNameType()
  {
    this(null);
  }

  public GroupNameType(ConfigBeanNode parent)
  {
    super(parent);

    _validateToTags = false;

    // _groups is still null here, so setValue returns before the GroupType cast. This is why a
    // null parent is allowed.
    setValue("");
  }

  public String[] getTags()
  {
    // Refreshes the cached group set on each call. setValue only finds descriptions after this has
    // run at least once.
    _groups = determineRoot().getGroups();
    if (_groups != null)
    {
        String[] newTags = new String[_groups.size()];
        Iterator it = _groups.iterator();
        for (int n = 0; n < _groups.size(); n++)
        {
            Group group = (Group)it.next();
            newTags[n] = group.getName();
        }
        // Tags are replaced only when the root returns a set. Otherwise the previous tags stay.
        super.setTags(newTags);
    }

    return super.getTags();
  }

  /**
   * Sets the value of this group name and, if the group is known, picks up its description.
   * @param value new value
   */
  public void setValue(String value)
  {
    super.setValue(value);

    // Before getTags has run, the value is stored, but no description is looked up and the parent
    // is not told.
    if (_groups == null) return;

    Iterator it = _groups.iterator();
    for (int i=0; i < _groups.size(); i++)
    {
        Group group = (Group)it.next();
        if (group.getName().equals(value))
        {
            // A missing description becomes "", so the parent never gets null for a known group.
            _description = group.getDescription();
            if (_description == null)
            {
                _description = "";
            }
            ((GroupType)getConfigParent()).setName(this);
            break;
        }
    }
  }


  public String getDescription()
  {
    return _description;
  }

    /**
      * Write out the XML for this group name
      * @param os PrintWriter to write the XML content to
      * @param indent Indentation spaces for formatting the XML output
      */
    public void writeXML(PrintWriter os, String indent) throws ExtendedRuntimeException
  {
    // A null or empty name writes nothing, not an empty attribute.
    if (getValue() == null || getValue().length() == 0) return;

    // create the group name attribute
    XMLUtils.writeAttribute(os, indent, "name", getValue());
  }

  public String toString()
  {
    return getValue();
  }
}
