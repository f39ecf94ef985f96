/*
 * A leaf tree node that copies four strings from a DataSourceInfo when it is built and returns
 * them through getters. It has no setters, so bean introspection sees these as read-only
 * properties. Its label is the display name, and its header and tool tip add a data-source suffix.
 */
package oracle.oc4j.admin.deploy.gui;

import oracle.oc4j.admin.deploy.spi.DataSourceInfo;

public class DataSourceNode extends ViewableJTreeNodeSupport
{
    protected String _displayName;
    protected String _location;
    protected String _connectionDriver;
    protected String _url;

    public DataSourceNode(DataSourceInfo dataSource)
    {
        _displayName = dataSource.getDisplayName();
        _location = dataSource.getLocation();
        _connectionDriver = dataSource.getConnectionDriver();
        _url = dataSource.getURL();
    }

    public String getDisplayName()
    {
        return _displayName;
    }

    public String getLocation()
    {
        return _location;
    }

    public String getConnectionDriver()
    {
        return _connectionDriver;
    }

    public String getURL()
    {
        return _url;
    }

    // javax.swing.JTree related overrides

    public String jtreeToolTip()
    {
        return viewHeaderString();
    }

    public String viewHeaderString()
    {
        // For example, a display name "MyDS" gives "MyDS   (Data Source)", with three spaces
        // before the parenthesis.
        return getDisplayName() + "   (Data Source)";
    }

    public String toString()
    {
        return getDisplayName();
    }

    /**
     * Builds no children, consistent with leaf returning true.
     */
    public void buildChildJTree()
    {
    }

    public boolean leaf()
    {
        return true;
    }
}
