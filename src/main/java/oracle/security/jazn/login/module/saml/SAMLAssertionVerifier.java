/*
 * Checks a SAML assertion before its subject is accepted, and exposes the subject's name,
 * qualifier and mapped name format to the caller. verify drives the steps in a fixed order. It
 * finds the subject, validates the name identifier, and picks the configured issuer context
 * matching the assertion's issuer. For holder-of-key confirmation, it checks the issuer's
 * signature and certificate chain. It then checks the issuer and the validity window. Each step
 * stores what later steps read in instance fields, so the getters and checks depend on verify
 * having run first, and any failure is logged at SEVERE and thrown as a WSSException.
 */
package oracle.security.jazn.login.module.saml;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.crypto.cert.CertificateVerifier;
import oracle.security.crypto.cert.IssuerAndSerialNo;
import oracle.security.crypto.cert.TrustedCAPolicy;
import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.AuthenticationException;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.Conditions;
import oracle.security.xmlsec.saml.NameIdentifier;
import oracle.security.xmlsec.saml.Subject;
import oracle.security.xmlsec.saml.SubjectConfirmation;
import oracle.security.xmlsec.saml.SubjectStatement;
import oracle.security.xmlsec.wss.WSSException;

public class SAMLAssertionVerifier {

    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() { return LOGGER; }

    private static final String J2EE_HOME = "oracle.j2ee.home";
    private static final String ORACLE_HOME = "oracle.home";
    private static final String EMAIL_ADDRESS = "urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress";
    private static final String X509_SUBJECT_NAME = "urn:oasis:names:tc:SAML:1.1:nameid-format:X509SubjectName";
    private static final String WINDOWS_DOMAIN_NAME = "urn:oasis:names:tc:SAML:1.1:nameid-format:WindowsDomainQualifiedName";
    private Assertion _assertion = null;
    /**
     * Subject name of the signing certificate, supplied by the caller; an issuer equal to it is
     * accepted without a configured issuer context.
     */
    private String _x509SubjectName = null;
    /**
     * Configured issuer contexts to search by issuer name; may be null or empty, in which case no
     * context is ever selected.
     */
    private List _assertionIssuerContext = null; // contains list of AssertionIssuerContext
    /**
     * Set by extractSubject; getName and verify dereference it, so extractSubject must run before
     * them.
     */
    private Subject _subject = null;
    /**
     * Set by getName and read by getNameQualifier and getNameFormat, so getName must be called
     * before either of them.
     */
    private NameIdentifier _ni = null;
    /**
     * The entry from _assertionIssuerContext whose issuer name matches the assertion's issuer. It
     * stays null when nothing matches, which makes verifyIssuer and getTrustedCAPolicy reject the
     * assertion unless the issuer equals the signing subject name.
     */
    private AssertionIssuerContext _aicontext = null;
    
    public SAMLAssertionVerifier(Assertion assertion, String signCertSubjectName, 
                                       List aicontext) 
    {
        _assertion = assertion;
        _x509SubjectName = signCertSubjectName;
        _assertionIssuerContext = aicontext;
    }

    public void verify() throws WSSException {

        extractSubject();

        // Called here only for its checks; the returned name is discarded, but _ni is set as a
        // side effect.
        getName(); // check if valid subject name exists(can be null or invalid).            
        // Must precede verifyIssuersSignature and verifyIssuer, because both read the _aicontext
        // selected here.
        getAssertionIssuerContext(_assertion.getIssuer());
        SubjectConfirmation subjectConfirmation = _subject.getSubjectConfirmation();
        if (subjectConfirmation == null) {
            getLogger().log(Level.SEVERE,"Invalid assertion, missing subject confirmation ");
            throw new WSSException("Invalid assertion, missing subject confirmation ");
        }
        // Only the first listed confirmation method decides whether the signature check below
        // runs.
        String confirmMethod = 
                subjectConfirmation.getConfirmationMethods().get(0).toString();
        // Signature and certificate-path checks run only for holder-of-key; for any other method,
        // verification goes straight to the issuer and conditions checks.
        if (confirmMethod.equals("urn:oasis:names:tc:SAML:1.0:cm:holder-of-key")) {                
            // verify signature
            verifyIssuersSignature();
            if (getLogger().isLoggable(Level.FINEST)) {
                getLogger().log(Level.FINEST,"Assertion Issuers signature verified ");
            }
        }
        verifyIssuer(); 
        if (getLogger().isLoggable(Level.FINEST)) {
            getLogger().log(Level.FINEST,"Assertion issuer verified ");
        }
        verifyConditions();
        if (getLogger().isLoggable(Level.FINEST)) {
            getLogger().log(Level.FINEST,"Assertion Conditions verified ");
        }
    } 


