/*
 * A statistic limited by fixed upper and lower bounds. It stores both bounds as given, next to the
 * name, unit, description and time fields kept by StatisticImpl.
 */
package oracle.oc4j.admin.management.shared.statistic;

import javax.management.j2ee.statistics.BoundaryStatistic;

public class BoundaryStatisticImpl extends StatisticImpl
  implements BoundaryStatistic
{


    static final long serialVersionUID = -3399211227365271328L;
    private long upperBound_ = -1;
    private long lowerBound_ = -1;

    public BoundaryStatisticImpl(String name, String unit, 
				 String description, long startTime,
				 long lastSampleTime, long upperBound,
				 long lowerBound)
    {
	super(name, unit, description, startTime, lastSampleTime);
	upperBound_ = upperBound;
	lowerBound_ = lowerBound;
    }

    final public long getUpperBound() 
    {
	return upperBound_;
    }


    final public long getLowerBound()
    {
	return lowerBound_;
    }



    /**
     * Puts a header line before the inherited field dump, then appends both bounds and a closing
     * newline.
     */
    public String toString()
    {
	StringBuffer sbuf = new StringBuffer("\nBoundaryStatistic dump ---------");

	sbuf.append(super.toString());
	sbuf.append("\nupper limit value                  : ");
	sbuf.append(getUpperBound());

	sbuf.append("\nlower limit value                  : ");
	sbuf.append(getLowerBound());
	
	sbuf.append("\n");
	
	return sbuf.toString();
    }

}
