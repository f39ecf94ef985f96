/*
 * Models a security element that may hold one inbound and one outbound configuration bean, built
 * from an optional DOM node. Unlike the security-config bean, the two children are independent:
 * each has its own set, add, remove and default method, and setting one never blocks the other.
 * Every set fires a property change, including those made while init loads the node. writeXML
 * emits an attribute-less security element followed by whichever children exist, inbound first.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SecurityOperationConfigType extends ConfigBeanNode
{
    /**
     * stdBean is passed straight to the superclass; the two-argument constructor supplies null for
     * it.
     */
    public SecurityOperationConfigType(DDBean stdBean, ConfigBeanNode parent, Node node)
        throws ConfigurationException
    {
        super(stdBean, parent, node);
        init();
    }



    public SecurityOperationConfigType(ConfigBeanNode parent, Node node)
        throws ConfigurationException
    {
        this(null, parent, node);
    }



    public void setInbound(InboundConfigType inbound)
        throws ConfigurationException
    {
        InboundConfigType oldValue = _inbound;
        _inbound = inbound;
        firePropertyChange("inbound", oldValue, _inbound);
    }



    public InboundConfigType getInbound()
    {
        return _inbound;
    }



    /**
     * Returns a detached, empty inbound bean; any failure is rethrown wrapped in the unchecked
     * ExtendedRuntimeException rather than as ConfigurationException.
     */
    public InboundConfigType defaultInbound()
        throws ConfigurationException
    {
        try
        {
            return new InboundConfigType(this, null);
        }
        catch(Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }



    /**
     * Does nothing when an inbound child already exists, so repeated calls keep the first one.
     */
    public void addInbound()
        throws ConfigurationException
    {
        if(_inbound != null)
        {
            return;
        } else
        {
            InboundConfigType inbound = new InboundConfigType(this, null);
            setInbound(inbound);
            return;
        }
    }



    public void removeInbound()
        throws ConfigurationException
    {
        if(_inbound == null)
        {
            return;
        } else
        {
            setInbound(null);
            return;
        }
    }



    public void setOutbound(OutboundConfigType outbound)
        throws ConfigurationException
    {
        OutboundConfigType oldValue = _outbound;
        _outbound = outbound;
        firePropertyChange("outbound", oldValue, _outbound);
    }



    public OutboundConfigType getOutbound()
    {
        return _outbound;
    }



    /**
     * Mirrors defaultInbound: a new detached bean each call, with failures wrapped unchecked.
     */
    public OutboundConfigType defaultOutbound()
        throws ConfigurationException
    {
        try
        {
            return new OutboundConfigType(this, null);
        }
        catch(Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }



    public void addOutbound()
        throws ConfigurationException
    {
        if(_outbound != null)
        {
            return;
        } else
        {
            OutboundConfigType outbound = new OutboundConfigType(this, null);
            setOutbound(outbound);
            return;
        }
    }



    public void removeOutbound()
        throws ConfigurationException
    {
        if(_outbound == null)
        {
            return;
        } else
        {
            setOutbound(null);
            return;
        }
    }



    public void writeXML(PrintWriter out, String indentation)
        throws ExtendedRuntimeException
    {
        // The start and end attribute-tag calls are paired with no attribute written between them,
        // giving the opening tag alone.
        XMLUtils.writeTagAttributeStart(out, indentation, "security");
        XMLUtils.writeTagAttributeEnd(out, indentation, "security");
        if(_inbound != null)
            _inbound.writeXML(out, indentation + "\t");
        if(_outbound != null)
            _outbound.writeXML(out, indentation + "\t");
        XMLUtils.writeTagEnd(out, indentation, "security");
    }



    private void init()
        throws ConfigurationException
    {
        setXpath("security");
        if(getNode() != null)
        {
            String val = null;
            Node node = getNode();
            NodeList nodes = node.getChildNodes();
            // Children other than inbound and outbound are ignored. Because loading goes through
            // the setters, a repeated element replaces the earlier child and fires another change
            // event.
            for(int i = 0; i < nodes.getLength(); i++)
            {
                node = nodes.item(i);
                String name = node.getNodeName();
                if(name.equals("inbound"))
                {
                    InboundConfigType inbound = new InboundConfigType(this, node);
                    setInbound(inbound);
                    continue;
                }
                if(name.equals("outbound"))
                {
                    OutboundConfigType outbound = new OutboundConfigType(this, node);
                    setOutbound(outbound);
                }
            }

        }
    }

    InboundConfigType _inbound;
    OutboundConfigType _outbound;
}
