/*
 * Represents one EJB's statistics under the "EJBs" type; its view is an EJBStatisticsPane, built
 * on first request and then reused.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.oc4j.admin.deploy.spi.StatsInfo;

/**
 * The StatsNode for EJB stats nodes
 *
 */

public class EJBStatsNode extends
                        StatsNode
{
  public EJBStatsNode(String nodeName, StatsInfo statsInfo)
  {
    super(nodeName, "EJBs", statsInfo);
  }

  public JComponent viewComponent()
    throws CreationException
  {
    // Building the pane refreshes the node's stats. It is cached through setcomponent, so later
    // selections show the same pane.
    if (getcomponent() == null) {
      JPanel pane = new EJBStatisticsPane(_nodeName, this);
      pane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 4));
      setcomponent(pane);
    }
    return getcomponent();
  }



}
