/*
 * Lays out JSR-77 Statistic objects as a table of labels in a GridBagLayout. Row 0 holds bold
 * headers, and each statistic takes the next row, with one column per cell. valueOf turns a
 * statistic into text according to every statistic interface it implements, so one object can
 * contribute several parts. The optional description column changes both the header array and the
 * cell arrays, which keeps their column counts equal.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.management.j2ee.statistics.BoundaryStatistic;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.Statistic;
import javax.management.j2ee.statistics.TimeStatistic;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A grid of JSR-77 statistics, one row each: name, value, unit and, when wanted, description.
 */
public class StatsPane extends JPanel
{
  public StatsPane(Statistic[] stats)
  {
    // Shows the description column by default.
    this(stats, true);
  }

  public StatsPane(Statistic[] stats, boolean showDescriptions)
  {
    setOpaque(false);
    setLayout(new GridBagLayout());
    setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));

    // One constraints object is reused for every label, so each add must set every field that
    // differs from the previous cell. Header cells keep weights of 0 because weights are only
    // assigned in the statistic loop.
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(2, 4, 2, 12);

    String[] headers = showDescriptions ?
      new String[] { "Statistic", "Value", "Unit", "Description" } :
      new String[] { "Statistic", "Value", "Unit" };
    for (int i = 0; i < headers.length; i++)
    {
      JLabel label = new JLabel(headers[i]);
      label.setFont(GuiUtil.getBoldFont());
      label.setForeground(Deployer.ViewHeaderColor);
      c.gridx = i;
      c.gridy = 0;
      add(label, c);
    }

    for (int s = 0; s < stats.length; s++)
    {
      Statistic stat = stats[s];
      String[] cells = showDescriptions ?
        new String[] { stat.getName(), valueOf(stat), stat.getUnit(), stat.getDescription() } :
        new String[] { stat.getName(), valueOf(stat), stat.getUnit() };

      for (int i = 0; i < cells.length; i++)
      {
        JLabel label = new JLabel(cells[i]);
        label.setForeground((i == 1) ? Deployer.ValueForegroundColor
                                     : Deployer.LabelForegroundColor);
        c.gridx = i;
        // Uses row s + 1 because row 0 holds the headers.
        c.gridy = s + 1;
        // The last row takes the spare height so the rows stay at the top.
        c.weighty = (s == stats.length - 1) ? 1.0 : 0.0;
        // The last column takes the spare width. With descriptions shown, the Description column
        // stretches while the other columns keep their natural width.
        c.weightx = (i == cells.length - 1) ? 1.0 : 0.0;
        add(label, c);
      }
    }
  }

  /**
   * The value text of a statistic by its JSR-77 kind; a bounded range shows both range and
   * bounds.
   */
  protected static String valueOf(Statistic stat)
  {
    StringBuffer text = new StringBuffer();

    // Each kind is tested on its own rather than with else-if, because one object may implement
    // several of these interfaces.
    if (stat instanceof CountStatistic)
      text.append(((CountStatistic)stat).getCount());

    if (stat instanceof TimeStatistic)
    {
      TimeStatistic t = (TimeStatistic)stat;
      text.append("count ").append(t.getCount())
          .append(", min ").append(t.getMinTime())
          .append(", max ").append(t.getMaxTime())
          .append(", total ").append(t.getTotalTime());
    }

    if (stat instanceof RangeStatistic)
    {
      RangeStatistic r = (RangeStatistic)stat;
      text.append(r.getCurrent())
          .append(" (low ").append(r.getLowWaterMark())
          .append(", high ").append(r.getHighWaterMark()).append(")");
    }

    // A bounded range with current 5, low 2, high 9 and bounds 0 and 10 gives "5 (low 2, high 9)
    // [0 .. 10]". The separating space is added only when earlier text exists.
    if (stat instanceof BoundaryStatistic)
    {
      BoundaryStatistic b = (BoundaryStatistic)stat;
      if (text.length() > 0)
        text.append(" ");
      text.append("[").append(b.getLowerBound())
          .append(" .. ").append(b.getUpperBound()).append("]");
    }

    // A statistic of none of these kinds gives an empty string.
    return text.toString();
  }
}
