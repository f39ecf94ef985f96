/*
 * Describes one deployed EJB by name and bean kind, with statistics from StatsInfo; getType
 * returns one of the constants 0 to 3, or -1.
 */
package oracle.oc4j.admin.deploy.spi;

/**
 * An EJB of a deployed EJB module.
 */
public interface EJBInfo extends StatsInfo {

  public static final int ENTITY_BEAN = 0;
  public static final int MESSAGE_DRIVEN_BEAN = 1;
  public static final int STATELESS_SESSION_BEAN = 2;
  public static final int STATEFUL_SESSION_BEAN = 3;

  public String getName();

  /**
   * @return one of the bean type constants, -1 for an unknown type
   */
  public int getType();
}
