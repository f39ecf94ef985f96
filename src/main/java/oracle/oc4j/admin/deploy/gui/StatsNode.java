package oracle.oc4j.admin.deploy.gui;

import javax.management.j2ee.statistics.Stats;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.oc4j.admin.deploy.spi.StatsInfo;

/**
 * Leaf node that shows statistics from a StatsInfo. Its view is a StatisticsPane.
 */
public class StatsNode extends ViewableJTreeNodeSupport
{
    protected String _nodeName;
    protected String _viewName;
    protected StatsInfo _statsInfo;        

    /**
     * Constructor, creates a new <code>StatsNode</code>
     */
    public StatsNode(String nodeName, String viewName,  StatsInfo statsInfo)
    {
	super();
	 _nodeName = nodeName;
        _viewName = viewName;
       _statsInfo = statsInfo;
    }

	 public String getNodeName()
    {
        return _nodeName;
    }

    /**
     * Override to return a tool tip for this node
     *
     * @return The tool tip for this node
     */
    public String jtreeToolTip()
    {
        return viewHeaderString();
    }
    /**
     * Returns the label string to use as a header for this node's view
     *
     * @return The view header string
     */
    public String viewHeaderString()
    {
        return _viewName;
    }

    /**
     * Returns the string to use to identify this type of node
     *
     * @return The node identification string
     */
    public String toString()
    {
        return  getNodeName();
    }
    /**
     * Builds the tree node's child JTree nodes
     */
    public void buildChildJTree()
    {
        // There can be no child JTree nodes
    }
    /**
     * Indicates whether or not this tree node is a leaf
     *
     * @return Boolean indicating if the node is a leaf
     */
    public boolean leaf()
    {
        return true;
    }
    public  Stats refreshStats()
    {
        // Each call asks the StatsInfo for fresh stats. Both the initial pane and its Refresh
        // button go through here.
        return _statsInfo.getstats();
    }  
     /**
     * Returns the detail view component to be displayed on the right side of the
     * deployer's MDI main window
     *
     * @return The view component to be displayed on the right side
     */
    public JComponent viewComponent() throws CreationException
    {
        // We only create one view component for any node
        if (getcomponent() == null)
        {
            // Built only once per node and cached, so later selections reuse the pane with its
            // last refreshed figures. If construction throws CreationException, nothing is cached.
            JPanel pane = new StatisticsPane(_nodeName, this);
            pane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 4));
            super.setcomponent(pane);
        }

        // Return the 'previously' created view component
        return getcomponent();


    }

}
