package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.management.j2ee.statistics.Statistic;
import javax.management.j2ee.statistics.Stats;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * Shows the statistics of one function at a time. The combo box picks the function, and Refresh
 * reads the node's statistics again.
 */
public class EJBStatisticsPane
  extends    JPanel
  implements ActionListener
{
  private String          _name;
  private StatsNode	  _node;
  private Stats           _stats;
  /**
   * Maps a function name to its FuncStat. Entries are added and never removed, so a refresh
   * replaces stats by type but keeps every function seen before.
   */
  private Hashtable       _funcStats = new Hashtable();
  private JPanel          _gridPanel = null;
  private JComboBox       _comboBox = null;


  /**
   * Constructs an EJB statistics pane. The statistics are grouped by
   * function, and the function to display is chosen in a combo box.
   *
   * @param name    name of the module for which this view panel is being constructed
   * @param node    the StatsNode associated with this view
   * @exception     CreationException if the view cannot display the subject
   */
  public EJBStatisticsPane(String name, StatsNode node)
    throws CreationException
  {
    super();

    _name = name;
    _node = node;

    // Must run before the combo box is built, since its items are the keys of _funcStats.
    sortStats();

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

    // No grid is added until the first action event. Item order is the Hashtable's key order, not
    // the statistic order.
    _comboBox = new JComboBox(getFunctionNames());
    _comboBox.setBackground(Deployer.TreeBackgroundColor);
    _comboBox.setRenderer(new ComboBoxRenderer());
    _comboBox.addActionListener(this);
    panel.add(_comboBox, BorderLayout.SOUTH);

    add(panel, BorderLayout.NORTH);
  }

  /**
   * Renders the combo box entries as non-editable text fields.
   */
  class ComboBoxRenderer
    extends JTextField
    implements ListCellRenderer
  {
    public ComboBoxRenderer()
    {
      super();
      setOpaque(true);
      setColumns(40);
      setBorder(null);
    }

    /**
     * Replaces default behaviour of just fetching the
     * derived toString value of the entry.
     */
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        // The selected entry's full text becomes the list tooltip, for names wider than the 40
        // columns.
        list.setToolTipText((String)value);
      } else {
        setBackground(Deployer.TreeBackgroundColor);
      }
      // The leading space only pads the rendered text. The item value itself is unchanged.
      setText(" " +(String)value);
      setEditable(false);

      return this;
    }

  }

  /**
   * Extracts all the function names from _funcStats and sends them back.
   *
   * @return the function names
   */
  private String[] getFunctionNames()
  {
    String[] names = new String[_funcStats.size()];
    return (String[]) _funcStats.keySet().toArray(names);
  }

  /**
   * Refreshes the statistics of the node and groups them by function name.
   */
  private void sortStats()
  {
    _stats = _node.refreshStats();

    String[] statNames = _stats.getStatisticNames();

    // Split each statistic name into a function name (up to the closing
    // parenthesis, or a known ejb callback name) and the type of stat.
    for (int i=0; i < statNames.length; i++) {
      String funcName = null;
      String statType = null;
      int index;
      // A name with ')' splits after it, so "foo(int)count" gives "foo(int)" and "count". The
      // fixed offsets 9, 11 and 12 are the callback name lengths, so "ejbRemoveTime" gives
      // "ejbRemove" and "Time". Any other name becomes its own function with an empty stat type.
      if ((index = statNames[i].indexOf(')')) == -1) {
        if ((index = statNames[i].indexOf("ejbRemove")) != -1) {
          funcName = "ejbRemove";
          statType = statNames[i].substring(9);
        } else if ((index = statNames[i].indexOf("ejbActivate")) != -1) {
          funcName = "ejbActivate";
          statType = statNames[i].substring(11);
        } else if ((index = statNames[i].indexOf("ejbPassivate")) != -1) {
          funcName = "ejbPassivate";
          statType = statNames[i].substring(12);
        } else {
          funcName = statNames[i];
          statType = "";
        }
      } else {
        funcName = statNames[i].substring(0, index + 1);
        statType = statNames[i].substring(index + 1);
      }
      FuncStat stat = getFuncStat(funcName);
      // A second statistic with the same function and type replaces the first.
      stat.addStat(statType, _stats.getStatistic(statNames[i]));
    }
  }

  /**
   * Replaces the statistics grid with the statistics of the given function.
   *
   * @param funcName name of the function to display
   */
  private void initPane(String funcName)
  {
    // Create an updatable grid of statistics.
    JPanel oldPanel = _gridPanel;
    // funcName must be a key of _funcStats, otherwise stat is null and getStats() throws
    // NullPointerException.
    FuncStat stat = (FuncStat)_funcStats.get(funcName);
    _gridPanel = new StatsPane(stat.getStats(), false);
    if (oldPanel != null) {
      remove(oldPanel);
    }
    add(_gridPanel, BorderLayout.CENTER);
  }

  public void actionPerformed(ActionEvent e)
  {
    String item = (String)_comboBox.getSelectedItem();
    item=item.trim();
    // Any source other than the combo box is treated as the Refresh button. Both paths redraw the
    // selected function.
    if (e.getSource() != _comboBox) {
      // You pressed the refresh button
      sortStats();
    } else {
      _comboBox.setToolTipText(item);
    }
    initPane(item);
    // Components were swapped after layout, so the pane must lay out again.
    revalidate();
  }

  private FuncStat getFuncStat(String funcName)
  {
    FuncStat stat = (FuncStat)_funcStats.get(funcName);
    if (stat == null) {
      stat = new FuncStat(funcName);
      _funcStats.put(funcName, stat);
    }
    return stat;
  }

  class FuncStat
  {
    String      _funcName;
    Hashtable _stats = new Hashtable();

    FuncStat(String funcName)
    {
      _funcName = funcName;
    }

    void addStat(String statType, Statistic stat)
    {
      _stats.put(statType, stat);
    }

    Statistic getStat(String statType)
    {
      return (Statistic)_stats.get(statType);
    }

    /**
     * Order follows the Hashtable's enumeration, not the order the stats were added.
     */
    Statistic[] getStats()
    {
      Statistic[] stats = new Statistic[_stats.size()];
      int i=0;
      Enumeration e = _stats.elements();
      while(e.hasMoreElements()) {
        stats[i++] = (Statistic)e.nextElement();
      }
      return stats;
    }


  }
}
