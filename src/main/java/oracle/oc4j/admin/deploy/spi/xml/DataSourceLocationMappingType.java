/*
 * A location mapping type that differs from its superclass only by type; its constructor passes
 * the parent through.
 */
package oracle.oc4j.admin.deploy.spi.xml;

/**
 * The location mapping of a reference to a data source (res-type javax.sql.DataSource).
 */
public class DataSourceLocationMappingType extends LocationMappingType {

  public DataSourceLocationMappingType(ConfigBeanNode parent) {
    super(parent);
  }
}
