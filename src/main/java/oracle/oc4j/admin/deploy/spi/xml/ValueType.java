/*
 * Holds the text content of one value element, read from a DOM node when one is given and written
 * back as a value tag. Each content change goes through setContent, which fires a property change
 * event.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

/**
 * The <code>ValueType</code> class represents a value.
 */ 
public class ValueType extends ConfigBeanNode {
   /**
    * Null until set, and stays null when the object is built without a DOM node.
    */
   String                      _content;

    /*************************************************************************
     *************************************************************************
     ****
     ****                 C O N S T R U C T O R
     ****
     *************************************************************************
     *************************************************************************/

   public ValueType(ConfigBeanNode parent) throws ConfigurationException {
      this(parent, null);
   }

   public ValueType(ConfigBeanNode parent, Node node) throws ConfigurationException {
      super(null, parent, node);
      _content = null;
      // init runs after the content is cleared, so the event it fires when reading a node reports
      // null as the old value.
      init();
   }

   
   public void setContent(String content) throws ConfigurationException {
      String               oldValue;

      oldValue = _content;
      _content = content;
      firePropertyChange("content", oldValue, _content);
   }

   public String getContent()  {
      return(_content);
   }

   public String defaultContent() {
      return("");
   }


    /*************************************************************************
     *************************************************************************
     ****
     ****              X M L   W R I T E R
     ****
     *************************************************************************
     *************************************************************************/

   public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
      // Null or zero-length content writes nothing, so a value with no text leaves no empty value
      // tag in the output.
      if ((_content != null) && (_content.length() > 0)) {
         XMLUtils.writeTag(out, indentation, "value", _content);
      }
   }

    /*************************************************************************
     *************************************************************************
     ****
     ****              X M L   R E A D E R
     ****
     *************************************************************************
     *************************************************************************/

   private void init() throws ConfigurationException {
      Vector               children;
      String               val;
      Node                 node;

      // The xpath is set on every construction, with or without a node.
      setXpath("value");

      children = new Vector();

      if (getNode() != null) {
         val = null;
         node = getNode();
         // Goes through setContent rather than assigning the field directly, so listeners are told
         // about the loaded content.
         setContent(XMLUtils.getValue(node));
      }
   }
}
