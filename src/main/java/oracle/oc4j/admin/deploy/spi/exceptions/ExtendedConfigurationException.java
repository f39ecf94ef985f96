package oracle.oc4j.admin.deploy.spi.exceptions;

import java.io.PrintStream;
import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

/**
 * This is a wrapper class for
 * <code>javax.enterprise.deploy.spi.exceptions.ConfigurationException</code>
 * exceptions. It allows us to keep alive the actual exception thrown
 * rather than to extract just the error message from it.
 */
public class ExtendedConfigurationException extends ConfigurationException
{

    /**
     * Constructor that takes a detailed message
     *
     * @param message - detailed description of the problem
     */
    public ExtendedConfigurationException(String message)
    {
        super(message);
    }

    /**
     * Constructor that takes detailed message as well as the underlying
     * cause of the problem
     *
     * @param message - detailed description of the problem
     * @param throwable - the underlying cause
     */
    public ExtendedConfigurationException(String message, Throwable throwable)
    {
        // initCause succeeds here because super(message) leaves the cause unset. A second
        // initCause call would throw IllegalStateException.
        super(message);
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
    public ExtendedConfigurationException(Throwable throwable)
    {
        // Passing null throws NullPointerException before the superclass is built. An empty or
        // null cause message is replaced by "Nested Exception".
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
        // Unlike Throwable, the no-argument form prints to System.out.
        printStackTrace(System.out);
    }

    /**
     * Print the stack trace to a particular <code>PrintStream</code>.
     *
     * @param ps <code>PrintStream</code> for printing the stack trace
     */
    public void printStackTrace(PrintStream ps)
    {
        // A new PrintWriter is wrapped around ps each time. The flush in
        // printStackTrace(PrintWriter) pushes its buffer out before it is dropped.
        printStackTrace( new PrintWriter(ps) );
    }

    /**
     * Print the stack trace to a particular <code>PrintWriter</code>
     *
     * @param pw <code>PrintWriter<code> for printing the stack trace
     */
    public void printStackTrace(PrintWriter pw)
    {
        // The standard trace comes first. The wrapped throwable's own full trace follows only when
        // one was given to a constructor.
        super.printStackTrace(pw);
        if (originalException_ != null)
        {
            originalException_.printStackTrace(pw);
        }
        pw.flush();
    }
    
    /**
     * Nested exception being encapsulated by this exception
     */
    Throwable originalException_ = null;
}
