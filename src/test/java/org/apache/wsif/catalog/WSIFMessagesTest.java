/*
 * Logs the same WSIF message under the current default locale and then under German, capturing the
 * records with an added handler. It checks that each record formats to the bundle text of the
 * locale in force when it was logged. It also checks that the logger's first handler writes the
 * level, message ID and text on one line.
 */
package org.apache.wsif.catalog;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.junit.Test;

public class WSIFMessagesTest {

    @Test
    public void theDefaultLocalesBundleIsPickedAndTheConsoleLineCarriesTheId() {
        final List<LogRecord> records = new ArrayList<LogRecord>();
        Handler h = new Handler() {
            public void publish(LogRecord r) { records.add(r); }
            public void flush() { }
            public void close() { }
        };
        // The default locale is restored and the capture handler removed in finally, so a failure
        // here leaves neither German nor the handler behind for other tests.
        Locale saved = Locale.getDefault();
        WSIFMessages.getLogger().addHandler(h);
        try {
            WSIFMessages.severeFailedLoadingWsdl("a.wsdl");
            Locale.setDefault(Locale.GERMAN);
            WSIFMessages.severeFailedLoadingWsdl("b.wsdl");
        } finally {
            Locale.setDefault(saved);
            WSIFMessages.getLogger().removeHandler(h);
        }
        assertEquals("A failure occurred in loading WSDL from 'a.wsdl'", new SimpleFormatter().formatMessage(records.get(0)));
        assertEquals("Beim Laden der WSDL-Datei aus 'b.wsdl' ist ein Fehler aufgetreten.",
                     new SimpleFormatter().formatMessage(records.get(1)));
        // the console handler that LogFormatter.configFormatter gave the logger
        assertEquals("SEVERE OWS-15002 A failure occurred in loading WSDL from 'a.wsdl'" + System.lineSeparator(),
                     WSIFMessages.getLogger().getHandlers()[0].getFormatter().format(records.get(0)));
        assertEquals(Level.SEVERE, records.get(0).getLevel());
    }
}
