/*
 * Carries two values that a handler fills separately, the assertion and the signer's subject name;
 * both are null until set, and nothing links one to the other.
 */
package oracle.security.jazn.callback;

import javax.security.auth.callback.Callback;

import oracle.security.xmlsec.saml.Assertion;

/**
 * Asks the callback handler for the SAML assertion of a request and the subject name of the certificate that signed it.
 */
public class SAMLTokenCallbackInternal implements Callback {

    private Assertion _assertion;
    private String _signCertSubjectName;

    public Assertion getAssertion() {
        return _assertion;
    }

    public void setAssertion(Assertion assertion) {
        _assertion = assertion;
    }

    public String getSignCertSubjectName() {
        return _signCertSubjectName;
    }

    /**
     * Only the subject name string is kept, not the certificate itself.
     */
    public void setSignCertSubjectName(String name) {
        _signCertSubjectName = name;
    }
}
