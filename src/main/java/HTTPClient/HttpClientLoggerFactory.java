/*
 * Hands out java.util.logging loggers tied to HTTPClientMessageBundle, so message keys logged
 * through them are looked up in that bundle.
 */
package HTTPClient;

import java.util.logging.Logger;

import HTTPClient.i18n.HTTPClientMessageBundle;

/**
 * Loggers of the HTTPClient classes; "J2EE HTTPC-nnnnn" keys logged through them are resolved in
 * HTTPClientMessageBundle, other texts are logged as they are.
 */
public class HttpClientLoggerFactory {

    public static Logger getLogger(String name) {
        return Logger.getLogger(name, HTTPClientMessageBundle.class.getName());
    }
}
