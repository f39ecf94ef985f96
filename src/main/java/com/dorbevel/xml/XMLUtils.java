/*
 * Reads one attribute from a DOM node, giving null for anything that is not an element carrying
 * it.
 */
package com.dorbevel.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM helpers.
 */
public class XMLUtils
{
  /**
   * Returns the value of an attribute of an element node, or null when the node is not an
   * element or has no such attribute.
   */
  public static String getNodeAttribute(Node node, String name)
  {
    // Element.getAttribute yields an empty string for a missing attribute, so hasAttribute is
    // tested first to give null instead.
    if (node == null || node.getNodeType() != Node.ELEMENT_NODE || !((Element)node).hasAttribute(name))
      return null;
    return ((Element)node).getAttribute(name);
  }
}
