/*
 * Turns a bean's JavaBeans properties into entry elements, sorted with
 * PropertyDescriptorComparator. For each property it picks a property editor and reads the current
 * value. It then looks for a method named "default" plus the capitalised property name to get a
 * default. Each property becomes a free-text element, or a combo element when an editor supplies
 * tags. Properties with no editor are skipped and the array is compacted. Any failure shows an
 * error dialog and returns null, so callers must handle null as well as an empty array.
 */
package oracle.oc4j.admin.deploy.gui;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;
import java.util.Arrays;

import oracle.oc4j.admin.deploy.shared.util.PropertyDescriptorComparator;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

/**
 * Factory for creating {@link DataEntryElement}s.
 *
 * @see oracle.oc4j.admin.deploy.gui.DataEntryElement
 */
public class DataEntryElementFactory
{
    /**
     * Use the java.beans Introspector to introspect the given bean, generate
     * {@link DataEntryElement}s for all the properties within it.
     */
    public static DataEntryElement[] createJavaBeanDataElements(Object bean)
    {
        try {
            BeanInfo beanInfo = null;

            // For ViewableJTreeNodeSupport subclasses, the stop class leaves out properties
            // declared in ViewableJTreeNodeSupport and its superclasses, so only the subclass's
            // own properties remain.
            if ( bean instanceof ViewableJTreeNodeSupport )
                beanInfo = Introspector.getBeanInfo(bean.getClass(), ViewableJTreeNodeSupport.class);
            else
                beanInfo = Introspector.getBeanInfo(bean.getClass());
            PropertyDescriptor[] descriptors =
                beanInfo.getPropertyDescriptors();

            // No properties gives an empty array, not null.
            if (descriptors.length == 0)
                return new DataEntryElement[0];

            // alphabetical order for properties
            Arrays.sort(descriptors,
                        new PropertyDescriptorComparator());

            DataEntryElement[] elements =
                new DataEntryElement[descriptors.length];

            // collect all the property elements
            int skipped = 0;

            for (int i = 0; i < descriptors.length; i++)
            {
                PropertyEditor attrEditor = null;
                PropertyEditor defaultEditor = null;
                // Two editors are kept per property: attrEditor holds the current value, and
                // defaultEditor holds the default and is handed to the validation listener.
                Class propEdClass = descriptors[i].getPropertyEditorClass();
                DataEntryElement elem = null;

                if (propEdClass != null)
                {
                    attrEditor = (PropertyEditor) propEdClass.newInstance();
                    defaultEditor = (PropertyEditor) propEdClass.newInstance();
                }
                else
                {
                    Class propertyType = descriptors[i].getPropertyType();
                    attrEditor =
                        PropertyEditorManager.findEditor(propertyType);

                    defaultEditor =
                        PropertyEditorManager.findEditor(propertyType);
                }

                // Only attrEditor is checked. A property with no editor gets no element, and its
                // slot stays null until the compaction step.
                if (attrEditor == null)
                {
                    skipped++;
                    continue;
                }

                // Get the property's value and set it in the attrEditor

                Method readMethod = descriptors[i].getReadMethod();
                // A write-only property has no read method and is treated as unset.
                Object obj = (readMethod == null) ? null : readMethod.invoke(bean, null);

                if (obj != null)
                    attrEditor.setValue(obj);

                // Display the property's value as a String

                String value = attrEditor.getAsText();
                // An editor renders an unset value as null or as the text "null"; it is shown as
                // empty instead.
                if (value == null || value.equals("null"))
                    value = "";

                // Check if the attribute has a default and set that in
                // the defaultEditor.

                Method getDefaultObjectMethod = null;
                String[] tags = null;
                Object defaultObj = null;

                try
                {
                    StringBuffer buf =
                        new StringBuffer(descriptors[i].getName());

                    // For example, a property "port" gives the method name "defaultPort", looked
                    // up as a public no-argument method on the bean's class.
                    buf.setCharAt(0, Character.toUpperCase(buf.charAt(0)));
                    String methodName = "default".concat(buf.toString());
                    getDefaultObjectMethod =
                        bean.getClass().getMethod(methodName, null);

                    defaultObj = getDefaultObjectMethod.invoke(bean, null);
                    // Only NoSuchMethodException is caught here; any other failure from the
                    // default method reaches the outer catch and aborts the whole call.
                    defaultEditor.setValue(defaultObj);

                    tags = defaultEditor.getTags();

                } catch (NoSuchMethodException ex) {
                }

                // If the default editor has tags (a drop down list),
                // use that, otherwise use the attribute editor.

                if (tags == null)
                    tags = attrEditor.getTags();

                // Free text is used when neither editor lists tags, with tags from defaultEditor
                // taking precedence.
                if (tags == null)
                {
                    // free-form text
                    elem = new StringDataEntryElement
                        (descriptors[i].getDisplayName(), value);

                    // The default is applied only when the bean had no current value. It is shown
                    // in the component, while the stored value stays the empty string.
                    if ((obj == null) && (defaultObj != null))
                    {
                        String defValue = defaultObj.toString();

                        if (defValue != null)
                            ((StringDataEntryElement) elem).
                                setDefaultValue(defValue);
                    }
                }
                else // list of allowable values
                {
                    ComboDataEntryElement comboElem =
                        new ComboDataEntryElement
                        (descriptors[i].getDisplayName(), tags);
                    elem = comboElem;

                    // A current value takes precedence over the default; the default only
                    // preselects the component.
                    if (obj != null)
                        comboElem.setValue(obj.toString());
                    else if (defaultObj != null)
                    {
                        String defValue = defaultObj.toString();
                        
                        if (defValue != null)
                            comboElem.setDefaultValue(defValue);
                    }
                }

                // determine if property is read-only

                elem.setReadOnly(descriptors[i].
                                 getWriteMethod() == null);

                // set the doc

                if ( bean instanceof ConfigBeanNode )
                {
                    // The doc is looked up by the element's name, which is the property's display
                    // name rather than its programmatic name.
                    String doc = ((ConfigBeanNode) bean).
                        getPropertyDoc(elem.getName());

                    if (doc != null)
                       ((DataElement) elem).setDoc(doc);
                }

                if (bean instanceof PropertyValidator)
                {
                    elem.
                        addDataChangeListener(new PropertyDataChangeListener
                                              ((PropertyValidator) bean,
                                               descriptors[i].getWriteMethod(),
                                               defaultEditor));
                }

                // Slot i matches descriptor i; skipped properties leave null slots.
                elements[i] = elem;
            }

            // if some properties were skipped, we need to compact
            // the array

            if (skipped != 0)
            {
                // For example, 5 descriptors with 2 skipped give a 3-element array in the same
                // order.
                DataEntryElement[] tmp =
                    new DataEntryElement[elements.length - skipped];
                int j = 0;
                for (int i = 0; i < elements.length; i++)
                {
                    if (elements[i] != null)
                        tmp[j++] = elements[i];
                }

                elements = tmp;
            }

            return elements;
        }
        catch (Throwable t)
        {
            // Catches every Throwable, including exceptions thrown from the bean's own getters and
            // default methods.
            t.printStackTrace();
            GuiUtil.errDialog("Error getting properties of bean " +
                              bean);

            return null;
        }
    }
}
