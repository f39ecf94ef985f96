/*
 * Base for classes that build the statement of an assertion. Subclasses implement generate and can
 * call createSubject, which builds the subject inside the document held in _doc and gives it a
 * sender-vouches confirmation. Nothing here sets the three fields, so _doc must be filled before
 * createSubject is called.
 */
package oracle.security.wss.saml;

import javax.xml.rpc.handler.soap.SOAPMessageContext;

import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.xmlsec.saml.NameIdentifier;
import oracle.security.xmlsec.saml.Statement;
import oracle.security.xmlsec.saml.Subject;
import oracle.security.xmlsec.saml.SubjectConfirmation;
import oracle.security.xmlsec.wss.WSSException;

import org.w3c.dom.Document;

/**
 * Base of the generators of the statement of an issued assertion; the subject they put in it is
 * confirmed by the sender (sender-vouches).
 */
public abstract class StatementGenerator
{
  protected SOAPMessageContext _msgContext = null;
  /**
   * Owner document of every element createSubject creates; it stays null until something sets it.
   */
  protected Document _doc = null;
  protected SamlTokenConfigType _samlToken = null;

  /**
   * A subject named name in the given name identifier format, confirmed sender-vouches.
   */
  protected Subject createSubject(String name, String format)
  {
    Subject subject = new Subject(_doc);
    NameIdentifier ni = new NameIdentifier(_doc);
    ni.setValue(name);
    // A null format leaves the name identifier without a format.
    if (format != null)
      ni.setFormat(format);
    subject.setNameIdentifier(ni);

    SubjectConfirmation conf = new SubjectConfirmation(_doc);
    conf.addConfirmationMethod("urn:oasis:names:tc:SAML:1.0:cm:sender-vouches");
    subject.setSubjectConfirmation(conf);
    return subject;
  }

  protected abstract Statement generate(String name, String format)
    throws WSSException;
}
