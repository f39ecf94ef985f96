/*
 * Holds one keyed reference as two string attributes, keyName and keyValue, read from a DOM
 * element and written back as a "reference" element. The constructor hands the optional node to
 * ConfigBeanNode, then init sets the xpath and copies in any attribute that is not blank. The
 * setters report old and new values through firePropertyChange, so listeners see every change.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UddiKeyedReferenceType extends ConfigBeanNode 
{

   /**
    * Both fields stay null unless the element has a non-blank attribute or a setter is called;
    * defaultKeyName and defaultKeyValue return "" but are not used to fill them.
    */
   String     keyName_ = null;
   String     keyValue_ = null;


   public UddiKeyedReferenceType(ConfigBeanNode parent)
   {
      // With no node, init only sets the xpath and both attributes stay null.
      this(parent, null);
   }


   public UddiKeyedReferenceType(ConfigBeanNode parent, Node node)
   {
      super(null, parent, node);
      init();
   }


   public void setKeyName(String keyName) 
      throws ConfigurationException  
   {
      String oldValue = this.keyName_;
      this.keyName_ = keyName;
      firePropertyChange("keyName", oldValue, this.keyName_);
   }


   public String getKeyName()
   {
      return this.keyName_;
   }


   public String defaultKeyName() 
   {
      return "";
   }


   public void setKeyValue(String keyValue) 
      throws ConfigurationException  
   {
      String oldValue = this.keyValue_;
      this.keyValue_ = keyValue;
      firePropertyChange("keyValue", oldValue, this.keyValue_);
   }


   public String getKeyValue()
   {
      return this.keyValue_;
   }


   public String defaultKeyValue() 
   {
      return "";
   }


   public void writeXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException {

      // The two attributes go between the start and end of the open tag, and the closing tag
      // follows at once, so the element has no child content.
      XMLUtils.writeTagAttributeStart(out, indentation, "reference");
      XMLUtils.writeAttribute(out, indentation, "keyName", 
                                      this.keyName_);
      XMLUtils.writeAttribute(out, indentation, "keyValue", 
                                      this.keyValue_);
      XMLUtils.writeTagAttributeEnd(out, indentation, "reference");
      XMLUtils.writeTagEnd(out, indentation, "reference");
   }

   // ----------
   // Private methods
   // ----------
   private void init()  {

      setXpath("reference");

      // Initialize attributes.
      if (getNode() != null)  {
         String val = null;
         Node node = getNode();

         val = XMLUtils.getAttribute(node, "keyName");
         // An attribute such as "   " trims to "" and is ignored, which leaves the field null
         // rather than holding whitespace.
         if (val != null && !val.trim().equals(""))
            this.keyName_ = val;

         val = XMLUtils.getAttribute(node, "keyValue");
         if (val != null && !val.trim().equals(""))
            this.keyValue_ = val;

         NodeList nodes = node.getChildNodes();

         for (int i = 0; i < nodes.getLength(); i++)  {
            node = nodes.item(i);
            String name = node.getNodeName();
         }
      }

   }

}
