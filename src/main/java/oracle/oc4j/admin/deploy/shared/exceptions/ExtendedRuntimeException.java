package oracle.oc4j.admin.deploy.shared.exceptions;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Runtime exception that keeps its cause both in the standard cause chain and in its own field,
 * which getTargetException returns.
 */
public class ExtendedRuntimeException extends RuntimeException
{
   /**
         * Root exception.
         */
   Throwable originalException_ = null;

   /**
    * No cause is set, so getTargetException returns null.
    */
   public ExtendedRuntimeException(String message)
   {
      super(message);
   }

   public ExtendedRuntimeException(String message, Throwable initCause)
   {
      super(message);
      initCause(initCause);
      originalException_ = initCause;
   }

   public ExtendedRuntimeException(Throwable initCause)
   {                                                                                                                             
      // Reuses the cause's message, or "Nested Exception" when that message is null or empty. A
      // null cause throws NullPointerException here.
      super((initCause.getMessage() != null && initCause.getMessage().length() != 0) ? initCause.getMessage() : "Nested Exception");
      initCause(initCause);
      originalException_ = initCause;
   }

   /**
    * Returns the root exception.
    */
   public Throwable getTargetException()
   {
      return originalException_;
   }

   /**
    * Prints the stack trace of this exception to the System.out output stream.
    */
   public void printStackTrace()
   {
      this.printStackTrace(System.out);
   }

   /**
    * Prints the stack trace of this exception in the specified print stream
    * object.
    * @param ps The print stream to print a stack trace to.
    */
   public void printStackTrace(PrintStream ps)
   {
      // Wraps the stream so the output goes through the writer overload below, which flushes.
      printStackTrace(new PrintWriter(ps));
   }

   /**
    * Prints the stack trace of this exception, followed by that of the root
    * exception, in the specified print writer.
    * @param pw The print writer to print a stack trace to.
    */
   public void printStackTrace(PrintWriter pw)
   {
      super.printStackTrace(pw);
      if (originalException_ != null) {
         originalException_.printStackTrace(pw);
      }
      // Flushing is required because a PrintWriter built over a stream buffers its output.
      pw.flush();
   }
}
