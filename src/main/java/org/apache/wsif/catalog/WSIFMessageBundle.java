/*
 * Supplies the default-locale text for the WSIF log ids OWS-15001 to OWS-15011 as key/value rows.
 * The locale-suffixed classes in this package reuse the same keys, and ResourceBundle lookup
 * chooses among them by that suffix.
 */
package org.apache.wsif.catalog;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Resource bundle holding the WSIF log messages, keyed by message id.
 */
public class WSIFMessageBundle extends LogMessageBundle  implements WSIFMessageID{
    /**
     * Each row is {id, pattern}. A doubled quote '' prints as one quote, and {n} takes the n-th
     * log argument. The first row is the inherited OJDL_MARKER_CONTENTS.
     */
    static final Object[][] CONTENTS = {
            OJDL_MARKER_CONTENTS ,
        {"OWS-15001", "An extension registry was not found for the element type ''{0}''"},
        {"OWS-15002", "A failure occurred in loading WSDL from ''{0}''"},
        {"OWS-15003", "An error occurred finding pluggable providers: {0}"},
        {"OWS-15004", "WSDL contains an operation type ''{0}'' which is not supported for ''{1}''"},
        {"OWS-15005", "An error occurred when invoking the method ''{1}''. (''{0}'')"},
        {"OWS-15006", "Multiple WSIFProvider found supporting the same namespace URI ''{0}''. Found (''{1}'')"},
        {"OWS-15007", "Using WSIFProvider ''{0}'' for namespaceURI ''{1}''"},
        {"OWS-15008", "WSIFDefaultCorrelationService removing correlator due to timeout. ID:''{0}''"},
        {"OWS-15009", "Using correlation service - ''{0}''"},
        {"OWS-15010", "Exception thrown while processing asynchronous response - ''{0}''"},
        {"OWS-15011", "Preferred port ''{0}'' was not available"}

    };

    @Override
    protected Object[][] getContents() {
        return CONTENTS;
    }

}
