/*
 * Italian variant of the WSIF message bundle, which ResourceBundle lookup chooses for Italian
 * locales through the _it suffix.
 */
package org.apache.wsif.catalog;

import java.util.ListResourceBundle;

/**
 * Italian WSIF log messages.
 */


public class WSIFMessageBundle_it extends ListResourceBundle {

    /**
     * Same eleven ids as the base bundle, without its marker row. Elisions such as l''elaborazione
     * double the quote so that MessageFormat prints one apostrophe instead of starting a quoted
     * section. OWS-15005 keeps {1} for the method and {0} in brackets, matching
     * severeErrorInvokingMethod.
     */
    static final Object[][] contents = {
            { "OWS-15001",
                    "Impossibile trovare un registro estensione per il tipo di elemento ''{0}''"},
        { "OWS-15002",
                "si \u00E8 verificato un errore durante il caricamento di WSDL da ''{0}''"},
        { "OWS-15003",
                "si \u00E8 verificato un errore durante la ricerca dei provider collegabili: {0}"},
        { "OWS-15004",
                "WSDL contiene un tipo di operazione ''{0}'' non supportato per ''{1}''"},
        { "OWS-15005",
                "si \u00E8 verificato un errore durante il richiamo del metodo ''{1}''. (''{0}'')"},
        { "OWS-15006",
                "Sono stati individuati pi\u00F9 WSIFProvider che supportano lo stesso spazio nome URI ''{0}''. Trovato (''{1}'')"},
        { "OWS-15007",
                "Uso di WSIFProvider ''{0}'' per namespaceURI ''{1}''"},
        { "OWS-15008",
                "WSIFDefaultCorrelationService sta rimuovendo il correlatore in seguito a timeout. ID:''{0}''"},
        { "OWS-15009",
                "uso del servizio di correlazione in corso - ''{0}''"},
        { "OWS-15010",
                "eccezione generata durante l''elaborazione della risposta asincrona - ''{0}''"},
        { "OWS-15011",
                "la porta preferita ''{0}'' non era disponibile"}
    };


    /**
     * Returned to ListResourceBundle as the source of its key table, and the array is not copied.
     */
    protected Object[][] getContents() {
        return contents;
    }

}
