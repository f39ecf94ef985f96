/*
 * Models a verify-saml-token element holding at most one subject confirmation method and any
 * number of property beans, built either from a DOM node or empty. The constructor clears both
 * parts and then init fills them from the node's children. Later changes go through setters that
 * fire a property change event with the old and new values. Adding or removing a property builds a
 * new array instead of editing the old one, and writeXML emits the element with its children one
 * tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>VerifySamlTokenConfigType</code> class represents a VerifySamlTokenConfig bean.
 *   Compositions:<p>
 *   <ul>
 *   <li><code>SubjectConfirmationMethodConfigType</code> (multiplicity = 0..1)
 *   <li><code>PropertyConfigBean[]</code>  (multiplicity = 0..n)
 *   </ul>
 */ 
public class VerifySamlTokenConfigType extends ConfigBeanNode {
   /**
    * Null means the optional child is absent, and it is then not written.
    */
   SubjectConfirmationMethodConfigType  _subjectConfirmationMethod;
   /**
    * Null rather than an empty array when there are no properties; init leaves it null when none
    * are found and removeProperty resets it to null when emptied.
    */
   PropertyConfigBean[]                 _properties;

    /*************************************************************************
     *************************************************************************
     ****
     ****                 C O N S T R U C T O R
     ****
     *************************************************************************
     *************************************************************************/

   public VerifySamlTokenConfigType(ConfigBeanNode parent) throws ConfigurationException {
      this(parent, null);
   }

   public VerifySamlTokenConfigType(ConfigBeanNode parent, Node node) throws ConfigurationException {
      super(null, parent, node);
      _subjectConfirmationMethod = null;
      _properties = null;
      // With a null node, as from the one-argument constructor, init only sets the xpath and both
      // parts stay null.
      init();
   }

   
   public void setSubjectConfirmationMethod(SubjectConfirmationMethodConfigType    subjectConfirmationMethod) throws ConfigurationException {
      SubjectConfirmationMethodConfigType   oldValue;

      oldValue = _subjectConfirmationMethod;
      _subjectConfirmationMethod         = subjectConfirmationMethod;
      firePropertyChange("subjectConfirmationMethod", oldValue, _subjectConfirmationMethod);
   }

   public SubjectConfirmationMethodConfigType getSubjectConfirmationMethod()  {
      return(_subjectConfirmationMethod);
   }

   public SubjectConfirmationMethodConfigType defaultSubjectConfirmationMethod() throws ConfigurationException {
      try {
         // Returns a fresh default on each call without storing it; any failure is rethrown
         // unchecked.
         return(new SubjectConfirmationMethodConfigType(this, null));
      } catch (Throwable t) {
         throw new ExtendedRuntimeException(t);
      }
   }

   public void addSubjectConfirmationMethod() throws ConfigurationException {
      SubjectConfirmationMethodConfigType      subjectConfirmationMethod;

      // Does nothing when a method is already set, so repeated calls keep the first one.
      if (_subjectConfirmationMethod != null) {
         return;
      }

      subjectConfirmationMethod = new SubjectConfirmationMethodConfigType(this, null);
      setSubjectConfirmationMethod(subjectConfirmationMethod);

   }

   public void removeSubjectConfirmationMethod() throws ConfigurationException {
      if (_subjectConfirmationMethod == null) {
         return;
      }

      setSubjectConfirmationMethod(null);
   }

   
   public void setProperties(PropertyConfigBean[] properties) throws ConfigurationException {
      PropertyConfigBean[]                        oldValue;

      oldValue    = _properties;
      _properties = properties;
      firePropertyChange("properties", oldValue, _properties);
   }

   public PropertyConfigBean[] getProperties()  {
      return(_properties);
   }

   public PropertyConfigBean[] defaultProperties() {
      return(new PropertyConfigBean[0]);
   }

   public void addProperties() throws ConfigurationException {
      PropertyConfigBean[]                        properties;

      // Only seeds properties when there are none: null becomes a one-element array holding a new
      // property, and an existing array is left untouched.
      if (_properties != null) {
         return;
      }

      properties    = new PropertyConfigBean[1];
      properties[0] = new PropertyConfigBean(this, null);
      setProperties(properties);
   }

   public void removeProperties() throws ConfigurationException {
      if (_properties == null) {
         return;
      }

      setProperties(null);
   }


