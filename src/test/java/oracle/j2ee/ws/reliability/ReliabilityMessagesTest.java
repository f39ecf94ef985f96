/*
 * Captures the record logged by infoMsgReliabilityHandlerNewReliableMessage and checks its level
 * and the text filled in from the base bundle's pattern.
 */
package oracle.j2ee.ws.reliability;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.junit.Test;

public class ReliabilityMessagesTest {

    @Test
    public void theBaseBundleFillsTheMessage() {
        final List<LogRecord> records = new ArrayList<LogRecord>();
        Handler h = new Handler() {
            public void publish(LogRecord r) { records.add(r); }
            public void flush() { }
            public void close() { }
        };
        ReliabilityMessages.getLogger().addHandler(h);
        // The handler is removed in finally, so it does not stay on the shared logger for later
        // tests when the call throws.
        try {
            ReliabilityMessages.infoMsgReliabilityHandlerNewReliableMessage("urn:msg:1");
        } finally {
            ReliabilityMessages.getLogger().removeHandler(h);
        }
        assertEquals(Level.INFO, records.get(0).getLevel());
        assertEquals("Storing new reliable message urn:msg:1", new SimpleFormatter().formatMessage(records.get(0)));
    }
}
