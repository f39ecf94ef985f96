/*
 * Config bean for a UDDI publication: eleven optional string fields plus an array of keyed
 * references, parsed from the children of a DOM element and written back as a "uddiPublication"
 * element. init walks the child elements once. It copies the text of each known element into its
 * field and wraps each "reference" element in a UddiKeyedReferenceType; unknown names are skipped.
 * Every setter and the add and remove reference methods report old and new values through
 * firePropertyChange. validatePropertyValue requires serviceName and businessKey to be non-empty
 * strings, and writeXML leaves out any null or empty field.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UddiPublicationType extends ConfigBeanNode 
{

   private String   serviceName_ = null;

   private String   description_ = null;

   private String   businessKey_ = null;

   private String   serviceKey_ = null;

   private String   displayName_ = null;

   private String   version_ = null;

   private String   developerName_ = null;

   private String   lifecycle_ = null;

   private String   scope_ = null;

   private String   compatibility_ = null;

   private String   synchronicity_ = null;

   /**
    * Null, not an empty array, when there are no references: init leaves it null if no "reference"
    * child exists, and removeReference sets it back to null after the last one. Readers such as
    * the references tree node must allow for null.
    */
   private UddiKeyedReferenceType [] references_ = null;


   public UddiPublicationType(ConfigBeanNode parent)
      throws ConfigurationException 
   {
      // Without a node, init only sets the xpath and every field stays null.
      this(parent, null);
   }


   public UddiPublicationType(ConfigBeanNode parent, Node node)
      throws ConfigurationException 
   {
      super(null, parent, node);
      init();
   }


   public void setServiceName(String serviceName) 
   {
      String oldValue = this.serviceName_;
      this.serviceName_ = serviceName;
      firePropertyChange("serviceName", oldValue, this.serviceName_);
   }


   public String defaultServiceName()
   {
      return "";
   }


   public String getServiceName()
   {
      return this.serviceName_;
   }


   public void setDescription(String description) 
      throws ConfigurationException  
   {
      String oldValue = this.description_;
      this.description_ = description;
      firePropertyChange("description", oldValue, this.description_);
   }


   public String getDescription()
   {
      return this.description_;
   }


   public String defaultDescription() 
   {
      return "";
   }


   public void setBusinessKey(String businessKey) 
   {
      String oldValue = this.businessKey_;
      this.businessKey_ = businessKey;
      firePropertyChange("businessKey", oldValue, this.businessKey_);
   }


   public String defaultBusinessKey()
   {
      return "";
   }


   public String getBusinessKey()
   {
      return this.businessKey_;
   }


   public void setServiceKey(String serviceKey) 
   {
      String oldValue = this.serviceKey_;
      this.serviceKey_ = serviceKey;
      firePropertyChange("serviceKey", oldValue, this.serviceKey_);
   }


   public String defaultServiceKey()
   {
      return "";
   }


   public String getServiceKey()
   {
      return this.serviceKey_;
   }


   public void setDisplayName(String displayName) 
      throws ConfigurationException  
   {
      String oldValue = this.displayName_;
      this.displayName_ = displayName;
      firePropertyChange("displayName", oldValue, this.displayName_);
   }


   public String getDisplayName()
   {
      return this.displayName_;
   }


   public String defaultDisplayName() 
   {
      return "";
   }


   public void setVersion(String version) 
      throws ConfigurationException  
   {
      String oldValue = this.version_;
      this.version_ = version;
      firePropertyChange("version", oldValue, this.version_);
   }


   public String getVersion()
   {
      return this.version_;
   }


   public String defaultVersion() 
   {
      return "";
   }


   public void setDeveloperName(String developerName) 
   {
      String oldValue = this.developerName_;
      this.developerName_ = developerName;
      firePropertyChange("developerName", oldValue, this.developerName_);
   }


   public String defaultDeveloperName()
   {
      return "";
   }


   public String getDeveloperName()
   {
      return this.developerName_;
   }


   public void setLifecycle(String lifecycle) 
      throws ConfigurationException  
   {
      String oldValue = this.lifecycle_;
      this.lifecycle_ = lifecycle;
      firePropertyChange("lifecycle", oldValue, this.lifecycle_);
   }


   public String getLifecycle()
   {
      return this.lifecycle_;
   }


   public String defaultLifecycle() 
   {
      return "";
   }


   public void setScope(String scope) 
      throws ConfigurationException  
   {
      String oldValue = this.scope_;
      this.scope_ = scope;
      firePropertyChange("scope", oldValue, this.scope_);
   }


   public String getScope()
   {
      return this.scope_;
   }


   public String defaultScope() 
   {
      return "";
   }


   public void setCompatibility(String compatibility) 
      throws ConfigurationException  
   {
      String oldValue = this.compatibility_;
      this.compatibility_ = compatibility;
      firePropertyChange("compatibility", oldValue, this.compatibility_);
   }


   public String getCompatibility()
   {
      return this.compatibility_;
   }


   public String defaultCompatibility() 
   {
      return "";
   }


   public void setSynchronicity(String synchronicity) 
      throws ConfigurationException  
   {
      String oldValue = this.synchronicity_;
      this.synchronicity_ = synchronicity;
      firePropertyChange("synchronicity", oldValue, this.synchronicity_);
   }


   public String getSynchronicity()
   {
      return this.synchronicity_;
   }


   public String defaultSynchronicity() 
   {
      return "";
   }


   public void setReferences(UddiKeyedReferenceType [] references) 
   {
      // The array is stored as given, so later edits by the caller to that array change this bean
      // without a property change event.
      UddiKeyedReferenceType [] oldValue = this.references_;
      this.references_ = references;
      firePropertyChange("references", oldValue, this.references_);
   }


   public UddiKeyedReferenceType [] getReferences()
   {
      return this.references_;
   }


   public UddiKeyedReferenceType [] defaultReferences()
   {
      return new UddiKeyedReferenceType [] {};
   }


   public void addReferences() 
   {
      // Does nothing when references already exist, even an empty array. Otherwise it installs a
      // one-element array holding a fresh reference whose fields are null.
      if ( this.references_ != null )
         return;
      UddiKeyedReferenceType [] references;
      references = new UddiKeyedReferenceType [1];
      references[0] = new UddiKeyedReferenceType(this, null);
      setReferences(references);
   }


   public void removeReferences() 
   {
      if ( this.references_ == null )
         return;
      setReferences(null);
   }

   public void addReference(UddiKeyedReferenceType reference)  {

      // Reparents the reference to this bean, then copies the existing entries into an array one
      // longer. For example, with 2 existing entries the new array has length 3 and the reference
      // goes at index 2. Duplicates are not checked, so adding the same object twice stores it
      // twice.
      reference.setParent(this);
      UddiKeyedReferenceType [] newReferences;
      int existingReferencesCnt = 0;
      if ( this.references_ != null ) existingReferencesCnt = this.references_.length;
      newReferences = new UddiKeyedReferenceType [existingReferencesCnt + 1];
      for ( int n = 0 ; n < existingReferencesCnt ; n++ ) {
         newReferences[n] = this.references_[n];
      }
      newReferences[existingReferencesCnt] = reference;
      // The old array is left unchanged, so the event's old value still shows the previous
      // contents.
      UddiKeyedReferenceType [] oldValue = this.references_;
      this.references_ = newReferences;
      firePropertyChange("references", oldValue, this.references_);

   }

   public void removeReference(UddiKeyedReferenceType reference)  {

      UddiKeyedReferenceType [] newReferences;
      int existingReferencesCnt = 0;
      if ( this.references_ != null ) existingReferencesCnt = this.references_.length;
      // The new array is one shorter, and each entry not equal to the given reference is copied in
      // order; removing b from [a, b, c] gives [a, c].
      newReferences = new UddiKeyedReferenceType [existingReferencesCnt - 1];
      int newIndex = 0;
      for ( int n = 0 ; n < existingReferencesCnt ; n++ ) {
         if ( !reference.equals(this.references_[n]) ) {
            newReferences[newIndex++] = this.references_[n];
         }
      }
      // An empty result becomes null, which restores the no-references state that init produces.
      if ( newReferences.length == 0 ) newReferences = null;
      UddiKeyedReferenceType [] oldValue = this.references_;
      this.references_ = newReferences;
      firePropertyChange("references", oldValue, this.references_);

   }

   public boolean validatePropertyValue(String name, Object value) {

      // Check to make sure that serviceName is set and is valid
      if ( name.equals("serviceName") )  {
         // Only serviceName and businessKey are checked; any other property passes. A non-String
         // value or an empty string is rejected, but " " has length 1 and passes.
         if ( (value == null) || !(value instanceof String)  || ((String)value).length() == 0 )
            return false;
      }

      if ( name.equals("businessKey") )  {
         if ( (value == null) || !(value instanceof String)  || ((String)value).length() == 0 )
            return false;
      }

      return true;
   }

   public void writeXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException {

      // Start followed at once by attribute-end emits an opening tag with no attributes.
      XMLUtils.writeTagAttributeStart(out, indentation, 
                              "uddiPublication");
      XMLUtils.writeTagAttributeEnd(out, indentation, 
                              "uddiPublication");
      // Each field is written only when non-null and non-empty, one tab deeper than the element,
      // in this fixed order.
      if ( serviceName_ != null && serviceName_.length() > 0) 
         XMLUtils.writeTag(out, indentation+"\t", "serviceName", this.serviceName_);

      if ( description_ != null && description_.length() > 0) 
         XMLUtils.writeTag(out, indentation+"\t", "description", this.description_);

      if ( businessKey_ != null && businessKey_.length() > 0) 
         XMLUtils.writeTag(out, indentation+"\t", "businessKey", this.businessKey_);

      if ( serviceKey_ != null && serviceKey_.length() > 0) 
         XMLUtils.writeTag(out, indentation+"\t", "serviceKey", this.serviceKey_);

      if ( displayName_ != null && displayName_.length() > 0) 
         XMLUtils.writeTag(out, indentation+"\t", "displayName", this.displayName_);

      if ( version_ != null && version_.length() > 0) 
         XMLUtils.writeTag(out, indentation+"\t", "version", this.version_);

      if ( developerName_ != null && developerName_.length() > 0) 
         XMLUtils.writeTag(out, indentation+"\t", "developerName", this.developerName_);

      if ( lifecycle_ != null && lifecycle_.length() > 0) 
         XMLUtils.writeTag(out, indentation+"\t", "lifecycle", this.lifecycle_);

      if ( scope_ != null && scope_.length() > 0) 
         XMLUtils.writeTag(out, indentation+"\t", "scope", this.scope_);

      if ( compatibility_ != null && compatibility_.length() > 0) 
         XMLUtils.writeTag(out, indentation+"\t", "compatibility", this.compatibility_);

      if ( synchronicity_ != null && synchronicity_.length() > 0) 
         XMLUtils.writeTag(out, indentation+"\t", "synchronicity", this.synchronicity_);

       // References follow the scalar fields and come before the closing tag.
       writeReferencesXML(out, indentation+"\t");

      XMLUtils.writeTagEnd(out, indentation, 
                              "uddiPublication");
   }

   public void writeReferencesXML(PrintWriter out, String indentation)
     throws ExtendedRuntimeException  {

         UddiKeyedReferenceType.writeXML(out, indentation, this.references_);

      }

   // ----------
   // Private methods
   // ----------
   private void init()
         throws ConfigurationException 
   {

      setXpath("uddiPublication");

      // References are gathered during the walk so that setReferences fires once with the whole
      // array.
      Vector references = new Vector();

      if (getNode() != null)  {
         String val = null;
         Node node = getNode();

         // Initialize the child elements.
         NodeList nodes = node.getChildNodes();

         // Text and comment nodes have names like "#text" and match no branch. If an element name
         // repeats, the later value overwrites the earlier one.
         for (int i = 0; i < nodes.getLength(); i++)  {
            node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("serviceName"))  {
               this.serviceName_ = XMLUtils.getValue(node);
            }
            else if (name.equals("description"))  {
               this.description_ = XMLUtils.getValue(node);
            }
            else if (name.equals("businessKey"))  {
               this.businessKey_ = XMLUtils.getValue(node);
            }
            else if (name.equals("serviceKey"))  {
               this.serviceKey_ = XMLUtils.getValue(node);
            }
            else if (name.equals("displayName"))  {
               this.displayName_ = XMLUtils.getValue(node);
            }
            else if (name.equals("version"))  {
               this.version_ = XMLUtils.getValue(node);
            }
            else if (name.equals("developerName"))  {
               this.developerName_ = XMLUtils.getValue(node);
            }
            else if (name.equals("lifecycle"))  {
               this.lifecycle_ = XMLUtils.getValue(node);
            }
            else if (name.equals("scope"))  {
               this.scope_ = XMLUtils.getValue(node);
            }
            else if (name.equals("compatibility"))  {
               this.compatibility_ = XMLUtils.getValue(node);
            }
            else if (name.equals("synchronicity"))  {
               this.synchronicity_ = XMLUtils.getValue(node);
            }
        else if (name.equals("reference"))  {
               // Each reference reads its own attributes in its constructor, with this bean as its
               // parent.
               UddiKeyedReferenceType reference = new UddiKeyedReferenceType(this, node);
               references.add(reference);
            }
         }
      }

      // With no reference children, references_ stays null rather than becoming an empty array.
      if (references.size() > 0) {
         setReferences((UddiKeyedReferenceType [])references.toArray(new UddiKeyedReferenceType [] {}));
      }

   }


}