    public String getName() throws WSSException {
            
        // Depends on _subject having been set by extractSubject; also stores the identifier for
        // the qualifier and format getters.
        _ni = _subject.getNameIdentifier();
        if (_ni == null) {
            getLogger().log(Level.SEVERE,"Invalid assertion, missing name identifier ");
            throw new WSSException("Invalid assertion, missing name identifier ");
        }
        String name = _ni.getValue();

        // Rejects both a missing value and an empty string, so a returned name always has at least
        // one character.
        if (name == null || name.length() == 0) {
            getLogger().log(Level.SEVERE,"Invalid assertion subject ");
            throw new WSSException("Invalid assertion subject ");
        }
        return name;
    }

    protected String getNameQualifier() throws WSSException {

        return _ni.getNameQualifier();
    }    
    
    /**
     * Maps the identifier's SAML 1.1 format URN to an attribute name. For example, the
     * emailAddress format yields "mail" and the X509SubjectName format yields "x509-subject-name".
     * A missing or unrecognised format yields null.
     */
    protected String getNameFormat() throws WSSException {
        String nameFormat = _ni.getFormat();
        if (nameFormat != null) {
            if (nameFormat.equals(EMAIL_ADDRESS)) {
                return "mail";
            }
            else if (nameFormat.equals(X509_SUBJECT_NAME)) {
                return "x509-subject-name";
            }
            else if (nameFormat.equals(WINDOWS_DOMAIN_NAME)) {
                return "orclADSAMAccountName";
            }
        }
        return null;
    }
    
    /**
     * Returns a new empty list on every call.
     */
    protected List getAttributes() {
        List attrs = new ArrayList();
        return attrs;
    }

    // assertion verification
    private void verifyIssuer() throws WSSException {

        String issuer = _assertion.getIssuer();

        // check for empty issuer name.
        if (issuer == null) {
            getLogger().log(Level.SEVERE,"Invalid assertion, missing issuer name : " + _assertion);
            throw new WSSException("Invalid assertion, missing issuer name : " + _assertion);
        }
        
        // check for empty assertion issuer context.
        if (( _x509SubjectName != null) && issuer.equals(_x509SubjectName)) {
            if (getLogger().isLoggable(Level.FINEST)) {
                getLogger().log(Level.FINEST,"Assertion issuer matches the X509 Subject name : "+_x509SubjectName);              
            }
        }
        else {
            // Otherwise the issuer must have matched a configured context, which requires a
            // non-empty list and a selected _aicontext.
            if ((_assertionIssuerContext == null) || (_assertionIssuerContext.size() == 0) || (_aicontext == null)) {
                getLogger().log(Level.SEVERE,"Invalid issuer : "+issuer);
                throw new WSSException("Invalid issuer : "+ issuer);
            }
        }
    }

    // retrieve the subject from first subject statement(attribute statement, then authentication statement)
    private void extractSubject() throws WSSException {
        if (_assertion == null) {
           throw new WSSException(" Invalid assertion ");
        }
        SubjectConfirmation confirm = null;
        SubjectStatement st = null;
        // retrieve subject from attribute statements.
        List attSts = _assertion.getAttributeStatements();
        Iterator it = attSts.iterator();
        while (it.hasNext()) {
            st = (SubjectStatement)it.next();
            Subject sub = st.getSubject();
            if (sub != null) {
                _subject = sub;
                return;
            }
        }      
        // retrieve subject from authentication statements
        List authSts = _assertion.getAuthenticationStatements();
        Iterator it1 = authSts.iterator();
        while (it1.hasNext()) {
            st = (SubjectStatement)it1.next();
            Subject sub = st.getSubject();
            if (sub != null) {
                _subject = sub;
                return;
            }
        }                
        if (_subject == null) {
            String msg = "Invalid assertion missing subject : "+_assertion;
            getLogger().log(Level.SEVERE,msg);
            throw new WSSException(msg);
        }
    }
    
