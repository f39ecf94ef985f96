/*
 * Issues SAML assertions from saml-token configurations and checks the result. With only a name,
 * the result is a version 1.1, sender-vouches assertion with one authentication statement for that
 * subject. With an attribute file, it is an attribute statement built from the file's name=value
 * lines, under the configured issuer name. Both cases go through generate, which reads the
 * fragment as an outbound port configuration.
 */
package oracle.security.wss.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import oracle.security.wss.WSSFixture;
import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.Attribute;
import oracle.security.xmlsec.saml.AttributeStatement;
import oracle.security.xmlsec.saml.SubjectStatement;
import oracle.security.xmlsec.util.XMLUtils;

import org.junit.Test;

public class SAMLAssertionIssuerTest
{
  private static Assertion generate(String samlToken) throws Exception
  {
    // Wrapping the fragment in outbound lets WSSFixture.port read it as the outbound side of a
    // port; the issuer gets only the saml-token part of that.
    SamlTokenConfigType cfg = WSSFixture.port("<outbound>" + samlToken + "</outbound>").getOutbound().getSamlToken();
    return new SAMLAssertionIssuer(WSSFixture.message(false), XMLUtils.createDocument(), cfg, false).generate();
  }

  @Test
  public void issuesSenderVouchesAssertionWithAuthenticationStatement() throws Exception
  {
    Assertion a = generate("<saml-token name='alice'/>");
    assertEquals("1", a.getAttribute("MajorVersion"));
    assertEquals("1", a.getAttribute("MinorVersion"));
    assertEquals("www.issuer.example", a.getIssuer());
    assertTrue(a.getConditions().getNotBefore().before(a.getConditions().getNotOnOrAfter()));
    assertEquals("urn:oasis:names:tc:SAML:1.0:cm:sender-vouches", SAMLUtil.getConfirmationMethod(a));
    List st = a.getAuthenticationStatements();
    assertEquals(1, st.size());
    assertEquals("alice", ((SubjectStatement)st.get(0)).getSubject().getNameIdentifier().getValue());
    assertEquals(0, a.getAttributeStatements().size());
  }

  @Test
  public void issuesAttributeStatementFromNameValueFile() throws Exception
  {
    File f = new File(WSSFixture.dir(), "attributes.properties");
    FileWriter w = new FileWriter(f);
    // The file has two lines. In the second, the platform's file separator splits the namespace
    // from the name: with '/' it reads urn:x/role, and the checks below expect namespace urn:x and
    // name role.
    w.write("dept=sales\nurn:x" + File.separatorChar + "role=buyer\n");
    w.close();
    Assertion a = generate("<saml-token name='alice' issuer-name='issuer.test'><attribute path='" + f + "'/></saml-token>");
    assertEquals("issuer.test", a.getIssuer());
    List attrs = ((AttributeStatement)a.getAttributeStatements().get(0)).getSAMLAttributes();
    assertEquals(2, attrs.size());
    // Index 1 relies on the attributes keeping the line order of the file.
    Attribute role = (Attribute)attrs.get(1);
    assertEquals("urn:x", role.getAttributeNamespace());
    assertEquals("role", role.getAttributeName());
    assertEquals("buyer", role.getAttributeValues().get(0));
    assertEquals("alice", ((AttributeStatement)a.getAttributeStatements().get(0)).getSubject()
                 .getNameIdentifier().getValue());
  }
}
