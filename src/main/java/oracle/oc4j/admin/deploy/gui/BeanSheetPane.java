/*
 * Builds a property sheet for any JavaBean by introspecting it, sorting its property descriptors
 * and laying out one grid row per property. Each row has a name label, an editor component and,
 * optionally, the value returned by a matching default method. Each editor is loaded with the
 * current value from the read method, and for editable rows a ChangeListener writes edits back
 * through the write method. Label background colours mark editability, custom editors and missing
 * values. Exceptions raised while building the rows are wrapped in CreationException, except a
 * missing default method.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.oc4j.admin.deploy.shared.util.PropertyDescriptorComparator;

/**
 * This class presents a JPanel which contains a list of labeled 
 * JComponents.
 * <p>
 * It does not know anything about BeanNodes, it takes a bean in the 
 * standard JavaBeans style, which is introspected, and whose 
 * properties are represented as labeled JComponents.
 * <p>
 * It registers for changes in the JComponents and sets the bean's
 * properties when a value is changed.
 */
public class BeanSheetPane extends JPanel {
    // Should properties be user editable?
    private boolean _editable;

    /**
     * Constructor.
     */
    public BeanSheetPane(Object bean, boolean editable, Class baseClass, 
			 boolean showDefaults)
	throws CreationException
    {
	// Pane-wide flag; each row combines it with whether the property has a write method.
	_editable = editable;
	setLayout(new BorderLayout());
	setBackground(Deployer.ViewBackgroundColor);
	
	// A ViewableJTreeNode bean gets a header label in the NORTH slot before any properties are
	// read.
	if (bean instanceof ViewableJTreeNode) {
	    ViewableJTreeNode node = (ViewableJTreeNode)bean;
	    if (node.viewHeaderString() != null) {
		JLabel label = new JLabel(node.viewHeaderString(),
					  JLabel.LEFT);
		label.setBorder(BorderFactory.createEmptyBorder(3, 0, 7, 0));
		label.setForeground(Deployer.ViewHeaderColor);
		label.setFont(GuiUtil.getRegularFont());
		add(label, BorderLayout.NORTH);
	    }
	}

	try {
	    BeanInfo beanInfo;

	    if (baseClass != null) {
		// With a base class given, properties declared in baseClass and its superclasses are left
		// out of the sheet.
		beanInfo = Introspector.getBeanInfo(bean.getClass(), baseClass);
	    }
	    else {
		beanInfo = Introspector.getBeanInfo(bean.getClass());
	    }

	    PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();

	    // An empty sheet keeps any header label added above, but no grid is added.
	    if (descriptors.length == 0)
		return; /* a bean with no properties */
    
	    Arrays.sort(descriptors, new PropertyDescriptorComparator());

	    // Lay out the properties in tabular form
	    JPanel gridPanel = new JPanel();
			 
	    GridBagLayout gridbag = new GridBagLayout();
	    gridPanel.setLayout(gridbag);
	    gridPanel.setOpaque(false);
	    
	    GridBagConstraints c = new GridBagConstraints();
	    c.fill = GridBagConstraints.HORIZONTAL;
	    // Adds vertical padding inside each cell, while fill makes cells stretch horizontally.
	    c.ipady = 4;
	    
	    int y = 0;

	    for (int i = 0; i < descriptors.length; i++) {
		JLabel label = new JLabel(descriptors[i].getDisplayName(),
					  JLabel.LEFT);

		// Read-only properties stay non-editable even in an editable pane; the parameter is reused
		// as the per-row flag.
		editable = _editable & 
		    (descriptors[i].getWriteMethod() != null);
		if (editable) {
		    label.setBackground(Deployer.EditableValueLabelBackgroundColor);
		    label.setForeground(Deployer.LabelForegroundColor);
		}
		else {
		    label.setBackground(Deployer.TreeBackgroundColor);
		}

		label.setOpaque(true);
		label.setBorder(BorderFactory.
				createCompoundBorder(BorderFactory.
						     createEtchedBorder(),
						     BorderFactory.
						     createEmptyBorder(0,4,0,10)));
		c.gridy = y;
		c.gridx = 0;
		c.weightx = 0.0;
		// Only the last row takes the spare vertical space, anchored north, so the rows stay
		// packed at the top instead of spreading out.
		if ((i + 1) == descriptors.length) {
		    c.weighty = 1;
		    c.anchor = GridBagConstraints.NORTH;
		}
		gridbag.setConstraints(label, c);

		PropertyEditor editor = null;
		// Two editors are made per property: editor holds and edits the current value, and
		// defaultEditor holds only the default for display.
		PropertyEditor defaultEditor = null;
		Class propEdClass = descriptors[i].getPropertyEditorClass();
		Class propertyType = descriptors[i].getPropertyType();
		if (propEdClass != null) {
		    editor = (PropertyEditor)propEdClass.newInstance();
		    defaultEditor = (PropertyEditor)propEdClass.newInstance();
		}
		else {
		    propertyType = descriptors[i].getPropertyType();
		    editor = PropertyEditorManager.findEditor(propertyType);
		    defaultEditor = PropertyEditorManager.findEditor(propertyType);
		}

		if (editor == null) {
		    GuiUtil.errDialog("Could not find property editor for type " +
				   propertyType);
		    // A row without an editor is skipped before its label is added and before y advances,
		    // so the next property takes that grid row.
		    continue;
		}

		// Background precedence follows statement order: a custom editor overrides the editable
		// colour, and a null current value overrides both.
		if (editor.supportsCustomEditor())
		    label.setBackground(Deployer.CustomValueLabelBackgroundColor);

		Method readMethod = descriptors[i].getReadMethod();
		Object obj     = (readMethod == null) ? null : readMethod.invoke(bean, null);
		
		if (obj == null)
		    label.setBackground(Deployer.NoValueLabelBackgroundColor);

		// determine OC4J default - if any.
		Object defaultObj = null;
		// A missing default method is ignored and defaultEditor keeps its initial value, but any
		// other reflection failure falls through to the outer catch.
		try{
		    StringBuffer buf = 
			new StringBuffer(descriptors[i].getName());
		    // Capitalises the property name to form the default method name, e.g. property port
		    // gives defaultPort, which is called with no arguments.
		    buf.setCharAt(0, Character.toUpperCase(buf.charAt(0)));
		    String methodName = "default" + buf;
		    Method getDefaultObjectMethod = 
			bean.getClass().getMethod(methodName, null);
		    defaultObj = getDefaultObjectMethod.invoke(bean, null);
		    defaultEditor.setValue(defaultObj);

		}
		catch(NoSuchMethodException e){
		    // if there is no default, it's ok.
		}

		gridPanel.add(label);

		// A null current value is not pushed into the editor, which keeps its own initial value.
		if (obj != null) {
		    editor.setValue(obj);
		}
		
		if (editable) {
		    // The listener is registered after the initial setValue, so loading the value does not
		    // trigger a write back to the bean.
		    editor.addPropertyChangeListener(new ChangeListener(bean,
									editor,
									descriptors[i].getWriteMethod(), 
									label));
		}

		c.gridx = 1;
		c.weightx = 5.0;
		PropertyComponent propComp = 
		    new PropertyComponent(descriptors[i].getName(),
					  editor,
					  editable,
					  defaultEditor);
		Dimension propDim = propComp.getPreferredSize();
		Dimension labelDim = label.getPreferredSize();
		// Keeps the component's preferred width but forces the label's height, so both cells of a
		// row line up.
		propComp.setPreferredSize(new Dimension((int)propDim.getWidth(),
							(int)labelDim.getHeight()));
		gridbag.setConstraints(propComp, c);
		gridPanel.add(propComp);
		
		if (showDefaults) {
		    c.gridx = 2;
		    JLabel defaultValue = null;
		    String defaultStr = defaultEditor.getAsText();
		    // Null, empty or "null" default text is shown as a single space rather than as literal
		    // text or nothing.
		    if ((defaultStr == null) || defaultStr.equals("null") ||
			defaultStr.equals("")) {
			defaultStr = " ";
		    }
		    defaultValue = new JLabel(defaultStr, JLabel.LEFT);
		    defaultValue.setOpaque(true);
		    defaultValue.setBorder(BorderFactory.
					   createCompoundBorder(BorderFactory.createEtchedBorder(),
								BorderFactory.createEmptyBorder(0,4,0,10)));
		    defaultValue.setBackground(Deployer.ValueBackgroundColor);
		    defaultValue.setForeground(Deployer.ValueForegroundColor);
		    gridbag.setConstraints(defaultValue, c);
		    gridPanel.add(defaultValue);
		}
		// y advances only for rows that were actually added.
		y++;
	    }

	    add(gridPanel, BorderLayout.CENTER);

	} catch (Exception ex) {
	    throw new CreationException(ex);
	}
    }

