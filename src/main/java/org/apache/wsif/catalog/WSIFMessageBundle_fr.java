/*
 * French variant of the WSIF message bundle, which ResourceBundle lookup chooses for French
 * locales via the _fr suffix.
 */
package org.apache.wsif.catalog;

import java.util.ListResourceBundle;

/**
 * French WSIF log messages.
 */


public class WSIFMessageBundle_fr extends ListResourceBundle {

    /**
     * Apostrophes are written doubled, as in d''extensions, because a single quote starts a quoted
     * section in MessageFormat. A lone quote would print nothing and leave any later {n}
     * unreplaced. So ''{0}'' prints the argument inside single quotes. Ids and placeholder numbers
     * match the base bundle, without its marker row.
     */
    static final Object[][] contents = {
            { "OWS-15001",
                    "Registre d''extensions introuvable pour le type d''\u00E9l\u00E9ment ''{0}''"},
        { "OWS-15002",
                "Un incident s''est produit lors du chargement WSDL \u00E0 partir de ''{0}''"},
        { "OWS-15003",
                "Une erreur s''est produite lors de la recherche des fournisseurs tiers : {0}"},
        { "OWS-15004",
                "WSDL contient un type d''op\u00E9ration ''{0}'' non support\u00E9 pour ''{1}''"},
        { "OWS-15005",
                "Une erreur s''est produite lors de l''appel de la m\u00E9thode ''{1}''. (''{0}'')"},
        { "OWS-15006",
                "Plusieurs WSIFProvider trouv\u00E9s, supportant l'' URI du m\u00EAme espace de nom ''{0}''. (''{1}'') trouv\u00E9."},
        { "OWS-15007",
                "Utilisation de WSIFProvider ''{0}'' pour namespaceURI ''{1}''."},
        { "OWS-15008",
                "WSIFDefaultCorrelationService lors du retrait du corr\u00E9lateur en raison d''un d\u00E9passement de d\u00E9lai. ID :''{0}''"},
        { "OWS-15009",
                "Utilisation du service de corr\u00E9lation - ''{0}''"},
        { "OWS-15010",
                "Exception lanc\u00E9e lors du traitement de la r\u00E9ponse asynchrone - ''{0}''"},
        { "OWS-15011",
                "Le port pr\u00E9f\u00E9r\u00E9 ''{0}'' n''\u00E9tait pas disponible"}
    };


    /**
     * ListResourceBundle reads the pairs from here, and the same static array is returned each
     * time.
     */
    protected Object[][] getContents() {
        return contents;
    }

}
