/*
 * Captures what SecurityMessages logs by attaching a handler that formats each record's message.
 * It logs the same missing-key message under two default locales and compares the texts. The
 * previous default locale is restored and the handler removed in finally, so other tests see
 * neither change.
 */
package oracle.security.wss;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.junit.Test;

public class SecurityMessagesTest
{
  @Test
  public void logsInEnglishAndInShippedLocale()
  {
    final List<String> texts = new ArrayList<String>();
    Handler h = new Handler()
    {
      // formatMessage applies the record's resource bundle and parameters, so the text carries no
      // date or level.
      public void publish(LogRecord r) { texts.add(new SimpleFormatter().formatMessage(r)); }
      public void flush() { }
      public void close() { }
    };
    Locale saved = Locale.getDefault();
    SecurityMessages.getLogger().addHandler(h);
    try
    {
      Locale.setDefault(Locale.ENGLISH);
      // The default locale is switched between the two calls, and the test expects English first
      // and Canadian French second.
      SecurityMessages.severeAliasKeyMissing("k1");
      Locale.setDefault(Locale.CANADA_FRENCH);
      SecurityMessages.severeAliasKeyMissing("k1");
    }
    finally
    {
      Locale.setDefault(saved);
      SecurityMessages.getLogger().removeHandler(h);
    }
    assertEquals("There is no key for alias k1", texts.get(0));
    assertEquals("Il n'existe pas de clé pour l'alias k1", texts.get(1));
  }
}
