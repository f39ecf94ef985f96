/*
 * Spanish variant of the WSIF message bundle, which ResourceBundle lookup chooses for Spanish
 * locales through the _es suffix.
 */
package org.apache.wsif.catalog;

import java.util.ListResourceBundle;

/**
 * Spanish WSIF log messages.
 */


public class WSIFMessageBundle_es extends ListResourceBundle {

    /**
     * Covers the eleven ids OWS-15001 to OWS-15011 and omits the base bundle's marker row, so
     * lookups for that key fall back to the parent. Each {n} must keep its base meaning. In
     * OWS-15004, {0} is the operation type and {1} the port type, as passed by
     * severeWsdlOperationNotSupported.
     */
    static final Object[][] contents = {
            { "OWS-15001",
                    "No se ha encontrado un registro de extensi\u00F3n para el tipo de elemento ''{0}''"},
        { "OWS-15002",
                "Se ha producido un error al cargar WSDL desde ''{0}''"},
        { "OWS-15003",
                "Se ha producido un error al buscar los proveedores conectables: {0}"},
        { "OWS-15004",
                "WSDL contiene un tipo de operaci\u00F3n ''{0}'' no soportado para ''{1}''"},
        { "OWS-15005",
                "Se ha producido un error al invocar el m\u00E9todo ''{1}''. (''{0}'')"},
        { "OWS-15006",
                "Se han encontrado varios WSIFProvider que soportan el mismo URI de espacio de nombres ''{0}''. Se ha encontrado (''{1}'')"},
        { "OWS-15007",
                "Utilizando WSIFProvider ''{0}'' para namespaceURI ''{1}''"},
        { "OWS-15008",
                "WSIFDefaultCorrelationService eliminando correlacionador debido a un tiempo de espera excedido. ID:''{0}''"},
        { "OWS-15009",
                "Utilizando servicio de correlaci\u00F3n - ''{0}''"},
        { "OWS-15010",
                "Se ha producido una excepci\u00F3n al procesar la respuesta as\u00EDncrona - ''{0}''"},
        { "OWS-15011",
                "El puerto preferido ''{0}'' no estaba disponible"}
    };


    /**
     * Called by ListResourceBundle to build its key table, and returns the shared static array.
     */
    protected Object[][] getContents() {
        return contents;
    }

}
