package oracle.oc4j.admin.deploy.shared.xml;

import java.io.PrintWriter;

/**
 * An object that writes itself as XML.
 */
public interface XMLizable
{
  /**
   * Writes this object as an XML element.
   *
   * @param out     where the XML goes
   * @param indent  the indentation of the element's start tag
   */
  public void writeXML(PrintWriter out, String indent);
}
