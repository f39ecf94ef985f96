/*
 * Tests that JndiMessages logs to the oracle.j2ee.jndi logger at the level its message ID gives,
 * with the arguments filled in. A collecting handler is attached before each test and removed
 * after it. The level is also reset, so the next test starts from the inherited threshold.
 */
package oracle.j2ee.jndi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The level of each message comes from the @MessageInfo severity of its JndiMessageIDs constant.
 */
public class JndiMessagesTest {

    private final Logger logger = Logger.getLogger("oracle.j2ee.jndi");
    private final List<LogRecord> records = new ArrayList<LogRecord>();
    private final Handler handler = new Handler() {
        public void publish(LogRecord r) { records.add(r); }
        public void flush() { }
        public void close() { }
    };

    @Before
    public void capture() {
        logger.addHandler(handler);
    }

    @After
    public void release() {
        logger.removeHandler(handler);
        logger.setLevel(null);
    }

    @Test
    public void warningsAreFilledAndSkipSeverityLogsAtFine() {
        JndiMessages.noTypeFoundAtLocation("DataSource", "jdbc/orders");
        JndiMessages.invalidLookupType();
        Exception e = new IllegalStateException("boom");
        JndiMessages.logException(e); // SKIP: below the default INFO threshold
        // Only the two warnings reached the handler.
        assertEquals(2, records.size());
        assertEquals(Level.WARNING, records.get(0).getLevel());
        assertEquals("No DataSource found at jdbc/orders", new SimpleFormatter().formatMessage(records.get(0)));
        // invalidLookupType takes no arguments, yet its text ends with the current list of valid
        // lookup types.
        assertTrue(new SimpleFormatter().formatMessage(records.get(1)).endsWith("one of the following: "
            + com.dorbevel.server.rmi.RMIInitialContext.getListOfValidLookupTypes()));

        // With the logger at FINE, the same call now gets through, logged at FINE with the
        // exception attached and a fixed text.
        logger.setLevel(Level.FINE);
        JndiMessages.logException(e);
        assertEquals(Level.FINE, records.get(2).getLevel());
        assertSame(e, records.get(2).getThrown());
        assertEquals("Exception Encountered", new SimpleFormatter().formatMessage(records.get(2)));
    }
}
