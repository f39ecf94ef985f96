/*
 * Bean for the oc4j-connector-factories element of oc4j-ra.xml, holding arrays of connector
 * factories and connection pools. init turns each connector-factory and connection-pool child of
 * the DOM node into a typed bean. The set, add and remove methods replace an array wholesale and
 * fire a property-change event with the old and new arrays. writeXML emits the element with its
 * schema attributes, then all factories, then all pools. After init, or after a remove that
 * empties it, a collection is null rather than a zero-length array.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Top-most class for 'oc4j-connector-factories' element in oc4j-ra.xml
 *
 */
public class RarModuleConfigBean extends ConfigBeanNode 
{
	/**
	 * Null when there are no factories; init and removeConnectorFactory never store a zero-length
	 * array here.
	 */
	ConnectorFactoryType[] _connectorFactories = null;

    ConnectionPoolType[] _connectionPools = null;

	public RarModuleConfigBean( DDBean stdBean, ConfigBeanNode parent, Node node )
	{
		super( stdBean, parent, node );

		init();
	}

	public RarModuleConfigBean( ConfigBeanNode parent, Node node )
	{
		this( null, parent, node );
	}

public void writeXML(java.io.PrintWriter out, String indentation) throws ExtendedRuntimeException
{
	// The schema attributes are fixed. Factories are always written before pools, whatever their
	// order in the source document.
	XMLUtils.writeTagAttributeStart(out, indentation, "oc4j-connector-factories");
	XMLUtils.writeAttribute( out, indentation, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance" );
	XMLUtils.writeAttribute( out, indentation, "xsi:noNamespaceSchemaLocation", "http://xmlns.oracle.com/oracleas/schema/oc4j-connector-factories-10_0.xsd" );
	XMLUtils.writeTagAttributeEnd(out, indentation, "oc4j-connector-factories");

	ConnectorFactoryType.writeXML(out, indentation+"\t", _connectorFactories);

    ConnectionPoolType.writeXML(out, indentation+"\t", _connectionPools);

    XMLUtils.writeTagEnd( out, indentation, "oc4j-connector-factories" );
}

	/**
	 * Writes nothing when there are no factories; otherwise passes the array to the three-argument
	 * writeXML one tab deeper.
	 */
	public void writeConnectorFactoriesXML(java.io.PrintWriter out, String indentation)
                                        throws ExtendedRuntimeException
	{
		if ( _connectorFactories != null && _connectorFactories.length > 0 )
		{
			writeXML( out, indentation+"\t", _connectorFactories );
		}
	}

    /**
     * Same rule as for factories: no pools means no output.
     */
    public void writeConnectionPoolsXML(java.io.PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        if ( _connectionPools != null && _connectionPools.length > 0 )
        {
            writeXML( out, indentation+"\t", _connectionPools );
        }
    }

	private void init()
	{
		setXpath( "oc4j-connector-factories" );

		Vector connectorFactories = new Vector();

		Vector connectionPools = new Vector();

		if (getNode() != null)
		{
			String val = null;
			Node node = getNode();

			NodeList nodes = node.getChildNodes();

			// Children with any other name, including text and comment nodes, are skipped, and a
			// child can match at most one of the two names.
			for (int i=0; i < nodes.getLength(); i++)
			{
				node = nodes.item(i);
				String name = node.getNodeName();

				if (name.equals("connector-factory"))
				{
					ConnectorFactoryType factory = new ConnectorFactoryType(this, node);
					connectorFactories.add(factory);
				}

				if (name.equals("connection-pool"))
				{
					ConnectionPoolType pool = new ConnectionPoolType(this, node);
					connectionPools.add(pool);
				}
			}
		}
		
		// An empty vector leaves the field null, so a document without factories is represented by
		// null, not by an empty array.
		if ( connectorFactories.size() > 0 )
		{
			_connectorFactories = (ConnectorFactoryType[]) connectorFactories.toArray( new ConnectorFactoryType[0] );
		}

		if ( connectionPools.size() > 0 )
		{
			_connectionPools = (ConnectionPoolType[]) connectionPools.toArray( new ConnectionPoolType[0] );
		}
	}

    /**
     * Builds exactly one tree, rooted at a RarModuleMappingsTreeNode for this bean, whose path is
     * just the root and which is told the tree it belongs to.
     */
    public ViewableJTree[] subTrees()
    {
	ConfigTree tree;
	
	RarModuleMappingsTreeNode treeNode = new RarModuleMappingsTreeNode( this );
        treeNode.setTreePath(new TreePath(treeNode));
	treeNode.setTree(tree = new ConfigTree(treeNode));
	
        return new ViewableJTree[] {tree};
    }

	public void setConnectorFactories( ConnectorFactoryType[] connectorFactories )
	{
		ConnectorFactoryType[] oldValue = _connectorFactories;
		_connectorFactories = connectorFactories; 
		firePropertyChange("connectorFactories", oldValue, _connectorFactories);
	}

	public ConnectorFactoryType[] getConnectorFactories()
	{
		return _connectorFactories;
	}

	public ConnectorFactoryType[] defaultConnectorFactories()
	{
		return new ConnectorFactoryType[0];
	}

    /**
     * Seeds the list with one blank factory only when there are none; if any exist, it does
     * nothing. The change event is fired through the setter.
     */
    public void addConnectorFactories()
    {
        if (_connectorFactories != null) return;


        ConnectorFactoryType[]  connectorFactories = new ConnectorFactoryType[1];
        connectorFactories[0] = new ConnectorFactoryType(this, null);
        this.setConnectorFactories(connectorFactories);
    }

    /**
     * Clears all factories at once by storing null, firing a single event.
     */
    public void removeConnectorFactories()
    {
        if (_connectorFactories==null) return;
        this.setConnectorFactories(null);
    }


	/**
	 * Appends by copying into an array one longer; for example, 2 existing factories give a
	 * length-3 array with the argument at index 2. The factory is reparented to this bean first,
	 * and the old array is kept intact as the event's old value.
	 */
	public void addConnectorFactory( ConnectorFactoryType connectorFactory )
	{
        connectorFactory.setParent(this);
		int existingConnectorFactoriesCnt = 0;
		if ( _connectorFactories != null ) existingConnectorFactoriesCnt = _connectorFactories.length;

		ConnectorFactoryType[] newConnectorFactories = new ConnectorFactoryType[ existingConnectorFactoriesCnt + 1];
		
		for ( int n =0; n < existingConnectorFactoriesCnt; n++ )
		{
			newConnectorFactories[n] = _connectorFactories[n];
		}
		newConnectorFactories[existingConnectorFactoriesCnt] = connectorFactory;
		ConnectorFactoryType[] oldValue = _connectorFactories;
		_connectorFactories = newConnectorFactories;
		firePropertyChange("connectorFactories", oldValue, _connectorFactories);
	}


	/**
	 * Builds an array one shorter and copies each element not equal to the argument, so the
	 * argument must occur exactly once; for example, [a, b, c] minus b gives [a, c]. Removing the
	 * last factory stores null.
	 */
	public void removeConnectorFactory(ConnectorFactoryType connectorFactory)
	{
		int existingConnectorFactoriesCnt = 0;
		if ( _connectorFactories != null ) existingConnectorFactoriesCnt = _connectorFactories.length;

		ConnectorFactoryType[] newConnectorFactories = new ConnectorFactoryType[ existingConnectorFactoriesCnt - 1];
		
		int newIndex = 0;
		for ( int n =0; n < existingConnectorFactoriesCnt; n++ )
		{
			if (! connectorFactory.equals(_connectorFactories[n]))
				newConnectorFactories[newIndex++] = _connectorFactories[n];

		}
		if (newConnectorFactories.length == 0)
			newConnectorFactories = null;
		ConnectorFactoryType[] oldValue = _connectorFactories;
		_connectorFactories = newConnectorFactories;
		firePropertyChange("connectorFactories", oldValue, _connectorFactories);
	}

    public void setConnectionPools( ConnectionPoolType[] connectionPools )
    {
        ConnectionPoolType[] oldValue = _connectionPools;
        _connectionPools = connectionPools;
        firePropertyChange("connectionPools", oldValue, _connectionPools);
    }


    public ConnectionPoolType[] getConnectionPools()
    {
        return _connectionPools;
    }

    public ConnectionPoolType[] defaultConnectionPools()
    {
        return new ConnectionPoolType[0];
    }


    /**
     * Seeds one blank pool only when none exist, mirroring addConnectorFactories.
     */
    public void addConnectionPools()
    {
        if (_connectionPools != null) return;

        ConnectionPoolType[]  connectionPools = new ConnectionPoolType[1];
        connectionPools[0] = new ConnectionPoolType(this, null);
        this.setConnectionPools(connectionPools);
    }

    public void removeConnectionPools()
    {
        if (_connectionPools==null) return;
        this.setConnectionPools(null);
    }

    /**
     * Same copy-and-append scheme as addConnectorFactory: the pool is reparented, then placed at
     * the old length in a new array.
     */
    public void addConnectionPool( ConnectionPoolType connectionPool )
    {
        connectionPool.setParent(this);
        int existingConnectionPoolsCnt = 0;
        if ( _connectionPools != null ) existingConnectionPoolsCnt = _connectionPools.length;

        ConnectionPoolType[] newConnectionPools = new ConnectionPoolType[ existingConnectionPoolsCnt + 1];

        for ( int n =0; n < existingConnectionPoolsCnt; n++ )
        {
            newConnectionPools[n] = _connectionPools[n];
        }
        newConnectionPools[existingConnectionPoolsCnt] = connectionPool;
        ConnectionPoolType[] oldValue = _connectionPools;
        _connectionPools = newConnectionPools;
        firePropertyChange("connectionPools", oldValue, _connectionPools);
    }

    /**
     * Same rule as removeConnectorFactory: the pool must be present exactly once, and an emptied
     * list becomes null.
     */
    public void removeConnectionPool(ConnectionPoolType connectionPool)
    {
        int existingConnectionPoolsCnt = 0;
        if ( _connectionPools != null ) existingConnectionPoolsCnt = _connectionPools.length;

        ConnectionPoolType[] newConnectionPools = new ConnectionPoolType[ existingConnectionPoolsCnt - 1];

        int newIndex = 0;
        for ( int n =0; n < existingConnectionPoolsCnt; n++ )
        {
            if (! connectionPool.equals(_connectionPools[n]))
                newConnectionPools[newIndex++] = _connectionPools[n];

        }
        if (newConnectionPools.length == 0)
            newConnectionPools = null;
        ConnectionPoolType[] oldValue = _connectionPools;
        _connectionPools = newConnectionPools;
        firePropertyChange("connectionPools", oldValue, _connectionPools);
    }

}
