/*
 * Japanese variant of the WSIF message bundle, which ResourceBundle lookup chooses for Japanese
 * locales through the _ja suffix. The text is written as Unicode escapes, so the source file stays
 * ASCII whatever encoding the compiler reads it with.
 */
package org.apache.wsif.catalog;

import java.util.ListResourceBundle;

/**
 * Japanese WSIF log messages.
 */


public class WSIFMessageBundle_ja extends ListResourceBundle {

    /**
     * Placeholders are moved to fit the sentence order while keeping the numbers the callers rely
     * on. OWS-15002 begins with ''{0}'', OWS-15003 puts {0} in mid-sentence, and OWS-15004 still
     * uses {0} for the operation type and {1} for the port type. When editing a pattern, keep each
     * {n} and its doubled quotes intact, because MessageFormat reads them after the escapes are
     * turned into characters. Like the other locale variants, it omits the base marker row.
     */
    static final Object[][] contents = {
            { "OWS-15001",
                    "\u62E1\u5F35\u5B50\u306E\u30EC\u30B8\u30B9\u30C8\u30EA\u30FC\u304C\u3001\u30A8\u30EC\u30E1\u30F3\u30C8\u30FB\u30BF\u30A4\u30D7 ''{0}'' \u306B\u3064\u3044\u3066\u898B\u3064\u304B\u308A\u307E\u305B\u3093\u3067\u3057\u305F\u3002"},
        { "OWS-15002",
                "''{0}'' \u304B\u3089\u306E WSDL \u306E\u30ED\u30FC\u30C9\u4E2D\u306B\u30A8\u30E9\u30FC\u304C\u767A\u751F\u3057\u307E\u3057\u305F\u3002"},
        { "OWS-15003",
                "pluggable \u30D7\u30ED\u30D0\u30A4\u30C0\u30FC: {0} \u306E\u691C\u51FA\u3067\u30A8\u30E9\u30FC\u304C\u767A\u751F\u3057\u307E\u3057\u305F\u3002"},
        { "OWS-15004",
                "WSDL \u306B\u3001\u30AA\u30DA\u30EC\u30FC\u30B7\u30E7\u30F3\u30FB\u30BF\u30A4\u30D7 ''{0}'' \u304C\u542B\u307E\u308C\u3066\u3044\u307E\u3059\u304C\u3001\u3053\u308C\u306F ''{1}'' \u3067\u306F\u30B5\u30DD\u30FC\u30C8\u3055\u308C\u3066\u3044\u307E\u305B\u3093\u3002"},
        { "OWS-15005",
                "\u30E1\u30BD\u30C3\u30C9 ''{1}'' \u3092\u8D77\u52D5\u4E2D\u306B\u30A8\u30E9\u30FC\u304C\u767A\u751F\u3057\u307E\u3057\u305F\u3002(''{0}'')"},
        { "OWS-15006",
                "\u540C\u3058\u30CD\u30FC\u30E0\u30B9\u30DA\u30FC\u30B9 URI ''{0}'' \u3092\u30B5\u30DD\u30FC\u30C8\u3059\u308B\u8907\u6570\u306E WSIFProvider \u304C\u898B\u3064\u304B\u308A\u307E\u3057\u305F\u3002 \u691C\u51FA (''{1}'')"},
        { "OWS-15007",
                "namespaceURI ''{1} \u306B\u5BFE\u3057\u3066 WSIFProvider ''{0}'' \u3092\u4F7F\u7528\u3057\u3066\u3044\u307E\u3059\u3002"},
        { "OWS-15008",
                "WSIFDefaultCorrelationService \u306F\u3001\u76F8\u95A2\u95A2\u4FC2\u5B50\u3092\u3001\u30BF\u30A4\u30E0\u30A2\u30A6\u30C8\u306E\u305F\u3081\u306B\u9664\u53BB\u3057\u3066\u3044\u307E\u3059\u3002ID:''{0}''"},
        { "OWS-15009",
                "\u76F8\u95A2\u30B5\u30FC\u30D3\u30B9\u3092\u4F7F\u7528\u3057\u3066\u3044\u307E\u3059 - ''{0}''"},
        { "OWS-15010",
                "\u975E\u540C\u671F\u5FDC\u7B54\u3092\u51E6\u7406\u4E2D\u306B\u4F8B\u5916\u304C\u30B9\u30ED\u30FC\u3055\u308C\u307E\u3057\u305F - ''{0}''"},
        { "OWS-15011",
                "\u5E0C\u671B\u3055\u308C\u305F\u30DD\u30FC\u30C8 ''{0}'' \u304C\u5229\u7528\u4E0D\u80FD\u3067\u3057\u305F\u3002"}
    };


    /**
     * ListResourceBundle calls this to obtain the pairs, and it hands back the static array
     * directly.
     */
    protected Object[][] getContents() {
        return contents;
    }

}
