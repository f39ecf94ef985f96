package oracle.oc4j.admin.management.shared.statistic;

import java.io.Serializable;

import javax.management.j2ee.statistics.Statistic;

/**
 * Base of all statistic snapshots. Fields are set only in the constructor and have no setters, so
 * an instance never changes after it is built.
 */
public class StatisticImpl
  implements Statistic, Serializable
{
    private String name_ = null;
    private String unit_ = null;
    private String description_ = null;
    private long   startTime_ = -1;
    private long   lastSampleTime_ = -1;


    /**
     * Keep this value unchanged so that serialized statistics can still be read back.
     */
    static final long serialVersionUID = 2649911733186313259L;


    public StatisticImpl(String name, String unit, 
			 String description, long startTime,
			 long lastSampleTime)
    {
	name_ = name;
	unit_ = unit;
	description_ = description;
	// Times are stored as given and are not checked, so the last sample time may be lower than the
	// start time.
	startTime_ = startTime;
	lastSampleTime_ = lastSampleTime;
    }


    /**
     * Gets the name associated with a Statistic
     */
    

    final public String getName()
    {
	return name_;
    }

    /**
     * Gets the units in which the Statistic is being measured
     */

    final public String getUnit()
    {
	return unit_;
    }


    /**
     * Gets the description associated with a Statistic
     */

    final public String getDescription() 
    {
	return description_;
    }


    /**
     * Gets the start time of a Statistic
     */ 

    final public long getStartTime() 
    {
	return startTime_;
    }

    /**
     * Gets time of last data sample associated with a Statistic
     */

    final public long getLastSampleTime() 
    {
	return lastSampleTime_;
    }


    /**
     * Writes no header and no trailing newline. Each subclass prepends its own header and adds the
     * final newline.
     */
    public String toString() 
    {
	StringBuffer sbuf = new StringBuffer();

	sbuf.append("\nStatistic name                     : ");
	sbuf.append(getName());


	sbuf.append("\nDescription                        : ");
	sbuf.append(getDescription());


	sbuf.append("\nMeasurement unit                   : ");
	sbuf.append(getUnit());

 	sbuf.append("\nMeasurement start time             : ");
	sbuf.append(getStartTime());

	sbuf.append("\nLast measurement time              : ");
	sbuf.append(getLastSampleTime());

	return sbuf.toString();
    }
}
