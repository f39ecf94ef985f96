/*
 * Applies WS-Security to the SOAP messages of one service port. process() checks an inbound
 * message's single wsse:Security header: it decrypts encrypted keys, verifies signatures against
 * the algorithm, timestamp, reference and trusted-CA rules, then turns a username, SAML or X509
 * token into a Subject and strips the header. build() adds a Security header to an outbound
 * message, holding an optional SAML assertion, X509 binary token, username token, timestamp,
 * signature and encryption. Keys, certificates, keystore, nonce limits and port properties come
 * from the port descriptor at construction, and both paths share them.
 */
package oracle.security.wss;

import com.dorbevel.security.User;
import com.dorbevel.security.UserManager;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.TransformerException;

import oracle.j2ee.ws.common.mgmt.InterceptorContext;
import oracle.oc4j.security.SecurityUtilWithReflection;
import oracle.security.crypto.cert.CertificateVerifier;
import oracle.security.crypto.cert.IssuerAndSerialNo;
import oracle.security.crypto.cert.PKIX;
import oracle.security.crypto.cert.TrustedCAPolicy;
import oracle.security.crypto.cert.X509;
import oracle.security.crypto.cert.X509Extension;
import oracle.security.crypto.cert.X509ExtensionSet;
import oracle.security.crypto.cert.ext.KeyUsageExtension;
import oracle.security.crypto.cert.ext.SubjectKeyIDExtension;
import oracle.security.crypto.core.AuthenticationException;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.crypto.core.PublicKey;
import oracle.security.crypto.util.Utils;
import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.jazn.spi.xml.XMLRealmUser;
import oracle.security.jazn.spi.xml.XMLUserManager;
import oracle.security.jazn.util.KeyStoreUtil;
import oracle.security.jazn.util.PasswordUtil;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.config.DecryptConfigType;
import oracle.security.wss.config.EncryptConfigType;
import oracle.security.wss.config.EncryptElementsConfigType;
import oracle.security.wss.config.EncryptionMethodsConfigType;
import oracle.security.wss.config.InboundConfigType;
import oracle.security.wss.config.KeyConfigType;
import oracle.security.wss.config.KeytransportMethodsConfigType;
import oracle.security.wss.config.PropertyConfigType;
import oracle.security.wss.config.SamlAuthorityConfigType;
import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.wss.config.SecurityGlobal;
import oracle.security.wss.config.SecurityOperation;
import oracle.security.wss.config.SignElementsConfigType;
import oracle.security.wss.config.SignatureConfigType;
import oracle.security.wss.config.SignatureMethodsConfigType;
import oracle.security.wss.config.SubjectConfirmationMethodConfigType;
import oracle.security.wss.config.SubjectConfirmationMethodsConfigType;
import oracle.security.wss.config.TimestampConfigType;
import oracle.security.wss.config.UsernameTokenConfigType;
import oracle.security.wss.config.VerifySamlTokenConfigType;
import oracle.security.wss.config.VerifySignatureConfigType;
import oracle.security.wss.config.VerifyUsernameTokenConfigType;
import oracle.security.wss.config.VerifyX509TokenConfigType;
import oracle.security.wss.config.X509TokenConfigType;
import oracle.security.wss.interceptors.SecurityPortDescriptor;
import oracle.security.wss.jaas.JAASAuthManager;
import oracle.security.wss.saml.AssertionSubjectUtil;
import oracle.security.wss.saml.SAMLAssertionIssuer;
import oracle.security.wss.saml.SAMLUtil;
import oracle.security.wss.samlp.request.SAMLPRequestException;
import oracle.security.wss.samlp.request.SAMLPRequester;
import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.dsig.VerifyException;
import oracle.security.xmlsec.dsig.XSKeyInfo;
import oracle.security.xmlsec.dsig.XSObject;
import oracle.security.xmlsec.dsig.XSReference;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.dsig.XSSignatureValue;
import oracle.security.xmlsec.dsig.XSSignedInfo;
import oracle.security.xmlsec.enc.XEDataReference;
import oracle.security.xmlsec.enc.XEEncryptedData;
import oracle.security.xmlsec.enc.XEEncryptedKey;
import oracle.security.xmlsec.enc.XEKeyInfo;
import oracle.security.xmlsec.keys.KeyValue;
import oracle.security.xmlsec.keys.MgmtData;
import oracle.security.xmlsec.keys.X509Data;
import oracle.security.xmlsec.keys.retrieval.KeyRetrievalException;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.SubjectStatement;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSBinarySecurityToken;
import oracle.security.xmlsec.wss.WSSException;
import oracle.security.xmlsec.wss.WSSReference;
import oracle.security.xmlsec.wss.WSSecurityTokenReference;
import oracle.security.xmlsec.wss.WSSecurityTokenReferenceType;
import oracle.security.xmlsec.wss.WSUCreated;
import oracle.security.xmlsec.wss.WSUExpires;
import oracle.security.xmlsec.wss.WSUTimestamp;
import oracle.security.xmlsec.wss.saml.SAMLAssertionKeyIdentifier;
import oracle.security.xmlsec.wss.saml.SAMLAssertionToken;
import oracle.security.xmlsec.wss.soap.WSSOAP12Envelope;
import oracle.security.xmlsec.wss.soap.WSSOAPEnvelope;
import oracle.security.xmlsec.wss.username.UsernameToken;
import oracle.security.xmlsec.wss.util.WSSTokenUtils;
import oracle.security.xmlsec.wss.util.WSSUtils;
import oracle.security.xmlsec.wss.util.WSSignatureParams;
import oracle.security.xmlsec.wss.x509.X509BinarySecurityToken;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifier;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifierResolver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An instance is tied to one port descriptor and holds mutable state: the decryption key can be
 * filled in during process() from the keystore, and it then stays set for every later message
 * handled by the same instance.
 */
public class WSSecurity {

    /**
     * One logger shared by all instances; every FINEST dump below checks isLoggable first because
     * building the XML string is costly and can itself throw.
     */
    private final static Logger LOGGER = SecurityLogger.getLogger();
    private JAASAuthManager    _authmgr;
    /**
     * Source of the 16-byte nonces put into outbound username tokens.
     */
    private SecureRandom       _srandom;
    /**
     * Keystore used to find certificates by alias for encryption and, through the subject key
     * identifier resolver, to map key identifiers to aliases.
     */
    private KeyStore           _keyStore;
    /**
     * Private key used for every outbound signature and for signing SAML authority requests;
     * sign() rejects the message when it is null.
     */
    private PrivateKey         _signKey;
    private X509               _signCert;
    /**
     * May be null after construction; process() then tries to resolve it from the keystore by
     * subject key identifier, and once found the value is reused for later messages.
     */
    private PrivateKey         _cryptKey;
    private X509               _cryptCert;
    /**
     * Builds the verifier that checks each inbound signer certificate; when null every
     * certificate-signed message is rejected in verifyTrustedCAPolicy.
     */
    private TrustedCAPolicy    _trustedCAPolicy;
    /**
     * Both nonce limits start at 300 but the constructor always overwrites them with the
     * descriptor's values; they are passed only to UsernameTokenProcessor.
     */
    private int                _nonceCacheTtl = 300;
    private int                _nonceClockSkew = 300;
    private SecurityGlobal     _globalConfig;
    /**
     * List of PropertyConfigType entries from the port, searched by getPropertyValue, for example
     * for the identity propagation switch.
     */
    private List               _portProperties;
    /**
     * The JAZN user manager and config are only filled for port type 2; for other ports they stay
     * null and are passed as null to JAASAuthManager in process().
     */
    private JAZNUserManager    _jaznUM;
    private JAZNConfig         _jaznCfg;
    /**
     * Kept so the key identifier resolver can read the application name when it looks up a key
     * password.
     */
    private SecurityPortDescriptor _portDesc;

    /**
     * The JAZN lookup runs first so a missing user manager fails construction before any other
     * field is set. A failure to create the SHA1PRNG generator is rethrown as an unchecked
     * exception that carries only the message text.
     */
    public WSSecurity(SecurityPortDescriptor portDesc,
                      SecurityGlobal globalConfig) {
        // PortDescriptor
        _portDesc = portDesc;

        // port type 2 needs the JAZN user manager and config
        if( portDesc.getType() == 2 ){
          initJAZNUserManagerAndJAZNConfig();
        }
            

        // Random number generator
        try {
            _srandom = SecureRandom.getInstance("SHA1PRNG");
        } catch (Exception e){
            throw new RuntimeException(e.getMessage());
        }
        
        _keyStore = portDesc.getKeyStore();
        _signKey = portDesc.getSignatureKey();
        _signCert = portDesc.getSignatureCert();
        _cryptKey = portDesc.getEncryptionKey();
        _cryptCert = portDesc.getEncryptionCert();
        _trustedCAPolicy = portDesc.getTrustedCAPolicy();
        _nonceCacheTtl = portDesc.getCacheTtl();
        _nonceClockSkew = portDesc.getClockSkew();
        _portProperties = portDesc.getProperties();
        _globalConfig = globalConfig;
    }
 
    /**
     * Looks up the server's user manager, narrows it to the JAZN type and takes its config. If
     * that config has no realm manager or no realms, the process-wide singleton JAZNConfig is used
     * instead. Every failure, including the exception thrown for a missing manager, is logged and
     * rethrown as a RuntimeException with just the message. The null check on _jaznUM makes a
     * second call do nothing.
     */
    private void initJAZNUserManagerAndJAZNConfig() {

      try{
                 
        if (_jaznUM == null) {

          UserManager um = ApplicationServerProxy.getUserManager();
          Object oum =
          SecurityUtilWithReflection.narrowToJAZN(um);
          // A null result means the server's user manager could not be narrowed to the JAZN type,
          // so authentication for this port cannot work.
          if (oum == null) {
            SecurityMessages.severeJaznusermanagerMissing();                       
            throw new RuntimeException("Cannot find JAZNUserManager for : " +
                            ApplicationServerProxy.getApplicationName());
           }
           _jaznUM = (JAZNUserManager) oum;
           _jaznCfg = _jaznUM.getJAZNConfig();
           // An application config with no realms cannot authenticate anyone, so the singleton
           // config becomes the fallback; the log lines show which of the two is in use.
           if (_jaznCfg.getRealmManager() == null ||
              _jaznCfg.getRealmManager().getRealms().size() == 0) {
             if (getLogger().isLoggable(Level.FINER)) {
               getLogger().log(Level.FINER, "()", "App Specific JAZN Config " +
                              _jaznCfg.toString() +
                              " does not have any realms defined");
               }
               _jaznCfg = JAZNConfig.getJAZNConfig();
               if(getLogger().isLoggable(Level.FINER))
                 getLogger().log(Level.FINER, "()", "Using Singleton JAZNConfig " +
                                 _jaznCfg.toString());
            }
        }
      } catch (Exception e) {
               SecurityMessages.severeErrorIntializingAuthManager(e);                       
               throw new RuntimeException(e.getMessage());
            }
   }
    private static final Logger getLogger() {
        return LOGGER;
    }


    /**
     * Runs the three integrity checks for one inbound signature in a fixed order: algorithm, then
     * timestamp, then required signed elements. The first failure throws, so a message with a
     * wrong algorithm is never checked for a timestamp. process() calls this once for each
     * signature in the header.
     */
    void checkIntegrityPolicy(WSSOAPEnvelope senv,
                              WSSOAP12Envelope senv12,
                              oracle.security.xmlsec.wss.WSSecurity sec,
                              XSSignature xsig,
                              VerifySignatureConfigType sigreqs)
               throws WSSException {

        verifyPolicyAcceptsSignatureAlgorithm(sigreqs, xsig);
        verifyPolicyAcceptsTimestamp(sigreqs, sec.getTimestamp());
        verifyPolicyAcceptsReferences(sigreqs, xsig, senv, senv12);
                                      
    }
    /**
     * Gathers the URI of every Reference in the signature's SignedInfo, then requires each
     * configured element to exist in the envelope and each matching element to carry a wsu:Id
     * whose "#"-prefixed form is among those URIs. For example, a Body with wsu:Id="b1" passes
     * only when some Reference URI is exactly "#b1"; the comparison is plain string equality, so
     * any other URI form does not count.
     */
    private void verifyPolicyAcceptsReferences(VerifySignatureConfigType sigreqs,
                                               XSSignature xsig,
                                               WSSOAPEnvelope senv,
                                               WSSOAP12Envelope senv12)
    throws WSSException {
           /*
            * if tbs-elements under verify-signature exists, all
            * elements in the list must be signed.
            */
        SignElementsConfigType selems = sigreqs.getTbsElements();
        if (selems != null) {
            Vector v = xsig.getSignedInfo().getReferences();
            ArrayList srefs = null;
            if(v != null){
              srefs = new ArrayList();
              Enumeration e = v.elements();
              while(e.hasMoreElements()){
                 String uri = ((XSReference)e.nextElement()).getURI();
                 srefs.add(uri);
               }
            }
         
            List a = selems.getTbsElement();
            if (a != null) {
                Iterator i = a.iterator();
                while (i.hasNext()) {
                    SignElementsConfigType.TbsElementType tbselem =
                            (SignElementsConfigType.TbsElementType)
                                          i.next();
                    verifySignTbsElement(tbselem);
                    NodeList nl =
                     (senv != null)?
                      senv.getElementsByTagNameNS(tbselem.getNameSpace(),
                                            tbselem.getLocalPart()):
                      senv12.getElementsByTagNameNS(tbselem.getNameSpace(),
                                            tbselem.getLocalPart());

                    // A configured element that is absent from the message fails the check, since
                    // the policy says it must be both present and signed.
                    if (nl == null || nl.getLength() == 0) {
                        SecurityMessages.severeElementNotFound(tbselem.getNameSpace(), tbselem.getLocalPart());
                        throw new WSSException(WSSException.INVALID_SECURITY,
                                "Element " + tbselem.getNameSpace() +
                                             tbselem.getLocalPart() + " not found ");
                    }
                    for (int j = 0; j < nl.getLength(); j++) {
                        Node n = nl.item(j);
                        // Only element nodes are checked; any other node returned by the lookup is
                        // skipped.
                        if (n.getNodeType() == Node.ELEMENT_NODE) {
                            Element e = (Element) n;
                            String id = e.getAttributeNS(
                                    "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd",
                                    "Id");
                           if (id == null || id.trim().equals("") || srefs.indexOf("#" + id)== -1){
                                throw new WSSException(WSSException.INVALID_SECURITY,
                                        "Element " + tbselem.getNameSpace() +
                                        tbselem.getLocalPart() +
                                        " must be signed");
                            }
                        }
                    }
                    
                }//for selems
            } //if alist
        }//if selems
    }

