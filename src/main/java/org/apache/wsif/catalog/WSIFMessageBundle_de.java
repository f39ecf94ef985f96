/*
 * German variant of the WSIF message bundle, which ResourceBundle lookup chooses for German
 * locales because of the _de suffix on the base class name.
 */
package org.apache.wsif.catalog;

import java.util.ListResourceBundle;

/**
 * German WSIF log messages.
 */


public class WSIFMessageBundle_de extends ListResourceBundle {

    /**
     * Holds the same eleven ids as the base bundle but not its OJDL_MARKER_CONTENTS row. A key
     * left out here is resolved from the parent base bundle. Placeholder numbers must match the
     * base text, because WSIFMessages fixes the argument order. For example, OWS-15005 still shows
     * {1} as the method name and {0} in brackets.
     */
    static final Object[][] contents = {
            { "OWS-15001",
                    "Es wurde keine Erweiterungs-Registry f\u00FCr Elementtyp ''{0}'' gefunden."},
        { "OWS-15002",
                "Beim Laden der WSDL-Datei aus ''{0}'' ist ein Fehler aufgetreten."},
        { "OWS-15003",
                "Beim Suchen von Plug-in-f\u00E4higen Providern ist ein Fehler aufgetreten: {0}"},
        { "OWS-15004",
                "Die WSDL enth\u00E4lt den Operationstyp ''{0}'', der f\u00FCr ''{1}'' nicht unterst\u00FCtzt wird."},
        { "OWS-15005",
                "Beim Aufrufen der Methode ''{1}'' ist ein Fehler aufgetreten. (''{0}'')"},
        { "OWS-15006",
                "Es wurden mehrere WSIFProvider gefunden, die den Namespace-URI ''{0}'' unterst\u00FCtzen. Gefunden wurden (''{1}'')."},
        { "OWS-15007",
                "Es wird WSIFProvider ''{0}'' f\u00FCr namespaceURI ''{1}'' verwendet."},
        { "OWS-15008",
                "WSIFDefaultCorrelationService entfernt den Korrelationswert aufgrund einer Zeitlimit\u00FCberschreitung. ID:''{0}''"},
        { "OWS-15009",
                "Der Korrelationsservice ''{0}'' wird verwendet."},
        { "OWS-15010",
                "W\u00E4hrend der Verarbeitung der asynchronen Antwort wurde eine Ausnahmebedingung ausgel\u00F6st: ''{0}''"},
        { "OWS-15011",
                "Der bevorzugte Port ''{0}'' war nicht verf\u00FCgbar."}
    };


    /**
     * ListResourceBundle calls this when it loads its entries, and it returns the static array
     * itself.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
