/*
 * Base for editable elements that pairs a stored value, held by the superclass, with a Swing
 * component and a list of change listeners. Values flow both ways. setValue pushes a value into
 * the component through the subclass's setValueInComponent. setValueFromComponent pulls the
 * component's value back into storage, with a flag that stops it being written into the component
 * it came from. Callers run checkValidEntry before setValueFromComponent, as DataEntryDialog does
 * on OK or next. Listeners act both as validators, through isDataValid, and as receivers of change
 * events.
 */
package oracle.oc4j.admin.deploy.gui;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Abstract {@link DataEntryElement}.
 *
 * @see oracle.oc4j.admin.deploy.gui.DataEntryElement
 * @see oracle.oc4j.admin.deploy.gui.DataElementBase
 */
public abstract class DataEntryElementBase extends DataElementBase
    implements DataEntryElement
{
    /**
     * Created on the first addDataChangeListener; null means no listeners, and every loop over it
     * checks for null first.
     */
    protected Vector listeners_;
    private JComponent component_;
    /**
     * True only while setValueFromComponent runs, so the nested setValue does not write the value
     * back into the component.
     */
    private boolean settingValueFromComponent_ = false;

    public DataEntryElementBase(String name, boolean optional)
    {
        this(name, (Object) null, optional);
    }

    public DataEntryElementBase(String name, Object value, boolean optional)
    {
        super(name, value, optional);
    }

    public DataEntryElementBase(DataElement elem)
    {
        super(elem);
    }

    // DataEntryElement implementation

    public void setEnabled(boolean enabled)
    {
        // Does nothing until a subclass has registered its component with setSwingComponent.
        if (component_ != null)
            component_.setEnabled(enabled);
    }

    public DataEntryPane getDataEntryPanel()
    {
        // Each call builds a new one-element pane around this element.
        return new DataEntryPane(new DataEntryElement[] {this});
    }

    protected void setSwingComponent(JComponent component)
    {
        component_ = component;
    }

    public JComponent getSwingComponent()
    {
        return component_;
    }

    public final void setValueFromComponent()
    {
        // Change events still fire here, because setValue(Object) passes true for fireChangeEvent.
        settingValueFromComponent_ = true;
        setValue(getValueFromComponent());
        settingValueFromComponent_ = false;
    }

    public boolean checkValidEntry()
    {
        // A disabled component always passes, so disabled fields skip both the required check and
        // the listener checks. A component must have been set before this is called.
        if (!getSwingComponent().isEnabled())
            return true;

        // A required field whose component yields null shows an error and fails; optional fields
        // may yield null.
        if (getValueFromComponent() == null && !isOptional())
        {
            GuiUtil.errDialog("You must enter a value for " +
                              getName() + ".");
            return false;
        }

        if (listeners_ != null)
        {
            for (Enumeration e = listeners_.elements(); e.hasMoreElements(); )
            {
                DataChangeListener lsnr = (DataChangeListener) e.nextElement();
                // The first listener that rejects the value shows an error and stops the check, so
                // later listeners are not asked.
                if (!lsnr.isDataValid(getName(), getValueFromComponent()))
                {
                    GuiUtil.errDialog("Invalid value for " + getName());
                    return false;
                }
            }
        }

        return true;
    }

    public void setValue(Object value)
    {
        setValue(value, true);
    }

    // method that should be overridden by concrete classes
    protected abstract void setValueInComponent(Object value);

    /**
     * Writes only to the component, so the stored value and listeners are untouched. The default
     * is shown but is not stored until setValueFromComponent.
     */
    public void setDefaultValue(Object value)
    {
        setValueInComponent(value);
    }

    /**
     * Similar to {@link #setValue(Object)}, but the caller has
     * explicit control over whether a data change event should be
     * fired.
     */
    public void setValue(Object value, boolean fireChangeEvent)
    {
        // The old value is captured before the superclass overwrites it, so the event can carry
        // both values.
        Object oldValue = getValue();
        super.setValue(value);

        if (!settingValueFromComponent_)
            setValueInComponent(value);

        if (fireChangeEvent && listeners_ != null)
        {
            DataChangeEvent evt = new DataChangeEvent(getName(),
                                                      oldValue,
                                                      value);

            Enumeration e = listeners_.elements();
            while (e.hasMoreElements())
            {
                DataChangeListener lsnr = (DataChangeListener)
                    e.nextElement();
                lsnr.dataChange(evt);
            }

            return;
        }
    }

    /**
     * Use this method to validate the value interactively before the
     * dialog is closed.
     */
    public void addDataChangeListener(DataChangeListener listener)
    {
        if (listeners_ == null)
            listeners_ = new Vector();

        // Duplicates are not checked; a listener added twice receives each event twice.
        listeners_.add(listener);
    }

    // DataElement overrides

    protected JLabel createValueLabel()
    {
        JLabel label = new JLabel();
        label.setForeground(Deployer.ValueForegroundColor);
        String value = getValueAsString();

        // If no value, see if the component has a default.

        if ((value == null) || (value.equals("")))
        {
            // With no stored value, the label shows the component's current value, such as one
            // given by setDefaultValue, in the default-value colour.
            Object defaultObj = getValueFromComponent();

            if (defaultObj != null)
            {
                value = defaultObj.toString();
                label.
                    setForeground(Deployer.DefaultValueForegroundColor);
            }
        }

        label.setText(value);
        return label;
    }
}
