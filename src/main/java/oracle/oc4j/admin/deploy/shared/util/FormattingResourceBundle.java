/*
 * Wraps a ResourceBundle base name and looks the bundle up on every call with the class-wide
 * locale. A setLocale call therefore changes the language of all instances from then on. The
 * two-argument getString fills MessageFormat placeholders in the text it looks up.
 */
package oracle.oc4j.admin.deploy.shared.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message bundle whose texts can take arguments ({0}, {1}...). All bundles follow the locale
 * set with setLocale (the default locale until then).
 */
public class FormattingResourceBundle
{
  /** The deployment tool's messages. */
  public static final FormattingResourceBundle DeploymentMessages =
    new FormattingResourceBundle("oracle.oc4j.admin.deploy.shared.util.DeploymentMessages");

  /**
   * Static and shared by all instances, and read again on each lookup.
   */
  private static Locale locale_ = Locale.getDefault();

  private final String baseName_;

  public FormattingResourceBundle(String baseName)
  {
    baseName_ = baseName;
  }

  /**
   * Sets the locale of the messages; null stands for the default locale.
   */
  public static void setLocale(Locale locale)
  {
    // Resolves null to the default locale at the time of this call, not at lookup time.
    locale_ = (locale == null) ? Locale.getDefault() : locale;
  }

  /**
   * Returns the text of a key.
   *
   * @exception MissingResourceException  if the bundle has no such key
   */
  public String getString(String key) throws MissingResourceException
  {
    // ResourceBundle.getBundle caches loaded bundles, so repeated lookups do not reload them. A
    // missing bundle also throws MissingResourceException.
    return ResourceBundle.getBundle(baseName_, locale_).getString(key);
  }

  /**
   * Returns the text of a key with its placeholders replaced by the arguments.
   *
   * @exception MissingResourceException  if the bundle has no such key
   */
  public String getString(String key, String[] args) throws MissingResourceException
  {
    // The cast passes the array as the varargs array itself rather than as a single argument. For
    // example, the text "Deployed {0} to {1}" with {"app", "server"} gives "Deployed app to
    // server".
    return MessageFormat.format(getString(key), (Object[])args);
  }
}
