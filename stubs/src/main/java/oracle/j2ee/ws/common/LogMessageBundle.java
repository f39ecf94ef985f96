// Stand-in for the web-services runtime's log message bundle base class: a ListResourceBundle
// whose tables start with a marker row that tags them as message-ID keyed log bundles.
package oracle.j2ee.ws.common;

import java.util.ListResourceBundle;

public abstract class LogMessageBundle extends ListResourceBundle
{
  /** First row of every table: tags the bundle as keyed by message IDs. */
  public static final Object[] OJDL_MARKER_CONTENTS = { "OJDL_MARKER", "true" };
}
