/*
 * Models one message-destination-ref-mapping element: a reference name plus a location held in a
 * location-mapping object whose concrete kind follows the standard descriptor's
 * message-destination-type. The constructor calls init, which picks a topic, queue or generic
 * location mapping from the bound DDBean. It then reads the name and location attributes from the
 * DOM node, or takes the DDBean's ref name when there is no node. putDDBean can later swap the
 * mapping kind while carrying over the location already set, writeXML emits the element with
 * location and name attributes, and subTrees wraps the object in one GUI tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MessageDestinationRefMappingType
    extends ConfigBeanNode
{
    /**
     * Reference name; stays null until init finds a non-blank name attribute or, with no node, a
     * DDBean ref name.
     */
    String _name = null;
    /**
     * Location holder; init leaves it non-null in every case, as a topic, queue or generic
     * mapping.
     */
    LocationMappingType _locationMapping = null;

    public MessageDestinationRefMappingType(DDBean stdBean,
                                            ConfigBeanNode parent,
                                            Node node)
        throws ConfigurationException
    {
        super(stdBean, parent, node);
        init();
    }

    public MessageDestinationRefMappingType(ConfigBeanNode parent,
                                            Node node)
                                            throws ConfigurationException
    {
        // Passes a null DDBean, so init skips the destination-type check and builds a generic
        // location mapping.
        this(null, parent, node);
    }

    public void putDDBean(DDBean bean)
    {
        super.putDDBean(bean);

        // Only the first message-destination-type child is examined; text other than the topic or
        // queue class names leaves the current mapping in place.
        DDBean[] childBeans = bean.getChildBean("message-destination-type");

        if (childBeans != null &&
            childBeans[0] != null)
        {
          String text = childBeans[0].getText();
          // The location is read before the mapping is replaced so that a value already loaded
          // from the node survives the switch of mapping kind.
          String loc = _locationMapping.getLocation();

          if ("javax.jms.Topic".equals(text))
          {
            _locationMapping = new JmsTopicLocationMappingType(this);
            _locationMapping.setLocation(loc);
          }
          else if ("javax.jms.Queue".equals(text))
          {
            _locationMapping = new JmsQueueLocationMappingType(this);
            _locationMapping.setLocation(loc);
          }
        }
    }
  
    public LocationMappingType getLocationMapping()
    {
        return _locationMapping;
    }
  
    public LocationMappingType defaultLocationMapping()
    {
        return new LocationMappingType(this);
    }
  
    public String getName()
    {
        return _name;
    }
  
    public String defaultName()
    {
        // Returns an empty string instead of null so callers get a value even before a name is
        // loaded.
        if (_name != null)
        {
          return _name;
        }
        return "";
    }

    public String key()
    {
        // The name doubles as the key, so the key is null until a name is set.
        return getName();
    }

    public String beanKey()
    {
        // Names the DDBean child whose text init uses for the name when no DOM node exists.
        return      "message-destination-ref-name";
    }

    public void writeXML(PrintWriter out, String indentation)
        throws
            ExtendedRuntimeException
    {
        XMLUtils.writeTagAttributeStart( out, indentation, "message-destination-ref-mapping");
        // The location comes from whichever mapping kind is current, topic, queue or generic.
        XMLUtils.writeAttribute(out, indentation, "location",_locationMapping.getLocation());
        XMLUtils.writeAttribute(out, indentation, "name",_name);
        XMLUtils.writeTagAttributeEnd(out, indentation, "message-destination-ref-mapping");
        XMLUtils.writeTagEnd(out, indentation, "message-destination-ref-mapping");
    }

    // /////////////////////////////////////////////////////////////
    // Non-bean methods
    protected void init()
        throws ConfigurationException
    {
        setXpath("message-destination-ref-mapping");
        DDBean bean = getDDBean();
        if (bean != null)
        {
          // Create a location mapping matching the JMS destination type.
          DDBean[] childBeans = bean.getChildBean("message-destination-type");

          if (childBeans != null &&
              childBeans[0] != null)
          {
            String text = childBeans[0].getText();
            // Comparing against the literal means a null text matches neither branch and falls
            // through to the generic mapping.
            if ("javax.jms.Topic".equals(text))
            {
              _locationMapping = new JmsTopicLocationMappingType(this);
            }
            else if ("javax.jms.Queue".equals(text))
            {
              _locationMapping = new JmsQueueLocationMappingType(this);
            }
          }
        }
        if (_locationMapping == null)
        {
          // Fall back to a generic location mapping.
          _locationMapping = new LocationMappingType(this);
        }

        // Handle the node if it is not null
        if (getNode() != null)
        {
            String val = null;
            Node node = getNode();
            val = XMLUtils.getAttribute(node, "name");
            // Blank or whitespace-only attributes are ignored; a non-blank value is stored
            // untrimmed.
            if ( (val != null) &&
                 !(val.trim().equals("")) )
            {
                _name = val;
            }

            val = XMLUtils.getAttribute(getNode(), "location");
            if ( (val != null) &&
                 !(val.trim().equals("")) )
            {
                // Applied after the mapping kind is chosen, so the location lands on the object
                // that is kept.
                _locationMapping.setLocation(val);
            }

            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i ++)
            {
                node = nodes.item(i);
                String name = node.getNodeName();
            }
        }
        else if ((getDDBean() != null) &&
                 (getDDBean().getText(beanKey()) != null))
        {
            // Takes the first text value of the ref-name child as the name.
            _name = getDDBean().getText(beanKey())[0];
        }
    }

    public ViewableJTree[] subTrees()
    {
      MessageDestinationRefMappingTreeNode treeNode =
        new MessageDestinationRefMappingTreeNode(this);

      // The tree node is the only element of its own path, and it is then told the tree that shows
      // it, so node and tree refer to each other.
      treeNode.setTreePath(new TreePath(treeNode));

      ViewableJTree tree = new ConfigTree(treeNode);

      treeNode.setTree(tree);

      return new ViewableJTree[] { tree };
    }
}
