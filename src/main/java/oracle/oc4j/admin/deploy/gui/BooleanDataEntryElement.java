package oracle.oc4j.admin.deploy.gui;

import javax.swing.JCheckBox;

/**
 * BooleanDataEntryElement:
 *
 * DataEntryElement that edits a boolean value with a check box.
 */

public class BooleanDataEntryElement extends DataEntryElementBase
{
    /**
     * BooleanDataEntryElement Constructor: c'tor which creates
     * a check box.
     */

    public BooleanDataEntryElement(String name)
    {
	this(name, false);
    }

    public BooleanDataEntryElement(String name, boolean value)
    {
	// The false third argument is passed to DataEntryElementBase as given.
	super(name, new Boolean(value), false);

	JCheckBox check = new JCheckBox("", value);
	check.setOpaque(false);

	// Set our check box
	setSwingComponent(check);
    }

    protected JCheckBox getCheckBox()
    { return (JCheckBox)getSwingComponent(); }

    protected void setValueInComponent(Object value)
    {
	// Any value whose string form is not "true" (ignoring case) clears the box. A null value
	// throws NullPointerException.
	Boolean bool = new Boolean(value.toString());
	getCheckBox().setSelected(bool.booleanValue());
    }

    public Object getValueFromComponent()
    { return new Boolean(getCheckBox().isSelected()); }
}
