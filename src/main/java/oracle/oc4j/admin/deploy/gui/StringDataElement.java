/*
 * Wraps a named, optionally required value as a string, and treats blank text as no value.
 */
package oracle.oc4j.admin.deploy.gui;

public class StringDataElement extends DataElementBase
{
  public StringDataElement(String name)
  {
    this(name, null, true);
  }
  
  public StringDataElement(String name,
                           String value)
  {
    this(name, value, true);
  }
  
  public StringDataElement(String name, boolean optional)
  {
    this(name, null, optional);
  }
  
  public StringDataElement(String name,
                           String value,
                           boolean optional)
  {
    super(name, value, optional);
  }
  
  public StringDataElement(DataElement elem)
  {
    super(elem);
  }

  public Object getValue()
  {
    // The stored value is cast to String, so a non-String value throws ClassCastException.
    // Whitespace-only text such as "  " becomes null, and any other text comes back untrimmed.
    String str = (String)super.getValue();
    if (str != null && str.trim().equals(""))
    {
      str = null;
    }
    return str;
  }
}
