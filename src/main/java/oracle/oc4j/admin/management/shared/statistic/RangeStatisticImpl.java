/*
 * A statistic holding a high water mark, a low water mark and a current value on top of the common
 * fields. BoundedRangeStatisticImpl extends it and depends on how its toString frames the output.
 */
package oracle.oc4j.admin.management.shared.statistic;

import javax.management.j2ee.statistics.RangeStatistic;

public class RangeStatisticImpl extends StatisticImpl
  implements RangeStatistic
{


    static final long serialVersionUID = -1944086999475038121L;
    private long highWaterMark_ = -1;
    private long lowWaterMark_ = -1;
    private long current_ = -1;

    public RangeStatisticImpl(String name, String unit, 
			      String description, long startTime,
			      long lastSampleTime, long hwm, long lwm,
			      long current)
    {
	super(name, unit, description, startTime, lastSampleTime);
	highWaterMark_ = hwm;
	lowWaterMark_ = lwm;
	current_ = current;
    }



    final public long getHighWaterMark()
    {
	return highWaterMark_;
    }

    final public long getLowWaterMark()
    {
	return lowWaterMark_;
    }

    final public long getCurrent()
    {
	return current_;
    }


    /**
     * For a BoundedRangeStatisticImpl the header and final newline are left out, because that
     * subclass prints its own header first and adds the bounds and newline afterwards. For any
     * other instance the dump is framed here.
     */
    public String toString()
    {
	StringBuffer sbuf = null;
	if(this instanceof BoundedRangeStatisticImpl)
	    sbuf = new StringBuffer();
	else
	    sbuf = new StringBuffer("\nRangeStatistic dump ---------");

	sbuf.append(super.toString());
	sbuf.append("\nhighest value held                 : ");
	sbuf.append(getHighWaterMark());
	sbuf.append("\nlowest value held                  : ");
	sbuf.append(getLowWaterMark());
	sbuf.append("\ncurrent value                      : ");
	sbuf.append(getCurrent());
	
	if(!(this instanceof BoundedRangeStatisticImpl))
	    sbuf.append("\n");
	
	return sbuf.toString();
    }
}
