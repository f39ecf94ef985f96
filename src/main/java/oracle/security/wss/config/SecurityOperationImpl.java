package oracle.security.wss.config;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Root element of the operation-level WS-Security configuration.
 */
public class SecurityOperationImpl extends SecurityOperationConfigTypeImpl implements SecurityOperation
{
  public SecurityOperationImpl(XMLDocument ownerDoc)
  {
    super("security-operation", "", ownerDoc);
  }

  public SecurityOperationImpl(XMLElement node)
  {
    super(node);
  }
}
