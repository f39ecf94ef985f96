package oracle.j2ee.util;

import java.util.ListResourceBundle;

/**
 * Base of the message bundles: each row of getContents() pairs a message ID, which callers pass
 * to the logger as the message text, with its java.text.MessageFormat pattern.
 */
public abstract class LogMessageBundle extends ListResourceBundle
{
}
