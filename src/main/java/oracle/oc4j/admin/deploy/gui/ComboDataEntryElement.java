/*
 * Wraps a JComboBox as a data entry element: the constructors fill the box from an array or a
 * Vector, setValueInComponent either swaps the whole list or selects one value, and
 * getValueFromComponent reads back the selection.
 */
package oracle.oc4j.admin.deploy.gui;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * DataEntryElement choosing one of a list of objects with a combo box. Its value is the object
 * chosen.
 */
public class ComboDataEntryElement extends DataEntryElementBase
{
  public ComboDataEntryElement(String name, Object[] items)
  {
    this(name, items, false);
  }

  public ComboDataEntryElement(String name, Vector items)
  {
    // Vector.toArray makes a new array, so later changes to the Vector do not reach the box.
    this(name, items.toArray(), false);
  }

  public ComboDataEntryElement(String name, Object[] items, boolean optional)
  {
    super(name, optional);
    JComboBox combo = new JComboBox(items);
    combo.setFont(GuiUtil.getRegularFont());
    setSwingComponent(combo);
  }

  protected JComboBox getComboBox()
  {
    return (JComboBox)getSwingComponent();
  }

  /**
   * An array replaces the choices; any other value is selected, and added to the choices when it
   * is not one of them.
   */
  protected void setValueInComponent(Object value)
  {
    if (value instanceof Object[])
    {
      getComboBox().setModel(new DefaultComboBoxModel((Object[])value));
      return;
    }
    if (value == null)
    {
      // Index -1 clears the selection, so getValueFromComponent then returns null.
      getComboBox().setSelectedIndex(-1);
      return;
    }
    // The cast holds for the model that the JComboBox(Object[]) constructor creates and for the
    // models set above; e.g. with choices A and B, setting C appends C and selects it.
    DefaultComboBoxModel model = (DefaultComboBoxModel)getComboBox().getModel();
    if (model.getIndexOf(value) < 0)
      model.addElement(value);
    model.setSelectedItem(value);
  }

  public Object getValueFromComponent()
  {
    return getComboBox().getSelectedItem();
  }
}
