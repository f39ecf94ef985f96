/*
 * Traditional Chinese variant of the WSIF message bundle, chosen for language zh with country TW
 * through the _zh_TW suffix. The text is written as Unicode escapes to keep the source ASCII.
 */
package org.apache.wsif.catalog;

import java.util.ListResourceBundle;

/**
 * Traditional Chinese WSIF log messages.
 */


public class WSIFMessageBundle_zh_TW extends ListResourceBundle {

    /**
     * Placeholder numbers match the base bundle even where their position moves. For example,
     * OWS-15004 puts ''{1}'' before ''{0}''. Full-width punctuation characters are part of the
     * text and do not affect MessageFormat parsing, which reacts only to quotes and braces. Same
     * eleven ids as the base, with no marker row.
     */
    static final Object[][] contents = {
            { "OWS-15001",
                    "\u627E\u4E0D\u5230 ''{0}'' \u5143\u7D20\u985E\u578B\u7684\u5EF6\u4F38\u767B\u9304"},
        { "OWS-15002",
                "\u5F9E ''{0}'' \u8F09\u5165 WSDL \u6642\u5931\u6557"},
        { "OWS-15003",
                "\u5C0B\u627E\u53EF\u5916\u639B\u7684\u63D0\u4F9B\u8005\u6642\uFF0C\u767C\u751F\u932F\u8AA4\uFF1A{0}"},
        { "OWS-15004",
                "WSDL \u542B\u6709\u4E0D\u652F\u63F4 ''{1}'' \u4F7F\u7528\u7684\u4F5C\u696D\u985E\u578B ''{0}''"},
        { "OWS-15005",
                "\u547C\u53EB ''{1}'' \u65B9\u6CD5\u6642\uFF0C\u767C\u751F\u932F\u8AA4\u3002(''{0}'')"},
        { "OWS-15006",
                "\u627E\u5230\u591A\u500B WSIFProvider \u652F\u63F4\u76F8\u540C\u7684\u540D\u7A31\u7A7A\u9593 URI ''{0}''\u3002\u627E\u5230 (''{1}'')"},
        { "OWS-15007",
                "\u5C07 WSIFProvider ''{0}'' \u7528\u65BC namespaceURI ''{1}"},
        { "OWS-15008",
                "WSIFDefaultCorrelationService \u56E0\u903E\u6642\u800C\u79FB\u9664\u76F8\u95DC\u56E0\u5B50\u3002ID\uFF1A''{0}''"},
        { "OWS-15009",
                "\u4F7F\u7528\u76F8\u4E92\u95DC\u4FC2\u670D\u52D9 - ''{0}''"},
        { "OWS-15010",
                "\u8655\u7406\u975E\u540C\u6B65\u56DE\u61C9\u6642\uFF0C\u64F2\u51FA\u7570\u5E38\u72C0\u6CC1 - ''{0}''"},
        { "OWS-15011",
                "\u7121\u6CD5\u4F7F\u7528\u504F\u597D\u7684\u57E0 ''{0}''"}
    };


    /**
     * Called by ListResourceBundle to load the pairs, and returns the static array itself.
     */
    protected Object[][] getContents() {
        return contents;
    }

}
