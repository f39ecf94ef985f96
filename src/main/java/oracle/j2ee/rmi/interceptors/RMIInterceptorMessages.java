/*
 * Wraps one logger, named for the interceptor package and bound to RMIInterceptorMessageBundle, in
 * an AnnotatedLogger, with one static method per message id. The two request methods log only when
 * their id is loggable and print placeholder text for null objects. The exc methods return
 * formatted text without logging it, and getLogger hands out the underlying Logger.
 */
package oracle.j2ee.rmi.interceptors;

import com.dorbevel.server.rmi.RMIInterceptorContext;

import java.util.logging.Logger;

import oracle.j2ee.util.AnnotatedLogger;
import oracle.j2ee.util.CustomerLogger;

public class RMIInterceptorMessages   
{
    
    private static Logger m_customerLogger =
      CustomerLogger.getLogger("oracle.j2ee.rmi.interceptor", 
         RMIInterceptorMessageBundle.class.getName());
    /**
     * Must stay below the m_customerLogger field. Static fields initialize in textual order, so
     * moving this line above it would wrap a null logger.
     */
    private static AnnotatedLogger m_logger = new AnnotatedLogger(m_customerLogger);
    
    public static Logger getLogger()
    {
       return m_customerLogger;
    }
    
	public static void fineInterceptorReceiveRequest(String interceptorName, 
	                                                 Object context, 
	                                                 RMIInterceptorContext metaContext)
    {
  	// The check avoids calling toString() on the context objects when the message would be
  	// discarded anyway.
  	if(m_logger.isLoggable("J2EE RMI-02001"))
  	{
  	    m_logger.log("J2EE RMI-02001", 
        interceptorName, 
        context == null ? "<NULL, Context>" : context.toString(),
        metaContext == null ? "<NULL, RMIInterceptorContext>" : metaContext.toString());
    }
    
	}
	
	public static void finerInterceptorReceiveRequestCCE(String interceptorName, 
	                                                     Object receivedContext, 
	                                                     String desiredContextClassName)
    {
  	if(m_logger.isLoggable("J2EE RMI-02002"))
  	{
  	    m_logger.log("J2EE RMI-02002",
  	    interceptorName,
  	    receivedContext == null ? "<NULL, Context>" : receivedContext.toString(),
  	    desiredContextClassName);
  	}
    
	}

	public static void warnExceptionGettingECID(Throwable th)
    {
        m_logger.logWithThrowable("J2EE RMI-02003",th,th);
	}

	public static String excInvokeSendInterceptor()
    {
        // RMI-02004 has no markers, so no arguments are passed; the same holds for the two methods
        // below.
        return m_logger.getFormattedMessage("J2EE RMI-02004");
	}

	public static String excReceiveReplyNotifications()
    {
        return m_logger.getFormattedMessage("J2EE RMI-02005");
	}

	public static String excReceiveNotifications()
    {
        return m_logger.getFormattedMessage("J2EE RMI-02006");
	}

}
