package oracle.oc4j.admin.deploy.spi;

import javax.management.j2ee.statistics.Stats;

/**
 * A managed object that offers JSR-77 statistics.
 */
public interface StatsInfo {

  /**
   * @return the current statistics, read from the server on each call
   */
  public Stats getstats();
}
