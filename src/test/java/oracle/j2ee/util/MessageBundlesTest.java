/*
 * Loads every listed message bundle and each of its localized variants as class-based bundles. It
 * checks that exactly the expected class was picked, that every value parses as a MessageFormat
 * pattern, and that the localized keys are a subset of the base keys.
 */
package oracle.j2ee.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * Every message bundle loads by its base name, each of its shipped locales is picked for its
 * locale, every pattern is a valid MessageFormat, and a locale has no key its base lacks.
 */
public class MessageBundlesTest {

    /**
     * Each row holds a bundle's base class name first, then the locale suffixes it ships; a row
     * with one name has no localized variants.
     */
    private static final String[][] BUNDLES = {
        { "oracle.j2ee.corba.OrbMessageBundle" },
        { "oracle.j2ee.corba.iiop.IIOPMessageBundle" },
        { "oracle.j2ee.corba.security.CSIV2MessageBundle" },
        { "oracle.j2ee.deployment.AnnotationParsingMessageBundle" },
        { "oracle.j2ee.deployment.DeploymentMessageBundle" },
        { "oracle.j2ee.jndi.JndiMessageBundle" },
        { "oracle.j2ee.rmi.RMIMessageBundle" },
        { "oracle.j2ee.rmi.RMITransportMessageBundle" },
        { "oracle.j2ee.rmi.interceptors.RMIInterceptorMessageBundle" },
        { "oracle.j2ee.security.SecurityMessageBundle" },
        { "oracle.j2ee.ws.reliability.ReliabilityMessageBundle", "zh_CN", "zh_TW" },
        { "org.apache.wsif.catalog.WSIFMessageBundle", "de", "es", "fr", "it", "ja", "ko", "pt_BR", "zh_TW" },
        { "HTTPClient.i18n.HTTPClientMessageBundle" },
        { "com.dorbevel.util.OC4JPropertiesResource" },
    };

    /**
     * Restricts loading to class bundles and drops the default-locale fallback, so a lookup never
     * silently switches to the machine's locale.
     */
    private static final ResourceBundle.Control NO_FALLBACK =
        ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_CLASS);

    @Test
    public void bundlesAndTheirLocalesLoadByBaseName() {
        for (String[] b : BUNDLES) {
            ResourceBundle base = ResourceBundle.getBundle(b[0], Locale.ROOT, NO_FALLBACK);
            // An equal class name rules out a parent bundle being returned in place of the
            // requested one.
            assertEquals(b[0], base.getClass().getName());
            assertFalse(b[0], base.keySet().isEmpty());
            // Constructing a MessageFormat for each value fails the test with
            // IllegalArgumentException on a malformed pattern.
            for (String key : base.keySet())
                new MessageFormat(base.getString(key));
            for (int i = 1; i < b.length; i++) {
                // forLanguageTag expects hyphens, so "pt_BR" becomes "pt-BR"; with an underscore
                // the tag would not parse into a language and a country.
                ResourceBundle loc = ResourceBundle.getBundle(b[0], Locale.forLanguageTag(b[i].replace('_', '-')), NO_FALLBACK);
                // If the zh_CN class were missing, the parent chain would yield another bundle,
                // and this name check catches that.
                assertEquals(b[0] + "_" + b[i], loc.getClass().getName());
                assertTrue(b[0] + "_" + b[i], base.keySet().containsAll(loc.keySet()));
                for (String key : loc.keySet())
                    new MessageFormat(loc.getString(key));
            }
        }
    }
}
