package oracle.oc4j.admin.deploy.spi.exceptions;

import java.io.PrintStream;
import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;

/**
 * This is a wrapper class for <code>javax.enterprise.deploy.spi.exceptions.
 * DeploymentManagerCreationException</code> exceptions. It allows us to keep
 * alive the actual exception thrown rather than to extract just the error
 * message from it.
 */
public class ExtendedDeploymentManagerCreationException extends 
  DeploymentManagerCreationException
{

    /**
     * Constructor that takes a detailed message
     *
     * @param message - detailed description of the problem
     */
    public ExtendedDeploymentManagerCreationException(String message)
    {
        // No cause is stored here, so getTargetException returns null.
        super(message);
    }

    /**
     * Constructor that takes detailed message as well as the underlying
     * cause of the problem
     *
     * @param message - detailed description of the problem
     * @param throwable - the underlying cause
     */
    public ExtendedDeploymentManagerCreationException(String message, 
                                                      Throwable throwable)
    {
        super(message);
        // Both the standard cause and originalException_ refer to the same throwable. The standard
        // trace therefore lists it under "Caused by" as well.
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
    public ExtendedDeploymentManagerCreationException(Throwable throwable)
    {
        // Requires a non-null throwable; getMessage is called on it directly. A null or
        // zero-length message is replaced by "Nested Exception".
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
        // Output goes to System.out, not System.err.
        printStackTrace(System.out);
    }

    /**
     * Print the stack trace to a particular <code>PrintStream</code>.
     *
     * @param ps <code>PrintStream</code> for printing the stack trace
     */
    public void printStackTrace(PrintStream ps)
    {
        // The wrapping PrintWriter is flushed at the end of printStackTrace(PrintWriter), which
        // keeps buffered text from being lost.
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
        pw.flush();
    }

    /**
     * Set only by the two constructors that take a throwable. It is assigned after this
     * initializer has run.
     */
    Throwable originalException_ = null;
}
