/*
 * Panel that shows a StatsNode's statistics under a header label and a Refresh button. The
 * constructor fetches statistics from the node once and places a StatsPane grid built from them in
 * the center. Each Refresh click fetches again, swaps the old grid for a new one and revalidates
 * so the layout updates.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.management.j2ee.statistics.Stats;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatisticsPane extends JPanel 
                                           implements ActionListener
{
  private String _name;
  private StatsNode _node;
  private Stats _stats;
  
  private JPanel _gridPanel = null;
  
  public StatisticsPane(String name, StatsNode node) throws CreationException 
  {
    _name = name;
    _node = node;
    
    setLayout(new BorderLayout());
    setBackground(Deployer.ViewBackgroundColor);

    JLabel label = new JLabel("Statistics for " + name, JLabel.LEFT);
    label.setBorder(BorderFactory.createEmptyBorder(3, 0, 7, 0));
    label.setForeground(Deployer.ViewHeaderColor);
    label.setFont(GuiUtil.getRegularFont());

    JPanel panel = new JPanel();
    panel.setOpaque(false);
    panel.setLayout(new BorderLayout());
    panel.add(label, BorderLayout.NORTH);
    
    
    JButton refreshButton = new JButton("Refresh");
    refreshButton.addActionListener(this);
  
    JPanel buttonPanel = new JPanel();
    buttonPanel.setOpaque(false);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 10, 0, 0));
    buttonPanel.setLayout(new BorderLayout());
    buttonPanel.add(refreshButton, BorderLayout.WEST);
    buttonPanel.add(new JLabel(" "), BorderLayout.SOUTH);
    panel.add(buttonPanel, BorderLayout.WEST);

    add(panel, BorderLayout.NORTH);
    
    // Statistics are fetched before initPane, which reads _stats to build the grid.
    _stats = _node.refreshStats();
    initPane();
   

  } 
  
  private void initPane()
  {
    // The old grid is kept so it can be removed after the new one is built. On the first call it
    // is null and nothing is removed.
    JPanel oldPanel = _gridPanel;
    _gridPanel = new StatsPane(_stats.getStatistics()); 
    
    if (oldPanel != null) {
        // The BorderLayout center holds one component, so the old grid must come out before the
        // new one goes in.
        remove(oldPanel);
    }
    add(_gridPanel, BorderLayout.CENTER);
  }
  
  // Refresh the pane's stats
  public void actionPerformed(ActionEvent e) {
      _stats = _node.refreshStats();
      initPane();
      // Revalidating is needed because the child components changed after the panel was shown.
      this.revalidate();
  }
}
