/*
 * Defines the string keys for JNDI log messages, each annotated with MessageInfo to give its
 * severity and whether it is published. JndiMessageBundle maps these same key strings to texts,
 * and JndiMessages logs under them.
 */
package oracle.j2ee.logging;

import oracle.annotation.logging.MessageInfo;
import oracle.annotation.logging.Publish;
import oracle.annotation.logging.Severity;

public interface JndiMessageIDs {
    /**
     * JNDI Specific Messages
     * Starting Number Range = 00001.
     */
    @MessageInfo(severity=Severity.WARNING, publish=Publish.YES) 
    String KEY_INVALID_RESOURCE_ENV_REF = "J2EE JNDI-00001";
    /**
     * Every key here except KEY_JNDI_EXCEPTION is a published WARNING.
     */
    @MessageInfo(severity=Severity.WARNING, publish=Publish.YES) 
    String KEY_INVALID_RESOURCE_REF = "J2EE JNDI-00002";
    @MessageInfo(severity=Severity.WARNING, publish=Publish.YES) 
    String KEY_INVALID_RESOURCE_REF_LOCATION = "J2EE JNDI-00003";
    @MessageInfo(severity=Severity.WARNING, publish=Publish.YES) 
    String KEY_NO_TYPE_FOUND_AT_LOCATION = "J2EE JNDI-00004";
    /**
     * Severity SKIP with no publish setting; this is the key JndiMessages.logException uses for a
     * bare exception.
     */
    @MessageInfo(severity=Severity.SKIP) 
    String KEY_JNDI_EXCEPTION = "J2EE JNDI-00005";
    @MessageInfo(severity=Severity.WARNING, publish=Publish.YES) 
    String KEY_INVALID_REF_CIRCULAR_REFERENCE = "J2EE JNDI-00006";
    @MessageInfo(severity=Severity.WARNING, publish=Publish.YES) 
    String KEY_ASSOCIATE_USER_EMPTY_THREAD_STACK = "J2EE JNDI-00007";
    @MessageInfo(severity=Severity.WARNING, publish=Publish.YES) 
    String KEY_REMOVE_USER_EMPTY_THREAD_STACK = "J2EE JNDI-00008";
    @MessageInfo(severity=Severity.WARNING, publish=Publish.YES) 
    String KEY_INVALID_EJB_REF = "J2EE JNDI-00009";
    @MessageInfo(severity=Severity.WARNING, publish=Publish.YES) 
    String KEY_MULTIPLE_REFS_ON_REF_NAME = "J2EE JNDI-00010";
    /**
     * Its text takes {0}, filled by JndiMessages.invalidLookupType with the list of valid lookup
     * types.
     */
    @MessageInfo(severity=Severity.WARNING, publish=Publish.YES) 
    String KEY_INVALID_LOOKUP_TYPE = "J2EE JNDI-00011";

    @MessageInfo(severity=Severity.WARNING, publish=Publish.YES) 
    String KEY_INVALID_PERSISTENCE_UNIT_REF = "J2EE JNDI-00012";

    /**
     * Highest number in use; a new key takes 00014 and should get a matching entry in
     * JndiMessageBundle.
     */
    @MessageInfo(severity=Severity.WARNING, publish=Publish.YES) 
    String KEY_INVALID_PERSISTENCE_CONTEXT_REF = "J2EE JNDI-00013";

}
