/*
 * Models the type-mappings configuration element: a list of type-mapping children, plus namespace
 * declarations carried as attributes of that same element. init reads both from the DOM node. Each
 * non-blank attribute becomes a TypeNamespaceType, and each type-mapping child element becomes a
 * TypeMappingType. The add and remove methods build new arrays instead of editing the old ones and
 * fire property changes. writeXML emits the namespaces as start-tag attributes, followed by the
 * nested mappings. Both arrays use null, not an empty array, to mean none.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class
   TypeMappingsType
   extends ConfigBeanNode 
{

   
   
   //----------------------------------------------------------------------
   // MEMBER VARIABLES
   //----------------------------------------------------------------------
   
   TypeMappingType[] _typeMappings = null;
   /**
    * Both arrays stay null until something is parsed or added, and go back to null when their last
    * element is removed.
    */
   TypeNamespaceType[] _typeNamespaces = null;
   
   //----------------------------------------------------------------------
   // CONSTRUCTOR
   //----------------------------------------------------------------------
   
   public TypeMappingsType (
                            DDBean stdBean,
                            ConfigBeanNode parent, 
                            Node node
      )
      throws ConfigurationException
   {
      super(stdBean, parent, node);      
      // Parsing happens during construction, so a bean is populated once built. A null node leaves
      // both arrays null.
      init();
   }
   
   public TypeMappingsType (
                            ConfigBeanNode parent, 
                            Node node
                           )
      throws ConfigurationException
   {
      // Same as the three-argument form, with no standard DDBean.
      this(null, parent, node);      
   }
   
   //----------------------------------------------------------------------
   // BEAN ACCESSORS
   //----------------------------------------------------------------------


   //----------------------------------------------------------------------
   // --- TypeMappings
   //----------------------------------------------------------------------

   public void setTypeMappings (TypeMappingType[] typeMappings) 
   {
      // Stores the given array reference and, unlike setTypeNamespaces, fires no property change.
      _typeMappings = typeMappings;
   }
   
   public TypeMappingType[] getTypeMappings ()
   {
      return _typeMappings;
   }

   public TypeMappingType[] defaultTypeMappings()
   {
      return new TypeMappingType[0];
   }

   public void addTypeMappings() throws ConfigurationException
   {
      // A one-element array with a fresh mapping is seeded only when there are no mappings at all.
      // An existing array, even an empty one set through setTypeMappings, is left as it is.
      if (_typeMappings != null) return;
      
      TypeMappingType[] typeMappings = new TypeMappingType[1];
      typeMappings[0] = new TypeMappingType(this, null);
      setTypeMappings(typeMappings);
   }

   public void removeTypeMappings()
   {
      if (_typeMappings == null) return;
      
      setTypeMappings(null);
   }

   public void addTypeMapping (TypeMappingType typeMapping)
   {
      // The mapping is re-parented to this bean before it is appended.
      typeMapping.setParent(this);
      int existingTypeMappingsCnt = 0;

      if (_typeMappings != null)
         existingTypeMappingsCnt = _typeMappings.length;

      // A null field counts as 0, giving a one-element array. Example: with 2 mappings the new
      // array has length 3, slots 0 and 1 are copied, and the argument lands in slot 2.
      TypeMappingType[] newTypeMappings =
         new TypeMappingType[existingTypeMappingsCnt + 1];

      for (int n = 0; n < existingTypeMappingsCnt; n++)
         newTypeMappings[n] = _typeMappings[n];

      newTypeMappings[existingTypeMappingsCnt] = typeMapping;

      // The old array is never written to, so listeners receive two distinct and intact arrays as
      // the old and new values.
      TypeMappingType[] oldValue = _typeMappings;
      _typeMappings = newTypeMappings;

      firePropertyChange("typeMappings", oldValue, _typeMappings);
   }

   public void removeTypeMapping (TypeMappingType typeMapping)
   {
      int existingTypeMappingsCnt = 0;

      if (_typeMappings != null)
         existingTypeMappingsCnt = _typeMappings.length;

      // The new array is one slot shorter than the current count, so the argument must equal
      // exactly one stored element. Example: removing b from [a, b, c] copies a and c into a
      // length-2 array.
      TypeMappingType[] newTypeMappings =
         new TypeMappingType[existingTypeMappingsCnt - 1];

      int newIndex = 0;
      
      for (int n = 0; n < existingTypeMappingsCnt; n++)
      {
         // Matching uses equals on the argument, so it follows TypeMappingType's notion of
         // equality.
         if (! typeMapping.equals(_typeMappings[n]))
            newTypeMappings[newIndex++] = _typeMappings[n];
      }

      // An emptied list becomes null, the same state init leaves when nothing is parsed, so
      // writeTypeMappingsXML then writes nothing.
      if (newTypeMappings.length == 0)
         newTypeMappings = null;
      
      TypeMappingType[] oldValue = _typeMappings;
      _typeMappings = newTypeMappings;

      firePropertyChange("typeMappings", oldValue, _typeMappings);
   }
   
   //----------------------------------------------------------------------
   // --- TypeNamespace
   //----------------------------------------------------------------------

   public void setTypeNamespaces (TypeNamespaceType[] typeNamespaces)
      throws ConfigurationException 
   {
      // Unlike setTypeMappings, this reports the change to listeners. addTypeNamespaces and
      // removeTypeNamespaces both go through here.
      TypeNamespaceType[] oldValue = _typeNamespaces;
      _typeNamespaces = typeNamespaces;
      firePropertyChange("typeNamespaces", oldValue, _typeNamespaces);
   }
   
   public TypeNamespaceType[] getTypeNamespaces ()
   {
      return _typeNamespaces;
   }

   public TypeNamespaceType[] defaultTypeNamespaces()
   {
      try
      {
         return new TypeNamespaceType[0];
      }
      catch (Throwable t)
         { throw new ExtendedRuntimeException(t); }
   }

   public void addTypeNamespaces() throws ConfigurationException
   {
      // A single blank namespace is seeded only when none exist.
      if (_typeNamespaces != null) return;
      
      TypeNamespaceType[] typeNamespaces = new TypeNamespaceType[1];
      typeNamespaces[0] = new TypeNamespaceType(this);
      setTypeNamespaces(typeNamespaces);
   }

   public void removeTypeNamespaces() throws ConfigurationException
   {
      if (_typeNamespaces == null) return;
      
      setTypeNamespaces(null);
   }

   public void addTypeNamespace (TypeNamespaceType typeNamespace)
      throws ConfigurationException 
   {
      typeNamespace.setParent(this);
      int existingTypeNamespacesCnt = 0;

      if (_typeNamespaces != null)
         existingTypeNamespacesCnt = _typeNamespaces.length;

      // Appending keeps existing order, which is the order the namespaces are later written as
      // attributes.
      TypeNamespaceType[] newTypeNamespaces =
         new TypeNamespaceType[existingTypeNamespacesCnt + 1];

      for (int n = 0; n < existingTypeNamespacesCnt; n++)
         newTypeNamespaces[n] = _typeNamespaces[n];

      newTypeNamespaces[existingTypeNamespacesCnt] = typeNamespace;

      TypeNamespaceType[] oldValue = _typeNamespaces;
      _typeNamespaces = newTypeNamespaces;

      firePropertyChange("typeNamespaces", oldValue, _typeNamespaces);
   }
   
   public void removeTypeNamespace (TypeNamespaceType typeNamespace)
      throws ConfigurationException 
   {
      int existingTypeNamespacesCnt = 0;

      if (_typeNamespaces != null)
         existingTypeNamespacesCnt = _typeNamespaces.length;

      // The argument must match exactly one entry. Survivors keep their order, and an emptied
      // array becomes null, as in removeTypeMapping.
      TypeNamespaceType[] newTypeNamespaces =
         new TypeNamespaceType[existingTypeNamespacesCnt - 1];

      int newIndex = 0;
      
      for (int n = 0; n < existingTypeNamespacesCnt; n++)
      {
         if (! typeNamespace.equals(_typeNamespaces[n]))
            newTypeNamespaces[newIndex++] = _typeNamespaces[n];
      }

      if (newTypeNamespaces.length == 0)
         newTypeNamespaces = null;
      
      TypeNamespaceType[] oldValue = _typeNamespaces;
      _typeNamespaces = newTypeNamespaces;

      firePropertyChange("typeNamespaces", oldValue, _typeNamespaces);
   }

   //----------------------------------------------------------------------
   // WRITE XML
   //----------------------------------------------------------------------

   public void writeXML (PrintWriter out, String indentation)
      throws ExtendedRuntimeException
   {
      // Namespaces are written between the attribute start and end calls, so each one becomes an
      // attribute of the type-mappings start tag.
      XMLUtils.writeTagAttributeStart(out, indentation, "type-mappings");
      writeTypeNamespacesXML(out, indentation);
      XMLUtils.writeTagAttributeEnd(out, indentation, "type-mappings");
      
      // Mappings get one tab here and writeTypeMappingsXML adds another. With indentation "", each
      // mapping is passed "\t\t".
      writeTypeMappingsXML(out, indentation + "\t");
      
      XMLUtils.writeTagEnd(out, indentation, "type-mappings");
   }

   public void writeTypeMappingsXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException
   {      
      if (_typeMappings != null)
         writeXML(out, indentation+"\t", _typeMappings);
   }

   public void writeTypeNamespacesXML (PrintWriter out, String indentation)
      throws ExtendedRuntimeException
   {
      // A null namespace array is accepted and writes no attributes.
      TypeNamespaceType.writeXML(out, indentation, _typeNamespaces);
   }

   private void init()
         throws ConfigurationException
   {
      setXpath("type-mappings");
      Vector typeMappings = new Vector();
      Vector typeNamespaces = new Vector();      
      
      if (getNode() != null)
      {
         String val = null;
         Node node = getNode();

         // Every attribute of the element is taken as a namespace declaration. Those whose value
         // is null or only whitespace are dropped.
         String[] attNames = XMLUtils.getAttributeNames(node);

         if (attNames != null)
         {
            for (int attIndex = 0; attIndex < attNames.length; attIndex++)
            {
               String attName = attNames[attIndex];
               val = XMLUtils.getAttribute(node, attName);
               
               if ((val != null) && ! val.trim().equals(""))
               {
                  TypeNamespaceType typeNamespace = new TypeNamespaceType(this);
                  typeNamespace.setName(attName);
                  typeNamespace.setValue(val);
                  typeNamespaces.add(typeNamespace);
               }
            }
         }
         
         NodeList nodes = node.getChildNodes();
         
         // Only direct children named exactly type-mapping are kept, and all other child nodes are
         // skipped. From here on the node variable no longer refers to the type-mappings element.
         for (int i = 0; i < nodes.getLength(); i++)
         {
            node = nodes.item(i);
            String name = node.getNodeName();
            
            if (name.equals("type-mapping"))
            {
               TypeMappingType configBean =
                  new TypeMappingType(this, node);
               typeMappings.add(configBean);
            }
         }
      }
      
      // Arrays are assigned directly and only when non-empty, so parsing fires no property changes
      // and leaves null when nothing was found.
      if (typeMappings.size() > 0)
         _typeMappings = (TypeMappingType[])
            typeMappings.toArray(new TypeMappingType[0]);

      if (typeNamespaces.size() > 0)
         _typeNamespaces = (TypeNamespaceType[])
            typeNamespaces.toArray(new TypeNamespaceType[0]);

   }

}