    // check timeliness of assertion.
    private void verifyConditions() throws WSSException {
        Conditions con = _assertion.getConditions();
        if (con == null) {
            String msg = "Missing conditions : "+_assertion;
            getLogger().log(Level.SEVERE,msg);
            throw new WSSException(msg);
        }
        // The assertion is valid only for notBefore <= now < notOnOrAfter, and both bounds are
        // required. With notBefore 10:00 and notOnOrAfter 10:05, arrival at 10:00 passes, but
        // arrival at exactly 10:05 fails the second check because equality is rejected.
        Date now = new Date(System.currentTimeMillis());
        Date notBefore= con.getNotBefore();
        if ((notBefore == null) || (now.before(notBefore))) {            
            String msg1 = "Assertion NOT_BEFORE_CONDITION invalid : "
                          + String.valueOf(notBefore) 
                          + "arrival time : " 
                          + now.toString();
            getLogger().log(Level.SEVERE,msg1);
            throw new WSSException(msg1);            
        }
        Date notOnOrAfter = con.getNotOnOrAfter();
        if ((notOnOrAfter == null) || (now.after(notOnOrAfter)) || (now.equals(notOnOrAfter))) {            
            String msg2 = "Assertion NOT_ON_OR_AFTER_CONDITION invalid : "
                         + String.valueOf(notOnOrAfter)
                         + "arrival time : " 
                         + now.toString();
            getLogger().log(Level.SEVERE,msg2);
            throw new WSSException(msg2);                        
        }        
    }

    
    private void verifyIssuersSignature()throws WSSException{
        try {
            // the assertion must carry its issuer's signature and certificate
            X509 signer = _assertion.getSigningCertificate();
            // Checks that a signing certificate is present before verifying the signature, since
            // the certificate is needed for the path check that follows.
            if (signer == null || !_assertion.verify()) {
                getLogger().log(Level.SEVERE,"Assertion issuer signature verification failed : "+_assertion.getIssuer());
                throw new WSSException("Assertion issuer signature verification failed : "+_assertion.getIssuer());
            }
            verifyCertificate(signer);
        } catch (WSSException we) {
            throw we;
        } catch (Exception e) {
            getLogger().log(Level.SEVERE,"Error verifying assertion issuer signature : "+e.getMessage());
            throw new WSSException("Error verifying assertion issuer signature : "+e.getMessage());
        }
    }

    private void verifyCertificate(X509 signer) throws Exception {

        // Verify the certificate chain to a trusted root, according to
        // the trusted CA policy of the assertion issuer
        Vector certv = new Vector();
        certv.add(signer);
       
        CertificateVerifier cv = getTrustedCAPolicy().makeCertificateVerifier(certv, null);
        // The verifier is asked for a valid certificate by the signer's issuer and serial number.
        // Validation passes only if it returns a certificate equal to the signer itself.
        X509 cert = cv.getValidCertificate(new IssuerAndSerialNo(signer));
        if (cert != null && cert.equals(signer)) {
            return;
        }
        else {            
            throw new AuthenticationException( "Exception when validating the signer certificate path to the trusted root");
        }
    }

    /**
     * Reads the policy from the issuer context selected earlier. A missing context and a context
     * without a policy are reported as separate errors.
     */
    private TrustedCAPolicy getTrustedCAPolicy() throws Exception {
        String issuer = _assertion.getIssuer();
       
        if (_aicontext != null) {
            TrustedCAPolicy policy = _aicontext.getTrustedCAPolicy();
            if (policy != null) {
                return policy;
            } 
            else  {
                getLogger().log(Level.SEVERE,"Error retrieving trusted CA policy for issuer : "
                                              +issuer);
                throw new WSSException("Error retrieving trusted CA policy for issuer : "
                                              +issuer);
            }  
        } 
        else {            
            getLogger().log(Level.SEVERE,"Assertion issuer not configured : "
                                          +issuer);
            throw new WSSException("Assertion issuer not configured : "
                                          +issuer);
        }
    }

    private void getAssertionIssuerContext(String issuerName) {
        // With no configured contexts, _aicontext keeps its current value and the method returns
        // at once.
        if ((_assertionIssuerContext == null) || (_assertionIssuerContext.size() == 0)) {
            return;
        }
        AssertionIssuerContext context = null;
        Iterator it = _assertionIssuerContext.iterator();
        // The whole list is scanned without stopping, so if several contexts share the issuer's
        // name, the last one wins. Contexts with a null issuer name are skipped.
        while (it.hasNext()) {
            context = (AssertionIssuerContext) it.next();
            if ((context.getIssuerName() != null) && 
                context.getIssuerName().equals(issuerName))
                _aicontext = context;                    
        }
    }
   
}
