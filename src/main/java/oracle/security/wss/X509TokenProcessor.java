/*
 * Authenticates a SOAP request by the X.509 certificate that signs it. process takes the single
 * signature in the security header, follows its KeyInfo SecurityTokenReference URI to a binary
 * security token by wsu:Id, and stores that token's X509 object in the SOAPMessageContext. It also
 * keeps a standard X509Certificate copy in a field. getSubject then calls authenticate with this
 * object as the callback, and setupCallback gives the handler the stored certificate and a user
 * name taken from its subject DN. process must therefore run before getSubject on the same
 * instance.
 */
package oracle.security.wss;

import com.dorbevel.security.User;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;
import javax.xml.rpc.handler.soap.SOAPMessageContext;

import oracle.security.crypto.cert.X509;
import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.callback.WSSAuthCallback;
import oracle.security.jazn.callback.WSSCallbackHandler;
import oracle.security.jazn.realm.CoreIDPrincipal;
import oracle.security.jazn.realm.LDAPPrincipal;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.KeyStoreUtil;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.jazn.util.Misc;
import oracle.security.wss.config.VerifyX509TokenConfigType;
import oracle.security.wss.jaas.AuthManager;
import oracle.security.xmlsec.dsig.XSKeyInfo;
import oracle.security.xmlsec.dsig.XSReference;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.dsig.XSSignedInfo;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.wss.WSSException;
import oracle.security.xmlsec.wss.WSSReference;
import oracle.security.xmlsec.wss.WSSecurityToken;
import oracle.security.xmlsec.wss.x509.X509BinarySecurityToken;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class X509TokenProcessor implements SecurityTokenProcessor,
                                           WSSAuthCallback 
{

  /**
   * Certificate type name passed to CertificateFactory.getInstance.
   */
  private static final String CERTIFICATE_TYPE = "X.509";
  private static final String BINARY_SECURITY_TOKEN = "wsse:BinarySecurityToken";
  private static final String WSU_ID = "wsu:Id";

  private static final Logger LOGGER = SecurityLogger.getLogger();
  
  private static final Logger getLogger() {
    return LOGGER;
  }

  /**
   * Set by process and read by setupCallback; it stays null until process succeeds.
   */
  private X509Certificate _x509Certificate;
  /**
   * Set by getSubject from the name of the first principal examined.
   */
  private User _user = null;

  public X509TokenProcessor() {
    _x509Certificate = null;
  }
  
      /**
     * Processes a X509BinarySecurityToken.
     * It will retrieve the necessary data from the X509 token and put it into the <code>SOAPMessageContext</code> property
     * so that the auth metod can perform the authentication later. It will always retrieve the
     * authentication token from the X509BinarySecurityToken.

     * @param soapContext - the SOAPMessage to use for the authentication
     * @param sec The <code>oracle.security.xmlsec.wss.WSSecurity</code> object which will be used to get the user
     *            name form the token
     * @param verifyX509 - the verification properties
     * @throws WSSException
     */
    protected void process(SOAPMessageContext soapContext, oracle.security.xmlsec.wss.WSSecurity sec,  VerifyX509TokenConfigType verifyX509) throws WSSException 
    {
      // Passes no pre-resolved token, so the certificate is always located through the message
      // signature.
      process(soapContext, sec,  verifyX509, null);
    }

    /**
     * Processes a X509BinarySecurityToken.
     * It will retrieve the necessary data from the X509 token and put it into the <code>SOAPMessageContext</code> property
     * so that the auth metod can perform the authentication later. It will retrieve the 
     * authentication token from the X509BinarySecurityToken, unless you provide it as an input argument. 
     * @param soapContext - the SOAPMessage to use for the authentication
     * @param sec The <code>oracle.security.xmlsec.wss.WSSecurity</code> object which will be used to get the user
     *            name form the token
     * @param verifyX509 - the verification properties
     * @param resolvedX509Token The X509 object to use for authentication, it can be null if 
     *          the authentication token is in the X509BinarySecurityToken data 
     * @throws WSSException
     */
    protected void process(SOAPMessageContext soapContext, oracle.security.xmlsec.wss.WSSecurity sec, VerifyX509TokenConfigType verifyX509, X509 resolvedX509Token)
                                            throws WSSException 
    {
      X509 x509 = null;
      // Without a pre-resolved token, exactly one signature must be present: zero signatures throw
      // "should be signed", and more than one throws "Multiple Signatures not supported".
      if (resolvedX509Token == null) {
        List signs = sec.getSignatures();
        if (signs.size() == 0)
        {
            SecurityMessages.warningInvalidSoapMessage(soapContext.getMessage());
            throw new WSSException (WSSException.INVALID_SECURITY, "Invalid SOAP Message, Binary Security Token should be signed ");
        }
        if (signs.size() > 1)
        {
            SecurityMessages.warningMultipleSignsNotSupported();
            throw new WSSException(WSSException.INVALID_SECURITY, "Multiple Signatures not supported");
        }
        XSSignature xsign = (XSSignature)signs.get(0);

        // Returns null when the referenced wsu:Id names no token; the null check below turns that
        // into INVALID_SECURITY.
        x509  = getAuthenticationToken(sec, xsign);
      }
      else {
        x509 = resolvedX509Token;
      }
      if (x509 == null)
      {           
        SecurityMessages.severeAuthenticationTokenNotFound(soapContext.getMessage());

        throw new WSSException(WSSException.INVALID_SECURITY, 
                               "Authentication token cannot be null " + soapContext.getMessage());
      }
       
      // The X509 object is published under this property name for later steps, and a standard
      // X509Certificate is derived for the callback handler.
      soapContext.setProperty("oracle.security.crypto.cert.X509", x509);
      _x509Certificate = getX509Certificate(x509);
       

    }

    /**
     * Authenticates with type code 2 and takes the user name from a principal by its class:
     * getName for RealmUser and CoreIDPrincipal, getDN for LDAPPrincipal, otherwise
     * KeyStoreUtil.getUserNameFromSubject. A LoginException becomes a WSSException with the same
     * message.
     */
    public Subject getSubject(AuthManager authmgr, oracle.security.xmlsec.wss.WSSecurity secHeader, Object policyReqs) throws WSSException 
    {
      // _x509Certificate value should have been set by process() method of this class
      try {
        Subject sub = authmgr.authenticate(2,this);
        Set principals = sub.getPrincipals();
        String name    = null;
        Object obj = null;
        //The following should iterate once to fetch Principal assuming single Privileged Identity is configured
        for (Iterator it = principals.iterator(); it.hasNext(); ) 
        {
            obj = it.next();
            // Use user.getName            
            if (obj instanceof RealmUser)
              name = ((RealmUser)obj).getName();
            else if (obj instanceof LDAPPrincipal)
              name = ((LDAPPrincipal)obj).getDN();
            else if (obj instanceof CoreIDPrincipal)
              name = ((CoreIDPrincipal)obj).getName();
            else
              name = KeyStoreUtil.getUserNameFromSubject(sub);
            // Only the first principal from the iterator is examined, so with several principals
            // the set's iteration order decides which name is used.
            break;
        }               
            // The User looked up by that name is what getUser later returns.
            _user = authmgr.getUser(name);
            
            getLogger().log(Level.INFO, "X509 Token Authenticated");
            getLogger().log(Level.FINEST, "X509 Token Authenticated User Object is: " + _user);
            return sub;
      }
      catch (LoginException le)
      {
            le.printStackTrace();
            SecurityMessages.severeTokenAuthenticationFailed(le);
            throw new WSSException(le.getMessage());
      }      
    }

        public int getType()
        {
            // The same code 2 is passed to authenticate in getSubject.
            return 2; 
        }

        /**
         * The type argument is ignored; the user name comes from the certificate subject DN
         * through the configured mapping attribute and is null when that attribute is absent from
         * the DN.
         */
        public void setupCallback(int type, WSSCallbackHandler cb)
        {
          cb.setCertificate(this._x509Certificate);
          String userName = getNameFromCertificate(_x509Certificate);
          cb.setUsername(userName);
          cb.setIdentityAsserted(true);
          cb.setContextName(ApplicationServerProxy.getApplicationName());
          if(getLogger().isLoggable(Level.FINEST))
              getLogger().log(Level.FINEST,"X509 Cert in WSSCallbackHandler=" + this._x509Certificate+"Username ="+userName);

        }

    /**
     * Re-parses the X509's encoded bytes with the standard X.509 CertificateFactory. The loop
     * reads certificates until the stream is empty and returns the last one, so one encoded
     * certificate yields that certificate and empty input yields null. Parse or stream failures
     * become a WSSException with the cause's message.
     */
    public X509Certificate getX509Certificate(X509 cert) throws WSSException
    {
      try
      {
        ByteArrayInputStream bis = new ByteArrayInputStream(cert.getEncoded());
        CertificateFactory cf = CertificateFactory.getInstance(CERTIFICATE_TYPE);
        X509Certificate xcert = null;
        while(bis.available() > 0)
        {
          xcert = (X509Certificate)cf.generateCertificate(bis);
        }
        bis.close();
        return xcert;
      }
      catch (CertificateException ce)
      {
        ce.printStackTrace();
        SecurityMessages.warningErrorConvertingCert();
        throw new WSSException(ce.getMessage());
      }
      catch (IOException ioe)
      {
        SecurityMessages.warningErrorConvertingCert();
        ioe.printStackTrace();
        throw new WSSException(ioe.getMessage());
      }
    }

    /**
     * Retrives the authentication token from the X509BinarySecurityToken.
     * It does that by getting the signature
     */
    private X509 getAuthenticationToken(oracle.security.xmlsec.wss.WSSecurity sec, XSSignature  xsign) throws WSSException
    {
        // First retrieve the security token reference from keyinfo
        // then retrieve whether the reference is found in the URI attribute
        // of the security token reference
        String kiRef = null;
        // getSTRFromKeyInfo returns null unless the key info has exactly one element with exactly
        // one wsse:Reference child; that case throws INVALID_SECURITY in the else branch.
        XSKeyInfo ki = xsign.getKeyInfo();
        WSSReference wsRef = getSTRFromKeyInfo(ki);
        if(wsRef != null)
        {
            kiRef = wsRef.getURI();
            if(kiRef == null)
            {     
              SecurityMessages.severeNoUriAttribute();
              throw new WSSException(WSSException.INVALID_SECURITY, "No URI " +
                      "attribute specified within " +
                      "<ds:KeyInfo/>/" +
                      "<wsse:SecurityTokeReference/>/<wsse:Reference/>");
            }            
            // Each signed reference URI is compared with the KeyInfo URI; a null reference URI met
            // before a match throws.
            Vector refs = getRefFromSignature(xsign);
            XSReference ref = null;
            String refURI = null;
            String id = null;
            for(int i=0; i < refs.size(); i++)
            {
                ref = (XSReference)refs.get(i);
                refURI = ref.getURI();
                if (refURI == null) {
                  SecurityMessages.severeReferenceUriNull(xsign);
                    throw new WSSException(WSSException.INVALID_SECURITY, "Reference URI in digital signature cannot be null ");                      
                }
                if(kiRef.equals(refURI))
                {
                    // The wsu:Id is the text after the first "#", so "#Token-1" gives "Token-1";
                    // with no "#", indexOf returns -1 and the whole URI is used.
                    id = refURI.substring(refURI.indexOf("#") + 1);
                    return getX509TokenByWsuID(id, sec);
                }
            }
            // at this point it means that kiRef was not found within the 
            // digital signature reference
            // attempt to retrieve the certificate provided and hope for the best
            // We take advantage of the fact that the wsu:Id is always unique 
            // within the document
            String kid = kiRef.substring(kiRef.indexOf("#") + 1);
            // A matching reference URI equals kiRef, so both return paths look up the same id; the
            // loop's effect is the null-URI check on references before a match.
            return getX509TokenByWsuID(kid, sec);
        }
        else
        {
          SecurityMessages.severeCannotRetrieveReference();
            throw new WSSException(WSSException.INVALID_SECURITY, 
                "Cannot retrieve <wsse:SecurityTokenReference> from " +
                "<ds:KeyInfo/> while processing X509 token");
            
        }
    }

    /**
     * Retrieves the X509BinarySecurityToken by the WSU id
     */
    private X509 getX509TokenByWsuID(String id, oracle.security.xmlsec.wss.WSSecurity sec)
             throws WSSException
    {
        // The token under that id is cast to X509BinarySecurityToken; an unknown id returns null.
        WSSecurityToken token = sec.getSecurityTokenByWsuID(id);
        if(token != null)
        {
          X509BinarySecurityToken x509bst = (X509BinarySecurityToken)token;
          return x509bst.getX509Certificate();
        }
        return null;
    }

    /**
     * Retrieves the references in the signature
     */
    private Vector getRefFromSignature(XSSignature sig)
              throws WSSException
    {
        // A missing SignedInfo or a null reference vector throws INVALID_SECURITY; an empty vector
        // is returned as is.
        XSSignedInfo si = sig.getSignedInfo();
        if(si == null)
        {
            SecurityMessages.warningSignedInfoNotFound(sig);
            throw new WSSException(WSSException.INVALID_SECURITY, 
                    "Missing SignedInfo element in signature : " + sig);
        }
        Vector refs = si.getReferences();
        if(refs == null)
        {
            SecurityMessages.warningRefreneceElementNotFound(si);
            throw new WSSException(WSSException.INVALID_SECURITY, 
                    "Reference inside signed info cannot be null ");
        }
        return refs;
    }

    /**
     * Retrieves the security token reference part from ds:KeyInfo
     */
    private WSSReference getSTRFromKeyInfo(XSKeyInfo ki)
    {
        // Only a KeyInfo with exactly one data element is searched, and that element must have
        // exactly one Reference child in the WS-Security secext namespace; other counts are logged
        // and yield null.
        Vector kid = ki.getKeyInfoData();
        if(kid != null && kid.size() == 1)
        {
            XMLElement e = (XMLElement)kid.get(0);
            NodeList nl = e.getChildElementsByTagNameNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Reference");
            if(nl != null && nl.getLength() == 1)
            {
                return new WSSReference((Element)nl.item(0));
            }
            else
            {
              SecurityMessages.severeReferenceNotMatch(nl==null?0:nl.getLength());
            }
        }
        else
        {
          SecurityMessages.severeTokenNotMatch(kid==null?0:kid.size());
        }
        return null;
    }

  public User getUser()
  {
    return _user;
  }

  /**
   * Maps the certificate subject DN to a user name using the mapping attribute from configuration.
   */
  private String getNameFromCertificate(X509Certificate x509) {    
    String userName = null;
    JAZNConfig config = JAZNConfig.getJAZNConfig();
    String mappingAttr =
       config.getProperty(Env.MAPPING_ATTRIBUTE_PROPERTY);
    // Without a configured attribute, the XML default is used when the provider type is "XML"
    // (ignoring case), and the LDAP default otherwise.
    if(mappingAttr == null) {
      //it should pick the default value based on the provider
      mappingAttr = (config.getProviderType().equalsIgnoreCase("XML")) ? Env.MAPPING_ATTR_XML_DEFAULT : 
                                                                         Env.MAPPING_ATTR_LDAP_DEFAULT;
    }
    if(getLogger().isLoggable(Level.FINE)) {
      getLogger().log(Level.FINE,
         "cert = " + x509.toString() +
         " mapping attribute ="+ mappingAttr);
    }
    String dn = x509.getSubjectDN().getName();
    if(getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER,"DN in X509 Token is " + dn );
    
    // A mapping attribute of "DN", in any case, uses the whole subject DN as the user name; any
    // other value picks a single attribute out of it.
    if(mappingAttr.equalsIgnoreCase("DN"))  {
      userName = dn;
      if(getLogger().isLoggable(Level.FINE))
        getLogger().log(Level.FINE,"Getting realm user using DN userName="+userName);
    }
    else {
      // Null means the DN lacks that attribute; a warning is logged and null is returned to the
      // callback.
      userName = getAttrValueFromDN(dn, mappingAttr);
      if (userName == null) {
          String err = "Cannot find mapping attribute : " + mappingAttr +
              " in X509 token with dn : " + dn;
          getLogger().log(Level.WARNING,err);
          return null;
      }

    }
    return userName;
  }

  private String getAttrValueFromDN(String dn, String mappingAttr) {
      if(dn == null) return null;
      // Lowercasing matches the lowercased keys built by getAttributesFromDN, so "CN" and "cn"
      // behave alike.
      mappingAttr = mappingAttr.toLowerCase();
      HashMap attrs = getAttributesFromDN(dn, mappingAttr);
      if(attrs.containsKey(mappingAttr)) {
        // For example, if Misc.splitDN yields "CN=user1" and "OU=staff", the attribute "cn"
        // returns "user1".
        String s = attrs.get(mappingAttr).toString();
        if(getLogger().isLoggable(Level.FINE))
          getLogger().log(Level.FINE,"attribute value " + s);
        return s;
      }
      else {
         // attribute type not supportted
         getLogger().log(Level.WARNING,
            "Mapping Attribute of type : " + mappingAttr + " is not supported ");

      }
      return null;
  }
  private HashMap getAttributesFromDN(String dn, String mappingAttr)
  {
    // Builds a map from each lowercased, trimmed attribute name to its value as written;
    // mappingAttr only decides which repeated attribute triggers a warning.
    HashMap attr = new HashMap();
    String token = null;
    String attrKey = null;
    String key = null;
    String attrValue = null;
    int indexOfEqual = 0;

    Iterator it = Misc.splitDN(dn).iterator();
    while(it.hasNext()) {
      token = (String) it.next();
      indexOfEqual = token.indexOf("=");
      // Tokens without "=" are skipped; splitting at the first "=" keeps any later "=" inside the
      // value.
      if (indexOfEqual < 0)
        continue;
      attrKey = token.substring(0, indexOfEqual);
      attrValue = token.substring(indexOfEqual + 1);
      key = attrKey.toLowerCase().trim();
      // A repeated attribute replaces the earlier value, so the last occurrence wins; only repeats
      // of the mapping attribute are warned about.
      if(key.equals(mappingAttr) && attr.containsKey(key))
      {
        getLogger().log(Level.WARNING,
                  "Mutliple values found for mapping attribute : " + mappingAttr +
                          " in DN: " + dn);
      }
      attr.put(key,attrValue);
    }
    return attr;
  }

}
