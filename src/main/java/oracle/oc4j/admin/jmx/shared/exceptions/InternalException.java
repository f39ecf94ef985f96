/*
 * Wraps a throwable in a checked exception whose trace also prints it. The wrapped throwable sits
 * in its own field, not as the standard cause, so ExceptionHelper prints it after this trace.
 */
package oracle.oc4j.admin.jmx.shared.exceptions;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Carries back to the client an exception raised by the MBeanServer EJB
 * that is none of the exceptions the remote method declares.
 */
public class InternalException
  extends Exception
{
  static final long serialVersionUID = -2611503346284542297L;

  //---------------------------------------------------------------------
  public InternalException(Throwable detail)
  {
    // Uses the detail's message, or "Nested Exception" when that is null or empty; detail must not
    // be null, since its message is read.
    super((detail.getMessage() != null) &&
          (detail.getMessage().length() != 0) ?
              detail.getMessage() : "Nested Exception");
    detail_ = detail;
  }

  //---------------------------------------------------------------------
  public InternalException(Throwable detail, String message)
  {
    super(message);
    detail_ = detail;
  }

  //---------------------------------------------------------------------
  public Throwable getOriginalException()
  {
    return detail_;
  }

  //---------------------------------------------------------------------
  public void printStackTrace(PrintStream ps)
  {
    // The helper flushes the writer, which pushes the buffered text out to the stream.
    printStackTrace(new PrintWriter(ps));
  }

  //---------------------------------------------------------------------
  public void printStackTrace(PrintWriter pw)
  {
    super.printStackTrace(pw);
    ExceptionHelper.printNestedStackTrace(pw, this);
  }

  private Throwable detail_ = null;
}
