/*
 * Brazilian Portuguese variant of the WSIF message bundle, matched by the _pt_BR suffix, which
 * needs both language pt and country BR.
 */
package org.apache.wsif.catalog;

import java.util.ListResourceBundle;

/**
 * Brazilian Portuguese WSIF log messages.
 */


public class WSIFMessageBundle_pt_BR extends ListResourceBundle {

    /**
     * A locale with language pt but no country BR does not select this class, and lookup continues
     * to the base bundle. Holds the eleven base ids with the same {n} numbering and no marker row.
     */
    static final Object[][] contents = {
            { "OWS-15001",
                    "Um registro de extens\u00E3o n\u00E3o foi encontrado para o tipo de elemento ''{0}''"},
        { "OWS-15002",
                "Ocorreu uma falha ao carregar o WSDL de ''{0}''"},
        { "OWS-15003",
                "Um erro ocorreu ao localizar provedores que podem ser conectados: {0}"},
        { "OWS-15004",
                "O WSDL cont\u00E9m um tipo de opera\u00E7\u00E3o ''{0}'' que n\u00E3o \u00E9 suportado por ''{1}''"},
        { "OWS-15005",
                "Ocorreu um erro ao chamar o m\u00E9todo ''{1}''. (''{0}'')"},
        { "OWS-15006",
                "Encontrados v\u00E1rios WSIFProvider que suportam o mesmo URI de espa\u00E7o de nomes ''{0}''. Encontrado (''{1}'')"},
        { "OWS-15007",
                "Utilizando o WSIFProvider ''{0}'' para namespaceURI ''{1}''"},
        { "OWS-15008",
                "WSIFDefaultCorrelationService removendo correlator devido a tempo limite. ID:''{0}''"},
        { "OWS-15009",
                "Utilizando servi\u00E7o de correla\u00E7\u00E3o - ''{0}''"},
        { "OWS-15010",
                "Exce\u00E7\u00E3o emitida ao processar resposta ass\u00EDncrona - ''{0}''"},
        { "OWS-15011",
                "A porta preferida ''{0}'' n\u00E3o estava dispon\u00EDvel"}
    };


    /**
     * ListResourceBundle gets its entries from here, and the shared array is returned directly.
     */
    protected Object[][] getContents() {
        return contents;
    }

}
