/*
 * Message texts of the framework in a list bundle; getResourceBundle returns the bundle for the
 * default locale, and getString(key, arg) fills the text's {0} with arg.
 */
package oracle.security.jazn.resources;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Messages of the single sign-on tools and the token collectors, by key. A message may hold one
 * {0} argument, filled in by getString(key, arg).
 */
public class FrameworkResourceBundle extends ListResourceBundle {

    private static final Object[][] contents = {
        { "JSSO_GENERIC_ERROR", "An unknown error has occurred." },
        { "JSSO_IKTE_KEYTYPE_NOTFOUND", "The key type is not supported." },
        { "JSSO_IKTE_KEYTYPE_MISMATCH", "The key does not match any supported key type." },
        { "TOKEN_UNSPECIFIED", "No token names are configured for the token collector {0}." },
        { "TOKEN_MISSING", "The identity token {0} is missing from the request." },
    };

    protected Object[][] getContents() {
        return contents;
    }

    /**
     * The bundle for the default locale.
     */
    public static FrameworkResourceBundle getResourceBundle() {
        // The cast holds only while every locale variant of this bundle is this class or a
        // subclass of it.
        return (FrameworkResourceBundle) ResourceBundle.getBundle(FrameworkResourceBundle.class.getName());
    }

    public String getString(String key, Object arg) {
        // MessageFormat reads a single quote as an escape, so a text used here must double its
        // apostrophes; TOKEN_MISSING with "userid" gives "The identity token userid is missing
        // from the request."
        return MessageFormat.format(getString(key), new Object[] { arg });
    }
}
