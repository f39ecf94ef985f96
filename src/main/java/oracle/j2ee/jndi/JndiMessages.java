/*
 * Static helpers that log each JNDI warning or error under its message key, so callers pass only
 * the values that fill the message's placeholders and, where given, the exception behind it. All
 * of them share one AnnotatedLogger tied to JndiMessageBundle, which turns a key and its arguments
 * into the final text.
 */
package oracle.j2ee.jndi;

import com.dorbevel.server.rmi.RMIInitialContext;

import oracle.j2ee.util.AnnotatedLogger;
import oracle.j2ee.util.CustomerLogger;

import static oracle.j2ee.logging.JndiMessageIDs.*;

public class JndiMessages {
    /**
     * Named "oracle.j2ee.jndi" with JndiMessageBundle as its bundle, so each KEY_ constant looks
     * up its pattern there; created once when the class loads.
     */
    private static AnnotatedLogger m_annotatedLogger =
        new AnnotatedLogger(CustomerLogger.getLogger("oracle.j2ee.jndi",
                                                     JndiMessageBundle.class.getName()));

    public static void invalidResourceEnvironmentReference(String resourceEnvRefName,
                                                           Throwable reason) {

        // The throwable is logged alongside the message, and the reference name fills {0}.
        m_annotatedLogger.logWithThrowable(KEY_INVALID_RESOURCE_ENV_REF, reason, resourceEnvRefName);
    }

    public static void invalidResourceReference(String resourceRefName,
                                                Throwable reason) {

        m_annotatedLogger.logWithThrowable(KEY_INVALID_RESOURCE_REF, reason, resourceRefName);
    }
    
    public static void invalidEJBReference(String ejbRefName, Throwable reason) {
        
        m_annotatedLogger.logWithThrowable(KEY_INVALID_EJB_REF, reason, ejbRefName);
    }

    public static void invalidPersistenceUnitReference(String refName, Throwable reason) {
        m_annotatedLogger.logWithThrowable(KEY_INVALID_PERSISTENCE_UNIT_REF, reason, 
                                           refName);
    }

    public static void invalidPersistenceContextReference(String refName, Throwable reason) {
        m_annotatedLogger.logWithThrowable(KEY_INVALID_PERSISTENCE_CONTEXT_REF, reason, 
                                           refName);

    }
    
    public static void invalidResourceReferenceLocation(String resourceRefName) {
        m_annotatedLogger.log(KEY_INVALID_RESOURCE_REF_LOCATION, resourceRefName);
    }

    public static void invalidReferencePossibleCircularReference(String refName, 
                                                                 String location) {
        // Two arguments, filling {0} and {1} of the circular-reference message in that order.
        m_annotatedLogger.log(KEY_INVALID_REF_CIRCULAR_REFERENCE, refName, location);
    }
    
    public static void noTypeFoundAtLocation(String type, String location) {

        m_annotatedLogger.log(KEY_NO_TYPE_FOUND_AT_LOCATION, type, location);
    }

    public static void emptyStackWithAssociateUserEnabled() {

        // The text for this key has no placeholders, so no arguments are passed.
        m_annotatedLogger.log(KEY_ASSOCIATE_USER_EMPTY_THREAD_STACK);
    }

    public static void emptyStackAfterDisAssociateUser() {

        m_annotatedLogger.log(KEY_REMOVE_USER_EMPTY_THREAD_STACK);
    }

    public static void multipleReferencesOnRefName(String name) {
        
        m_annotatedLogger.log(KEY_MULTIPLE_REFS_ON_REF_NAME, name);
    }

    public static void invalidLookupType() {

        // let's conditionally format a message here...
        if (JndiMessages.isLoggable(KEY_INVALID_LOOKUP_TYPE)) {
            // Only reached when the key is loggable, so
            // RMIInitialContext.getListOfValidLookupTypes is not called for a message that would
            // be discarded; the list fills {0}.
            m_annotatedLogger.log(KEY_INVALID_LOOKUP_TYPE, 
                                  RMIInitialContext.getListOfValidLookupTypes());
        }
    }

    public static void logException(Throwable reason) {
        // The pattern for KEY_JNDI_EXCEPTION has no placeholders, so only the throwable is passed;
        // JndiMessageIDs gives this key severity SKIP.
        m_annotatedLogger.logWithThrowable(KEY_JNDI_EXCEPTION, reason);
    }

    private static boolean isLoggable(String messageId) {
        return m_annotatedLogger.isLoggable(messageId);
    }
}
