package oracle.oc4j.admin.deploy.spi.exceptions;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * This exception wraps exceptions thrown by the target deployment runtime
 * during the course of a deployment transaction.
 */
public class DeploymentRuntimeException extends RuntimeException
{

    /**
     * Constructor that takes a detailed message
     *
     * @param message - detailed description of the problem
     */
    public DeploymentRuntimeException(String message)
    {
        // Only the message is set; getTargetException returns null and printing shows just the
        // standard trace.
        super(message);
    }

    /**
     * Constructor that takes detailed message as well as the underlying
     * cause of the problem
     *
     * @param message - detailed description of the problem
     * @param throwable - the underlying cause
     */
    public DeploymentRuntimeException(String message, Throwable throwable)
    {
        super(message);
        // The cause is recorded twice, as the standard cause and in originalException_, so both
        // getCause and getTargetException return it.
        initCause(throwable);
        originalException_ = throwable;
    }

    /**
     * Constructor that takes the underlying exception. The message for the
     * exception is also set to be one based on the result of getMessage on
     * the underlying exception
     *
     * @param throwable - the underlying cause of this exception
     */
    public DeploymentRuntimeException(Throwable throwable)
    {
        // throwable must not be null, since getMessage is called on it first. A null or empty
        // message becomes "Nested Exception".
        super(((throwable.getMessage() == null || 
                throwable.getMessage().length() == 0) ? "Nested Exception" :
            throwable.getMessage()));
        
        initCause(throwable);
        
        originalException_ = throwable;
    }

    /**
     * Retrieve the underlying throwable in this <code>Exception</code>.
     * If there is no underlying exception, this method returns 
     * <code>null</code>.
     *
     * @return underlying <code>throwable</code> in this <code>Exception</code >
     */
    public Throwable getTargetException()
    {
        return originalException_;
    }
    
    /**
     * Print the stack trace to <code>System.out</code>
     *
     */
    public void printStackTrace()
    {
        // Goes to System.out rather than the System.err that Throwable uses by default.
        printStackTrace(System.out);
    }

    /**
     * Print the stack trace to a particular <code>PrintStream</code>.
     *
     * @param ps <code>PrintStream</code> for printing the stack trace
     */
    public void printStackTrace(PrintStream ps)
    {
        printStackTrace( new PrintWriter(ps) );
    }

    /**
     * Print the stack trace to a particular <code>PrintWriter</code>
     *
     * @param pw <code>PrintWriter<code> for printing the stack trace
     */
    public void printStackTrace(PrintWriter pw)
    {
        super.printStackTrace(pw);
        if (originalException_ != null)
        {
            originalException_.printStackTrace(pw);
        }
        // The PrintWriter made in printStackTrace(PrintStream) buffers its output, so without this
        // flush the trace could be lost.
        pw.flush();
    }

    /**
     * The initializer runs right after super(...), before the constructor body, so the assignments
     * there are not overwritten.
     */
    Throwable originalException_ = null;
}
