/*
 * Adds fixed upper and lower bounds to the water marks and current value of RangeStatisticImpl.
 * The range fields go to the superclass constructor, and this class keeps only the bounds.
 */
package oracle.oc4j.admin.management.shared.statistic;

import javax.management.j2ee.statistics.BoundedRangeStatistic;

/**
 *
 * Implementation of the J2EE Management 
 * BoundedRangeStatistic interface.
 *
 */
public class BoundedRangeStatisticImpl extends RangeStatisticImpl
  implements BoundedRangeStatistic
{


    static final long serialVersionUID = 1202263192716358647L;
    private long upperBound_ = -1;
    private long lowerBound_ = -1;

    public BoundedRangeStatisticImpl(String name, String unit, 
				     String description, long startTime,
				     long lastSampleTime, long highWaterMark,
				     long lowWaterMark, long current, long upperBound,
				     long lowerBound)
    {
	super(name, unit, description, startTime, lastSampleTime,
	      highWaterMark, lowWaterMark, current);
	upperBound_ = upperBound;
	lowerBound_ = lowerBound;
    }

    /**
     * Gets the upper bound of the BoundedRangeStatistic.
     */
    final public long getUpperBound()
    {
	return upperBound_;
    }

    /**
     * Gets the lower bound of the BoundedRangeStatistic.
     */

    final public long getLowerBound()
    {
	return lowerBound_;
    }


    /**
     * Writes its own header before the superclass dump. RangeStatisticImpl recognises this
     * subclass and leaves out its own header and trailing newline. The output therefore has one
     * header and ends with the bounds and a single newline.
     */
    public String toString()
    {
	StringBuffer sbuf = new StringBuffer("\nBoundedRangeStatistic dump ---------");

	sbuf.append(super.toString());
	sbuf.append("\nupper limit value                  : ");
	sbuf.append(getUpperBound());

	sbuf.append("\nlower limit value                  : ");
	sbuf.append(getLowerBound());
	
	sbuf.append("\n");
	
	return sbuf.toString();
    }
}
