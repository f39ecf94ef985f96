/*
 * Config bean for one entry that holds either an ImportType or a RemoveType, never both. Both
 * setters throw ExtendedConfigurationException with the "onlyOneAllowed" message when the other
 * child is already set, and otherwise fire a property change. They are reused by the add/remove
 * helpers and by init, which builds children from import-shared-library and remove-inherited
 * elements of the DOM node. writeXML delegates to whichever child exists and writes no element of
 * its own.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImportOrRemoveType extends ConfigBeanNode
{
    ImportType _import = null;

    RemoveType _remove = null;

    public ImportOrRemoveType(ConfigBeanNode parent)
            throws ConfigurationException
    {
        // A null node yields an empty entry with neither child.
        this(parent, null);
    }

    public ImportOrRemoveType(ConfigBeanNode parent, Node node)
            throws ConfigurationException
    {
        super(null, parent, node);
        init();
    }

    public void setImport(ImportType imprt) throws ConfigurationException
    {
        // Passing null is always allowed, so clearing never fails. For example, with _remove set,
        // setImport(x) throws but setImport(null) succeeds.
        if (imprt != null && _remove != null)
        {
            throw new ExtendedConfigurationException(
                    FormattingResourceBundle.DeploymentMessages.getString("onlyOneAllowed",
                            new String[] { "import/remove" }));
        }

        ImportType oldValue = _import;
        _import = imprt;
        firePropertyChange("import", oldValue, _import);
    }

    public ImportType getImport()
    {
        return _import;
    }

    /**
     * This builds an import parented to this bean but does not store it; unlike addImport, it
     * leaves _import untouched.
     */
    public ImportType defaultImport()
    {
        try
        {
            return new ImportType(this, null);
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addImport() throws ConfigurationException
    {
        // If an import is already present, this returns without replacing it or firing an event.
        // Otherwise setImport may still throw when a remove is set.
        if (_import != null)
        {
            return;
        }

        ImportType imprt = new ImportType(this, null);
        setImport(imprt);
    }

    public void removeImport() throws ConfigurationException
    {
        // When there is no import, this returns early, so no property-change event fires.
        if (_import == null)
        {
            return;
        }

        setImport(null);
    }

    public void setRemove(RemoveType remove) throws ConfigurationException
    {
        // The same rule as setImport, mirrored: a non-null remove is refused while an import
        // exists.
        if (remove != null && _import != null)
        {
            throw new ExtendedConfigurationException(
                    FormattingResourceBundle.DeploymentMessages.getString("onlyOneAllowed",
                            new String[] { "import/remove" }));
        }

        RemoveType oldValue = _remove;
        _remove = remove;
        firePropertyChange("remove", oldValue, _remove);
    }

    public RemoveType getRemove()
    {
        return _remove;
    }

    public RemoveType defaultRemove()
    {
        try
        {
            return new RemoveType(this, null);
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addRemove() throws ConfigurationException
    {
        // If a remove is already present, this returns without replacing it; otherwise it may
        // throw when an import exists.
        if (_remove != null)
        {
            return;
        }

        RemoveType remove = new RemoveType(this, null);
        setRemove(remove);
    }

    public void removeRemove() throws ConfigurationException
    {
        if (_remove == null)
        {
            return;
        }

        setRemove(null);
    }

    public void writeXML(PrintWriter out, String indentation)
            throws ExtendedRuntimeException
    {
        // The import is written before the remove, though the setters allow only one of them to be
        // set at a time.
        if (_import != null)
        {
            _import.writeXML(out, indentation);
        }

        if (_remove != null)
        {
            _remove.writeXML(out, indentation);
        }
    }

    private void init() throws ConfigurationException
    {
        // The xpath is empty, matching writeXML, which writes only the children's elements.
        setXpath("");

        if (getNode() != null)
        {
            String val = null;
            Node node = getNode();

            NodeList nodes = node.getChildNodes();
            // Child nodes with other names, such as whitespace text, are skipped. A repeated
            // import-shared-library replaces the earlier one, but an import followed by a
            // remove-inherited makes setRemove throw, so construction fails with a
            // ConfigurationException.
            for (int i = 0; i < nodes.getLength(); i++)
            {
                node = nodes.item(i);
                String name = node.getNodeName();

                if (name.equals("import-shared-library"))
                {
                    ImportType configBean = new ImportType(this, node);
                    setImport(configBean);
                }
                else if (name.equals("remove-inherited"))
                {
                    RemoveType configBean = new RemoveType(this, node);
                    setRemove(configBean);
                }
            }
        }
    }
}
