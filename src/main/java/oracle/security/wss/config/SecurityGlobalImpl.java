package oracle.security.wss.config;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Root element of the global-level WS-Security configuration.
 */
public class SecurityGlobalImpl extends SecurityConfigTypeImpl implements SecurityGlobal
{
  public SecurityGlobalImpl(XMLDocument ownerDoc)
  {
    super("security-global", "", ownerDoc);
  }

  public SecurityGlobalImpl(XMLElement node)
  {
    super(node);
  }
}
