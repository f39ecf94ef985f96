/*
 * Immutable record of one element's change: the element's name with its values before and after,
 * passed to DataChangeListener.dataChange.
 */
package oracle.oc4j.admin.deploy.gui;

/**
 * The change of a DataEntryElement's value.
 */
public class DataChangeEvent
{
  private String name_;
  private Object oldValue_;
  private Object newValue_;

  public DataChangeEvent(String name, Object oldValue, Object newValue)
  {
    name_ = name;
    oldValue_ = oldValue;
    newValue_ = newValue;
  }

  public String getName()
  {
    return name_;
  }

  public Object getOldValue()
  {
    return oldValue_;
  }

  public Object getNewValue()
  {
    return newValue_;
  }
}