    /**
     * Every time the editor changes value, call the write method.
     * Also, if the changed value is null, change the background
     * of the property label.
     */
    class ChangeListener implements PropertyChangeListener {
	Object _bean;
	PropertyEditor _editor;
	Method _writeMethod;
	JLabel _label;

	public ChangeListener(Object bean, 
			      PropertyEditor editor,
			      Method writeMethod,
			      JLabel label) {
	    _bean = bean;
	    _editor = editor;
	    _writeMethod = writeMethod;
	    _label = label;
	}

	/**
	 * Runs on any property change event from the editor and writes the editor's whole current
	 * value back through the write method. Label colours are updated only for non-custom editors,
	 * so custom-editor rows keep their colour. If the write fails, the error is shown in a dialog
	 * and the label is left unchanged.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
	    try {
		_writeMethod.invoke(_bean, new Object[] { _editor.getValue() });
		if (!_editor.supportsCustomEditor()) {
		    if (_editor.getValue() == null) {
			_label.setBackground(Deployer.NoValueLabelBackgroundColor);
		    }
		    else {
			_label.setBackground(Deployer.EditableValueLabelBackgroundColor);
		    }
		}
	    }
	    catch (Exception ex) {
		GuiUtil.errDialog(ex.getMessage());
		ex.printStackTrace();
	    }
	}
    }

    /**
     * Uses the NORTH slot, the same one the constructor uses for a ViewableJTreeNode header;
     * BorderLayout lays out only the last component added there.
     */
    public void setHeader(String header) {
	JLabel label = new JLabel(header, JLabel.LEFT);
	label.setBorder(BorderFactory.createEmptyBorder(3, 0, 7, 0));
	label.setForeground(Deployer.ViewHeaderColor);
	label.setFont(GuiUtil.getRegularFont());
	add(label, BorderLayout.NORTH);
    }
}
