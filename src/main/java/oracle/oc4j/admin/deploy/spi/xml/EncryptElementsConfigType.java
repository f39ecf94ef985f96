/*
 * Holds the list of tbe-element beans inside a tbe-elements element. Given a DOM node, init builds
 * a TbeElementType for each tbe-element child and stores them all with one setTbeElements call;
 * writeXML writes them back between tbe-elements tags. The list can be replaced whole or changed
 * one bean at a time, and each change fires a tbeElements event carrying the old and new arrays.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EncryptElementsConfigType extends ConfigBeanNode {
  /**
   * Null when no elements are stored; removeTbeElement also sets it back to null when the last one
   * goes.
   */
  TbeElementType _tbeElements[] = null;

  public EncryptElementsConfigType(ConfigBeanNode parent) throws ConfigurationException {
    this(parent,(Node)null);
  }

  public EncryptElementsConfigType(ConfigBeanNode parent,Node node) throws ConfigurationException {
    super(null,parent,node);
    init();
  }

  public void setTbeElements(TbeElementType tbeElements[]) throws ConfigurationException {
    TbeElementType oldValue[] = _tbeElements;
    _tbeElements = tbeElements;
    firePropertyChange("tbeElements",oldValue,_tbeElements);
  }

  public TbeElementType[] getTbeElements() {
    return _tbeElements;
  }

  public TbeElementType[] defaultTbeElements() {
    return new TbeElementType[0];
  }

  /**
   * Only when no array is stored, installs a one-element array with a new TbeElementType that has
   * no node.
   */
  public void addTbeElements() throws ConfigurationException {
    if (_tbeElements != null) {
      return;
    }
    TbeElementType tbeElements[] = new TbeElementType[1];
    tbeElements[0] = new TbeElementType(this);
    setTbeElements(tbeElements);
  }

  public void removeTbeElements() throws ConfigurationException {
    if (_tbeElements == null) {
      return;
    }
    setTbeElements(null);
  }

  /**
   * Reparents the bean to this node and appends by copying into an array one longer, so one
   * element becomes two with the new one at index 1.
   */
  public void addTbeElement(TbeElementType tbeElement) throws ConfigurationException {
    tbeElement.setParent(this);

    int existingTbeElementsCnt = 0;
    if (_tbeElements != null) {
      existingTbeElementsCnt = _tbeElements.length;
    }
    TbeElementType newTbeElements[] = new TbeElementType[existingTbeElementsCnt + 1];
    for (int n = 0; n < existingTbeElementsCnt; n++) {
      newTbeElements[n] = _tbeElements[n];
    }
    newTbeElements[existingTbeElementsCnt] = tbeElement;
    TbeElementType oldValue[] = _tbeElements;
    _tbeElements = newTbeElements;
    firePropertyChange("tbeElements",oldValue,_tbeElements);
  }

  /**
   * Builds an array one shorter and copies each element not equal to tbeElement, so the element is
   * expected to be in the list once.
   */
  public void removeTbeElement(TbeElementType tbeElement) throws ConfigurationException {
    int existingTbeElementsCnt = 0;
    if (_tbeElements != null) {
      existingTbeElementsCnt = _tbeElements.length;
    }
    TbeElementType newTbeElements[] = new TbeElementType[existingTbeElementsCnt - 1];
    int newIndex = 0;
    for (int n = 0; n < existingTbeElementsCnt; n++) {
      if (!tbeElement.equals(_tbeElements[n])) {
        newTbeElements[newIndex++] = _tbeElements[n];
      }
    }
    // An emptied list becomes null, so addTbeElements will create a new one afterwards.
    if (newTbeElements.length == 0) {
      newTbeElements = null;
    }
    TbeElementType oldValue[] = _tbeElements;
    _tbeElements = newTbeElements;
    firePropertyChange("tbeElements",oldValue,_tbeElements);
  }

  public void writeXML(PrintWriter out,String indentation) 
    throws ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(out,indentation,"tbe-elements");
    XMLUtils.writeTagAttributeEnd(out,indentation,"tbe-elements");
    // The element list is written by the inherited array writer at one extra tab.
    writeXML(out,indentation + "\t",_tbeElements);
    XMLUtils.writeTagEnd(out,indentation,"tbe-elements");
  }

  private void init() throws ConfigurationException {
    setXpath("tbe-elements");
    Vector tbeElements = new Vector();
    if (getNode() != null) {
      String val = null;
      Node node = getNode();
      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();
        // Only tbe-element children are kept, in document order; with none found the array stays
        // null.
        if (name.equals("tbe-element")) {
          TbeElementType configBean = new TbeElementType(this,node);
          tbeElements.add(configBean);
        }
      }
    }

    if (tbeElements.size() > 0) {
      setTbeElements((TbeElementType[])tbeElements.toArray(new TbeElementType[0]));
    }
  }
}
