/*
 * Tests that DeploymentMessages.warningDuplicateConnectorName fills in its two arguments, returns
 * the text, and logs it once at WARNING to the oracle.j2ee.deployment logger.
 */
package oracle.j2ee.deployment;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.junit.Test;

public class DeploymentMessagesTest {

    @Test
    public void logsAndReturnsTheFilledMessage() {
        final List<LogRecord> records = new ArrayList<LogRecord>();
        Handler h = new Handler() {
            public void publish(LogRecord r) { records.add(r); }
            public void flush() { }
            public void close() { }
        };
        // Loggers are global, so the handler is removed in finally even when an assertion fails.
        Logger logger = Logger.getLogger("oracle.j2ee.deployment");
        logger.addHandler(h);
        try {
            String msg = DeploymentMessages.warningDuplicateConnectorName("jms", "app1");
            assertEquals("Unable to deploy connector named: 'jms'.  A connector with the same name is already "
                         + "deployed to application: 'app1'.", msg);
            assertEquals(1, records.size());
            assertEquals(Level.WARNING, records.get(0).getLevel());
            // The logged record, once formatted, equals the returned string.
            assertEquals(msg, new SimpleFormatter().formatMessage(records.get(0)));
        } finally {
            logger.removeHandler(h);
        }
    }
}
