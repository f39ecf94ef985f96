/*
 * String constants used as bundle keys, each annotated with the severity that AnnotatedLogger logs
 * it at.
 */
package oracle.j2ee.logging;

import oracle.annotation.logging.MessageInfo;
import oracle.annotation.logging.Severity;

/**
 * RMI message keys: 00001 ORMI client and server, 01001 tunneling transport, 02001 interceptors,
 * 03001 execution context. Each value has a row in RMIMessageBundle, RMITransportMessageBundle
 * or RMIInterceptorMessageBundle.
 */
public interface RMIMessageIDs {

    /**
     * RMIMessages.excNoInitialContextEnvironment reads this key as exception text; its SEVERE
     * level applies when the same key is logged.
     */
    @MessageInfo(severity=Severity.SEVERE)
    String KEY_NO_INITIAL_CONTEXT_ENVIRONMENT = "J2EE RMI-00017";

    /**
     * RMI Interceptor Messages
     * Starting Number Range = 02001.
     */
    @MessageInfo(severity=Severity.FINE)
    String KEY_INTERCEPTOR_RECEIVE_REQUEST = "J2EE RMI-02001";
    /**
     * Interceptor keys mix FINE, WARNING and SEVERE: through AnnotatedLogger, "J2EE RMI-02003"
     * logs at WARNING, while "J2EE RMI-02002" needs the logger set to FINE or finer.
     */
    @MessageInfo(severity=Severity.FINE)
    String KEY_INTERCEPTOR_RECEIVE_REQUEST_CCE = "J2EE RMI-02002";
    @MessageInfo(severity=Severity.WARNING)
    String KEY_EXCEPTION_GETTING_ECID = "J2EE RMI-02003";
    @MessageInfo(severity=Severity.SEVERE)
    String KEY_INVOKE_SEND_INTERCEPTOR = "J2EE RMI-02004";
    @MessageInfo(severity=Severity.SEVERE)
    String KEY_RECEIVE_REPLY_NOTIFICATIONS = "J2EE RMI-02005";
    @MessageInfo(severity=Severity.SEVERE)
    String KEY_RECEIVE_NOTIFICATIONS = "J2EE RMI-02006";
}
