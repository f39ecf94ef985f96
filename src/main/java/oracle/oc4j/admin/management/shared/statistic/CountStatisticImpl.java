/*
 * A statistic that adds a running count to the common StatisticImpl fields and prints it after
 * them in its dump.
 */
package oracle.oc4j.admin.management.shared.statistic;

import javax.management.j2ee.statistics.CountStatistic;

public class CountStatisticImpl extends StatisticImpl
  implements CountStatistic
{


    static final long serialVersionUID = -5947180805541510644L;
    /**
     * -1 is only the field default, because the constructor always overwrites it with the given
     * count.
     */
    private long count_ = -1;

    public CountStatisticImpl(String name, String unit, 
			      String description, long startTime,
			      long lastSampleTime, long count)
    {
	super(name, unit, description, startTime, lastSampleTime);
	count_ = count;
    }

    final public long getCount()
    {
	return count_;
    }




    public String toString()
    {
	StringBuffer sbuf = new StringBuffer("\nCountStatistic dump ---------");

	sbuf.append(super.toString());

	sbuf.append("\ncount since the measurement started: ");
	sbuf.append(getCount());
	
	sbuf.append("\n");
	
	return sbuf.toString();
    }
}
