/*
 * Provides the central logging entry points for the reliability code: every method writes one
 * fixed message ID to a single shared logger, and the readable text for that ID comes from the
 * message bundles. Callers invoke the method that matches the event, passing the value for {0}
 * where the message has one, or an exception to attach. The logger is created once when the class
 * loads and is shared by all threads.
 */
package oracle.j2ee.ws.reliability;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.annotation.logging.MessageInfo;
import oracle.annotation.logging.Severity;
import oracle.j2ee.util.CommonLogger;

public class  ReliabilityMessages
    implements ReliabilityMessageID {

    /**
     * The bundle class name is passed along with the logger name, so the message IDs logged below
     * act as keys into that bundle; locale variants such as the _zh_CN and _zh_TW classes follow
     * the usual ResourceBundle suffix naming.
     */
    private static Logger m_logger =
        CommonLogger.getLogger("oracle.webservices.reliability",
                               ReliabilityMessageBundle.class.getName());

    public static Logger getLogger() {
        return m_logger;
    }

    /**
     * Lets callers check a level before building costly arguments, and reflects whatever level the
     * shared logger is configured with.
     */
    public static boolean isLoggable(Level level) {
        return m_logger.isLoggable(level);
    }

    /**
     * No listener port was configured for the client.
     */
    @MessageInfo(
        id="OWS-25001",
        severity=Severity.WARNING
        )
    public static void warningMsgReliabilityClientfactoryNoPort() {
        // Logged at WARNING with no parameters, so the bundle text for OWS-25001 is used as is.
        m_logger.log(Level.WARNING, "OWS-25001");
    }

    /**
     * Status of whether the listener has started.
     */
    @MessageInfo(
        id="OWS-25002",
        severity=Severity.INFO
        )
    public static void infoMsgReliabilityClientfactoryListenerStarted() {
        m_logger.log(Level.INFO, "OWS-25002");
    }

    /**
     * Status of whether the listener has started.
     */
    @MessageInfo(
        id="OWS-25003",
        severity=Severity.INFO
        )
    public static void infoMsgReliabilityClientfactoryServerStarted(int portNum) 
    {
        // The port is boxed so that it fills the {0} placeholder; for port 8080 the logged text
        // shows 8080 where {0} stands.
        m_logger.log(Level.INFO, "OWS-25003", new Integer(portNum));
    }

    /**
     * Fault listener has already processed this message.
     */
    @MessageInfo(
        id="OWS-25004",
        severity=Severity.INFO
        )
    public static void infoMsgReliabilityHttpListenerProcessedMessage() {
        m_logger.log(Level.INFO, "OWS-25004");
    }
    /**
     * Fault listener is processing an incoming message.
     */
    @MessageInfo(
        id="OWS-25005",
        severity=Severity.INFO
        )
    public static void infoMsgReliabilityHttpListenerProcessingPost() {
        m_logger.log(Level.INFO, "OWS-25005");
    }

    /**
     * Fault listener has been initialized.
     */
    @MessageInfo(
        id="OWS-25006",
        severity=Severity.INFO
        )
    public static void infoMsgReliabilityHttpListenerInitialized() {
        m_logger.log(Level.INFO, "OWS-25006");
    }

    /**
     * Fault listener has been destroyed.
     */
    @MessageInfo(
        id="OWS-25007",
        severity=Severity.INFO
        )
    public static void infoMsgReliabilityHttpListenerDestroyed() {
        m_logger.log(Level.INFO, "OWS-25007");
    }

    @MessageInfo(
        id="OWS-25008",
        severity=Severity.INFO
        )
    public static void infoMsgReliabilityHandlerDuplicateMessage() {
        m_logger.log(Level.INFO, "OWS-25008");
    }

    @MessageInfo(
        id="OWS-25009",
        severity=Severity.INFO
        )
    public static void infoMsgReliabilityHandlerNewReliableMessage(String msg) {
        // The single String goes to the Object-parameter overload of log, so msg replaces {0} in
        // the message text.
        m_logger.log(Level.INFO, "OWS-25009", msg);
    }

    @MessageInfo(
        id="OWS-25010",
        severity=Severity.INFO
        )
    public static void infoMsgReliabilityHandlerInit() {
        m_logger.log(Level.INFO, "OWS-25010");
    }

    @MessageInfo(
        id="OWS-25011",
        severity=Severity.INFO
        )
    public static void infoMsgReliabilityHandlerDestroy() {
        m_logger.log(Level.INFO, "OWS-25011");
    }

    @MessageInfo(
        id="OWS-25012",
        severity=Severity.FINE
        )
    public static void fineReliabilityClientErrInit(Exception e) {
        // This overload attaches e as the record's thrown exception rather than as a {0}
        // parameter, and at FINE the record is dropped unless the logger is enabled that low.
        m_logger.log(Level.FINE, "OWS-25012", e);
    }

    @MessageInfo(
        id="OWS-25013",
        severity=Severity.FINE
        )
    public static void fineReliabilityClientErrResponse(Exception e) {
        // As with OWS-25012, the exception is attached as the thrown value and only appears when
        // FINE logging is enabled.
        m_logger.log(Level.FINE, "OWS-25013", e);
    }

}
