package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The ArgumentType class. Represents the &lt;arguments&gt; and &lt;argument&gt; elements of the
 * deployment descriptor.
 *
 */
public class ArgumentType extends ConfigBeanNode
{
   /**
    * Stays null until setValue is called or a non-blank value attribute is read. defaultValue() is
    * not applied here.
    */
   String _value = null;

   /**
    * Constructs an ArgumentType instance.
    *
    * @param parent ancestor config bean node
    */
   public ArgumentType(ConfigBeanNode parent)
   {
      this(parent, null);
   }

   /**
    * Constructs an ArgumentType instance.
    *
    * @param parent ancestor config bean node
    *
    * @param node the <argument> XML node
    */
   public ArgumentType(ConfigBeanNode parent, Node node)
   {
      super(null, parent, node);
      // init() needs the XML node that super has already stored, so it must run after super.
      init();
   }

   /**
    * Sets the value of the argument.
    *
    * @param value argument value
    */
   public void setValue(String value)
   {
      _value = value;
   }

   /**
    * Returns the default value for an ArgumentType.
    *
    * @return default argument
    */
   public String defaultValue()
   {
      return "";
   }

   /**
    * Returns the value of this ArgumentType.
    *
    * @return argument
    */
   public String getValue()
   {
      return _value;
   }

   /**
    * Writes the ArgumentType to XML.
    *
    * @param out writer
    *
    * @param indentation indentation string
    */
   public void writeXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException
   {
      // A null or empty value writes nothing, so the argument disappears on save. A value made
      // only of spaces that was set through setValue is still written.
      if ((_value != null) && (_value.length() > 0))
      {
         XMLUtils.writeTagAttributeStart(out, indentation, "argument");
         XMLUtils.writeAttribute(out, indentation, "value", _value);
         XMLUtils.writeTagAttributeEnd(out, indentation, "argument");
         XMLUtils.writeTagEnd(out, indentation, "argument");
      }
   }

   /**
    * Writes the Argument array to XML.
    *
    * @param out writer
    *
    * @param indentation indentation string
    *
    * @param arguments arguments to write
    */
   public static void writeXML(PrintWriter out, String indentation, ArgumentType[] arguments)
      throws ExtendedRuntimeException
   {
      // A null array writes nothing. An empty array still writes an empty arguments wrapper.
      if (arguments == null) return;
      XMLUtils.writeTagAttributeStart(out, indentation, "arguments");
      XMLUtils.writeTagAttributeEnd(out, indentation, "arguments");
      for (int n = 0; n < arguments.length; n++)
      {
         // Each argument is written one tab deeper than its wrapper, for example "\t" becomes
         // "\t\t".
         arguments[n].writeXML(out, indentation + "\t");
      }
      XMLUtils.writeTagEnd(out, indentation, "arguments");
   }

   /**
    * Initializes the associated configuration bean.
    */
   private void init()
   {
      // set the xpath
      setXpath("arguments/argument");
      if (getNode() != null)
      {
         // initialize the value
         String val = null;
         Node node = getNode();

         // initialize the argument value
         val = XMLUtils.getAttribute(node, "value");
         // A blank or whitespace-only attribute leaves _value null, so it is not written back. A
         // non-blank value is kept untrimmed.
         if ((val != null) && !val.trim().equals(""))
         {
            _value = val;
         }
         NodeList nodes = node.getChildNodes();
         for (int i = 0; i < nodes.getLength(); i++)
         {
            node = nodes.item(i);
         }
      }
   }
}
