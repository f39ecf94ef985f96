/*
 * Port-level root element, read with the same rules as every security-config-type element.
 */
package oracle.security.wss.config;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Root element of the port-level WS-Security configuration.
 */
public class SecurityPortImpl extends SecurityConfigTypeImpl implements SecurityPort
{
  public SecurityPortImpl(XMLDocument ownerDoc)
  {
    // Fixes the element name to security-port, with no namespace.
    super("security-port", "", ownerDoc);
  }

  public SecurityPortImpl(XMLElement node)
  {
    super(node);
  }
}
