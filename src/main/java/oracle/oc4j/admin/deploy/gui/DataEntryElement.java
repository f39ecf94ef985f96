/*
 * Extends DataElement with a Swing editor: the element keeps a stored value, its component holds
 * what the user enters, and the methods move, check and show values between the two, with
 * listeners registered to be told of changes.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.swing.JComponent;

/**
 * A DataElement that the user can edit through a Swing component.
 *
 * @see oracle.oc4j.admin.deploy.gui.DataEntryElementBase
 * @see oracle.oc4j.admin.deploy.gui.DataEntryDialog
 */
public interface DataEntryElement extends DataElement
{
  JComponent getSwingComponent();

  /** A pane to edit this element on its own. */
  DataEntryPane getDataEntryPanel();

  void setEnabled(boolean enabled);

  /** The value the component holds now. */
  Object getValueFromComponent();

  /** Stores the component's value as the element's value. */
  void setValueFromComponent();

  /** Checks the component's value, telling the user what is wrong. */
  boolean checkValidEntry();

  /** Shows a value in the component without storing it. */
  void setDefaultValue(Object value);

  void setValue(Object value, boolean fireChangeEvent);

  void addDataChangeListener(DataChangeListener listener);
}