   public void addProperty(PropertyConfigBean property) throws ConfigurationException {
      int                     existingPropertiesCnt;
      PropertyConfigBean[]    newProperties;
      PropertyConfigBean[]    oldValue;

      // The property is re-parented to this bean before it is appended.
      property.setParent(this);

      existingPropertiesCnt = 0;

      if (_properties != null) {
         existingPropertiesCnt = _properties.length;
      }

      // Copies into an array one longer and appends at the end; two existing properties give a
      // three-element array with the new one at index 2, and null gives a one-element array.
      newProperties = new PropertyConfigBean[existingPropertiesCnt + 1];
      for (int n = 0; n < existingPropertiesCnt; n++) {
         newProperties[n] = _properties[n];
      }
      newProperties[existingPropertiesCnt] = property;

      oldValue    = _properties;
      _properties = newProperties;
      firePropertyChange("properties", oldValue, _properties);

   }

   public void removeProperty(PropertyConfigBean property) throws ConfigurationException {
      int                     existingPropertiesCnt;
      PropertyConfigBean[]    newProperties;
      PropertyConfigBean[]    oldValue;
      int                     newIndex;

      existingPropertiesCnt = 0;
      if (_properties != null) {
         existingPropertiesCnt = _properties.length;
      }

      // The new array is one shorter than the old, so the property is expected to occur exactly
      // once. Entries equal to it are skipped and the rest keep their order; removing the second
      // of three leaves the first and third.
      newProperties = new PropertyConfigBean[existingPropertiesCnt - 1];

      newIndex = 0;
      for (int n = 0; n < existingPropertiesCnt; n++) {
         if (!(property.equals(_properties[n]))) {
            newProperties[newIndex++] = _properties[n];
         }
      }

      // An emptied array is stored as null, so it looks the same as a bean that never had
      // properties.
      if (newProperties.length == 0) {
         newProperties = null;
      }

      oldValue    = _properties;
      _properties = newProperties;
      firePropertyChange("properties", oldValue, _properties);
   }


    /*************************************************************************
     *************************************************************************
     ****
     ****              X M L   W R I T E R
     ****
     *************************************************************************
     *************************************************************************/

   public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {

      // The start and end of the opening tag are written back to back, so the element carries no
      // attributes.
      XMLUtils.writeTagAttributeStart(out, indentation, "verify-saml-token");
      XMLUtils.writeTagAttributeEnd(out, indentation, "verify-saml-token");

      if (_subjectConfirmationMethod != null) {
         _subjectConfirmationMethod.writeXML(out, indentation+"\t");
      }

      // Properties go through the inherited array overload of writeXML, after the subject
      // confirmation method.
      writeXML(out, indentation+"\t", _properties);

      XMLUtils.writeTagEnd(out, indentation, "verify-saml-token");
   }


    /*************************************************************************
     *************************************************************************
     ****
     ****              X M L   R E A D E R
     ****
     *************************************************************************
     *************************************************************************/

   private void init() throws ConfigurationException {
      Vector                     children;
      Node                       node;
      String                     name;

      setXpath("verify-saml-token");

      children = new Vector();

      if (getNode() != null) {
         node = getNode();
         NodeList nodes = node.getChildNodes();
         // Every direct child is checked by name; text nodes and any other names match neither
         // branch and are ignored.
         for (int i=0; i<nodes.getLength(); i++) {
            node = nodes.item(i);
            name = node.getNodeName();

         // Each matching element replaces the one before, so if there are several, the last one
         // wins.
         if (name.equals("subject-confirmation-method")) {
               SubjectConfirmationMethodConfigType      subjectConfirmationMethod;
               subjectConfirmationMethod = new SubjectConfirmationMethodConfigType(this, node);
               setSubjectConfirmationMethod(subjectConfirmationMethod);
            } else if (name.equals("property")) {
            PropertyConfigBean         configBean;
            configBean = new PropertyConfigBean(this, node);
            // Properties are gathered in document order and stored in a single call after the
            // loop.
            children.add(configBean);
         }
      }
     }

      // setProperties is called only when at least one property was found, so _properties stays
      // null otherwise.
      if (children.size() > 0) {
         setProperties((PropertyConfigBean[]) children.toArray(new PropertyConfigBean[0]));
      }

   }
}
