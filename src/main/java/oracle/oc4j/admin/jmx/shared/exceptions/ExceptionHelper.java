/*
 * Serves printStackTrace overrides: the caller prints its own trace first, then this adds the
 * wrapped exception's trace unless Throwable's own printing already showed it.
 */
package oracle.oc4j.admin.jmx.shared.exceptions;

import java.io.PrintWriter;

/**
 * Prints the exception nested in the JMX exceptions of this package.
 */
public class ExceptionHelper
{
  /**
   * Prints the nested exception of t, unless the standard cause chain,
   * already printed by Throwable.printStackTrace, holds it, then flushes
   * the writer.
   */
  public static void printNestedStackTrace(PrintWriter pw, Throwable t)
  {
    Throwable nested = getNestedException(t);
    // An InternalException wrapping an IOException with no cause set prints both traces; a wrapped
    // exception already in the cause chain is skipped.
    if (nested != null && nested != t && !inCauseChain(t, nested))
    {
      pw.println("Nested exception is:");
      nested.printStackTrace(pw);
    }
    pw.flush();
  }

  /**
   * @return the exception nested in t, or null
   */
  public static Throwable getNestedException(Throwable t)
  {
    // The package's wrapper types report through getOriginalException; any other throwable falls
    // back to getCause.
    if (t instanceof JMXException)
      return ((JMXException)t).getOriginalException();
    if (t instanceof JMXRuntimeException)
      return ((JMXRuntimeException)t).getOriginalException();
    if (t instanceof InternalException)
      return ((InternalException)t).getOriginalException();
    return t.getCause();
  }

  private static boolean inCauseChain(Throwable t, Throwable nested)
  {
    for (Throwable c = t.getCause(); c != null && c != c.getCause(); c = c.getCause())
      if (c == nested)
        return true;
    return false;
  }
}
