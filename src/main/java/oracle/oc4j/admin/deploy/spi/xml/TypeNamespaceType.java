/*
 * Holds one namespace attribute of the type-mappings element as a name and value pair. Each setter
 * fires a property change. validatePropertyValue rejects a missing or empty name, and writeXML
 * emits the pair as an attribute, skipping entries without a name. The static writeXML does this
 * for each entry of an array.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

public class TypeNamespaceType
   extends ConfigBeanNode 
{

   /**
    * Holds one namespace attribute (name and value) that is written
    * on the type-mappings element.
    */

   //--------------------------------------------------------------------------
   // MEMBER VARIABLES
   //--------------------------------------------------------------------------

   String _name = null;
   String _value = null;
   
   //--------------------------------------------------------------------------
   // CONSTRUCTOR
   //--------------------------------------------------------------------------

   public TypeNamespaceType (ConfigBeanNode parent)
   {
      // Built with no standard bean and no DOM node. Name and value are supplied later through the
      // setters, as TypeMappingsType.init does.
      super(null, parent, null);
      init();
   }

   //--------------------------------------------------------------------------
   // BEAN ACCESSORS
   //--------------------------------------------------------------------------


   //--------------------------------------------------------------------------
   // --- Name
   //--------------------------------------------------------------------------

   public void setName (String name) 
   {
      String oldValue = _name;
      _name = name;
      firePropertyChange("name", oldValue, _name);
   }
   
   public String getName ()
   {
      return _name;
   }

   /**
    * This default name would fail validatePropertyValue and would be skipped by writeXML.
    */
   public String defaultName()
   {
      return "";
   }


   //--------------------------------------------------------------------------
   // --- Value
   //--------------------------------------------------------------------------

   public void setValue (String value) 
   {
      String oldValue = _value;
      _value = value;
      firePropertyChange("value", oldValue, _value);
   }
   
   public String getValue ()
   {
      return _value;
   }

   public String defaultValue()
   {
      return "";
   }

   /**
    * Only the name property is checked, and it must be a non-empty String. Every other property
    * passes with any value. Example: ("name", "") gives false, while ("value", null) gives true.
    */
   public boolean validatePropertyValue (String name, Object value)
   {
      if (name.equals("name") &&
          (value == null ||
           ! (value instanceof String) ||
           ((String) value).length() == 0))
         return false;
      else
         return true;
   }

   //--------------------------------------------------------------------------
   // WRITE XML
   //--------------------------------------------------------------------------

   public void writeXML (PrintWriter out, String indentation)
      throws ExtendedRuntimeException
   {
      // An entry with a null or empty name writes nothing. The value is passed through even when
      // it is null.
      if (_name != null && _name.length() > 0)
         XMLUtils.writeAttribute(out, indentation,
                                 _name, _value);
   }

   public static void writeXML (PrintWriter out,
                                String indentation,
                                TypeNamespaceType[] typeNamespaces)
      throws ExtendedRuntimeException
   {
      // A null array writes nothing, but each entry of a non-null array must itself be non-null.
      if (typeNamespaces == null)
         return;

      for (int n = 0; n < typeNamespaces.length; n++)
         typeNamespaces[n].writeXML(out, indentation);
   }

   private void init()
   {
      // The xpath points at the current node, because the namespace has no element of its own and
      // lives as an attribute of its parent.
      setXpath(".");
   }

}
