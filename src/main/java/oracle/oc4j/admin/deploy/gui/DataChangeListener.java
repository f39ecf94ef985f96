/*
 * Two callbacks: a boolean check on a proposed value, and a notice carrying the stored change.
 */
package oracle.oc4j.admin.deploy.gui;

/**
 * Validates and receives the values entered in a DataEntryElement.
 */
public interface DataChangeListener
{
  /** Called before a value entered for the named element is stored. */
  boolean isDataValid(String name, Object value);

  void dataChange(DataChangeEvent event);
}
