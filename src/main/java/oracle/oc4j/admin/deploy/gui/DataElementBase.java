/*
 * Plain field storage for a DataElement. The display methods all derive from getValue, so a
 * subclass that overrides getValue changes the string form, the label and toString together.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.swing.JLabel;

/**
 * Abstract {@link DataElement} holding a name, a value, a doc text and its flags.
 */
public abstract class DataElementBase implements DataElement
{
  private String name_;
  private Object value_;
  private boolean optional_;
  /**
   * The main constructor does not set it: it starts false and changes only through setReadOnly or
   * the copy constructor.
   */
  private boolean readOnly_ = false;
  private String doc_;

  public DataElementBase(String name, Object value, boolean optional)
  {
    name_ = name;
    value_ = value;
    optional_ = optional;
  }

  /** Copies the name, value, flags and doc of another element. */
  public DataElementBase(DataElement elem)
  {
    this(elem.getName(), elem.getValue(), elem.isOptional());
    readOnly_ = elem.isReadOnly();
    doc_ = elem.getDoc();
  }

  public String getName()
  {
    return name_;
  }

  public Object getValue()
  {
    return value_;
  }

  public void setValue(Object value)
  {
    value_ = value;
  }

  public String getValueAsString()
  {
    Object value = getValue();
    // Null stays null rather than becoming the text "null", so callers can tell no value from a
    // value.
    return value == null ? null : value.toString();
  }

  public boolean isOptional()
  {
    return optional_;
  }

  public boolean isReadOnly()
  {
    return readOnly_;
  }

  public void setReadOnly(boolean readOnly)
  {
    readOnly_ = readOnly;
  }

  public String getDoc()
  {
    return doc_;
  }

  public void setDoc(String doc)
  {
    doc_ = doc;
  }

  public JLabel getValueLabel()
  {
    // A new label on every call, built from the value at that moment.
    return createValueLabel();
  }

  protected JLabel createValueLabel()
  {
    JLabel label = new JLabel(getValueAsString());
    label.setForeground(Deployer.ValueForegroundColor);
    return label;
  }

  public String toString()
  {
    // E.g. name "port" with value 80 gives "port=80"; with no value, string concatenation gives
    // "port=null".
    return name_ + "=" + getValueAsString();
  }
}
