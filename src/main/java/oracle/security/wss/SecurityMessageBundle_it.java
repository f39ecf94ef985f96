/*
 * Supplies Italian text for security-related log and error messages, keyed by identifiers
 * OWS-20001 to OWS-20098. The class keeps one static table of key and text rows and hands it out
 * through the getContents override, so any lookup by key happens in the inherited bundle code
 * rather than here. Placeholders such as {0} and {1} are filled by whatever formats a message,
 * with the arguments taken in the order the text numbers them. Beyond that static array the class
 * holds no state, and none of its members must be called in any particular order.
 */
package oracle.security.wss;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Extends LogMessageBundle for the bundle machinery and implements SecurityMessageID, whose
 * members can be used here without qualification. The class itself adds only the message table and
 * its accessor. The _it suffix follows the Java resource bundle naming convention for the Italian
 * locale.
 */
public class SecurityMessageBundle_it extends LogMessageBundle
  implements SecurityMessageID
{

    /**
     * After the first row, each row is a two-element pair of a key string and its message text.
     * The first row is OJDL_MARKER_CONTENTS, placed as is from an inherited or implemented type.
     * Keys ascend from OWS-20001 to OWS-20098 with no gaps, so a new message takes the next free
     * number and no key may appear twice. Entries that take arguments write each apostrophe as two
     * quotes, as a java.text.MessageFormat pattern needs for one literal apostrophe; for example,
     * OWS-20060 with alias a1 reads "Non esistono chiavi per l'alias a1". Entries without
     * arguments use a single quote. Keep this rule when adding or removing a {n}. Some texts keep
     * leading or trailing spaces, and these spaces are part of the message.
     */
    static final Object CONTENTS[][] = {
        OJDL_MARKER_CONTENTS, {
            "OWS-20001", "Elemento con spazio di nomi: {0} nome: {1} non trovato "
        }, {
            "OWS-20002", "Chiave di cifratura non trovata a livello porta/globale"
        }, {
            "OWS-20003", "Verifica della firma XML non riuscita"
        }, {
            "OWS-20004", "Verifica del certificato del firmatario non riuscita. Certificato del firmatario = {0}"
        }, {
            "OWS-20005", "Elemento: {0} {1} non trovato per la firma"
        }, {
            "OWS-20006", "Elemento di cifratura: {0} {1} non trovato"
        }, {
            "OWS-20007", "Errore durante l'elaborazione della richiesta SAML"
        }, {
            "OWS-20008", "Errore durante la firma della richiesta"
        }, {
            "OWS-20009", "Errore durante la trasformazione della risposta"
        }, {
            "OWS-20010", " Metodo di conferma dell''oggetto non valido: {0}"
        }, {
            "OWS-20011", "Token x509 mancante: {0}"
        }, {
            "OWS-20012", "Nessun nome utente trovato"
        }, {
            "OWS-20013", "Chiave destinatario/alias non configurati {0}"
        }, {
            "OWS-20014", "Certificato per la cifratura non trovato"
        }, {
            "OWS-20015", "Impossibile utilizzare il certificato per KEY_ENCIPHERMENT"
        }, {
            "OWS-20016", "Parte locale non valida nell''elemento di firma: {0}"
        }, {
            "OWS-20017", "Parte locale non valida nell''elemento di cifratura: {0}"
        }, {
            "OWS-20018", "Chiave di firma non trovata "
        }, {
            "OWS-20019", "Certificato di firma non trovato"
        }, {
            "OWS-20020", "Errore durante la firma del titolare della chiave "
        }, {
            "OWS-20021", "Nessun token SAML trovato "
        }, {
            "OWS-20022", "Asserzione non valida. Chiave pubblica mancante "
        }, {
            "OWS-20023", "Si è verificata un''eccezione di I/O {0}"
        }, {
            "OWS-20024", "Informazioni sulla chiave non valide "
        }, {
            "OWS-20025", "Impossibile raccogliere le informazioni dall'handler di callback personalizzato"
        }, {
            "OWS-20026", "Errore durante l''estrazione del token X509 da callbackhandler {0} {1}"
        }, {
            "OWS-20027", "Token di autenticazione non trovato nel messaggio SOAP {0}"
        }, {
            "OWS-20028", "Autenticazione del token X509 non riuscita "
        }, {
            "OWS-20029", "Nessun attributo URI specificato all'interno di <ds:KeyInfo/>/<wsse:SecurityTokeReference/>/<wsse:Reference/>"
        }, {
            "OWS-20030", "Impossibile recuperare <wsse:SecurityTokenReference> da <ds:KeyInfo/> durante l'elaborazione del token X509"
        }, {
            "OWS-20031", "L''attributo URI di riferimento nella firma è nullo {0}"
        }, {
            "OWS-20032", "Elementi <wsse:Reference/> consentiti all''interno di <wsse:SecurityTokenReference/> previsti: 1, trovati: {0}"
        }, {
            "OWS-20033", "Elementi <wsse:SecurityTokenReference/> consentiti all''interno di <ds:KeyInfo/> previsti: 1, trovati: {0}"
        }, {
            "OWS-20034", "Messaggio SOAP non valido. Il token di sicurezza binario deve essere firmato {0}"
        }, {
            "OWS-20035", "Più firme nell'intestazione di sicurezza non supportate"
        }, {
            "OWS-20036", "Errore durante la conversione del certificato X509 Oracle nel certificato X509 di Sun"
        }, {
            "OWS-20037", "Elemento delle informazioni con firma non trovato nella firma: {0}"
        }, {
            "OWS-20038", "Elemento di riferimento non trovato nelle informazioni con firma: {0}"
        }, {
            "OWS-20039", "Query attributo non supportata. "
        }, {
            "OWS-20040", "Chiave richiedente non valida "
        }, {
            "OWS-20041", "Errore durante la trasformazione della richiesta"
        }, {
            "OWS-20042", "Indirizzo dell'endpoint non valido "
        }, {
            "OWS-20043", "Nome oggetto non valido. authUserName nullo."
        }, {
            "OWS-20044", "Metodo di conferma non valido"
        }, {
            "OWS-20045", "Errore durante l'inizializzazione del mittente"
        }, {
            "OWS-20046", "Errore durante l'invio della richiesta SAMLP "
        }, {
            "OWS-20047", "Messaggio SOAPFault ricevuto; codice di errore = {0}"
        }, {
            "OWS-20048", "stringa di errore = {0}"
        }, {
            "OWS-20049", "Messaggio di risposta SOAP SAML non valido"
        }, {
            "OWS-20050", "Verifica della firma della risposta non riuscita "
        }, {
            "OWS-20051", "Errore durante l'elaborazione della risposta SAMLP "
        }, {
            "OWS-20052", "Errore durante la verifica della firma della risposta"
        }, {
            "OWS-20053", "Errore durante l'analisi della risposta "
        }, {
            "OWS-20054", "Errore durante la trasformazione della risposta "
        }, {
            "OWS-20055", "Tag <security-global> non valida: elemento <keystore> mancante"
        }, {
            "OWS-20056", "Tag <keystore> non valida: il percorso è un attributo obbligatorio"
        }, {
            "OWS-20057", "Tag <keystore> non valida: la password del keystore è un attributo obbligatorio"
        }, {
            "OWS-20058", "Tag chiave non valida: l'alias è un attributo obbligatorio"
        }, {
            "OWS-20059", "Tag chiave con alias non valida: la password {0} è un attributo obbligatorio"
        }, {
            "OWS-20060", "Non esistono chiavi per l''alias {0}"
        }, {
            "OWS-20061", "Non esistono certificati per l''alias {0}"
        }, {
            "OWS-20062", "alias della chiave destinatario: {0} non trovato nel keystore "
        }, {
            "OWS-20063", "Alias chiave del destinatario non valido: {0}"
        }, {
            "OWS-20064", "Configurazione non valida "
        }, {
            "OWS-20065", "Informazioni sulla porta dell'interceptor non valide"
        }, {
            "OWS-20066", "Configurazione {0} della porta non valida"
        }, {
            "OWS-20067", "Impossibile trovare JAZNUserManager"
        }, {
            "OWS-20068", "Errore durante l'inizializzazione di JAAS Auth Manager"
        }, {
            "OWS-20069", "Tipo di autenticazione non valido: {0}"
        }, {
            "OWS-20070", "Impossibile trovare il contesto di login per il tipo di autenticazione: {0}"
        }, {
            "OWS-20071", "Nessun modulo di login configurato per {0}"
        }, {
            "OWS-20072", "Eccezione nell'inizializzazione di NonceCache"
        }, {
            "OWS-20073", "impossibile verificare il nonce"
        }, {
            "OWS-20074", "Percorso keystore predefinito non valido "
        }, {
            "OWS-20075", "Password keystore predefinita non valida"
        }, {
            "OWS-20076", "Intestazione di sicurezza mancante "
        }, {
            "OWS-20077", "Verifica della configurazione SAML non valida "
        }, {
            "OWS-20078", "Token SAML mancante"
        }, {
            "OWS-20079", "Più token SAML non supportati"
        }, {
            "OWS-20080", "Auth manager non inizializzato"
        }, {
            "OWS-20081", "Autenticazione SAML non trovata"
        }, {
            "OWS-20082", "Tipo non valido: {0}"
        }, {
            "OWS-20083", "Percorso non valido specificato per il file delle proprietà attributo"
        }, {
            "OWS-20084", "Valore dell''attributo non valido: {0}"
        }, {
            "OWS-20085", "File non trovato: {0}"
        }, {
            "OWS-20086", "Errore durante la lettura degli attributi"
        }, {
            "OWS-20087", "Metodo di conferma: {0} non supportato "
        }, {
            "OWS-20088", "Asserzione mancante"
        }, {
            "OWS-20089", "Asserzione non valida nell''handler di callback: {0}"
        }, {
            "OWS-20090", "Errore durante l''estrazione dell''asserzione da {0} {1}"
        }, {
            "OWS-20091", "Nome mancante"
        }, {
            "OWS-20092", "Estensione Subject Key Identifier non trovata. Verrà utilizzato lo schema di riferimento BST."
        }, {
            "OWS-20093", "Nome utente mancante nel token di sicurezza"
        }, {
            "OWS-20094", "Token di autenticazione mancante "
        }, {
            "OWS-20095", " Impossibile trovare l'identità autenticata nell'oggetto del contenitore per la propagazione come asserzione SAML"
        }, {
            "OWS-20096", " Estensione Subject Key Identifier mancante nel certificato della firma "
        }, {
            "OWS-20097", "Errore durante la generazione della firma con Subject Key Identifier "
        }, {
            "OWS-20098", "Impossibile risolvere Subject Key Identifier "
        }
    };

    /**
     * Returns the static CONTENTS array itself rather than a copy, so every instance and every
     * caller sees the same rows. A key added to CONTENTS therefore becomes visible through this
     * method with no other change.
     */
    protected Object[][] getContents()
    {
        // No locking is needed here, because the array reference is final and is assigned once
        // during class initialization, before any call can reach this line.
        return CONTENTS;
    }

}
