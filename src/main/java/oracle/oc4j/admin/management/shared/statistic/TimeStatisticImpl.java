/*
 * A statistic that summarizes timed operations with an invocation count, the longest and shortest
 * single time and the total time. All of these are stored exactly as the caller supplies them, on
 * top of the common StatisticImpl fields. They are not computed or checked against each other
 * here.
 */
package oracle.oc4j.admin.management.shared.statistic;

import javax.management.j2ee.statistics.TimeStatistic;

public class TimeStatisticImpl extends StatisticImpl
  implements TimeStatistic
{


    static final long serialVersionUID = -655279585903534569L;
    private long count_ = -1;
    private long maxTime_ = -1;
    private long minTime_ = -1;
    private long totalTime_  = -1;


    /**
     * After lastSampleTime the arguments run count, maxTime, minTime and totalTime. Swapping
     * maxTime and minTime at a call site still compiles but stores them reversed.
     */
    public TimeStatisticImpl(String name, String unit, 
			     String description, long startTime,
			     long lastSampleTime, long count, 
			     long maxTime, long minTime, 
			     long totalTime) 
    {
	super(name, unit, description, startTime, lastSampleTime);
	count_ = count;
	maxTime_ = maxTime;
	minTime_ = minTime;
	totalTime_ = totalTime;
    }

    final public long getCount() 
    {
	return count_;
    }

    final public long getMaxTime() 
    {
	return maxTime_;
    }

    final public long getMinTime()
    {
	return minTime_;
    }

    final public long getTotalTime() 
    {
	return totalTime_;
    }

    /**
     * Appends the four timing values after the inherited fields, one per line, and ends with a
     * newline like the other statistic dumps.
     */
    public String toString()
    {
	StringBuffer sbuf = new StringBuffer("\nTimeStatistic dump ---------");

	sbuf.append(super.toString());
	sbuf.append("\n# times the operation was invoked  : ");
	sbuf.append(getCount());

	sbuf.append("\nmax time to execute                : ");
	sbuf.append(getMaxTime());

	sbuf.append("\nmin time to execute                : ");
	sbuf.append(getMinTime());
	
	sbuf.append("\ntotal execution time               : ");
	sbuf.append(getTotalTime());

	sbuf.append("\n");
	return sbuf.toString();
    }

}
