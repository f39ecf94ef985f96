/*
 * Produces a SAML 1.1 assertion for an outgoing message. generate first resolves the subject name
 * and format through AssertionSubjectUtil. If a callback handler class is configured, that handler
 * supplies the assertion. Otherwise generate builds one itself: a random ID, version 1.1, an issue
 * instant and issuer, a validity window and one statement. That statement is an attribute
 * statement when attribute configuration is present and an authentication statement when it is
 * not.
 */
package oracle.security.wss.saml;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.xml.rpc.handler.soap.SOAPMessageContext;

import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;
import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.wss.config.SubjectConfirmationMethodConfigType;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.Conditions;
import oracle.security.xmlsec.saml.Statement;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSException;
import oracle.webservices.security.callback.SAMLTokenCallback;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SAMLAssertionIssuer
{
  /**
   * 86,400,000 ms = 1000 × 60 × 60 × 24, which is 24 hours.
   */
  private static final int VALID_INTERVAL = 86400000;
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final int MAJOR_VERSION = 1;
  private static final int MINOR_VERSION = 1;
  private Document _doc = null;
  private SamlTokenConfigType _samlToken = null;
  private SOAPMessageContext _msgContext = null;
  private Assertion _assertion = null;
  /**
   * Passed to getSubjectName; when true, the name comes from the container Subject instead of the
   * message or the configuration.
   */
  private boolean _propagateOC4JSubject = false;

  public SAMLAssertionIssuer(SOAPMessageContext msgContext, Document doc, SamlTokenConfigType samlToken, boolean propagateOC4JSubject)
  {
    this._msgContext = msgContext;
    this._samlToken = samlToken;
    this._doc = doc;
    this._propagateOC4JSubject = propagateOC4JSubject;
  }

  public Assertion generate()
    throws WSSException
  {
    Assertion assertion = null;

    String cbhandlerName = this._samlToken.getCbhandlerName();

    AssertionSubjectUtil subUtil = new AssertionSubjectUtil(this._msgContext, this._samlToken);

    String subName = null;
    String nameFormat = null;

    // The name is resolved, and may throw, even when a callback handler will supply the assertion.
    // On that path only the name reaches the handler; the format is not used.
    subName = subUtil.getSubjectName(this._propagateOC4JSubject);
    nameFormat = subUtil.getNameIdentifierFormat();

    if (getLogger().isLoggable(Level.FINEST))
    {
      getLogger().log(Level.FINEST, "SAML subject name : " + subName + " format : " + nameFormat);
    }

    // a configured callback handler supplies the whole assertion
    if (cbhandlerName != null)
    {
      extractAssertionFromCallback(cbhandlerName, subName);
      return this._assertion;
    }

    SubjectConfirmationMethodConfigType confMethod = this._samlToken.getSubjectConfirmationMethod();

    // The confirmation check applies only to built assertions. A missing confirmation method is
    // accepted. A present one must start with SENDER-VOUCHES, and any other value throws a
    // RuntimeException.
    if ((confMethod != null) && (!confMethod.getConfirmationMethod().startsWith("SENDER-VOUCHES")))
    {
      SecurityMessages.severeConfirmationMethodUnsupported(confMethod.getConfirmationMethod());

      throw new RuntimeException(" Confirmation method " + confMethod.getConfirmationMethod() + " is not supported ");
    }

    this._assertion = new Assertion(this._doc);

    this._assertion.setAssertionID(XMLUtils.randomName());

    this._assertion.setVersion(MAJOR_VERSION, MINOR_VERSION);

    // The issue instant and the notBefore time each read the clock separately, so they can differ
    // by a few milliseconds.
    setIssuerAndIssuerInstant();
    setConditions();

    Statement st = createStatement(subName, nameFormat);

    this._assertion.addStatement(st);

    return this._assertion;
  }

  private Statement createStatement(String name, String format)
    throws WSSException
  {
    // Attribute configuration takes priority; an authentication statement is used only when none
    // is configured.
    if (this._samlToken.getAttribute() != null)
    {
      AttributeStatementGenerator attrGen = new AttributeStatementGenerator(this._msgContext, this._doc, this._samlToken);
      return attrGen.generate(name, format);
    }

    AuthenticationStatementGenerator authGen = new AuthenticationStatementGenerator(this._msgContext, this._doc, this._samlToken);

    return authGen.generate(name, format);
  }

  private static final Logger getLogger()
  {
    return LOGGER;
  }

  // assertion is valid for one day from now
  private void setConditions()
  {
    Conditions conditions = new Conditions(this._doc);

    Date notBefore = new Date(System.currentTimeMillis());
    conditions.setNotBefore(notBefore);

    // For example, notBefore at t milliseconds gives notOnOrAfter at t + 86,400,000.
    conditions.setNotOnOrAfter(new Date(notBefore.getTime() + VALID_INTERVAL));

    this._assertion.setConditions(conditions);
  }

  private void setIssuerAndIssuerInstant()
    throws WSSException
  {
    this._assertion.setIssueInstant(new Date(System.currentTimeMillis()));

    String issuerName = this._samlToken.getIssuerName();

    // Without a configured issuer name, the fixed default below is used.
    if (issuerName == null)
    {
      issuerName = "www.issuer.example";

      if (getLogger().isLoggable(Level.FINEST)) {
        getLogger().log(Level.FINEST, "Using default assertion issuer " + issuerName);
      }

    }

    this._assertion.setIssuer(issuerName);
  }

  /**
   * The handler class is loaded by name and created through its no-argument constructor, so the
   * class must allow that and implement CallbackHandler. The handler receives only the subject
   * name and must put an XML token on the callback.
   */
  private void extractAssertionFromCallback(String cbhandlerName, String subName)
    throws WSSException
  {
    try
    {
      Class cl = Class.forName(cbhandlerName);
      CallbackHandler cbh = (CallbackHandler)cl.newInstance();

      SAMLTokenCallback samlCallback = new SAMLTokenCallback();

      samlCallback.setSubjectName(subName);

      Callback[] callbacks = { samlCallback };

      cbh.handle(callbacks);

      Element eas = samlCallback.getXMLToken();
      this._assertion = new Assertion(eas);

      if (getLogger().isLoggable(Level.FINEST))
      {
        getLogger().log(Level.FINEST, "assertion from callback handler : " + (this._assertion == null ? null : this._assertion.toStringXML()));
      }

      if (this._assertion == null)
      {
        SecurityMessages.severeInvalidAssertion(cbhandlerName);
        throw new WSSException("Invalid assertion in callback handler");
      }
    }
    catch (Exception e)
    {
      // Every failure, including the WSSException thrown inside the try, is rethrown as a new
      // WSSException with the same message.
      SecurityMessages.severeErrorExtractingAssertion(cbhandlerName, e);

      throw new WSSException(e.getMessage());
    }
  }
}
