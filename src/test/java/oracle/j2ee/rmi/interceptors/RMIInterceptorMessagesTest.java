/*
 * Checks the static logging helpers of RMIInterceptorMessages by attaching a recording handler to
 * their logger before each test and detaching it afterwards, then reading the captured LogRecords.
 * Each record's text is compared through SimpleFormatter.formatMessage, which fills the record's
 * pattern from its parameters, so the assertions cover both level filtering and message wording.
 */
package oracle.j2ee.rmi.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RMIInterceptorMessagesTest {

    private final List<LogRecord> records = new ArrayList<LogRecord>();
    private final Handler handler = new Handler() {
        public void publish(LogRecord r) { records.add(r); }
        public void flush() { }
        public void close() { }
    };

    @Before
    public void capture() {
        RMIInterceptorMessages.getLogger().addHandler(handler);
    }

    @After
    public void release() {
        RMIInterceptorMessages.getLogger().removeHandler(handler);
        // A null level makes the logger inherit its parent's level again, undoing the FINE set
        // inside the test so later tests see the default.
        RMIInterceptorMessages.getLogger().setLevel(null);
    }

    @Test
    public void fineTracesOnlyWhenEnabledAndWarningsCarryTheThrowable() {
        // Runs before the level is raised, so at the inherited level this FINE trace must not
        // reach the handler.
        RMIInterceptorMessages.fineInterceptorReceiveRequest("audit", null, null);
        assertEquals(0, records.size());
        RMIInterceptorMessages.getLogger().setLevel(Level.FINE);
        RMIInterceptorMessages.fineInterceptorReceiveRequest("audit", null, null);
        // The expected text shows how the two null arguments appear once the pattern is filled in.
        assertEquals(" RMIInterceptor audit, received params <NULL, Context> \n <NULL, RMIInterceptorContext>",
                     new SimpleFormatter().formatMessage(records.get(0)));

        Exception e = new IllegalStateException("no ECID");
        RMIInterceptorMessages.warnExceptionGettingECID(e);
        assertEquals(Level.WARNING, records.get(1).getLevel());
        assertSame(e, records.get(1).getThrown());
        assertEquals("Exception java.lang.IllegalStateException: no ECID happened invoking ExecutionContext.get().getECID()",
                     new SimpleFormatter().formatMessage(records.get(1)));
        // This helper is checked by the text it returns rather than by a log record.
        assertEquals("Exception occurred invoking send interceptor", RMIInterceptorMessages.excInvokeSendInterceptor());
    }
}
