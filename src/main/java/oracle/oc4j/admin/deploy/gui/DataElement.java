/*
 * Contract for a named value with optional and read-only flags and a doc text; implementations
 * also supply a label that shows the value.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.swing.JLabel;

/**
 * A named value shown in a DataElementPane.
 *
 * @see oracle.oc4j.admin.deploy.gui.DataElementBase
 */
public interface DataElement
{
  String getName();

  Object getValue();

  void setValue(Object value);

  /** The value's string form, or null when there is no value. */
  String getValueAsString();

  boolean isOptional();

  boolean isReadOnly();

  void setReadOnly(boolean readOnly);

  String getDoc();

  void setDoc(String doc);

  /** A label showing the value. */
  JLabel getValueLabel();
}
