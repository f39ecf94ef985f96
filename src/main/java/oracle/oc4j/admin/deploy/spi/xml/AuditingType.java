/*
 * Holds the request, response and fault attributes of an auditing element as strings, filled from
 * a DOM node when one is given and written back as a single tag with three attributes. The
 * constructors pass the node to ConfigBeanNode and then call init, which sets the xpath and copies
 * each non-blank attribute; a missing or blank attribute leaves its field null. Each setter
 * reports the old and new value through firePropertyChange under the property name, and writeXML
 * emits whatever the fields hold at the time of the call.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AuditingType extends ConfigBeanNode
{

        /**
         * Raw attribute text for request; null until init finds a non-blank request attribute or
         * setRequest is called.
         */
        String _request = null;
        String _response = null;
        String _fault = null;

//Constructors
        public AuditingType(ConfigBeanNode parent)
        {
                // With a null node, init sets only the xpath and all three fields stay null.
                this(parent, null);
        }

        public AuditingType(ConfigBeanNode parent, Node node)
        {
                super(null, parent, node);
                // init reads getNode(), so it must follow the superclass constructor that stores
                // the node.
                init();
        }

        public void setRequest(String request) throws ConfigurationException
        {
                String oldValue = _request;
                _request = request;
                firePropertyChange("request", oldValue, _request);
        }
        public String getRequest()
        {
                return _request;
        }
        public String defaultRequest()
        {
                // Returned as the string "false", not a boolean; init does not copy it into
                // _request.
                return "false";
        }
//Setters and getters
        public void setResponse(String response) throws ConfigurationException
        {
                String oldValue = _response;
                _response = response;
                firePropertyChange("response", oldValue, _response);
        }
        public String getResponse()
        {
                return _response;
        }
        public String defaultResponse()
        {
                return "false";
        }
//Setters and getters
        public void setFault(String fault) throws ConfigurationException
        {
                String oldValue = _fault;
                _fault = fault;
                firePropertyChange("fault", oldValue, _fault);
        }
        public String getFault()
        {
                return _fault;
        }
        public String defaultFault()
        {
                return "false";
        }

        /**
         *  Write the "auditing" XML
         *  @param out  returns the xml data
         *  @param indentation   the XML indentation string
         */
        @Override
		public void writeXML(PrintWriter out, String indentation)
                                throws ExtendedRuntimeException
        {



                XMLUtils.writeTagAttributeStart(out, indentation, "auditing");
                // All three fields are passed even when null, so the output for a null field is
                // whatever XMLUtils.writeAttribute does with a null value.
                XMLUtils.writeAttribute(out, indentation, "request", _request);
                XMLUtils.writeAttribute(out, indentation, "response", _response);
                XMLUtils.writeAttribute(out, indentation, "fault", _fault);
                XMLUtils.writeTagAttributeEnd(out, indentation, "auditing");
                XMLUtils.writeTagEnd(out, indentation, "auditing");
        }
        private void init()
    {
        setXpath("auditing");
        if(getNode() != null)
        {
            String val = null;
            Node node = getNode();

            val = XMLUtils.getAttribute(node, "request");
            // Whitespace-only text such as request="  " counts as absent, but non-blank text is
            // stored untrimmed, so " true " keeps its spaces.
            if(val != null && !val.trim().equals(""))
            {
                _request = val;
            }
            val = XMLUtils.getAttribute(node, "response");
            if(val != null && !val.trim().equals(""))
            {
                _response = val;
            }
            val = XMLUtils.getAttribute(node, "fault");
            if(val != null && !val.trim().equals(""))
            {
                    _fault = val;
            }

            NodeList nodes = node.getChildNodes();
            for(int i = 0;i < nodes.getLength();i++)
            {
                node = nodes.item(i);
                String name = node.getNodeName();
            }
        }
   }


}
