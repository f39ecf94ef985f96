// Stand-in for the application server's simple managed objects (JVM, web site, servlet, EJB, JDBC
// data source and driver, JMS destination): an MBean whose attributes are a map of values, plus the
// Stats of JSR-77 statistics it can report.
package standin.appserver;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.j2ee.statistics.Statistic;
import javax.management.j2ee.statistics.Stats;

class ValueMBean extends StandInMBean {

    final Map<String, Object> values_ = new LinkedHashMap<String, Object>();

    ValueMBean(ObjectName name) {
        super(name);
    }

    ValueMBean with(String attribute, Object value) {
        values_.put(attribute, value);
        return this;
    }

    public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException,
        ReflectionException {
        if (values_.containsKey(attribute))
            return values_.get(attribute);
        return super.getAttribute(attribute);
    }

    /** The statistics of this object; by default, how long it has been up. */
    public Stats getStats() {
        long now = System.currentTimeMillis();
        Object start = values_.get("startTime");
        // Without a Long startTime value the stub reports an UpTime of 0, unlike a running
        // server's JSR-77 JVM statistics, which give the real time since the JVM started.
        long since = start instanceof Long ? (Long) start : now;
        return new StatsImpl().add(new oracle.oc4j.admin.management.shared.statistic.CountStatisticImpl(
            "UpTime", "MILLISECOND", "time since start", since, now, now - since));
    }

    /** A set of named statistics. */
    static class StatsImpl implements Stats, Serializable {
        private static final long serialVersionUID = 1L;
        private final Map<String, Statistic> statistics_ = new LinkedHashMap<String, Statistic>();

        StatsImpl add(Statistic s) {
            statistics_.put(s.getName(), s);
            return this;
        }

        public Statistic getStatistic(String name) {
            return statistics_.get(name);
        }

        public String[] getStatisticNames() {
            return statistics_.keySet().toArray(new String[0]);
        }

        public Statistic[] getStatistics() {
            return statistics_.values().toArray(new Statistic[0]);
        }

        public String toString() {
            return statistics_.values().toString();
        }
    }
}
