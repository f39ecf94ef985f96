package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import oracle.oc4j.admin.deploy.model.xml.BeanNode;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

/******************************************************************************
 * BeanPane.java
 *
 * This class contains two elements - a BeanSheetPane displaying the STD JSR88
 * config bean for this node in the left JTree, and a BeanSheetPane containing
 * the OC4J specific deployment properties stored in Oc4jConfigBean.
 */

public class BeanPane extends JPanel {

    public BeanPane(BeanNode node) throws CreationException {

	setLayout(new BorderLayout());
	setBackground(Deployer.ViewBackgroundColor);

	JPanel stdConfigPanel = null;
	// With no child beans, the node's own properties are shown. Otherwise each child gets its own
	// sheet, and the node's own properties are not shown.
	BeanNode[] kids = node.childBeansToDisplay();
	if ((kids == null) || (kids.length <= 0)) {
	    stdConfigPanel = new BeanSheetPane(node, false,
					       BeanNode.class, false);
	}
	else {
	    stdConfigPanel = new JPanel();
	    stdConfigPanel.setBackground(Deployer.ViewBackgroundColor);
	    stdConfigPanel.setLayout(new BorderLayout());
	    stdConfigPanel.add(new BeanSheetPane(kids[0], false,
						 BeanNode.class, false),
			       BorderLayout.NORTH);
	    
	    JPanel lastPanel = stdConfigPanel;
	    for (int i = 1; i < kids.length; i++) {
		JPanel tmpPanel = new JPanel();
		tmpPanel.setBackground(Deployer.ViewBackgroundColor);
		tmpPanel.setLayout(new BorderLayout());
		tmpPanel.add(new BeanSheetPane(kids[i], false, BeanNode.class,
					       false), BorderLayout.NORTH);
		// Sheets after the first are pushed 30 pixels down by an empty top border.
		tmpPanel.setBorder(BorderFactory.createEmptyBorder(30, 0, 0, 0));
		lastPanel.add(tmpPanel, BorderLayout.CENTER);
		lastPanel = tmpPanel;
	    }
	}
	// Wraps whatever border the panel already has in outer padding of 5 top, 5 left, 10 bottom and
	// 5 right.
	stdConfigPanel.
	    setBorder(BorderFactory.
		      createCompoundBorder(BorderFactory.createEmptyBorder(5,5,10,5),
					   stdConfigPanel.getBorder()));

	// Get the Oc4jConfigBean for this node
	// If none exists, put no edit panel in, just the std stuff.
	if ((node.getLinkedConfigBean() != null) && 
	    (((ConfigBeanNode)(node.getLinkedConfigBean())).subTrees() == null)) {
	    // Create the Oc4j Bean config panel
	    BeanSheetPane oc4jConfigPanel =  
		new BeanSheetPane(node.getLinkedConfigBean(), true, null, true);
	    
	    // The linked bean's sheet is editable and shows defaults, unlike the standard sheets
	    // above.
	    oc4jConfigPanel.setBorder(BorderFactory.createEmptyBorder(10,5,5,5));
	    oc4jConfigPanel.setBackground(Deployer.ConfigPanelBackgroundColor);

	    // Put the std panel up top, and the Oc4j panel on the bottom
	    JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
						  stdConfigPanel,
						  oc4jConfigPanel);
	    splitPane.setDividerSize(5);
	    splitPane.setContinuousLayout(true);
	    // The split pane fills the center so both panels can be resized with the 5 pixel divider.
	    add(splitPane, BorderLayout.CENTER);
	}
	else {
	    // With no linked config bean, or one that has sub trees, only the read-only standard panel
	    // is shown, placed at the top rather than stretched.
	    add(stdConfigPanel, BorderLayout.NORTH);
	}
    }
}
