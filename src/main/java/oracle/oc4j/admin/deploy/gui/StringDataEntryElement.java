/*
 * Holds a named string value together with the Swing text field that edits it. The four-argument
 * constructor picks a password field or a plain field, builds it through initComponent and hands
 * it to the base class. Reading from the component turns blank input into null, and writing a null
 * value gives an empty field.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.Insets;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class StringDataEntryElement extends DataEntryElementBase
{
  protected boolean pwd_;
  private static final int THREE = 3;
  
  public StringDataEntryElement(String name)
  {
    this(name, null, true, false);
  }
  
  public StringDataEntryElement(String name, String value)
  {
    this(name, value, true, false);
  }
  
  public StringDataEntryElement(String name,
                                boolean optional)
  {
    this(name, null, optional, false);
  }
  
  public StringDataEntryElement(DataElement elem)
  {
    super(elem);
    // No password flag is set on this path, so pwd_ keeps its default of false.
    this.initComponent(elem.getValueAsString());
  }
  
  protected StringDataEntryElement(String name,
                                   String value,
                                   boolean optional,
                                   boolean pwd)
  {
    super(name, value, optional);
    pwd_ = pwd;
    this.initComponent(value);
  }
  
  public void setReadOnly(boolean readOnly)
  {
    super.setReadOnly(readOnly);
    this.getTextField().setEditable(! readOnly);
  }
  
  protected boolean isPassword()
  {
    return pwd_;
  }
  
  protected void initComponent(String value)
  {
    JTextField textField = null;
    if (isPassword())
    {
      textField = new JPasswordField(value);
    }
    else
    {
      textField = new JTextField(value);
    }
    // Sets the left and right inner padding to 3 pixels and keeps the field's top and bottom
    // margins as they were.
    Insets margin = textField.getMargin();
    margin.left = THREE;
    margin.right = THREE;
    textField.setMargin(margin);
    this.setSwingComponent(textField);
  }
  
  private JTextField getTextField()
  {
    return (JTextField)this.getSwingComponent();
  }

  public Object getValueFromComponent()
  {
    String value = null;
    
    if (this.isPassword())
    {
      value = new String(((JPasswordField)this.getSwingComponent()).
                         getPassword());
    }
    else
    {
      value = this.getTextField().getText();
    }
    
    // Whitespace-only input such as "   " yields null; any other text is returned as typed, spaces
    // included.
    if (value.trim().length() == 0)
    {
      value = null;
    }
    
    return value;
  }
  
  protected void setValueInComponent(Object value)
  {
    String val = value == null ? "" : value.toString();
    this.getTextField().setText(val);
  }
}