    /**
     * The timestamp is checked only when the signature policy has a verify-timestamp section;
     * without it a message with no Timestamp passes this step.
     */
    private void verifyPolicyAcceptsTimestamp(VerifySignatureConfigType
                              signatureConfig, WSUTimestamp timestamp)
            throws WSSException {
        TimestampConfigType timestampConfig =
                signatureConfig.getVerifyTimestamp();
        if (timestampConfig != null) {
            verifyPolicyAcceptsTimestamp(timestamp, timestampConfig,
                                         signatureConfig.getProperty());
        }
    }
         /**
	  * Check timestamp values against the policy.
	  */
    private void verifyPolicyAcceptsTimestamp(WSUTimestamp timestamp,
                    TimestampConfigType timestampConfig,
                              List signProperties)
            throws WSSException {
        // now starts as the default for created, but a Timestamp without Created is rejected
        // further down, so that default never feeds a decision. The configured expiry is in
        // seconds, while the clock-skew property is added to millisecond values unchanged, so it
        // is read as milliseconds.
        Date now = new Date();
        Date created = now;
        Date expires = null;
        long expiresConfig = timestampConfig.getExpiry();
        String pvalue = getPropertyValue("clock-skew", signProperties);
        // Long.parseLong throws NumberFormatException for a non-numeric clock-skew value; a
        // missing property means no tolerance at all.
        long clockSkew = (pvalue == null)?0:Long.parseLong(pvalue);
        if (getLogger().isLoggable(Level.FINEST)){
          getLogger().log(Level.FINEST,"timestamp clockSkew : " + clockSkew);
        }
        if (timestamp != null) {
            WSUCreated wsuCreated = timestamp.getCreated();
            if (wsuCreated != null)  {
                created = wsuCreated.getValue();
                WSUExpires wsuExpires = timestamp.getExpires();
                if (wsuExpires != null) {
                    expires = wsuExpires.getValue();
                }
                // The deadline is Created plus the configured expiry plus the skew, capped by the
                // message's own Expires if that is earlier. Example: expiry 300, clock-skew 5000
                // and Created at T give T+305s; if the message says Expires at T+120s, the
                // deadline becomes T+120s and the skew no longer applies.
                Date expirationDate =
                        new Date(created.getTime() + expiresConfig * 1000
                                 + clockSkew);
                if ((expires != null) && expires.before(expirationDate)) {
                    expirationDate = expires;
                }
                /*
				  * Timestamp must not be older than created + configured expiry.
				  */
                if (now.after(expirationDate)){
                    throw new WSSException(WSSException.MESSAGE_EXPIRED,
                            "Timestamp expired");
                }
                // A Created time more than the skew ahead of this server's clock is rejected; with
                // no clock-skew property, any Created later than now fails.
                Date creationDate = new Date(created.getTime() - clockSkew);
                if (now.before(creationDate)) {
		  /*
				  * Allowing clock skew between client/server.
				  */

                    throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                            "Invalid Timestamp ");
                }
            } else {
                throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                        "Missing Created");
            }
        } else {
            throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                    "Missing Timestamp");
        }
    }

    /**
     * The algorithm URI in the message must contain one of the configured names in lower case.
     * Example: "RSA-SHA1" becomes "rsa-sha1", which is found in ".../xmldsig#rsa-sha1". A missing
     * signature-methods section or a null list accepts any algorithm, while an empty list is a
     * configuration error and rejects every message.
     */
    private void verifyPolicyAcceptsSignatureAlgorithm(VerifySignatureConfigType
                                    sigreqs, XSSignature xsig)
            throws WSSException {
        SignatureMethodsConfigType salgs = sigreqs.getSignatureMethods();
        if (salgs != null) {
            List alglist = salgs.getSignatureMethod();
            if(alglist != null) {
                if(alglist.size() <= 0) {
                   String error = "Invalid <signature-methods/> configured. Must have at least one algorithm.";
                   getLogger().log(Level.SEVERE, error);
                   throw new WSSException(WSSException.INVALID_SECURITY, error);
                }
                String sigalg = xsig.getSignedInfo().getSignatureMethod().getAlgorithm();
                Iterator i = alglist.iterator();
                while(i.hasNext()){
                   String alg = (String)i.next();
                   if(sigalg.indexOf(alg.toLowerCase()) != -1)
                     return;
                }
                String error = "Signature Algorithm mismatch for " + sigalg +
                                ". Supported Algorithms are RSA-SHA1, RSA-MD5 and DSA-SHA1.";
                getLogger().log(Level.SEVERE, error);
                throw new WSSException(WSSException.UNSUPPORTED_ALGORITHM, error);
           }
        }
    }


    /**
     * euris holds namespace plus local name of each element that directly contains an
     * EncryptedData, edlist the EncryptedData objects, and klist the key transport algorithm URIs
     * of the EncryptedKeys, all gathered by process(). The algorithms are checked first, then the
     * per-element encryption rules. A null decrypt config always fails, since an encrypted message
     * arrived with no decryption policy.
     */
    private void checkConfidentialityPolicy(List euris, List edlist, List klist, 
                                            DecryptConfigType decreqs)
           throws WSSException {
          if(decreqs == null){
              String error = "Invalid security. Policy requires confidentiality. " +
                      "Web Service is not configured for decryption.";
              getLogger().log(Level.SEVERE, error);
              throw new WSSException(WSSException.INVALID_SECURITY, error);
          }
          KeytransportMethodsConfigType kalgs = decreqs.getKeytransportMethods();
          List kcfg = null;

          if (kalgs != null) {
              List alglist = kalgs.getKeytransportMethod();
              if (alglist != null) {
                  if (alglist.size() <= 0) {
                      String error = "Invalid <keytransport-methods/> configured. Must have at least one algorithm.";
                      getLogger().log(Level.SEVERE, error);
                      throw new WSSException(WSSException.INVALID_SECURITY, error);
                  }
                  kcfg = new ArrayList();
                  Iterator i = alglist.iterator();
                  while (i.hasNext()) {
                      String alg = (String)i.next();
                      // Only the exact name "RSA-1_5" maps to RSA v1.5; every other configured
                      // name, including an unknown one, maps to the RSA-OAEP URI.
                      if ("RSA-1_5".equals(alg))
                          kcfg.add("http://www.w3.org/2001/04/xmlenc#rsa-1_5");
                      else
                          kcfg.add("http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p");
                  }
              }

              // Each EncryptedKey in the message must use one of the configured transport URIs,
              // compared as exact strings.
              if( klist != null && klist.size() != 0 ) {
                  Iterator k = klist.iterator();
                  while (k.hasNext()) {
                   String ktalg = (String) k.next();
                   if(kcfg.indexOf(ktalg) == -1) {
                      String error = "Key Transport Algorithm " + ktalg +
                                      " not supported." +
                                      " Supported Algorithms are RSA-1_5 and RSA-OAEP-MGF1P.";
                      getLogger().log(Level.SEVERE, error);
                      throw new WSSException(WSSException.UNSUPPORTED_ALGORITHM, error);
                   }
                }
              }
         }

       // The same check for the data encryption algorithm of each EncryptedData; it runs only when
       // encryption-methods is configured.
       EncryptionMethodsConfigType ealgs = decreqs.getEncryptionMethods();
       List ecfg = null;
       if (ealgs != null) {
          List alglist = ealgs.getEncryptionMethod();
          if (alglist != null) {
              if(alglist.size() <= 0) {
                 String error = "Invalid <encryption-methods/> configured. Must have at least one algorithm.";
                 getLogger().log(Level.SEVERE, error);
                 throw new WSSException(WSSException.INVALID_SECURITY, error);
              }
              ecfg = new ArrayList();
              Iterator i = alglist.iterator();
              while (i.hasNext()) {
                   String alg = (String)i.next();
                   // Mapping is by exact name: "AES-128" and "AES-256" map to their CBC URIs and
                   // any other name, for example "AES-192", maps to triple DES.
                   if ("AES-128".equals(alg))
                       ecfg.add("http://www.w3.org/2001/04/xmlenc#aes128-cbc");
                   else if("AES-256".equals(alg))
                       ecfg.add("http://www.w3.org/2001/04/xmlenc#aes256-cbc");
                   else // default to TripleDES
                       ecfg.add("http://www.w3.org/2001/04/xmlenc#tripledes-cbc");
              }
         }
         if(edlist != null && edlist.size() != 0) {
              Iterator k = edlist.iterator();
              while (k.hasNext()) {
                  XEEncryptedData edata = (XEEncryptedData) k.next();
                  String ealg = edata.getEncryptionMethod().getAlgorithm();
                  if(ecfg.indexOf(ealg) == -1) {
                   String error = "Data Encryption Algorithm " + ealg +
                                 " not supported." +
                                 " Supported Algorithms are 3DES, AES-128 and AES-256.";
                   getLogger().log(Level.SEVERE, error);
                   throw new WSSException(WSSException.UNSUPPORTED_ALGORITHM, error);
                 }
              }
          }
     } //if ealgs

     EncryptElementsConfigType eelems = decreqs.getTbeElements();
     if (eelems != null) {
         List a = eelems.getTbeElement();
         if (a != null) {
             Iterator i = a.iterator();
             while (i.hasNext()) {
                 EncryptElementsConfigType.TbeElementType eelem =
                   (EncryptElementsConfigType.TbeElementType)i.next();
                 if (eelem != null) {
                    String elem = eelem.getNameSpace() + eelem.getLocalPart();
                    // CONTENT mode requires an EncryptedData sitting directly inside the named
                    // element, which is what encrypting only its content produces.
                    if ("CONTENT".equals(eelem.getMode())) {
                       if ((euris == null) || (euris.indexOf(elem) == -1))
                           throw new WSSException(WSSException.INVALID_SECURITY,
                            "URI: " + elem + " content must be encrypted");
                        }
                    else if ("ELEMENT".equals(
                                 eelem.getMode())) {
                        // ELEMENT mode rejects an EncryptedData found directly inside the named
                        // element, since that shows only the content was encrypted; when the whole
                        // element was replaced, its name no longer appears as a parent and the
                        // check passes.
                        if ((euris != null) && (euris.indexOf(elem) != -1))
                            throw new WSSException(WSSException.INVALID_SECURITY,
                                   "URI: " + elem + " element must be encrypted");
                        }
                }
            }
         }
      }
   }

   /**
    * Returns true when the first child of any ds:Object in the signature is named Manifest,
    * compared without case; process() rejects every signature for which this holds. A signature
    * with no Object elements returns false at once.
    */
   private boolean checkMenifest(XSSignature xsig){
 
      Vector objs = xsig.getObjects();
      if(objs == null || objs.size() == 0)
        return false;
      Enumeration enm = objs.elements();
      while(enm.hasMoreElements()){
        XSObject obj = (XSObject)enm.nextElement();
        Element e = (Element)obj.getFirstChild();

        if(e != null && e.getLocalName().equalsIgnoreCase("Manifest"))
          return true;
      }
      return false;
   }

    // Process this message without any explicitly passed policy.
    public Subject process(SOAPMessageContext soapContext,
                           InterceptorContext intContext,
                           String actor)
            throws WSSException {
        // Every policy argument is null, so only the operation-level inbound config found in the
        // interceptor context can require security; a message without a Security header then
        // yields a null Subject.
        return process( soapContext, intContext, actor, null,  null, null, null, null );
    }

    /**
     * Steps run in a fixed order: detect the SOAP version, pick the one Security header, apply the
     * operation's inbound policy, decrypt all encrypted keys and check confidentiality, verify
     * every signature, then try username, SAML and X509 authentication in that order. The first
     * non-null Subject is returned at once after the header is removed. A null return means no
     * authentication was required.
     */
    public Subject process(SOAPMessageContext soapContext,
                           InterceptorContext intContext,
                           String actor,
                           VerifyUsernameTokenConfigType basicAuthReqs,
                           VerifySignatureConfigType signReqs,
                           DecryptConfigType decReqs,
                           VerifyX509TokenConfigType verifyX509,
                           VerifySamlTokenConfigType verifySaml)
                        throws WSSException {
         Subject s = null;
        try {
                   // DOM
            SOAPMessage message = soapContext.getMessage();
            SOAPPart part = message.getSOAPPart();
            SOAPEnvelope env = part.getEnvelope();

            // The wrappers are built on the owning document's root element rather than on the SAAJ
            // envelope object, so they see the full DOM tree.
            Element senv = env.getOwnerDocument().getDocumentElement();
            WSSOAPEnvelope wssenv11 = null;
            WSSOAP12Envelope wssenv12 = null;
            Iterator nsit = env.getNamespacePrefixes();
            String ns = null;
            // The SOAP version is chosen from the namespaces bound to the envelope's prefixes. If
            // both envelope namespaces are declared, both wrappers exist, and later code always
            // prefers the SOAP 1.1 wrapper because it tests wssenv11 first.
            while(nsit.hasNext()){
              ns = env.getNamespaceURI(nsit.next().toString());
              if(ns.equals("http://schemas.xmlsoap.org/soap/envelope/")){
                 wssenv11 = new WSSOAPEnvelope(senv);
              } else if(ns.equals("http://www.w3.org/2003/05/soap-envelope")){
                 wssenv12 = new WSSOAP12Envelope(senv);
              }
            }
            if(wssenv11 == null && wssenv12 == null){
              String err = "Invalid soap envelope namespace";
              getLogger().log(Level.SEVERE, err);
              throw new WSSException(WSSException.INVALID_SECURITY, err);
            }
            // At FINEST level a failure to serialise the envelope for logging throws a
            // RuntimeException and stops processing the request.
            if(getLogger().isLoggable(Level.FINEST)){
               try{
                 getLogger().log(Level.FINEST, (wssenv11 != null)?wssenv11.toStringXML() :
                                 wssenv12.toStringXML());
               }catch(TransformerException e){
                 throw new RuntimeException("XML transformation error: " +e.getMessage());
              }
              getLogger().log(Level.FINEST, "Process SOAP Message : " +
              ((basicAuthReqs!=null)? " Verify User Name Token ":"")+
              ((signReqs!=null)? " Verify Signature " : "")+
              ((decReqs!=null)? " Decrypt Message ": "")+
              ((verifyX509 != null)? " Verify X509 Token " : "") +
              ((verifySaml != null)? " Verify SAML Token " : ""));
            }
             //
             // get <wsse:Security> from SOAP Header
             //
             List secHeaders = null;
             int hsize = 0;
                   // The first lookup only tells whether any Security element exists. Headers for
                   // the given actor are preferred; when none match, all Security headers are
                   // taken instead.
                   NodeList snl = (wssenv11 != null)?
                   wssenv11.getElementsByTagNameNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
                                                "Security"):
                   wssenv12.getElementsByTagNameNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
                                                "Security");
               if(snl != null && snl.getLength() > 0){
                    secHeaders = (wssenv11 != null)?
                                 wssenv11.getSecurity(actor, true):
                                 wssenv12.getSecurity(actor, true);
                    if (secHeaders != null && secHeaders.size() > 0)
                        hsize = secHeaders.size();
                    else {
                        secHeaders = (wssenv11 != null)?
                                     wssenv11.getSecuritys():
                                     wssenv12.getSecuritys();
                        hsize = (secHeaders != null)?
                                 secHeaders.size():0;
                    }
                }
               // The operation-level override is applied further down, so here only the policy
               // arguments decide whether a missing header is accepted.
               if (hsize == 0) {
                   if (basicAuthReqs == null && signReqs == null &&
                       decReqs == null && verifyX509 == null && verifySaml == null)
                        return null;
                    else
                        throw new WSSException(WSSException.INVALID_SECURITY,
                                "Missing <wsse:Security> in SOAP Header");
                } else if (hsize > 1) {
                   throw new WSSException(WSSException.INVALID_SECURITY,
                                  "Too many <wsse:Security> tags in SOAP Header");
                }

                oracle.security.xmlsec.wss.WSSecurity sec =
                  (oracle.security.xmlsec.wss.WSSecurity) secHeaders.get(0);

               if(getLogger().isLoggable(Level.FINEST)){
                   try{
                     getLogger().log(Level.FINEST, sec.toStringXML());
                    }catch(TransformerException e){
                     throw new RuntimeException("XML transformation error: " +e.getMessage());
                  }
                }

             /*
              * Override policy config from SecurityOperation
              */
              SecurityOperation opcfg = (SecurityOperation)
                       intContext.getOperationConfig();
              // When the operation has inbound config, all five requirements are replaced by it,
              // so one absent from that config becomes null even if the caller passed a value.
              if (opcfg != null) {
                  InboundConfigType inpolicy = opcfg.getInbound();
                  if (inpolicy != null) {
                      basicAuthReqs = inpolicy.getVerifyUsernameToken();
                      verifyX509 = inpolicy.getVerifyX509Token();
                      verifySaml = inpolicy.getVerifySamlToken();
                      signReqs = inpolicy.getVerifySignature();
                      decReqs = inpolicy.getDecrypt();
                  }
              }
               List encKeys = sec.getEncryptedKeys();
               List eelems = null;
               List edlist = null;
               List klist =null;

              getLogger().log(Level.FINE, "enc key : "+ ((encKeys == null)?0:encKeys.size()));
              // Each EncryptedKey is decrypted in turn; its algorithm, the EncryptedData it points
              // to and the parents of that data are collected for the confidentiality check that
              // runs after the loop.
              if( encKeys != null && encKeys.size() != 0 ){
                Iterator i = sec.getEncryptedKeys().iterator();
                 while(i.hasNext()) {
                    XEEncryptedKey xkey = (XEEncryptedKey)i.next();
                    if(klist == null)
                         klist = new ArrayList();
                    klist.add(xkey.getEncryptionMethod().getAlgorithm());
                    Vector drefs = xkey.getDataReferences();
                    Iterator j = drefs.iterator();
                    while (j.hasNext()) {
                        XEDataReference r = (XEDataReference) j.next();
                        // A data reference such as "#ed1" gives the id "ed1", which is looked up
                        // in the envelope's document; references that resolve to nothing are
                        // skipped.
                        String id = XMLUtils.getIdFromURI(r.getURI());
                        Element e = XMLUtils.getElementById((wssenv11 != null)?
                                wssenv11.getOwnerDocument():
                                wssenv12.getOwnerDocument(),id);
                         if (e != null) {
                                if(edlist == null)
                                    edlist = new ArrayList();
                                edlist.add(new XEEncryptedData(e));
                                // The parent's namespace plus local name is recorded because
                                // checkConfidentialityPolicy uses it to tell content encryption
                                // from element encryption.
                                Node parent = e.getParentNode();
                                if (parent != null) {
                                    String uri =
                                           parent.getNamespaceURI() + parent.getLocalName();
                                     if(eelems == null)
                                         eelems = new ArrayList();
                                          eelems.add(uri);
                                          if (getLogger().isLoggable(Level.FINEST))
                                              getLogger().log(Level.FINEST, "Found encrypted element URI= " + uri);
                                    }
                            }
                     }//while drefs
                    // When no decryption key came from the port config, the key can be found from
                    // the subject key identifier in the EncryptedKey, but only if the decrypt
                    // policy enables oracle.security.wss.decryptusingski. A key found here is
                    // stored in the field and reused for all later keys and messages.
                    if (_cryptKey == null) {
                        getLogger().log(Level.WARNING, "Encryption key not found at Port/Global Level, checking SKI");
                        if (decryptUsingSKI(decReqs.getProperty())){
                              XEKeyInfo keyInfo = xkey.getKeyInfo();
                              Vector data = keyInfo.getKeyInfoData();
                              // The first KeyInfo entry is taken to be a SecurityTokenReference;
                              // only an X509 subject key identifier reference leads to a key
                              // lookup.
                              WSSecurityTokenReference ref = ((WSSecurityTokenReference)(data.get(0)));
                              WSSecurityTokenReferenceType type = ref.getSTReference();
                              if (type instanceof X509KeyIdentifier) {
                                  X509KeyIdentifier ki = (X509KeyIdentifier) type;
                                  if(ki.getValueType().equals("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier")) {
                                     WSSX509KeyIdentifierResolver resolver = new WSSX509KeyIdentifierResolver();
                                     resolver.setKeyStore(_keyStore);
                                     // addResolver is static, so the resolver is registered for
                                     // X509KeyIdentifier beyond this call.
                                     X509KeyIdentifier.addResolver(resolver);
                                     _cryptKey = resolver.getPrivateKey( ki,ki.getValueType());
                                   }
                               }
                         }
                        if (_cryptKey == null) {
                            String err = "Encryption key cannot be found";
                            getLogger().log(Level.SEVERE, err);
                            throw new WSSException(err);
                         }
                     }
                    // Decryption replaces the encrypted parts in the DOM, and it runs before
                    // signature verification, so signatures are checked over the decrypted
                    // content.
                    oracle.security.xmlsec.wss.WSSecurity.decrypt(xkey, _cryptKey);
                    if (getLogger().isLoggable(Level.FINEST)) {
                        getLogger().log(Level.FINEST, "Finished Decrypting  key : " + xkey.toString());
                    }
                    if(getLogger().isLoggable(Level.FINEST)){
                      try{
                         getLogger().log(Level.FINEST, "After decryption:\n" +
                            ((wssenv11 != null)?wssenv11.toStringXML():wssenv12.toStringXML()));
                      }catch(TransformerException e){
                        throw new RuntimeException("XML transformation error: " +e.getMessage());
                      }
                   }
             } //encrypted keys loop
            // Runs once after all keys are decrypted, with the lists collected above.
            checkConfidentialityPolicy(eelems, edlist, klist, decReqs);
        }
        else if(decReqs != null){
            throw new WSSException(WSSException.INVALID_SECURITY,
                            "Policy requires confidentialityenc key : "+
                            ((encKeys == null)?0:encKeys.size()));
        }
          //
          // check signature (XML Signature)
          //
          String x509SubjectName=null;
          X509 resolvedX509Token = null;
          // Signatures are verified when a signature policy exists, when the SAML policy may need
          // a signed assertion, or when an X509 token policy exists. Once any of these applies, a
          // header without signatures is rejected.
          if (signReqs != null || isSamlAssertionSigned(verifySaml) || verifyX509 != null) {
              List signatures = sec.getSignatures();
              if (signatures != null && signatures.size() > 0) {

                  Iterator i = signatures.iterator();
                  while (i.hasNext()) {
                      XSSignature xsig = (XSSignature) i.next();
                      /*
                       * Check for Manifest
                       **/
                      if(checkMenifest(xsig)){
                         String error = "Signature element should not have any " +
                                       "Manifest element. BSP R5403";
                         getLogger().log(Level.SEVERE, error);
                         throw new WSSException(WSSException.INVALID_SECURITY, error);
                      }
                      // Policy checks apply only when a verify-signature policy exists; the
                      // cryptographic and certificate checks below run for every signature either
                      // way.
                      if(signReqs != null)
                          checkIntegrityPolicy(wssenv11, wssenv12, sec, xsig, signReqs);
                      // Only the first KeyInfo item is used to find the verification key; key
                      // management data there is rejected, and anything else is treated as a
                      // SecurityTokenReference.
                      XSKeyInfo xki = xsig.getKeyInfo();
                      Vector v = xki.getKeyInfoData();
                      if (v.get(0) != null && v.get(0) instanceof MgmtData) {
                         String error =  "MgmtData is not supported. BSP R5409";
                         getLogger().log(Level.SEVERE, error);
                         throw new WSSException(WSSException.INVALID_SECURITY, error);
                      }
                      WSSecurityTokenReference wstr =
                              (WSSecurityTokenReference) v.get(0);
                      WSSBinarySecurityToken bst = null;
                      X509 signer = null;
                      WSSecurityTokenReferenceType strType =
                              wstr.getSTReference();
                      try {
                          // A SAML assertion key identifier means the key comes from the subject
                          // confirmation of the assertion with that ID in the same header; no
                          // certificate trust check is done on this branch.
                          if (strType instanceof SAMLAssertionKeyIdentifier) {
                              SAMLAssertionKeyIdentifier samlkey =
                                      (SAMLAssertionKeyIdentifier)
                                              wstr.getSTReference();
                              PublicKey pk = getPublicKeyFromAssertion
                                      (samlkey.getValue().toString(), sec);

                              if (pk == null || !xsig.verify(pk)) {
                                  getLogger().log(Level.SEVERE, "XML Signature Verification failed ");
                                  throw new WSSException(WSSException.FAILED_CHECK,
                                                  " Signature digest verification failed ");
                              }
                          } else {
                              // X509Token (BinarySecurityToken or X509KeyIdentifier)
                              if (strType instanceof WSSReference) {
                                    // A direct reference points at a BinarySecurityToken. When
                                    // both the token and the reference carry a non-blank ValueType
                                    // they must match, ignoring case; a reference without
                                    // ValueType is not compared.
                                    bst =
                                          (WSSBinarySecurityToken)
                                                  wstr.getSTReference().getSecurityToken();
                                          /*
                                          BSP R3059*/
                                          String bstVT = null;
                                          String wstrVT = null;
                                          bstVT = bst.getValueType();
                                          Element e = (Element)wstr.getSTReference().getNode();
                                          NamedNodeMap nodeAttrs = e.getAttributes();
                                          if(nodeAttrs != null){
                                            Node vTypeNode = nodeAttrs.getNamedItem("ValueType");
                                            if(vTypeNode != null){ /*Compare only if the reference has a ValueType attribute*/
                                              wstrVT =  vTypeNode.getNodeValue();
                                              if(bstVT != null && bstVT.trim().length() > 0 &&
                                                 wstrVT != null && wstrVT.trim().length() > 0 &&
                                                 !bstVT.equalsIgnoreCase(wstrVT)){
                                                   String error = "BST value type " +  bstVT +
                                                                  " and Reference value type " +
                                                                  wstrVT + " must match. BSP R3059";
                                                   getLogger().log(Level.SEVERE, error);
                                                   throw new WSSException(WSSException.INVALID_SECURITY, error);
                                               }
                                            }
                                          }
                                        // The signer certificate is decoded from the token's raw
                                        // value.
                                        signer = new X509(bst.getValue());
                              } else if (strType instanceof X509KeyIdentifier) {
                                    // A key identifier is resolved to a keystore certificate
                                    // through its subject key identifier; the result is kept in
                                    // resolvedX509Token so the X509 token processor can use it
                                    // later.
                                    X509KeyIdentifier x509ki =
                                            (X509KeyIdentifier)
                                                    strType;
                                    WSSX509KeyIdentifierResolver resolver = new WSSX509KeyIdentifierResolver();
                                    resolver.setKeyStore(_keyStore);
                                    X509KeyIdentifier.
                                          addResolver(resolver);
                                    resolvedX509Token = resolver.resolve(
                                            x509ki,
                                            x509ki.getValueType());
                                    signer = resolvedX509Token;
                                        if (signer == null) {
                                            SecurityMessages.severeErrorResolvingSKI();
                                            throw new WSSException(WSSException.FAILED_CHECK,
                                             "Could not resolve subject key identifier");
                                        }
                                }
                                // Recorded for the SAML processor; with several signatures, the
                                // subject of the last one checked is what remains.
                                x509SubjectName = signer.getSubject().toString();
                                if(getLogger().isLoggable(Level.FINEST))
                                   getLogger().log(Level.FINEST, " Signature cert Subject Name : " + x509SubjectName);
                                boolean verified = xsig.verify(
                                               signer.getPublicKey());
                                if (!verified) {
                                    getLogger().log(Level.SEVERE, "XML Signature Verification failed ");
                                    throw new WSSException(WSSException.FAILED_CHECK,
                                                    " Signature digest verification failed ");
                                }
                                if (getLogger().isLoggable(Level.FINEST))
                                    getLogger().log(Level.FINEST, " XML Signature verified ");
                                // The trust chain is checked only after the signature itself
                                // verified, so an untrusted signer is reported as a path failure
                                // and not as a digest failure.
                                verifyTrustedCAPolicy(signer);
                                if (getLogger().isLoggable(Level.FINEST))
                                    getLogger().log(Level.FINEST, "Certificate Signature verified ");
                            }
                        }
                        catch (VerifyException ve) {
                            SecurityMessages.severeSignatureVerificationFailed();
                            throw new WSSException(WSSException.FAILED_CHECK,
                                             "XML Signature verification failed ");
                        }
                    } //while signs
                } else {
                    throw new WSSException(WSSException.INVALID_SECURITY,
                           "Policy requires integrity");
                }
            }

            // The JAZN fields are null unless the port type is 2.
            JAASAuthManager authMgr = new JAASAuthManager(_jaznUM, _jaznCfg);
            User authUser = null;
          //
          // If user name token exists, build authenticated subject
          //
          if (basicAuthReqs != null) {
              // When username.token.allow.nopassword is "true", a UsernameToken is accepted
              // without a password only if some signature covers it; otherwise the message is
              // rejected before authentication.
              String noPwd = getPropertyValue("username.token.allow.nopassword",
                                              basicAuthReqs.getProperty());
              boolean noPwdEnabled = getBoolValue(noPwd);
              if(noPwdEnabled) {
                 if(!isUsernameTokenSigned(sec)) {
                     String error = "If the username.token.allow.nopassword" +
                                   " is enabled to true then  UsernameToken must be signed.";
                     getLogger().log(Level.SEVERE, error);
                     throw new WSSException(WSSException.INVALID_SECURITY, error);
                  }
              }
              // With no UsernameToken the method goes on to the SAML and X509 branches, and
              // finally to the missing-token check.
              if (sec.getUsernameTokens() != null) {
                    UsernameTokenProcessor u =
                            new UsernameTokenProcessor(_nonceClockSkew,
                                                       _nonceCacheTtl,
                                                       noPwdEnabled);
                    // The authenticated user is stored in the message context even when no Subject
                    // came back.
                    s = u.getSubject(authMgr, sec, basicAuthReqs );
                    authUser = u.getUser();
                    soapContext.setProperty("oracle.security.wss.authuser", authUser);
                    if (getLogger().isLoggable(Level.FINEST)) {
                        getLogger().log(Level.FINEST, " User name token authenticated, subject : " + s );
                        getLogger().log(Level.FINEST, " User name token authenticated principal : " + authUser );
                    }
                    if (s != null) {
		  /*
                         * Username authentication successful. Remove the
                         * security header.
                         */
                        if(sec!= null){
                          // A successful username authentication returns at once, so SAML and X509
                          // policies set for the same operation are not checked.
                          if(wssenv11 != null)
                             wssenv11.removeSecurity(sec);
                           else wssenv12.removeSecurity(sec);
                        }
                        return s;
                    }
                }
            }
            // SAML token
            if (verifySaml != null) {
                getLogger().log(Level.FINEST, "Verify SAML Token ... ");
                // Exactly one SAML assertion token must be present; zero and several are both
                // rejected.
                List samlTokens = sec.getSAMLAssertionTokens();
                if (samlTokens == null || samlTokens.size() == 0 ) {
                    getLogger().log(Level.SEVERE, "Missing SAML token ");
                    throw new WSSException(WSSException.INVALID_SECURITY,
                            "Invalid SOAP Message, SAML Token not found ");
                }
                if (samlTokens.size() > 1){
                    getLogger().log(Level.SEVERE, " Multiple SAML tokens not supported ");
                    throw new WSSException(WSSException.INVALID_SECURITY, " Multiple SAML tokens not supported ");

                }
                SAMLAssertionToken stoken = (SAMLAssertionToken) samlTokens.get(0);
                Assertion assertion = (Assertion) stoken.getToken();
               // The confirmation method is checked against the policy first and then handed to
               // the signature policy check, which uses it to decide whether the assertion must be
               // signed.
               String confMethod =
                        verifySAMLConfirmationMethodPolicy(verifySaml,assertion);

                List signatures = sec.getSignatures();
                XSSignature xsign = null;
                // No signature is allowed here, and whether that is acceptable is left to
                // verifySAMLSignaturePolicy; more than one signature is always rejected with a
                // SAML token.
                if (signatures == null || signatures.size() == 0) {
                xsign = null;
                } else {
                     if (signatures.size() > 1) {
                         getLogger().log(Level.SEVERE, "Multiple signatures not allowed when sending SAML token ");
                         throw new WSSException(WSSException.INVALID_SECURITY,
                                 "Multiple signatures not allowed when sending SAML token ");
                     }
                   xsign = (XSSignature) signatures.get(0);
                }
               verifySAMLSignaturePolicy(verifySaml,sec,xsign,assertion,confMethod);
               SAMLTokenProcessor sp = new SAMLTokenProcessor();
               // The signer subject name from the signature loop, null if nothing was verified by
               // certificate, is handed to the processor along with the assertion.
               sp.process(sec, verifySaml,x509SubjectName,assertion);
               s = sp.getSubject(authMgr,sec,null );
               authUser = sp.getUser();
               soapContext.setProperty("oracle.security.wss.authuser", authUser);
               if (getLogger().isLoggable(Level.FINEST)) {
                   getLogger().log(Level.FINEST, " SAML token authenticated, subject : " + s + " Authenticated Principal: " + authUser);
                }
                 if (s != null) {
                    if(sec!= null){
                      if(wssenv11 != null)
                         wssenv11.removeSecurity(sec);
                       else wssenv12.removeSecurity(sec);
                    }
                    return s;
                 }
            }//end of SAML token case
            // X509 token
            if (verifyX509 != null) {
               X509TokenProcessor xp = new X509TokenProcessor();
               // resolvedX509Token is non-null only when the signature used a key identifier; with
               // a binary token reference it is null here.
               xp.process(soapContext, sec, verifyX509,resolvedX509Token);
               s = xp.getSubject(authMgr, sec, null );
               authUser = xp.getUser();
               soapContext.setProperty("oracle.security.wss.authuser", authUser);
               if (getLogger().isLoggable(Level.FINEST)) {
                  getLogger().log(Level.FINEST, " X509 token authenticated, subject : " + s + " Authenticated Principal: " + authUser);
               }
              if (s != null) {
                if(sec!= null){
                  if(wssenv11 != null)
                     wssenv11.removeSecurity(sec);
                   else wssenv12.removeSecurity(sec);
                }
                  return s;
                }
              if (s != null) {
                   if(sec!= null){
                      if(wssenv11 != null)
                          wssenv11.removeSecurity(sec);
                      else wssenv12.removeSecurity(sec);
                    }
                   return s;
                }

            }
          /*
                *  for success, return from within the if/else block
                *  of specific token being verified.
                */
              if (basicAuthReqs != null || verifyX509 != null || verifySaml != null) {
                 SecurityMessages.severeMissingAuthnToken();
                 throw new WSSException(WSSException.INVALID_SECURITY,
                            "policy requires authentication token");
                }
                /*
                * No authentication token required; remove the security header.
                */
                  if(sec!= null){
                    if(wssenv11 != null)
                       wssenv11.removeSecurity(sec);
                     else wssenv12.removeSecurity(sec);
                   }
                return null;
       } catch (SOAPException e) {
            // SAAJ and I/O failures become WSSExceptions that carry only the message text.
            throw new WSSException(e.getMessage());

       } catch(IOException ie){
            throw new WSSException(ie.getMessage());
       }
    }

    /**
     * Decides whether process() must verify signatures for a SAML policy. It returns true when no
     * confirmation methods are configured or when SENDER-VOUCHES or HOLDER-OF-KEY is listed, and
     * false when, for example, only SENDER-VOUCHES-UNSIGNED is allowed.
     */
    private boolean isSamlAssertionSigned(VerifySamlTokenConfigType verifySaml) {

        if(verifySaml == null)
              return false;
        /*
          * If no methods are configured, accept whatever is received.
          * So return true here to make sure Signature verification is
          * done prior to processing SAML token
        */
         SubjectConfirmationMethodsConfigType mConfig =
                verifySaml.getSubjectConfirmationMethods();
          if(mConfig == null)
             return true;

          List mAllowed = mConfig.getConfirmationMethod();
          Iterator it = mAllowed.iterator();
          while(it.hasNext()){
               String m = (String)it.next();
               if(m.equals("SENDER-VOUCHES") ||
                   m.equals("HOLDER-OF-KEY")
                 )
                 return true;
           }
           return false;
    }

    /**
     * For each signature, strips a leading "#" from every Reference URI and from each
     * UsernameToken Id, then looks for a match. Example: Reference "#UT-1" and token Id "UT-1"
     * give true. A signature with no SignedInfo or no references, or a header with no username
     * tokens, makes the whole method return false at once, even if a later signature would match.
     */
    private boolean isUsernameTokenSigned(oracle.security.xmlsec.wss.WSSecurity sec) {

      List signatures = sec.getSignatures();
      if (signatures != null && signatures.size() > 0) {
             Iterator itr = signatures.iterator(); 
             while (itr.hasNext()) {
                   XSSignature xsig = (XSSignature) itr.next();
                   XSSignedInfo signInfo = xsig.getSignedInfo();
                   if(signInfo == null) {
                      return false;
                   }
                  Vector references = signInfo.getReferences();
                  if(references == null) {
                      return false;
                  }
                  List usernameTokens = sec.getUsernameTokens();
                  if(usernameTokens == null)
                    return false;
                 //build a reference/url map
                  Map uris = new Hashtable();
                  Enumeration e = references.elements();
                  while(e.hasMoreElements()){
                     String uri = ((XSReference)e.nextElement()).getURI();
                     if(getLogger().isLoggable(Level.FINEST)) {
                        getLogger().log(Level.FINEST, " The URI reference value is: " + uri);
                     }
                     if(uri.startsWith("#"))
                        uri = uri.substring(1);
                     uris.put(uri, uri);
                   } //end of map building
                  //search for the UsernameToken Id in map
                 Iterator itr1  = usernameTokens.iterator(); 
                 while (itr1.hasNext()) {
                    UsernameToken ut = (UsernameToken) itr1.next();
                     String uid = ut.getId();
                     if(getLogger().isLoggable(Level.FINEST)) {
                        getLogger().log(Level.FINEST, " The Id of UsernameToken is: " + uid);
                     }
                     if(uid.startsWith("#"))
                        uid = uid.substring(1);
                     if(uris.get(uid) != null)
                        return true; // signature exists and contains the UsernameToken
                  } //end of search
            }
            return false;
    }//end of if sig != null
    return false;
  }

  /**
   * Builds the list of signature reference URIs for outbound signing. Every matching element
   * without a wsu:Id gets a random one added to it, so this changes the message. Example: a Body
   * with no Id gets "xyz" and yields "#xyz". Returns null when nothing is configured or nothing
   * matched, and throws when a configured element is missing from the envelope.
   */
  private List getTbsElements(WSSOAPEnvelope env,
                              WSSOAP12Envelope env12,
                              SignElementsConfigType selems)
                          throws WSSException  {

       if (selems == null)
            return null;
       if(env == null && env12 == null)
            return null;

       List a = selems.getTbsElement();
       if (a == null)
            return null;
       Iterator i = a.iterator();
       ArrayList uris = null;
       while (i.hasNext()) {
           SignElementsConfigType.TbsElementType tbselem =
                   (SignElementsConfigType.TbsElementType)
                                 i.next();
           verifySignTbsElement(tbselem);
           NodeList nl =
              (env != null)?
              env.getElementsByTagNameNS(tbselem.getNameSpace(),
                                       tbselem.getLocalPart()):
              env12.getElementsByTagNameNS(tbselem.getNameSpace(),
                                       tbselem.getLocalPart());

            if(getLogger().isLoggable(Level.FINEST))
               getLogger().log(Level.FINEST, "tbs-element URI = " + tbselem.getNameSpace() + tbselem.getLocalPart());
            
            if (nl == null || nl.getLength() == 0) {
                SecurityMessages.severeElementNotFoundForSigning(tbselem.getNameSpace(),
                                tbselem.getLocalPart());
                throw new WSSException(WSSException.INVALID_SECURITY,
                      "Element : " + tbselem.getNameSpace() + tbselem.getLocalPart() + " not found for signing");
            }
            for (int j = 0; j < nl.getLength(); j++) {
                Node n = nl.item(j);
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    Element e = (Element) n;
                    String id = e.getAttributeNS(
                            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd",
                            "Id");
                    /*
                    * If ID attribute does not exist,
                    * add and sign this element.
                    */
                    if (id == null || id.trim().equals("")) {
                        id = XMLUtils.randomName();
                        WSSOAPEnvelope.addWsuIdToElement(id, e);
                    }
                    if(uris == null)
                       uris = new ArrayList();
                     uris.add("#" + id);

                }
            }//for
        }//for
 
        return uris;
    }

    /**
     * Collects each configured element found in the envelope together with its configured mode,
     * for build() to encrypt. It returns null when nothing is configured and throws when a
     * configured element is missing. Unlike getTbsElements, it adds no ids.
     */
    private List getTbeElements(WSSOAPEnvelope senv,
                               WSSOAP12Envelope senv12,
                               EncryptElementsConfigType tbeelems)
                    throws WSSException {
        if (tbeelems == null)
            return null;
        if(senv == null && senv12 == null)
            return null;

        List a = tbeelems.getTbeElement();
        if (a == null)
            return null;
        Iterator i = a.iterator();
        ArrayList eelems = null;

        while (i.hasNext()) {
            EncryptElementsConfigType.TbeElementType tbeelem =
                    (EncryptElementsConfigType.TbeElementType)
                                  i.next();
            verifyEncTbsElement(tbeelem);
            NodeList nl =
               (senv != null)?
               senv.getElementsByTagNameNS(tbeelem.getNameSpace(),
                                        tbeelem.getLocalPart()):
                senv12.getElementsByTagNameNS(tbeelem.getNameSpace(),
                                        tbeelem.getLocalPart());
            if(getLogger().isLoggable(Level.FINEST))
               getLogger().log(Level.FINEST, "tbe-element URI = " + tbeelem.getNameSpace() + tbeelem.getLocalPart() + " mode = " + tbeelem.getMode());
            if (nl == null || nl.getLength() == 0) {
                SecurityMessages.severeEncryptionElementNotFound(tbeelem.getNameSpace(), tbeelem.getLocalPart());
                throw new WSSException(WSSException.INVALID_SECURITY,
                        "Encryption element : " + tbeelem.getLocalPart() +
                            tbeelem.getNameSpace() + " not found ");
            }
            for (int j = 0; j < nl.getLength(); j++) {
                Node n = nl.item(j);
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    Element e = (Element) n;
                    if(eelems == null)
                        eelems = new ArrayList();
                    eelems.add(new TbeElement(e, tbeelem.getMode()));
                }//inner if
            } //inner for
        }//for (while el in elems)

        return eelems;
    }


   /**
    * Adds an outbound Security header in a fixed order: SAML assertion, X509 binary token,
    * username token, then timestamp and signature, and encryption last. Because encryption comes
    * after signing, signed elements may be encrypted afterwards. The SAML and X509 steps set local
    * state such as the confirmation method, assertion id, references and BST id, and the signing
    * step reads it.
    */
   public void build(SOAPMessageContext soapContext,
   String actor,
   UsernameTokenConfigType basicAuthReqs,
   SignatureConfigType signReqs,
   EncryptConfigType encReqs,
   X509TokenConfigType x509Reqs,
   SamlTokenConfigType samlReqs)
   throws WSSException   {
  try {
      // DOM
        SOAPMessage message = soapContext.getMessage();
        SOAPPart part = message.getSOAPPart();
        SOAPEnvelope env = part.getEnvelope();
        Document doc = env.getOwnerDocument();

        Element senv = doc.getDocumentElement();
        WSSOAPEnvelope wssenv11 = null;
        WSSOAP12Envelope wssenv12 = null;
        Iterator nsit = env.getNamespacePrefixes();
        String ns = null;

        while(nsit.hasNext()){
          ns = env.getNamespaceURI(nsit.next().toString());
          if(ns.equals("http://schemas.xmlsoap.org/soap/envelope/")){
             wssenv11 = new WSSOAPEnvelope(senv);
          } else if(ns.equals("http://www.w3.org/2003/05/soap-envelope")){
           wssenv12 = new WSSOAP12Envelope(senv);
          }
        }//while
        if(wssenv11 == null && wssenv12 == null){
          String err = "Invalid soap envelope namespace";
          getLogger().log(Level.SEVERE, err);
          throw new WSSException(WSSException.INVALID_SECURITY, err);
        }
        if(getLogger().isLoggable(Level.FINEST)){
           try{
             getLogger().log(Level.FINEST, (wssenv11 != null)?
                              wssenv11.toStringXML():
                              wssenv12.toStringXML());
           }catch(TransformerException e){
             throw new RuntimeException("XML transformation error: " +e.getMessage());
          }
         getLogger().log(Level.FINEST, " Build SOAP Message with " +
         ((basicAuthReqs != null)?" User name token " : "")+
         ((signReqs != null)? " XML Signature " : "")+
         ((encReqs != null)? " Encryption ": "")+
         ((x509Reqs != null)? " X509 Token ":"")+
         ((samlReqs != null)? "SAML Token ":""));
        }


        //
        // add outgoing <wsse:Security> header
        //
        oracle.security.xmlsec.wss.WSSecurity sec =
                oracle.security.xmlsec.wss.WSSecurity.newInstance(doc);

        // Declares the envelope's SOAP prefix on the Security element and marks it
        // mustUnderstand="1" with that prefix. For a prefix "soapenv" this gives xmlns:soapenv
        // plus soapenv:mustUnderstand="1". Only the first prefix bound to a SOAP envelope
        // namespace is used.
        Iterator nsi = env.getNamespacePrefixes();
        while(nsi != null && nsi.hasNext()){
          String prefix = (String)nsi.next();
          if(prefix == null)
            continue;
          String nsuri = env.getNamespaceURI(prefix);
          if(nsuri != null &&
             (nsuri.equals("http://schemas.xmlsoap.org/soap/envelope/") ||
             nsuri.equals("http://www.w3.org/2003/05/soap-envelope"))){
             sec.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, nsuri);
             sec.setAttributeNS(nsuri, prefix + ":" +
             "mustUnderstand", "1");
             break;
          }
        }
        if(wssenv11 != null)
          wssenv11.addSecurity(sec);
        else
          wssenv12.addSecurity(sec);

        // confirmMethod and assertionId come from the SAML step, refs holds the references to sign
        // for sender-vouches, and signBST tells sign() to point KeyInfo at the X509 binary token.
        String confirmMethod = null;
        byte [] assertionId = null;
        WSSecurityTokenReference [] refs = null;
        boolean signBST = false;

        /*
         * property oracle.security.wss.propagate.identity=true/false
         * can be set at the port level. It controls whether the SAML
         * assertion carries the identity of the container's authenticated
         * subject.
         */

        if(samlReqs != null){
           Assertion at = null;
           SamlAuthorityConfigType sauth =
              samlReqs.getSamlAuthority();
           // With a SAML authority configured, the assertion is requested from that endpoint, and
           // the request is signed with the port's signing key and certificate. Any other case has
           // the assertion issued locally.
           if (sauth != null) {
                if (getLogger().isLoggable(Level.FINEST))
                getLogger().log(Level.FINEST, "SAML Authority Configured with endpoint address : " +
                                sauth.getEndpointAddress() );

            try {
                  SAMLPRequester requester = new SAMLPRequester(
                        sauth.getEndpointAddress(), sauth.getAuthUserName(),
                        sauth.getAuthPassword(),_signKey,_signCert);
                 
                      String confMethod = null;
                      // Sender-vouches is used unless the policy explicitly names HOLDER-OF-KEY;
                      // any other configured value also falls back to sender-vouches.
                      if (samlReqs.getSubjectConfirmationMethod() == null) {
                          confMethod = "urn:oasis:names:tc:SAML:1.0:cm:sender-vouches";
                      } else {
                          String method = samlReqs.getSubjectConfirmationMethod().getConfirmationMethod();
  
                          if (method.equals("HOLDER-OF-KEY")) {
                              confMethod = "urn:oasis:names:tc:SAML:1.0:cm:holder-of-key";
                          } else {
                              confMethod = "urn:oasis:names:tc:SAML:1.0:cm:sender-vouches";
                          }
                      }
                      at = requester.getAssertion(confMethod, samlReqs.getName(),
                                                  sauth.isRequireSignature(),
                                                  false, null, null, new AssertionSubjectUtil(null, samlReqs).getNameIdentifierFormat());
                      requester.destroy();
                      confirmMethod = confMethod;
                      // The assertion ID string's bytes become the value of the SAML key
                      // identifier that refers to it.
                      assertionId = at.getAssertionID().getBytes();
                      if (getLogger().isLoggable(Level.FINEST))
                        getLogger().log(Level.FINEST, "Assertion from response  " + at.toStringXML());
                  }
                  catch (SAMLPRequestException spe) {
                      SecurityMessages.severeRequestProcessingError(spe);
                      throw new WSSException(spe.getMessage());
                  }
                  catch (SigningException se) {
                    SecurityMessages.severeErrorSigningRequest(se);
                    throw new WSSException(se.getMessage());
                  }
                  catch (TransformerException te) {
                    SecurityMessages.severeErrorTranformingResponse(te);
                    throw new WSSException(te.getMessage());
                  }
            } else {
                  // A locally issued assertion carries the container's authenticated identity only
                  // when the port property oracle.security.wss.propagate.identity is "true".
                  boolean propagate = propagateIdentity();
                  if (getLogger().isLoggable(Level.FINEST))
                    getLogger().log(Level.FINEST, " Propagate OC4J container subject : " + propagate);
                  SAMLAssertionIssuer ai = new SAMLAssertionIssuer(soapContext,
                                                    doc, samlReqs, propagate);
                    at = ai.generate();

                  if (getLogger().isLoggable(Level.FINER)) {
                      try {
                        getLogger().log(Level.FINER, "Generated assertion : " + at.toStringXML());
                        }
                        catch (TransformerException te) {
                         throw new RuntimeException(te.getException());
                      }
                  }
                  confirmMethod = SAMLUtil.getConfirmationMethod(at);
                  assertionId = at.getAssertionID().getBytes();
              }
               SAMLAssertionToken samlToken = new SAMLAssertionToken(at);
               sec.addSAMLAssertionToken(samlToken);
               // Sender-vouches adds a SecurityTokenReference to the assertion and records it in
               // refs, so sign() covers the assertion through that reference.
               if (confirmMethod.equals("urn:oasis:names:tc:SAML:1.0:cm:sender-vouches")) {
                  if (getLogger().isLoggable(Level.FINEST))
                         getLogger().log(Level.FINEST, "Sender vouches confirmation ... ");
                WSSecurityTokenReference secRef = createSAMLReference(doc, assertionId);
                  sec.addSecurityTokenReference(secRef);
                  refs = new WSSecurityTokenReference[1];
                  refs[0] = secRef;

               }else if(confirmMethod.equals("urn:oasis:names:tc:SAML:1.0:cm:holder-of-key")){
                  if (getLogger().isLoggable(Level.FINEST))
                    getLogger().log(Level.FINEST, "Holder of key ");
                 } else {
                    SecurityMessages.severeInvalidMethod(confirmMethod);
                    throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                            "Invalid Subject Confirmation Method : " + confirmMethod);
                 }
          }//end of SAML assertion
          //
          // add outgoing X509 token
          //
             String wsuIdForX509Token = null;
             X509 x509 = null;
             // Signing by subject key identifier replaces the binary token, so when it is on no
             // X509 token is added even if an X509 policy exists.
             boolean signWithSKI = signWithSubjectKeyIdentifier(signReqs);
            if (x509Reqs != null && !signWithSKI) {
                // A configured callback handler is refused with an unchecked
                // UnsupportedOperationException and not a WSSException.
                String cbh = x509Reqs.getCbhandlerName();
                if (cbh != null) {
                    String err = "X509TokenCallback is not supported ";
                    getLogger().log(Level.SEVERE, err);
                    throw new UnsupportedOperationException(err);
                }
                // The binary token carries the port's signing certificate, and signBST makes
                // sign() refer to it instead of embedding the certificate.
                x509 = _signCert;
                signBST = true;
                if (x509 == null) {
                    SecurityMessages.severeMissingX509Token(x509Reqs);
                    throw new WSSException(WSSException.INVALID_SECURITY,
                        "Cannot find x509 token ");
                }
                // The random wsu:Id lets the signature reference the token when signX509Token
                // allows it.
                wsuIdForX509Token = XMLUtils.randomName();
                X509BinarySecurityToken binaryToken =
                        WSSTokenUtils.createX509BinarySecurityToken(
                                wsuIdForX509Token, x509);
                sec.addX509CertificateToken(binaryToken);
              if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "X509 token  with ID : " +
                 wsuIdForX509Token + "added to the header ");

          }
          //
          // if <username-token> is configured,
          // add <wsse:UsernameToken> header/
          //
        if (basicAuthReqs != null) {
            // Credentials come from the stub properties, the config or a callback handler; a null
            // user name is rejected.
            UserPasswdPair upp = getUserPasswd(soapContext, basicAuthReqs);
            String user = upp.getUser();
            String passwd = upp.getPassword();
            if(user == null){
               SecurityMessages.severeNoUsername();
               throw new WSSException(WSSException.INVALID_SECURITY,
                    "No username found");
            }

            Document udoc = XMLUtils.createDocument();
            UsernameToken ut = new UsernameToken(udoc);
            ut.setUsername(user);
            // The wsu prefix is declared on the envelope so wsu attributes on added tokens
            // resolve.
            if(wssenv11!= null)
               wssenv11.addNSPrefixAttr("wsu","http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd");
            else
              wssenv12.addNSPrefixAttr("wsu","http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd");
           /*
             * We dont encrypt the password in any case.
             */
            if( passwd != null && !passwd.trim().equals("")){
                String type = basicAuthReqs.getPasswordType();
                // A missing password type means plain text; a type that is neither plaintext nor
                // digest also leaves the password out.
                if(type == null) {
                   type = "plaintext";
                }
                if (type.equalsIgnoreCase("PLAINTEXT")) {
                   // After setting the password, the Type attribute is set again on the first
                   // child named exactly "wsse:Password".
                   ut.setPassword(passwd.toCharArray(),
                        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
                   /*
                     * Get the child <wsse:Password> and add the Type attribute
                     * to it.
                     **/
                    NodeList nl = ut.getChildElementsByTagName("wsse:Password");
                    Element e = (Element)nl.item(0);
                    e.setAttribute("Type", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
                    // For plain text, the nonce (16 random bytes) and the Created time are
                    // optional, each switched on by its own flag.
                    if (basicAuthReqs.isAddNonce()) {
                        byte[] rbytes = new byte[16];
                        _srandom.nextBytes(rbytes);
                        ut.setNonce(rbytes);
                    }
                    if (basicAuthReqs.isAddCreated()) {
                        WSUCreated created = new WSUCreated(udoc);
                        created.setValue(Calendar.getInstance().getTime());
                        ut.setCreated(created);
                    }
                } else if (type.equalsIgnoreCase("DIGEST")) {

                     // The digest type always gets a nonce and a Created time, set before the
                     // password, because the username token profile derives the digest from both.
                     byte[] rbytes = new byte[16];
                       _srandom.nextBytes(rbytes);
                       ut.setNonce(rbytes);
                       WSUCreated created = new WSUCreated(udoc);
                       created.setValue(Calendar.getInstance().getTime());
                       ut.setCreated(created);
                       ut.setPassword(passwd.toCharArray(),
                        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest");
                      /*
                     * Get the child <wsse:Password> and add the Type attribute
                     * to it.
                     **/
                    NodeList nl = ut.getChildElementsByTagName("wsse:Password");
                    Element e = (Element)nl.item(0);
                    e.setAttribute("Type", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest");
                }
            }
           sec.addUsernameToken(ut);
           if(getLogger().isLoggable(Level.FINEST)){
              getLogger().log(Level.FINEST, " username added to header " + user);
          }
        }
        /*
       * Add signature
         **/
        boolean signSamlRequest = signSamlRequest(samlReqs);
         // A signature is built when an X509 token, a signature policy or a SAML token needing a
         // signature is configured.
         if (x509Reqs != null || signReqs != null ||
          signSamlRequest){

            WSSignatureParams sigparams = null;
            String sigalg = null;
            if(signReqs != null){
                // The timestamp is appended to the header before signing but is not added to the
                // list of signed URIs here.
                TimestampConfigType tscfg = signReqs.getAddTimestamp();
                if (tscfg != null) {
                    addTimestamp(sec,
                                tscfg.isCreated(),
                                tscfg.getExpiry());
                }
                // Without a signature policy, for example an X509-only or SAML-only setup,
                // RSA-SHA1 is used.
                sigalg = signReqs.getSignatureMethod();
            } else
                sigalg = "RSA-SHA1";
            
            if (getLogger().isLoggable(Level.FINEST))
               getLogger().log(Level.FINEST, " Signature algorithm : " + sigalg);
            // An unknown algorithm name throws UNSUPPORTED_ALGORITHM before anything is signed.
            String psigalg = getSignAlgURI(sigalg);
            sigparams = new WSSignatureParams(psigalg, false);
            String [] auri = null;
            List uris = new ArrayList();

            if( signReqs != null){
             List signatureEle = getTbsElements(wssenv11, wssenv12, signReqs.getTbsElements());
             if(signatureEle != null && signatureEle.size() > 0)
               uris.addAll(signatureEle);
            }
            // The X509 binary token is signed by default; only an explicit property value other
            // than "true" leaves it out.
            if(signX509Token(x509Reqs) && x509Reqs != null && wsuIdForX509Token != null)
               uris.add("#" + wsuIdForX509Token);
            Object[] ouris = uris.toArray();
            auri = new String[ouris.length];
            for(int i = 0; i< ouris.length; i++){
              auri[i] = ouris[i].toString();
           }

             // Holder-of-key with elements to sign goes to signHK. Holder-of-key with no elements
             // falls to the next branch, which passes only when a timestamp is configured, since
             // refs is null in that case.
             if( confirmMethod != null && confirmMethod.equals("urn:oasis:names:tc:SAML:1.0:cm:holder-of-key") && auri.length > 0 ) {
               signHK(sec, doc, assertionId, auri, psigalg);
            }else if( auri.length > 0 ||
                refs != null ||
                (signReqs != null && signReqs.getAddTimestamp() != null) ) {

                     // sign the collected references
                     if (auri.length > 0 || refs != null){
                       X509KeyIdentifier ki = null;
                       // The signature KeyInfo holds the signing certificate's subject key
                       // identifier; signing uses SHA-1 digests and exclusive canonicalisation,
                       // and a certificate without that extension is rejected.
                       if (signWithSKI) {
                           ki = new X509KeyIdentifier(doc);
                           byte [] skiValue = getSubjectKeyIDExtension(_signCert);
                           if (skiValue == null) {
                             SecurityMessages.severeCertMissingSKI();
                             throw new WSSException(WSSException.INVALID_SECURITY, "Signature certificate missing Subject Key ID ");
                            }
                           ki.setValue(skiValue);
                           try {
                            sec.sign(auri, ki,_signKey,"http://www.w3.org/2000/09/xmldsig#sha1","http://www.w3.org/2001/10/xml-exc-c14n#",psigalg,false);
                          }catch(WSSException e){
                             SecurityMessages.severeErrorSigningWithSKI();
                             throw new WSSException(WSSException.INVALID_SECURITY, "Exception while signing using key identifier");
                          }catch(KeyRetrievalException ke){
                             SecurityMessages.severeSignatureKeyNotFound();
                             throw new WSSException(WSSException.INVALID_SECURITY, " Exception while retrieving signature key ");
                          }
                        }else{
                          // The general path signs the element URIs plus any sender-vouches
                          // references.
                          sign(sec, auri, refs, sigparams, signBST);
                        }
                     }else{
                        if(getLogger().isLoggable(Level.FINEST)){
                          getLogger().log(Level.FINEST, "Adding timestamp ... ");
                        }
                     }
                   if(getLogger().isLoggable(Level.FINEST)){
                     try{
                        getLogger().log(Level.FINEST, "Signed SOAP Message : ");
                        getLogger().log(Level.FINEST, (wssenv11 != null)?wssenv11.toStringXML():wssenv12.toStringXML());
                      }catch(TransformerException e){
                        throw new RuntimeException("XML transformation error");
                     }
                  }

                } else {
                    // Example: an X509 policy with oracle.security.wss.signX509token=false and no
                    // tbs-elements leaves nothing to sign and ends here.
                    String err = " No elements found to be signed ";
                    getLogger().log(Level.SEVERE, err);
                    throw new WSSException(WSSException.INVALID_SECURITY, err);
                }
            }
           //
           // if <request-encryption> is configured,
           // add <xenc:EncryptedKey> and <xenc:EncryptedData>
           //
              if (encReqs != null) {
                // As on the inbound side, any key transport name other than "RSA-1_5" gives
                // RSA-OAEP, and any encryption name other than the two AES sizes gives triple DES.
                String cfgKeyAlg = encReqs.getKeytransportMethod();
                String cfgEncAlg = encReqs.getEncryptionMethod();
                String keyalg = cfgKeyAlg.equals("RSA-1_5") ?
                        "http://www.w3.org/2001/04/xmlenc#rsa-1_5" :
                        "http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p";
                String encalg = cfgEncAlg.equals("AES-128") ?
                        "http://www.w3.org/2001/04/xmlenc#aes128-cbc" :
                        (cfgEncAlg.equals("AES-256") ?
                         "http://www.w3.org/2001/04/xmlenc#aes256-cbc" :
                         "http://www.w3.org/2001/04/xmlenc#tripledes-cbc");
                if (getLogger().isLoggable(Level.FINEST))
                    getLogger().log(Level.FINEST, " Encryption algorithm : " + encalg);
                X509 rcptCert = null;
                // The recipient certificate comes from the message context property when
                // use-request-cert is set; otherwise it is looked up in the keystore by the
                // configured alias.
                if(encReqs.isUseRequestCert()){
                   getLogger().log(Level.FINE, "Retreiving certificate from the request");
                   rcptCert = (X509) soapContext.getProperty("oracle.security.crypto.cert.X509");
                } else{
                   KeyConfigType rcptKey = encReqs.getRecipientKey();
                   X509Certificate jdkCert = null;
                   if( rcptKey == null || rcptKey.getAlias() == null){
                      SecurityMessages.severeRecepientKeyNotConfigured(encReqs);
                      throw new WSSException(WSSException.INVALID_SECURITY, "Recepient key /alias not configured " + encReqs );
                   }
                   jdkCert = (X509Certificate)_keyStore.getCertificate(rcptKey.getAlias());
                   rcptCert = new X509(jdkCert.getEncoded());
                }
                if (rcptCert == null) {
                    SecurityMessages.severeCertificateNotFound();
                    throw new WSSException(WSSException.INVALID_SECURITY,
                            "Certificate for encryption not found");
                }
                /*
                 * If the receiver certificate has this extension,
                 * validate that it has the key encipherment usage.
                 */
                KeyUsageExtension keyUsage = (KeyUsageExtension)
                        rcptCert.getExtension(PKIX.id_ce_keyUsage);
                // Key usage is enforced only when the certificate has the extension; usage flag 2
                // must be set, which the error text names as key encipherment.
                if (keyUsage != null) {
                    if (!keyUsage.hasUsageFlag(2)) {
                    SecurityMessages.severeCannotUseCertificate();
                    throw new WSSException(WSSException.INVALID_SECURITY,
                                "Cannot use certificate for KEY_ENCIPHERMENT");
                    }
                }
                List eelems = getTbeElements(wssenv11, wssenv12, encReqs.getTbeElements());
                if( eelems != null && eelems.size() != 0) {
                    byte [] certId = null;
                    String rcptTokenId = null;
                    
                    // A subject key identifier on the recipient certificate is passed as certId to
                    // identify the key. Without one, the certificate itself is added as a binary
                    // token with a random id, prefixed by "a".
                    SubjectKeyIDExtension skiext =
                            (SubjectKeyIDExtension) rcptCert.getExtension(
                                    PKIX.id_ce_subjectKeyIdentifier);
                    if (skiext != null) certId = skiext.getSubjectKeyID();
                    if (certId == null) {
                        SecurityMessages.warningKeyIdExtensionMissing();
                        String id = "a" + XMLUtils.randomName();
                        rcptTokenId = id;
                        X509BinarySecurityToken bst =
                                WSSTokenUtils.createX509BinarySecurityToken(
                                        id,
                                        rcptCert);
                        sec.addX509CertificateToken(bst);
                    }
                    List elist = new ArrayList();
                    // conly runs parallel to elist: true means encrypt only the content, which is
                    // the default for a null, blank or CONTENT mode.
                    boolean[] conly = new boolean[eelems.size()];
                    Iterator e = eelems.iterator();
                    int k = 0;
                    while (e.hasNext()) {
                        TbeElement tbe = (TbeElement) e.next();
                        String mode = tbe.getMode();
                        elist.add(tbe.getElement());
                        conly[k++] = (mode == null ||
                                      mode.trim().equals("") ||
                                      mode.equals("CONTENT"));
                    }
                    sec.encrypt(elist, conly,
                            encalg, null, rcptCert.getPublicKey(),
                            keyalg, null, certId);
                    
              
                    // Without a key identifier, the first EncryptedKey gets a KeyInfo holding a
                    // reference to the recipient's binary token, and that token is moved in front
                    // of the EncryptedKey in the header.
                    if (certId == null) {
                        WSSBinarySecurityToken bst = null;
                        Iterator bi = sec.getBinaryTokens().iterator();
                        while (bi.hasNext()) {
                            WSSBinarySecurityToken t = (WSSBinarySecurityToken) bi.next();
                            if (rcptTokenId.equals(t.getWsuId()))
                                bst = t;
                        }
                        XEEncryptedKey xkey = (XEEncryptedKey) sec.getEncryptedKeys().get(0);
                        XEKeyInfo xki = xkey.createKeyInfo();
                        Document strdoc = XMLUtils.createDocument();
                        WSSecurityTokenReference str = new WSSecurityTokenReference(strdoc);
                        WSSReference ref = new WSSReference(strdoc, "#" + bst.getWsuId(), bst.getValueType());
                        str.setSTReference(ref);
                        Node n = xki.getOwnerDocument().importNode(str.getNode(), true);
                        xki.appendChild(n);
                        xkey.setKeyInfo(xki);
                        sec.insertBefore(bst.getNode(), xkey.getNode());
                    }
             }
             }//outgoing encryption
             try{
               if(getLogger().isLoggable(Level.FINEST)){
                  getLogger().log(Level.FINEST, (wssenv11 != null)?wssenv11.toStringXML():wssenv12.toStringXML());
                }
              }catch(TransformerException e){
                 throw new RuntimeException("XML Transformation error" +e.getMessage());
             }
        }
        catch (SOAPException e) {
               throw new WSSException(e.getMessage());
        }
        catch (IOException ie) {
             throw new WSSException(ie.getMessage());
        }
        catch(KeyStoreException ke){
           // Every keystore failure is reported as a missing recipient alias.
           throw new WSSException(WSSException.FAILED_CHECK, "Cannot find alias = " + encReqs.getRecipientKey().getAlias() + " in the keystore");
        }
        catch(CertificateEncodingException ce){
           throw new WSSException(WSSException.FAILED_CHECK, "Certificate encoding exception while converting recipient key");
        }
    }

    /**
     * Rejects a sign element with no local part before any lookup; the namespace may be null.
     */
    private void verifySignTbsElement(SignElementsConfigType.TbsElementType tbselem)
        throws WSSException  {
      if (tbselem.getLocalPart() == null){
            SecurityMessages.severeInvalidLocalpart(tbselem.getNameSpace());
            throw new WSSException(WSSException.INVALID_SECURITY,"Invalid localpart in sign element : "
                  + tbselem.getNameSpace());
          }
    }

    /**
     * Same rule for elements to be encrypted.
     */
    private void verifyEncTbsElement(EncryptElementsConfigType.TbeElementType tbelem)
         throws WSSException {
           if (tbelem.getLocalPart() == null){
            SecurityMessages.severeInvalidEncryptLocalpart(tbelem.getNameSpace());
            throw new WSSException(WSSException.INVALID_SECURITY,"Invalid localpart in encryption element : "
                  + tbelem.getNameSpace()); 
           }
     }

   /**
    * Appends a wsu:Timestamp to the header. Created is set to now when requested, and Expires is
    * now plus et seconds, only when et is greater than zero: et = 300 gives now + 5 minutes.
    * ValueType is removed from both. When neither is wanted, nothing is appended. The timestamp is
    * built in its own document and imported into the header's document.
    */
   private void addTimestamp(oracle.security.xmlsec.wss.WSSecurity sec,
                             boolean isCreated,
                             long et) {
        XMLUtils.randomName();
        Document tsdoc = XMLUtils.createDocument();
        WSUTimestamp ts = new WSUTimestamp(tsdoc);
        WSUCreated created = null;
        WSUExpires expires = null;
        Date now = Calendar.getInstance().getTime();
        if (isCreated) {
            created = new WSUCreated(tsdoc);
            created.setValue(now);
            created.removeAttribute("ValueType");
        }
        if (et > 0) {
            expires = new WSUExpires(tsdoc);
            expires.setValue(new Date(now.getTime() + et * 1000));
            expires.removeAttribute("ValueType");
        }
        if (created != null || expires != null) {
            ts = new WSUTimestamp(tsdoc);
            ts.setCreated(created);
            ts.setExpires(expires);
            Document d = sec.getOwnerDocument();
            Node n = d.importNode(ts.getNode(), true);
            sec.appendChild(
                    n);
        }
    }

    /**
     * Property names match without case and the first match wins; a null or empty list or no match
     * gives null.
     */
    private String getPropertyValue(String pname, List properties){
         PropertyConfigType property = null;
         if(properties != null && properties.size() > 0){
             Iterator it = properties.iterator();
             while(it.hasNext()){
               property = (PropertyConfigType)it.next();
               if(property.getName().equalsIgnoreCase(pname))
                 return property.getValue();
             }
          }
          return null;
     }

    /**
     * Puts the signing key into the parameters and signs the given URIs and references. Without
     * signBST the port certificate goes into the signature. With signBST, KeyInfo is then set to a
     * reference to the first binary token in the header and that token is moved in front of the
     * signature. build() calls this before any encryption token exists, so that first token is the
     * X509 token added there.
     */
    private void sign(oracle.security.xmlsec.wss.WSSecurity sec,
                      String [] uris,
                      WSSecurityTokenReference [] refs,
                      WSSignatureParams sigParams, boolean signBST)
      throws WSSException {
        if(_signKey == null){
          SecurityMessages.severeSignatureKeyNotFound();
          throw new WSSException(WSSException.INVALID_SECURITY, "Signature key not found ");
        }
        sigParams.setPrivateKey(_signKey);
       if(!signBST){
        if(_signCert == null){
          SecurityMessages.severeSignatureCertNotFound();
          throw new WSSException(WSSException.INVALID_SECURITY, "Signature cert not found ");
        }
        sigParams.setX509Certificate(_signCert);
      }
      sec.sign(uris, refs,sigParams);
      if (signBST) {
          Document doc = sec.getOwnerDocument();
          XSSignature sig = (XSSignature) sec.getSignatures().get(0);
          WSSBinarySecurityToken bst = (WSSBinarySecurityToken)
                  sec.getBinaryTokens().
                          get(0);
          XSKeyInfo ki = sig.createKeyInfo();
          WSSecurityTokenReference str = new WSSecurityTokenReference(doc);
          WSSecurityTokenReferenceType rt = new WSSReference(doc, "#" +
                                                             bst.getWsuId(),
                bst.getValueType());
          str.setSTReference(rt);
          ki.addKeyInfoData(str);
          sig.setKeyInfo(ki);
          sec.insertBefore(bst.getNode(), sig.getNode());
      }
    }

   /**
    * Builds a holder-of-key signature by hand. KeyInfo holds a reference to the SAML assertion,
    * SignedInfo uses inclusive canonicalisation, and each URI gets a SHA-1 reference with no
    * transforms. The value is computed with the port's signing key and appended to the header. Any
    * failure is logged and rethrown as a WSSException with the message.
    */
   private void signHK(oracle.security.xmlsec.wss.WSSecurity sec,  Document doc,
                       byte [] assertionId, String [] uris, String signalg)
          throws WSSException {

        try {
           XSSignature xsign = sec.createSignature();
           XSKeyInfo ainfo = xsign.createKeyInfo();
           WSSecurityTokenReference secRef = createSAMLReference(doc, assertionId);
           ainfo.addKeyInfoData(secRef);
           xsign.setKeyInfo(ainfo);

           XSSignedInfo xsinfo = xsign.createSignedInfo("http://www.w3.org/TR/2001/REC-xml-c14n-20010315",
                                                        signalg,
                                                        XMLUtils.randomName());
            xsign.setSignedInfo(xsinfo);

            for (int i=0; i<uris.length; i++) {
                XSReference ref = xsign.createReference(null, uris[i], null,
                                                    "http://www.w3.org/2000/09/xmldsig#sha1");
                xsinfo.addReference(ref);
            }


            XSSignatureValue value = xsign.computeSignature(_signKey, null);
            xsign.setSignatureValue(value);
            getLogger().log(Level.FINEST, "SignedHK " + xsign.toStringXML());
            sec.appendChild(xsign.getNode());
       } catch (Exception e) {
          SecurityMessages.severeErrorSigning(e);

          throw new WSSException(e.getMessage());
      }
    }

    /**
     * Each call creates a new SecurityTokenReference with a fresh random wsu:Id, so build() and
     * signHK produce distinct references to the same assertion.
     */
    private WSSecurityTokenReference createSAMLReference(Document doc, byte [] assertionId)
                                          throws WSSException {
          SAMLAssertionKeyIdentifier keyId = new SAMLAssertionKeyIdentifier(doc);
          keyId.setValue(assertionId);
          WSSecurityTokenReference secRef = new WSSecurityTokenReference(doc);
          secRef.setWsuId(XMLUtils.randomName());
          secRef.setSTReference(keyId);
          return secRef;
   }

    /**
     * Finds the assertion whose ID equals the given value, then takes the key from its attribute
     * statements before its authentication statements. Returns null when no assertion matches or
     * none holds a key; throws only when the header has no SAML tokens at all.
     */
    private PublicKey getPublicKeyFromAssertion(String assertionId,
                                                oracle.security.xmlsec.wss.WSSecurity sec)
                     throws WSSException {
        SAMLAssertionToken token = null;
        Assertion a = null;
        List samlTokens = sec.getSAMLAssertionTokens();
        PublicKey pk = null;
        if (samlTokens != null && samlTokens.size() > 0) {
            Iterator it = samlTokens.iterator();
            while (it.hasNext()) {
                token = (SAMLAssertionToken) it.next();
                a = (Assertion) token.getToken();
                if (a.getAssertionID().equals(assertionId)) {
                    pk = getPKFromStatement(a.getAttributeStatements());
                    if (pk != null)
                        return pk;
                    pk = getPKFromStatement(a.getAuthenticationStatements());
                    if (pk != null)
                        return pk;
                }
            } //end while loop
            return null;
        } else {
            SecurityMessages.severeNoSamlTokensFound();
            throw new WSSException(WSSException.INVALID_SECURITY, "SAML token missing ... ");
        }
    }
     //SubjectStatement list

    private PublicKey getPKFromStatement(List statements) throws WSSException{

          // Walks the statements in order and returns the key from the first subject confirmation
          // that has KeyInfo, preferring a KeyValue over the first X509 certificate. KeyInfo with
          // neither fails the token. Statements without a subject or without KeyInfo are skipped,
          // and if none gives a key the result is null.
          SubjectStatement st = null;
          oracle.security.xmlsec.saml.Subject sub = null;
          XSKeyInfo keyInfo = null;

          if (statements != null && statements.size() > 0) {
              Iterator i = statements.iterator();
              while (i.hasNext()) {
                  st = (SubjectStatement) i.next();
                  sub = st.getSubject();
                  if (sub != null) {
                      keyInfo = sub.getSubjectConfirmation().getKeyInfo();
                      if (keyInfo != null) {
                          Vector v = keyInfo.getKeyValues();
                          if (v != null && v.size() != 0 )
                              return ((KeyValue)v.get(0)).getPublicKey();
                          v = keyInfo.getX509Data();
                          if (v != null && v.size() != 0) {
                              X509Data xdata = (X509Data) v.get(0);
                              try {
                                  v = xdata.getCertificates();
                              } catch(IOException ioe){
                                  SecurityMessages.severeIoexception(ioe.getMessage());
                                  throw new WSSException(ioe.getMessage());
                              }
                              if(v != null && v.size() != 0)
                                  return ((X509)v.get(0)).getPublicKey();
                              else {
                                   SecurityMessages.severeInvalidKeyInfo();
                                   throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, "Invalid key info ");
                              }
                          } else {
                              SecurityMessages.severeMissingPublicKey();
                              throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, "Invalid assertion, missing public key ");
                          }
                      }
                   }
               } //end of search loop
           }
           return null;
     }

  /**
   * Pairs an element to encrypt with its configured mode; build() turns the mode into the
   * content-only flag.
   */
  public class TbeElement {

         Element _elem = null;
         String _mode = null;

       public TbeElement(Element elem, String mode) {
              _elem = elem;
              _mode = mode;
            
         }

         public Element getElement() {
                return _elem;
         }

         public String getMode() {
                 return _mode;
         }

    }//end Tbe Element

  /**
   * Holds the user name and password that build() puts into the UsernameToken; either may be null.
   */
  public class UserPasswdPair {
       String _password = null;
       String _user = null;
       UserPasswdPair(){}

       public void setUser( String user ){ _user = user; }
       public void setPassword( String password ){
            _password = password;
       }
       public String getUser( ){ return _user; }
       public String getPassword( ){ return _password; }
  }

    /**
     * Without a callback handler, the stub properties for user name and password win over the
     * config values, and both properties are then cleared so later calls with this context fall
     * back to the config. With a handler, the class is loaded by name, created with its
     * no-argument constructor and asked for a name and password; any failure becomes a
     * WSSException.
     */
    private UserPasswdPair getUserPasswd( SOAPMessageContext soapContext,
                                          UsernameTokenConfigType authReqs )
                      throws WSSException {
        String cbhandler = authReqs.getCbhandlerName();
        UserPasswdPair upp = new UserPasswdPair();
        if(cbhandler == null){
          String stubUser = (String)soapContext.getProperty("javax.xml.rpc.security.auth.username");
          String stubPass = (String)soapContext.getProperty("javax.xml.rpc.security.auth.password");
          String name = (stubUser != null)?stubUser : authReqs.getName();
          String pwd = (stubPass != null)?stubPass:authReqs.getPassword();
          if( name == null){
             String error = "Invalid configuration. The usename cannot be null.";
             getLogger().log(Level.SEVERE, error);
             throw new WSSException(WSSException.INVALID_SECURITY, error);
           }
           upp.setUser(name);
           if( pwd != null )
            upp.setPassword(pwd);
           //no need for this after we get the password
           soapContext.setProperty("javax.xml.rpc.security.auth.username", null);
           soapContext.setProperty("javax.xml.rpc.security.auth.password", null);
        } else {
            NameCallback nameCB =
                  new NameCallback("someCB username"); 
            PasswordCallback passwordCB =  
                  new PasswordCallback("someCB", false); 
            Callback[] callbacks =
                    { nameCB, passwordCB }; 
            try{
               Class cbh = Class.forName(cbhandler);
               CallbackHandler cbhObj = (CallbackHandler)cbh.newInstance();
               cbhObj.handle(callbacks);
            }catch(Exception e){
               SecurityMessages.severeUnableToGarnerInformation(e);
               throw new WSSException("Unable to garner information from custom callback handler");
             }
            upp.setUser(nameCB.getName());
            upp.setPassword(new String(passwordCB.getPassword()));

        }
        return upp;
    } //end getUserPasswd

    /**
     * A SAML token needs the outbound signature unless its confirmation method is
     * SENDER-VOUCHES-UNSIGNED; no method configured counts as signed.
     */
    private boolean signSamlRequest( SamlTokenConfigType samlReqs ){

        if(samlReqs == null)
           return false;
        SubjectConfirmationMethodConfigType sub = samlReqs.getSubjectConfirmationMethod();
        if( sub == null)
          return true;
        return (!sub.getConfirmationMethod().equals("SENDER-VOUCHES-UNSIGNED"));
      }

    private X509 getX509TokenFromCallback( String cbhandler ) 
           throws WSSException {
        return null;    
    }

    /**
     * Names must match exactly and in upper case, for example "RSA-SHA1" maps to the xmldsig
     * rsa-sha1 URI; anything else throws UNSUPPORTED_ALGORITHM.
     */
    private String getSignAlgURI( String sigalg )
                  throws WSSException {
       if(sigalg.equals("RSA-SHA1"))
           return "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
       else if(sigalg.equals("RSA-MD5"))
           return "http://www.w3.org/2001/04/xmldsig-more#rsa-md5";
       else if(sigalg.equals("DSA-SHA1"))
           return "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
       else{
         String error =  "Signature Algorithm " + sigalg +
                         " not supported." +
                         " Supported Algorithms are RSA-SHA1, RSA-MD5 and DSA-SHA1.";
          getLogger().log(Level.SEVERE, error);
          throw new WSSException(WSSException.UNSUPPORTED_ALGORITHM, error);
      }
    }

    /**
     * Requires an assertion with an ID and a confirmation method, then checks the method against
     * the policy. Both SENDER-VOUCHES and SENDER-VOUCHES-UNSIGNED accept the sender-vouches URN,
     * and HOLDER-OF-KEY accepts the holder-of-key URN. With no methods configured any method
     * passes, while an empty list is an error. On a mismatch the allowed names are joined without
     * separators in the error text.
     */
    private String verifySAMLConfirmationMethodPolicy(VerifySamlTokenConfigType samlReqs,Assertion a)
      throws WSSException {
        if(a == null){
            getLogger().log(Level.SEVERE, " SAML Assertion missing in response message ");
            throw new WSSException(WSSException.INVALID_SECURITY, " Policy requires SAML Assertion ");
         }
        String assertionID = a.getAssertionID();
        if(assertionID == null){
             getLogger().log(Level.SEVERE, " SAML Assertion missing assertion ID ");
             throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                   " Assertion must contain valid assertion ID ");
          }
         String confMethod = SAMLUtil.getConfirmationMethod(a);
        if(confMethod == null){
          getLogger().log(Level.SEVERE, " SAML Assertion missing subject confirmation method ");
          throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
            " Assertion must contain valid subject confirmation method ");
        }

        SubjectConfirmationMethodsConfigType methodsConfig =
                samlReqs.getSubjectConfirmationMethods();

        if(methodsConfig == null)
          return confMethod;
        List methodsAllowed  = methodsConfig.getConfirmationMethod();
        if(methodsAllowed == null || methodsAllowed.size() == 0) {
            getLogger().log(Level.SEVERE, " Server policy missing subject confirmation methods ");
            throw new WSSException(WSSException.INVALID_SECURITY,
                    " Invalid server policy, missing subject confirmation methods ");
        }
        String method = null;
        Iterator it = methodsAllowed.iterator();
        while(it.hasNext()){
             method = (String)it.next();
             if(method.equals("SENDER-VOUCHES") ||
                 method.equals("SENDER-VOUCHES-UNSIGNED")){
               if("urn:oasis:names:tc:SAML:1.0:cm:sender-vouches".equals(confMethod))
                  return confMethod;
             }else if(method.equals("HOLDER-OF-KEY")){
                if("urn:oasis:names:tc:SAML:1.0:cm:holder-of-key".equals(confMethod))
                    return confMethod;
              }
        }
        StringBuffer allmethods = new StringBuffer();
        for(int m = 0; m < methodsAllowed.size(); m++) {
            allmethods.append(methodsAllowed.get(m).toString());
        }
        getLogger().log(Level.SEVERE, " Invalid subject confirmation method : " + confMethod +
                        " methods allowed : " + allmethods.toString());
        throw new WSSException(WSSException.INVALID_SECURITY, " Invalid subject confirmation method : " +
                               confMethod + " methods allowed : " + allmethods.toString());
  }


  /**
   * Decides whether the SAML assertion had to be signed. Holder-of-key, no configured methods,
   * three listed methods, or both sender-vouches variants skip the check. Otherwise signed
   * sender-vouches needs a signature and a SecurityTokenReference; unsigned sender-vouches rejects
   * any reference. Finally the reference whose SAML key identifier decodes to the assertion ID
   * must have its wsu:Id among the signature's Reference URIs.
   */
  public void verifySAMLSignaturePolicy(VerifySamlTokenConfigType samlReqs,
                                      oracle.security.xmlsec.wss.WSSecurity wssec,
                                      XSSignature sign, Assertion a, String confMethod)
          throws WSSException {

      if(confMethod.equals("urn:oasis:names:tc:SAML:1.0:cm:holder-of-key")){
          return;
      }

      SubjectConfirmationMethodsConfigType methodsConfig =
             samlReqs.getSubjectConfirmationMethods();
      if(methodsConfig == null){
         return;
      }

      List methodsAllowed = samlReqs.getSubjectConfirmationMethods().getConfirmationMethod();
      if(methodsAllowed.size() == 3)
          return;
      if(methodsAllowed.contains("SENDER-VOUCHES") && methodsAllowed.contains("SENDER-VOUCHES-UNSIGNED"))
          return;
      // With no signature, only a policy listing signed sender-vouches fails; unsigned-only or
      // holder-of-key-only policies pass.
      if(sign == null){

          if(methodsAllowed.contains("SENDER-VOUCHES")){
              getLogger().log(Level.SEVERE, " XML Signature missing , policy requires sender vouches signed  ");
              throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                      "XML Signature missing , policy requires sender vouches signed  ");
          }
      } else {
          //signature exists, check if the assertion is signed
          NodeList nl = wssec.getElementsByTagNameNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
                      "SecurityTokenReference");
          // The lookup covers all SecurityTokenReference elements in the header, not just those
          // inside the signature.
          if(nl == null || nl.getLength() == 0){
              if(methodsAllowed.contains("SENDER-VOUCHES")){
                 getLogger().log(Level.SEVERE, " SAML token signature missing for sender vouches confirmation  ");
                 throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                 "Policy requires signed sender vouches assertion ");
              }
          } else {
              //signed . check method& uri
              if(methodsAllowed.contains("SENDER-VOUCHES-UNSIGNED")){
                getLogger().log(Level.SEVERE, " Unsigned SAML token expected, found signed token ");
                throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                                    "Policy requires unsigned sender vouches assertion");
              }
              String uri = null;
              String assertionID = a.getAssertionID();
              Element stokenRef = null;
              Element n = null;
              for(int j = 0; j < nl.getLength(); j++){
                  stokenRef = (Element)nl.item(j);
                  if(stokenRef.getFirstChild() == null) {
                    getLogger().log(Level.SEVERE,"Invalid security token reference, missing key identifier ");
                    throw new WSSException(WSSException.INVALID_SECURITY,"Invalid security token reference, " +
                          "missing key identifier");
                  }
                  // The first child of each reference is taken to be its key identifier; only one
                  // whose ValueType is the SAML assertion ID type is compared.
                  n = (Element)stokenRef.getFirstChild();
                  String valueType = WSSUtils.getTypeAttribute(n, "ValueType");
                    if(valueType != null && valueType.equals("http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.0#SAMLAssertionID"))  {
                      // The text is decoded with the encoder named by the EncodingType attribute
                      // before it is compared with the assertion ID.
                      String value = XMLUtils.collectText(n);
                        String assertionIDVal = new String(WSSTokenUtils.createBinaryDataEncoder
                                  (WSSUtils.getTypeAttribute(n, "EncodingType")).decode(value));
                    if(assertionIDVal.equals(assertionID)) {
                        uri = stokenRef.getAttributeNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id");
                        break;
                     }
                  }
              }
             if(uri == null){
                 getLogger().log(Level.SEVERE," Could not find security token reference mathching assertion ID : " + assertionID);
                 throw new WSSException(WSSException.INVALID_SECURITY,
                                  "Invalid response, missing security token reference with assertion ID : " + assertionID);
              }
              // Example: a reference with wsu:Id "str1" needs a signature Reference URI of exactly
              // "#str1".
              Vector v = sign.getSignedInfo().getReferences();
              ArrayList srefs = null;
              if(v != null){
                  srefs = new ArrayList();
                  Enumeration e = v.elements();
                  String suri = null;
                  while(e.hasMoreElements()){
                      suri = ((XSReference)e.nextElement()).getURI();
                      srefs.add(suri);
                  }
              }
              // srefs should contain uri
               if(!srefs.contains("#" + uri)) {
                   getLogger().log(Level.SEVERE, "Element with uri :" + uri + " not signed");
                   throw new WSSException(WSSException.INVALID_SECURITY, "SAML assertion with id : " + assertionID + " is not signed ");
               }
          }
     }
  } //end of verify assertion signature policy


  /**
   * Reads oracle.security.wss.propagate.identity from the port properties; missing means false.
   */
  private boolean propagateIdentity(){
       String propagate = getPropertyValue("oracle.security.wss.propagate.identity", _portProperties);
       if(propagate != null){
        return getBoolValue(propagate);
       }
      return false;
   }

    /**
     * Boolean.valueOf is true only for "true" in any case, so values like "yes" or "1" count as
     * false.
     */
    private boolean getBoolValue( String bvalue ) {
        if(bvalue == null)
          return false;
        return Boolean.valueOf(bvalue).booleanValue();
        
    }

    /**
     * Signing by subject key identifier is on only when the signature policy sets
     * oracle.security.wss.signwithski to "true".
     */
    private boolean signWithSubjectKeyIdentifier(SignatureConfigType signReqs){
       if(signReqs == null)
          return false;
       String signWithSKI =  getPropertyValue("oracle.security.wss.signwithski",signReqs.getProperty());
       if(signWithSKI != null)
        return getBoolValue(signWithSKI);
      return false;
    }

    /**
     * Unlike the other switches, the X509 token is signed by default; only a property value other
     * than "true" turns it off.
     */
    private boolean signX509Token(X509TokenConfigType x509Reqs){
       if(x509Reqs == null)
          return false;
       String signX509 =  getPropertyValue("oracle.security.wss.signX509token",x509Reqs.getProperty());
       if(signX509 != null)
        return getBoolValue(signX509);
      return true;
    }

    /**
     * Returns the key identifier bytes of the first subject key identifier extension, or null when
     * the certificate has none.
     */
    private byte [] getSubjectKeyIDExtension(X509 x509){

        X509ExtensionSet extSet = x509.getExtensionSet();
        Vector exts = extSet.getExtensions();
        if(exts != null){
          X509Extension ext = null;
          for(int i = 0; i < exts.size() ; i++){
            ext = (X509Extension)exts.get(i);
            if(ext instanceof SubjectKeyIDExtension){
               SubjectKeyIDExtension skiext = (SubjectKeyIDExtension) ext;
               return skiext.getSubjectKeyID();
            }
          }
        }
        return null;
    }

    /**
     * Maps an X509 subject key identifier to a keystore alias and from there to a certificate or
     * private key. setKeyStore must be called before resolving, since every lookup uses the
     * keystore.
     */
    class WSSX509KeyIdentifierResolver extends X509KeyIdentifierResolver {

         private KeyStore ks;

         /**
          * Only the subject key identifier value type is resolved; any other type and any failure,
          * including a missing keystore, give null after a log line.
          */
         public X509 resolve( X509KeyIdentifier xki,
                              String valType ){

            String alias = null;
            try {
               byte [] val = null;
                if(valType.equals("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier")) {
                     val = xki.getValue();
                }
                if (val == null)
                  return null;
                 alias = getAliasFromSKI(val);
                return (alias != null)?
                  KeyStoreUtil.toPhaosCert(ks.getCertificate(alias),alias):null;

            }catch(Exception e){
               getLogger().log(Level.SEVERE, " Cannot resolve private key with alias : " + alias);
               return null;
            }

        }

         // The key password is looked up in the default user manager
         public PrivateKey getPrivateKey( X509KeyIdentifier xki,
                                          String valueType ){

            // The key password is taken from the clear credentials of the first default-manager
            // user whose name starts with "->" plus the application name ("default" when none is
            // set) and contains the alias. Every failure, including the WSSException thrown below
            // when no password is found, is caught at the end and becomes null.
            String alias = null;
            try{
               byte [] val = null;
                if(valueType.equals("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier")) {
                     val = xki.getValue();
                }
                if (val == null)
                  return null;
                alias = getAliasFromSKI(val);
                if (alias == null)
                  return null;

                XMLUserManager um = PasswordUtil.getDefaultUserManager();
                Set users = um.getUsers();
                String pwd = null;

                if(users != null && users.size() > 0){
                   XMLRealmUser user = null;
                   Iterator it = users.iterator();
                   String appName = null;
                   if(_portDesc.getAppName() != null)
                      appName = _portDesc.getAppName();
                   else
                      appName = "default";

                   while(it.hasNext()){
                     user = (XMLRealmUser)it.next();
                     // The alias is matched as a substring of the user name, so an alias contained
                     // in a longer name also matches.
                     if(user.getName().startsWith("->" + appName)){
                       if(user.getName().indexOf(alias) != -1){
                          byte []bpwd = user.getClrCredentials();
                           if(bpwd != null)
                             pwd = new String(bpwd);
                           break;
                         }//jazn if
                     }//app if
                 } //while
               }//if
               if(pwd == null){
                  String err = " Decryption key with alias : " + alias +
                               " not found in system-jazn-data.xml";
                  getLogger().log(Level.SEVERE, err);
                  throw new WSSException(err);
               }
                Key key = KeyStoreUtil.getKey(ks, alias, pwd);
                 if (key == null)
                   return null;
                 return KeyStoreUtil.toPhaosPrivateKey(key, alias);

             } catch ( Exception e) {
                 getLogger().log(Level.SEVERE, " Cannot resolve private key with alias : " + alias);
                 return null;
             }

          }

          /**
           * Scans the aliases in the keystore's enumeration order and returns the first whose
           * certificate has a subject key identifier equal to the given bytes; null when none
           * matches.
           */
          public String getAliasFromSKI(byte []skiVal) throws Exception {
                 Enumeration aliases = ks.aliases();
                 Certificate cert = null;
                 String alias = null;
                 byte [] ext = null;
                 X509 x509 = null;
                 while(aliases.hasMoreElements()) {
                  alias = aliases.nextElement().toString();
                  cert = ks.getCertificate(alias);
                  x509 = KeyStoreUtil.toPhaosCert(cert, alias);
                  ext = getSubjectKeyIDExtension(x509);
                  if(ext != null ){
                    if( Utils.areEqual(skiVal, ext))
                     return alias;
                  }
                }
               return null;
            }

         public void setKeyStore(KeyStore ks){ this.ks = ks; }

         private byte [] getSubjectKeyIDExtension(X509 x509){

        X509ExtensionSet extSet = x509.getExtensionSet();
        Vector exts = extSet.getExtensions();
        if(exts != null){
          X509Extension ext = null;
          for(int i = 0; i < exts.size() ; i++){
            ext = (X509Extension)exts.get(i);
            if(ext instanceof SubjectKeyIDExtension){
               SubjectKeyIDExtension skiext = (SubjectKeyIDExtension) ext;
               return skiext.getSubjectKeyID();
            }
          }
        }
        return null;
    }
}

    /**
     * Builds a verifier from the signer certificate alone and asks it for the valid certificate
     * with the signer's issuer and serial number. Anything other than the same certificate coming
     * back, including null, fails the check. Verifier errors are logged and reported as
     * FAILED_CHECK with their message.
     */
    private void verifyTrustedCAPolicy(X509 signer)
               throws WSSException {

        try {
            Vector certv = new Vector();
            certv.add(signer);
            if (_trustedCAPolicy == null) {
                String err = "Cannot create trusted CA Policy, missing keystore configuration ";
                getLogger().log(Level.SEVERE, err);
                throw new WSSException(WSSException.INVALID_SECURITY, err);
            }
            CertificateVerifier cv = _trustedCAPolicy.makeCertificateVerifier(certv, null);
            X509 cert = cv.getValidCertificate(new IssuerAndSerialNo(signer));

            if (cert == null || !cert.equals(signer)) {
                throw new WSSException(WSSException.FAILED_CHECK,
                    "Exception when validating the signer certificate path to the trusted root");
            }
        } catch (AuthenticationException ae) {
            String err = " Error verifying trusted CA Policy ";
            getLogger().log(Level.SEVERE, err, ae);
            throw new WSSException (WSSException.FAILED_CHECK, ae.getMessage());
        }
    }

    /**
     * Lookup by subject key identifier for decryption is enabled only when the decrypt policy sets
     * oracle.security.wss.decryptusingski to "true".
     */
    private boolean  decryptUsingSKI( List properties){

          String val =  getPropertyValue("oracle.security.wss.decryptusingski", properties);
          return getBoolValue(val);
    }

 }
