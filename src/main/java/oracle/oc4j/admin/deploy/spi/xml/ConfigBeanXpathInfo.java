/*
 * Derives the XML name of a config bean property from the property name alone, spelling camel case
 * in hyphenated lower case.
 */
package oracle.oc4j.admin.deploy.spi.xml;

/**
 * Maps the JavaBean properties of config beans to the XML names they are written under.
 */
public class ConfigBeanXpathInfo
{
  /**
   * Returns the xpath, relative to the bean's element, of the attribute or element that holds a
   * property: the property name with each capital letter turned into a hyphen and the lower-case
   * letter ("writeQuota" gives "write-quota"). Returns null for a missing name.
   */
  public static String getPropertyXpath(String xpath, String propertyName)
  {
    // Both null and the empty string give null rather than an empty xpath.
    if ((propertyName == null) || (propertyName.length() == 0))
      return null;
    StringBuffer buf = new StringBuffer();
    for (int n = 0; n < propertyName.length(); n++)
    {
      char c = propertyName.charAt(n);
      if (Character.isUpperCase(c))
      {
        // A capital at index 0 gets no hyphen, so "Name" becomes "name". Every capital counts
        // separately, so "URLPath" becomes "u-r-l-path".
        if (n > 0)
          buf.append('-');
        buf.append(Character.toLowerCase(c));
      }
      else
        buf.append(c);
    }
    return buf.toString();
  }
}
