/*
 * Builds a SAML attribute statement. Its subject is created by the StatementGenerator base class,
 * and its attributes are read from a name=value file named in the token's attribute configuration.
 * generate creates the statement before addAttributes appends to it, so that order must be kept.
 * Each call to generate replaces the previous statement.
 */
package oracle.security.wss.saml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Logger;

import javax.xml.rpc.handler.soap.SOAPMessageContext;

import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;
import oracle.security.wss.config.AttributeConfigType;
import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.xmlsec.saml.Attribute;
import oracle.security.xmlsec.saml.AttributeStatement;
import oracle.security.xmlsec.saml.Statement;
import oracle.security.xmlsec.wss.WSSException;

import org.w3c.dom.Document;

public class AttributeStatementGenerator extends StatementGenerator
{
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private AttributeStatement _attrSt = null;

  /**
   * The inherited message context, document and token fields are set directly. The token must have
   * a non-null attribute configuration before generate runs, because addAttributes reads its path
   * without a check.
   */
  protected AttributeStatementGenerator(SOAPMessageContext msgContext, Document doc, SamlTokenConfigType samlToken)
  {
    this._msgContext = msgContext;
    this._doc = doc;
    this._samlToken = samlToken;
  }

  private final Logger getLogger() {
    return LOGGER;
  }

  @Override
  protected Statement generate(String name, String format)
    throws WSSException
  {
    this._attrSt = new AttributeStatement(this._doc);
    this._attrSt.setSubject(super.createSubject(name, format));

    addAttributes();

    return this._attrSt;
  }

  // Reads "name=value" lines from the configured file; a name may carry a
  // namespace prefix separated by the file separator character.
  private void addAttributes()
    throws WSSException
  {
    AttributeConfigType attrConfig = this._samlToken.getAttribute();

    String path = attrConfig.getPath();

    // A missing path is rejected before any file is opened.
    if (path == null)
    {
      SecurityMessages.severeInvalidPath();
      throw new WSSException("Invalid path specified for attribute properties file");
    }

    String attrName = null;
    String sattr = null;
    String attrValue = null;

    int indexOfNS = 0;
    int indexOfEqual = 0;

    Attribute attr = null;
    try
    {
      FileReader fr = new FileReader(path);
      BufferedReader br = new BufferedReader(fr);

      while ((sattr = br.readLine()) != null)
      {
        // Lines without "=" are skipped silently. The split is at the first "=", so a value may
        // itself contain "=".
        indexOfEqual = sattr.indexOf("=");
        if (indexOfEqual == -1)
        {
          continue;
        }
        attrName = sattr.substring(0, indexOfEqual);

        // The namespace separator is the platform file separator, so the same file splits
        // differently on different systems. On a system using "/", the line urn:ns/role=admin
        // gives namespace urn:ns, name role and value admin. Only the first separator splits the
        // name.
        indexOfNS = attrName.indexOf(Character.toString(File.separatorChar));

        attr = new Attribute(this._doc);

        if (indexOfNS == -1)
        {
          attr.setAttributeName(attrName);
        }
        else
        {
          attr.setAttributeNamespace(attrName.substring(0, indexOfNS));
          attr.setAttributeName(attrName.substring(indexOfNS + 1));
        }

        attrValue = sattr.substring(indexOfEqual + 1);

        if (attrValue == null)
        {
          SecurityMessages.severeInvalidAttributeValue(attrName);
          throw new WSSException("Invalid attribute value : " + attrName);
        }

        attr.addAttributeValue(attrValue);
        this._attrSt.addSAMLAttribute(attr);
      }

      fr.close();
      br.close();
    } catch (FileNotFoundException fnfe) {
      fnfe.printStackTrace();
      SecurityMessages.severeFileNotFound(path);
      throw new WSSException(fnfe.getMessage());
    }
    catch (IOException ioe) {
      SecurityMessages.severeErrorReadingAttributes(ioe);
      throw new WSSException(ioe.getMessage());
    }
  }
}
