package oracle.oc4j.admin.deploy.spi.exceptions;

import java.io.PrintStream;
import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.InvalidModuleException;

/**
 * This is a wrapper class for <code>javax.enterprise.deploy.spi.exceptions.
 * InvalidModuleException</code> exceptions. It allows us to keep alive the
 * actual exception thrown rather than to extract just the error message
 * from it.
 */
public class ExtendedInvalidModuleException extends InvalidModuleException
{

    /**
     * Constructor that takes a detailed message
     *
     * @param message - detailed description of the problem
     */
    public ExtendedInvalidModuleException(String message)
    {
        // With only a message, originalException_ stays null and printStackTrace prints just this
        // exception.
        super(message);
    }

    /**
     * Constructor that takes detailed message as well as the underlying
     * cause of the problem
     *
     * @param message - detailed description of the problem
     * @param throwable - the underlying cause
     */
    public ExtendedInvalidModuleException(String message, Throwable throwable)
    {
        super(message);
        // Allowed once, because super(message) has not set a cause.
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
    public ExtendedInvalidModuleException(Throwable throwable)
    {
        // A null argument throws NullPointerException. An empty or null message from the cause
        // becomes "Nested Exception".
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
        // Redirects the default trace to System.out.
        printStackTrace(System.out);
    }

    /**
     * Print the stack trace to a particular <code>PrintStream</code>.
     *
     * @param ps <code>PrintStream</code> for printing the stack trace
     */
    public void printStackTrace(PrintStream ps)
    {
        // Each call creates a new PrintWriter around ps. The flush at the end of
        // printStackTrace(PrintWriter) empties it.
        printStackTrace( new PrintWriter(ps) );
    }

    /**
     * Print the stack trace to a particular <code>PrintWriter</code>
     *
     * @param pw <code>PrintWriter<code> for printing the stack trace
     */
    public void printStackTrace(PrintWriter pw)
    {
        // The standard trace is printed first, then the wrapped throwable's full trace if one is
        // held.
        super.printStackTrace(pw);
        if (originalException_ != null)
        {
            originalException_.printStackTrace(pw);
        }
        pw.flush();
    }

    Throwable originalException_ = null;
}
