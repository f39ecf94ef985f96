/*
 * Tests the log output of CSIV2Messages by attaching a collecting handler to its logger and
 * formatting each record's message with SimpleFormatter. The logger is shared across tests, so
 * after every test the handler is removed and the level is reset to inherit from the parent.
 */
package oracle.j2ee.corba.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.IORInfo;
import org.omg.PortableInterceptor.IORInterceptor;

public class CSIV2MessagesTest {

    private final List<LogRecord> records = new ArrayList<LogRecord>();
    private final Handler handler = new Handler() {
        public void publish(LogRecord r) { records.add(r); }
        public void flush() { }
        public void close() { }
    };

    @Before
    public void capture() {
        CSIV2Messages.getLogger().addHandler(handler);
        // FINE lets the fine-level token message reach the handler.
        CSIV2Messages.getLogger().setLevel(Level.FINE);
    }

    @After
    public void release() {
        CSIV2Messages.getLogger().removeHandler(handler);
        CSIV2Messages.getLogger().setLevel(null);
    }

    @Test
    public void tokenIsLoggedInHexWithThePasswordMasked() {
        // bob and t1 appear as the hex bytes 62 6f 62 and 74 31, while the six-byte password
        // becomes eight asterisks, so the masked text does not show its length.
        CSIV2Messages.fineGeneratedGSSUPToken("bob".getBytes(StandardCharsets.UTF_8),
                                              "secret".getBytes(StandardCharsets.UTF_8),
                                              "t1".getBytes(StandardCharsets.UTF_8));
        assertEquals("Initial context token: 62 6f 62 ******** 74 31",
                     new SimpleFormatter().formatMessage(records.get(0)));
    }

    /**
     * Only name() matters here, because its value goes into the warning text.
     */
    static class NamedInterceptor extends LocalObject implements IORInterceptor {
        public String name() { return "csiv2"; }
        public void destroy() { }
        public void establish_components(IORInfo info) { }
    }

    @Test
    public void failedComponentsLogAWarningThenTheStackTrace() {
        Exception e = new IllegalStateException("no codec");
        CSIV2Messages.warnFailedToEstablishComponents(new NamedInterceptor(), e);
        // The warning and the stack trace come as two separate records; the trailing space in the
        // first text is part of the expected message.
        assertEquals(2, records.size());
        assertEquals("Cannot establish tagged IOR components in csiv2 ",
                     new SimpleFormatter().formatMessage(records.get(0)));
        assertEquals(Level.WARNING, records.get(1).getLevel());
        // The second record carries the very exception that was passed in.
        assertSame(e, records.get(1).getThrown());
    }
}
