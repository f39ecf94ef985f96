/*
 * Models a security-config deployment descriptor element as a configuration bean: a use attribute
 * plus at most one of three child beans, principal-mapping-entries, principal-mapping-interface or
 * jaas-module. The constructor loads the attribute and children from an optional DOM node, and
 * writeXML later writes the same state back out, nesting children one tab deeper. The setters keep
 * the three children mutually exclusive: each set call returns without change while either sibling
 * is non-null, so a different child can only be set once the current one is removed. Each accepted
 * change fires a property change event named after the field.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SecurityConfigType extends ConfigBeanNode
{

    public SecurityConfigType(ConfigBeanNode parent)
    {
        this(parent, null);
    }



    public SecurityConfigType(ConfigBeanNode parent, Node node)
    {
        super(null, parent, node);
        // init must run after super so that getNode returns the node passed here; with a null node
        // only the xpath is set and every field stays null.
        init();
    }



    public boolean onlyOneAddAllowed()
    {
        return true;
    }



    public void setUse(String use)    throws ConfigurationException
    {
        String oldValue = _use;
        _use = use;
        firePropertyChange("use", oldValue, _use);
    }



    public String getUse()
    {
        return _use;
    }



    public String defaultUse()
    {
        return "";
    }



    public PrincipalMappingEntriesType getPrincipalMappingEntries()
    {
        return _principalMappingEntries;
    }



    public void setPrincipalMappingEntries(PrincipalMappingEntriesType principalMappingEntries)
    {
        // Ignored when an interface or JAAS module is present, and this holds for a null argument
        // too, so removing the entries through this setter is also refused in that state.
        if(_principalMappingInterface != null || _jaasModule != null)
            return;
        PrincipalMappingEntriesType oldValue = _principalMappingEntries;
        _principalMappingEntries = principalMappingEntries;
        firePropertyChange("principalMappingEntries", oldValue, _principalMappingEntries);
    }



    /**
     * Does nothing if an entries child already exists; otherwise it creates a new empty one with
     * no DOM node and passes it through the setter, which may still reject it when a sibling is
     * set.
     */
    public void addPrincipalMappingEntries()
    {
        if(_principalMappingEntries != null)
        {
            return;
        } else
        {
            PrincipalMappingEntriesType principalMappingEntries = new PrincipalMappingEntriesType(this, null);
            setPrincipalMappingEntries(principalMappingEntries);
            return;
        }
    }



    public void removePrincipalMappingEntries()
    {
        if(_principalMappingEntries == null)
        {
            return;
        } else
        {
            setPrincipalMappingEntries(null);
            return;
        }
    }



    /**
     * Builds a new empty instance on each call without attaching it to this bean.
     */
    public PrincipalMappingEntriesType defaultPrincipalMappingEntries()
    {
        return new PrincipalMappingEntriesType(this, null);
    }



    public PrincipalMappingInterfaceType getPrincipalMappingInterface()
    {
        return _principalMappingInterface;
    }



    public void setPrincipalMappingInterface(PrincipalMappingInterfaceType principalMappingInterface)
    {
        // Same exclusivity rule as the entries setter: any existing entries child or JAAS module
        // blocks the change.
        if(_principalMappingEntries != null || _jaasModule != null)
        {
            return;
        } else
        {
            PrincipalMappingInterfaceType oldValue = _principalMappingInterface;
            _principalMappingInterface = principalMappingInterface;
            firePropertyChange("principalMappingInterface", oldValue, _principalMappingInterface);
            return;
        }
    }



    public void addPrincipalMappingInterface()
    {
        if(_principalMappingInterface != null)
        {
            return;
        } else
        {
            PrincipalMappingInterfaceType principalMappingInterface = new PrincipalMappingInterfaceType(this, null);
            setPrincipalMappingInterface(principalMappingInterface);
            return;
        }
    }



    public void removePrincipalMappingInterface()
    {
        if(_principalMappingInterface == null)
        {
            return;
        } else
        {
            setPrincipalMappingInterface(null);
            return;
        }
    }



    public PrincipalMappingInterfaceType defaultPrincipalMappingInterface()
    {
        return new PrincipalMappingInterfaceType(this, null);
    }



    public JaasModuleType getJaasModule()
    {
        return _jaasModule;
    }



    public void setJaasModule(JaasModuleType jaasModule)
    {
        // Blocked while entries or an interface is set, which completes the one-of-three rule
        // across the three setters.
        if(_principalMappingEntries != null || _principalMappingInterface != null)
            return;
        JaasModuleType oldValue = _jaasModule;
        _jaasModule = jaasModule;
        firePropertyChange("jaasModule", oldValue, _jaasModule);
    }



    public void addJaasModule()
    {
        if(_jaasModule != null)
        {
            return;
        } else
        {
            JaasModuleType jaasModule = new JaasModuleType(this, null);
            setJaasModule(jaasModule);
            return;
        }
    }



    public void removeJaasModule()
    {
        if(_jaasModule == null)
        {
            return;
        } else
        {
            setJaasModule(null);
            return;
        }
    }



    public JaasModuleType defaultJaasModule()
    {
        return new JaasModuleType(this, null);
    }



    /**
     * Writes the opening tag with the use attribute, then whichever children are present, in
     * entries, interface, JAAS order and indented one extra tab, then the closing tag.
     */
    public void writeXML(PrintWriter out, String indentation)    throws ExtendedRuntimeException
    {
        XMLUtils.writeTagAttributeStart(out, indentation, "security-config");
        XMLUtils.writeAttribute(out, indentation, "use", _use);
        XMLUtils.writeTagAttributeEnd(out, indentation, "security-config");
        if(_principalMappingEntries != null)
            _principalMappingEntries.writeXML(out, indentation + "\t");
        if(_principalMappingInterface != null)
            _principalMappingInterface.writeXML(out, indentation + "\t");
        if(_jaasModule != null)
            _jaasModule.writeXML(out, indentation + "\t");
        XMLUtils.writeTagEnd(out, indentation, "security-config");
    }



    private void init()
    {
        setXpath("security-config");
        Vector sbsVector = new Vector();
        Vector pmsVector = new Vector();
        Vector pmiVector = new Vector();
        if(getNode() != null)
        {
            String val = null;
            Node node = getNode();
            String attrName = "use";
            val = XMLUtils.getAttribute(node, attrName);
            // Blank or whitespace-only values are ignored, so _use stays null rather than holding
            // an empty string.
            if(val != null && !val.trim().equals(""))
                _use = val;
            // Children are matched by node name, and other nodes such as text are skipped; a
            // repeated element replaces the earlier one. Fields are assigned directly rather than
            // through the setters, so no property change events fire while loading and the
            // setters' exclusivity check is not applied.
            NodeList nodes = node.getChildNodes();
            for(int i = 0; i < nodes.getLength(); i++)
            {
                node = nodes.item(i);
                String name = node.getNodeName();
                if(name.equals("principal-mapping-entries"))
                {
                    _principalMappingEntries = new PrincipalMappingEntriesType(this, node);
                    continue;
                }
                if(name.equals("principal-mapping-interface"))
                {
                    _principalMappingInterface = new PrincipalMappingInterfaceType(this, node);
                    continue;
                }
                if(name.equals("jaas-module"))
                    _jaasModule = new JaasModuleType(this, node);
            }

        }
    }

    /**
     * Package-visible state; null means that the attribute or child is absent.
     */
    String _use;
    PrincipalMappingEntriesType _principalMappingEntries;
    PrincipalMappingInterfaceType _principalMappingInterface;
    JaasModuleType _jaasModule;
}
