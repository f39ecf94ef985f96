package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

/**
 * GroupType stores the name of a group
 */
public class GroupType extends ConfigBeanNode
{

  // ###  Instance Variables  ##############################################

    protected GroupNameType _name = null;
    protected String _description = null;


  // ###  Constuctors  #####################################################

    /**
     * Creates a new instance of the GroupType
     * @param parent   Parent configuration bean that contains this bean.
     */
    public GroupType(ConfigBeanNode parent)
    {
	super(null, parent);

	// Under a NamespaceResourceType the group sits inside a security-role-mapping, so the xpath
	// includes that step. Elsewhere it is just "group".
	if (parent instanceof NamespaceResourceType)
        {
	    setXpath("security-role-mapping/group");
        }
        else
        {
	    setXpath("group");
        }
    }



  // ###  Properties  ######################################################

    public GroupNameType getName()
    {
	return _name;
    }

    public void setName(GroupNameType name)
    {
        // The description always follows the name. A null name or a name without a description
        // gives "", so getDescription is non-null after any setName.
        GroupNameType oldValue = _name;
	_name = name;
        String oldDesc = _description;

        if (name == null)
        {
            _description = null;
        }
        else
        {
            _description = name.getDescription();
        }
        if ( _description == null)
        {
            _description = "";
        }

        // Both events fire after both fields are set, name first and then description.
        firePropertyChange("name", oldValue, _name);
        firePropertyChange("description", oldDesc, _description);
    }

    /**
     * The default name is bound to this group, so its setValue can call back into setName.
     */
    public GroupNameType defaultName()
    {
	return new GroupNameType(this);
    }


    public String getDescription()
    {
        return _description;
    }

    public String defaultDescription()
    {
        return "";
    }


  // ###  Overrides of super methods  ######################################

    public boolean validatePropertyValue(String propertyName, Object value)
    {
        // Only "name" is checked, and it must be a non-empty String. Every other property is
        // accepted.
        if (propertyName.equals("name") &&
            (value == null || !(value instanceof String) ||
             ((String)value).length() == 0))
        {
            return false;
        }

        return true;
    }


  // ###  XML Generation Methods  ##########################################

    /**
     * Write out the XML for this group
     * @param os PrintWriter to write the XML content to
     * @param indent Indentation spaces for formatting the XML output
     */
    public void writeXML(PrintWriter os, String indent) throws ExtendedRuntimeException
    {
        // A group without a name value is skipped entirely, so no empty group element is written.
        if (_name == null || _name.getValue() == null || _name.getValue().length() == 0) return;

        // create the group attribute
        XMLUtils.writeTagAttributeStart(os, indent, "group");
        XMLUtils.writeAttribute(os, indent, "name", _name.getValue());
        XMLUtils.writeTagAttributeEnd(os, indent, "group");

        // write out the closing tag on the group
        XMLUtils.writeTagEnd(os, indent, "group");
    }


    /**
     * Each group is written one tab deeper than the given indent. A null array writes nothing, but
     * the elements must be non-null.
     */
    public static void writeXML(PrintWriter os, String indent, GroupType[] groups)
        throws ExtendedRuntimeException
    {
        if (groups == null) return;

        for (int n = 0; n < groups.length; n++)
        {
            groups[n].writeXML(os, indent + "\t");
        }
    }


  // ###  Overrides of super methods  ######################################

    public String toString()
    {
        // Returns null when a name object exists but holds no value.
        if (_name != null)
        {
            return _name.getValue();
        }
        else
        {
            return "";
        }
    }


    /**
     * Returns a help string for the use in the GUI
     * @param propertyName  Name of property we are looking for documentation on.
     * @return Documentation string
     */
    public String getPropertyDoc(String propertyName)
    {
        if (propertyName != null && propertyName.equals("description"))
        {
            return FormattingResourceBundle.DeploymentMessages.getString("groupDescription");
        }
        else
        {
            return super.getPropertyDoc(propertyName);
        }
    }

}
