/*
 * String-valued config type whose selectable tags are the locations of the default target module's
 * data sources. Each getTags call rebuilds the list from those data sources and stores it through
 * setTags. When no module is available, it returns the tags that were set before.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.DataSourceInfo;
import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;

public class DataSourceLocationType extends StringTypeBase
{
  public DataSourceLocationType()
  {
    this(null);
  }
  
  public DataSourceLocationType(ConfigBeanNode parent)
  {
    super(parent);
  }
  
  public String[] getTags()
  {
    DataSourceInfo []dsi = getDataSourceInfo();
    if (dsi != null)
    {
      String []tags = new String[dsi.length];
      // Keeps the data sources' order, one tag per data source.
      for (int n = 0; n < tags.length; n++)
        tags[n] = new String(dsi[n].getLocation());
        
      super.setTags(tags);
    }

    return super.getTags();
  }
  
  private DataSourceInfo[] getDataSourceInfo()
  {
    ProprietaryTargetModuleID mid = getDefaultProprietaryTargetModuleID();
    
    if (mid != null)
      return mid.getDataSources();
    
    return null;
  }

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
  }
}
