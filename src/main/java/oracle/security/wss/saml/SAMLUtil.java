/*
 * Finds how an assertion's subject is to be confirmed by scanning its subject statements.
 */
package oracle.security.wss.saml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.Subject;
import oracle.security.xmlsec.saml.SubjectConfirmation;
import oracle.security.xmlsec.saml.SubjectStatement;

/**
 * Helpers for SAML assertions.
 */
public class SAMLUtil
{
  /**
   * The first subject confirmation method of the assertion's subject (attribute statements
   * first, then authentication statements), or null when it has none.
   */
  public static String getConfirmationMethod(Assertion assertion)
  {
    // A new list, so adding the authentication statements changes only the copy. Every item is
    // cast to SubjectStatement.
    List statements = new ArrayList(assertion.getAttributeStatements());
    statements.addAll(assertion.getAuthenticationStatements());
    for (Iterator i = statements.iterator(); i.hasNext(); )
    {
      Subject sub = ((SubjectStatement)i.next()).getSubject();
      SubjectConfirmation conf = (sub == null) ? null : sub.getSubjectConfirmation();
      // Statements with no subject, no confirmation or an empty method list are skipped. For
      // example, an attribute statement without a confirmation followed by an authentication
      // statement with one method returns that method.
      if (conf != null && conf.getConfirmationMethods().size() > 0)
        return conf.getConfirmationMethods().get(0).toString();
    }
    return null;
  }
}
