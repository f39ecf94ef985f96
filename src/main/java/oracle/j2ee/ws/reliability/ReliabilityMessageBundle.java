/*
 * Holds the English message table as one static array of key and pattern rows, which getContents
 * hands to ListResourceBundle. Keys match ReliabilityMessageID, and patterns with {0} expect one
 * argument for MessageFormat.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Base (English) texts of the reliability messages; the _zh_CN and _zh_TW tables translate them.
 */
public class ReliabilityMessageBundle
    extends LogMessageBundle
    implements ReliabilityMessageID {

    /**
     * Each key must be a String. A locale table lacking a key falls back to this one through the
     * ResourceBundle parent chain, and "OWS-25009" with "m42" formats to "Storing new reliable
     * message m42".
     */
    static final Object[][] CONTENTS =
        {
            OJDL_MARKER_CONTENTS,
            { "OWS-25001", "No listener port configured for the client" },
            { "OWS-25002", "The client has started the listener" },
            { "OWS-25003", "The client has started the server on port {0}" },
            { "OWS-25004", "The ack/fault listener has processed the message." },
            { "OWS-25005", "The ack/fault listener is processing a posted message." },
            { "OWS-25006", "The ack/fault listener has been initialized." },
            { "OWS-25007", "The ack/fault listener has been destroyed." },
            { "OWS-25008", "Duplicate message removed" },
            { "OWS-25009", "Storing new reliable message {0}" },
            { "OWS-25010", "Reliability interceptor initialized" },
            { "OWS-25011", "Reliability interceptor destroyed" },
            { "OWS-25012", "Reliability client initialization failed." },
            { "OWS-25013", "Reliability client could not process the response." },
            { "OWS-25014", "HTTP server started on port {0}." },
            { "OWS-25015", "HTTP server has shut down." },
            { "OWS-25016", "HTTP server error: {0}." },
            { "OWS-25017", "Message ordering task is processing messages for: {0}" },
            { "OWS-25018", "Message ordering task is setting the fault code on message: {0}" },
            { "OWS-25019", "Error while ordering messages: {0}" },
            { "OWS-25020", "Error in the ack/fault task: {0}" },
            { "OWS-25021", "Error in the retry task: {0}" }
        };

    /**
     * Returns the shared array itself; ListResourceBundle reads it once, at the first lookup, into
     * its own map.
     */
    protected Object[][] getContents() {
        return CONTENTS;
    }
}
