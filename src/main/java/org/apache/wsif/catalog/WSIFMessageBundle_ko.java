/*
 * Korean variant of the WSIF message bundle, which ResourceBundle lookup chooses for Korean
 * locales via the _ko suffix. Messages are written as Unicode escapes, so the source needs no
 * particular file encoding.
 */
package org.apache.wsif.catalog;

import java.util.ListResourceBundle;

/**
 * Korean WSIF log messages.
 */


public class WSIFMessageBundle_ko extends ListResourceBundle {

    /**
     * Word order differs from the base text. In OWS-15004, ''{1}'' appears before ''{0}'', and
     * OWS-15005 again leads with {1}. The callers still pass the operation type, or the type, as
     * argument 0, so only the pattern moves and never the numbering. Has the same eleven ids and
     * omits the marker row.
     */
    static final Object[][] contents = {
            { "OWS-15001",
                    "\uC694\uC18C \uC720\uD615 ''{0}''\uC5D0 \uB300\uD55C \uD655\uC7A5 \uB808\uC9C0\uC2A4\uD2B8\uB9AC\uB97C \uCC3E\uC744 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4"},
        { "OWS-15002",
                "''{0}''\uC5D0\uC11C WSDL \uB85C\uB4DC \uC2DC \uC7A5\uC560\uAC00 \uBC1C\uC0DD\uD588\uC2B5\uB2C8\uB2E4."},
        { "OWS-15003",
                "pluggable \uD504\uB85C\uBC14\uC774\uB354\uB97C \uCC3E\uB294 \uC911 \uC624\uB958\uAC00 \uBC1C\uC0DD\uD588\uC2B5\uB2C8\uB2E4: {0}"},
        { "OWS-15004",
                "''{1}''\uC5D0 \uB300\uD574 \uC9C0\uC6D0\uB418\uC9C0 \uC54A\uB294 \uC791\uC5C5 \uC720\uD615 ''{0}''\uC774(\uAC00) WSDL\uC5D0 \uC788\uC2B5\uB2C8\uB2E4."},
        { "OWS-15005",
                "''{1}'' \uBA54\uC18C\uB4DC\uB97C \uD638\uCD9C\uD560 \uB54C \uC624\uB958\uAC00 \uBC1C\uC0DD\uD588\uC2B5\uB2C8\uB2E4. (''{0}'')"},
        { "OWS-15006",
                "\uB2E4\uC911 WSIFProvider\uAC00 \uAC19\uC740 \uB124\uC784 \uC2A4\uD398\uC774\uC2A4 URI ''{0}''\uC744(\uB97C) \uC9C0\uC6D0\uD558\uACE0 \uC788\uC2B5\uB2C8\uB2E4. (''{1}'') \uCC3E\uC74C"},
        { "OWS-15007",
                "namespaceURI ''{1}''\uC5D0 \uB300\uD574 WSIFProvider ''{0}'' \uC0AC\uC6A9"},
        { "OWS-15008",
                "\uC81C\uD55C\uC2DC\uAC04\uC73C\uB85C \uC778\uD574 WSIFDefaultCorrelationService\uC5D0\uC11C \uC0C1\uAD00\uC790\uB97C \uC81C\uAC70 \uC911\uC785\uB2C8\uB2E4. ID:''{0}''"},
        { "OWS-15009",
                "\uC0C1\uAD00 \uC11C\uBE44\uC2A4 \uC0AC\uC6A9 - ''{0}''"},
        { "OWS-15010",
                "\uBE44\uB3D9\uAE30 \uC751\uB2F5\uC744 \uCC98\uB9AC\uD558\uB294 \uC911 \uC608\uC678\uAC00 \uBC1C\uC0DD\uD588\uC2B5\uB2C8\uB2E4 - ''{0}''"},
        { "OWS-15011",
                "\uC120\uD638\uD558\uB294 ''{0}'' \uD3EC\uD2B8\uB97C \uC0AC\uC6A9\uD560 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4."}
    };


    /**
     * Supplies the pairs to ListResourceBundle, returning the static array unchanged.
     */
    protected Object[][] getContents() {
        return contents;
    }

}
