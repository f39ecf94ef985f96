package HTTPClient.i18n;

import java.util.ListResourceBundle;

/**
 * Base of the HTTPClient message bundles: each row of getContents() pairs a "J2EE HTTPC-nnnnn"
 * key with its java.text.MessageFormat pattern.
 */
public abstract class MessageBundleBase extends ListResourceBundle
{
}
