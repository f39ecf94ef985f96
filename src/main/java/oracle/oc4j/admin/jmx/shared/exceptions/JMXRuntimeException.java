/*
 * Unchecked JMX exception whose nested Throwable is stored as the standard cause, so
 * getOriginalException and getCause return the same object. Its stack-trace printing adds
 * ExceptionHelper's output after the usual trace.
 */
package oracle.oc4j.admin.jmx.shared.exceptions;

import java.io.PrintStream;
import java.io.PrintWriter;

import javax.management.JMRuntimeException;

public class JMXRuntimeException
  extends JMRuntimeException
{
  //---------------------------------------------------------------------
  public JMXRuntimeException(Throwable detail, String message)
  {
    super(message);
    // This is the first initCause call on the new object, since the message-only superclass
    // constructor sets no cause; a second call would throw IllegalStateException.
    initCause(detail);
  }


  //---------------------------------------------------------------------
  public JMXRuntimeException(Throwable detail)
  {
    // As in JMXException, a null or empty detail message becomes Nested Exception, and a null
    // detail throws NullPointerException.
    super((detail.getMessage() != null) &&
          (detail.getMessage().length() != 0) ?
              detail.getMessage() : "Nested Exception");

    initCause(detail);
  }


  //---------------------------------------------------------------------
  public JMXRuntimeException(String message)
  {
    super(message);
  }


  //---------------------------------------------------------------------
  public Throwable getOriginalException()
  {
    return getCause();
  }


  //---------------------------------------------------------------------
  public void printStackTrace()
  {
    // Prints to System.out and routes through the PrintWriter overload.
    printStackTrace(System.out);
  }


  //---------------------------------------------------------------------
  public void printStackTrace(PrintStream ps)
  {
    printStackTrace(new PrintWriter(ps));
  }


  //---------------------------------------------------------------------
  public void printStackTrace(PrintWriter pw)
  {
    super.printStackTrace(pw);
    ExceptionHelper.printNestedStackTrace(pw, this);
  }
}
