/*
 * Checked JMX exception that keeps an optional nested Throwable in its own field. When printing,
 * it writes its own stack trace and then hands the writer and itself to ExceptionHelper.
 */
package oracle.oc4j.admin.jmx.shared.exceptions;

import java.io.PrintStream;
import java.io.PrintWriter;

import javax.management.JMException;

public class JMXException
  extends JMException
{
  //---------------------------------------------------------------------
  public JMXException(Throwable detail, String message)
  {
    super(message);
    // The nested exception is kept in detail_ rather than passed to initCause;
    // getOriginalException is the accessor for it.
    detail_ = detail;
  }


  //---------------------------------------------------------------------
  public JMXException(Throwable detail)
  {
    // detail must be non-null, since getMessage is called on it. A null or empty detail message
    // falls back to the text Nested Exception.
    super((detail.getMessage() != null) &&
          (detail.getMessage().length() != 0) ?
              detail.getMessage() : "Nested Exception");

    detail_ = detail;
  }


  //---------------------------------------------------------------------
  public JMXException(String message)
  {
    super(message);
  }


  //---------------------------------------------------------------------
  public Throwable getOriginalException()
  {
    // Returns null when the exception was built from a message alone.
    return detail_;
  }


  //---------------------------------------------------------------------
  public void printStackTrace()
  {
    // The no-argument form writes to System.out, and every form ends in the PrintWriter overload.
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


  //=====================================================================
  // Member Variables
  //=====================================================================
  private Throwable detail_ = null;
}
