/*
 * Tree node for a single context-param-mapping bean. It serves as its own root, returns the
 * mapping's name from toString, reports itself as a leaf, and shows a fixed header string.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ContextParamMappingTreeNode extends ConfigTreeNode implements ActionListener
{
  private ContextParamMappingType _bean;

  public ContextParamMappingTreeNode(ContextParamMappingType contextParamMapping)
  {
    super(contextParamMapping);
    setRootNode(this);
    _bean = contextParamMapping;
  }

  public String viewHeaderString ()
  {
    return "Context Param Mapping";
  }

  public String toString ()
  {
    return _bean.getName();
  }

  public boolean leaf() {return true;}

  public void actionPerformed(ActionEvent actionEvent)
  {
  }

}
