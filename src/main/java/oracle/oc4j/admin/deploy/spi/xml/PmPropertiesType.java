package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Bean for the pm-properties element. It holds four optional string elements, an optional boolean
 * remote-relationships and two optional single child elements. It is loaded from a DOM node and
 * written back by writeXML.
 */
public class PmPropertiesType extends ConfigBeanNode
{
  
  // Simple Elements
  String _sessionName = null;
  
  String _projectClass = null;
  
  String _dbPlatformClass = null;
  
  BooleanType _remoteRelationships = null;
  /**
   * This is a separate copy of the last remote-relationships value, used as the old value in
   * property change events.
   */
  BooleanType _oldRemoteRelationships = null;
  
  String _customizationClass = null;
  
  // Complex Elements
  PmDefaultMappingType  _defaultMapping = null;
  
  CacheSynchronizationType  _cacheSynchronization = null;
  
  /**
   * Constructor
   * Tries to Init with no node.
   */
  public PmPropertiesType( ConfigBeanNode parent ) throws ConfigurationException
  {
    this(parent, null);   
  }
  
  /**
   * Constructor
   * Store the node.
   */
  public PmPropertiesType( ConfigBeanNode parent, Node node ) throws ConfigurationException
  {
    // init() reads the node stored by the super constructor, so it must run after it.
    super(null, parent, node);
    init();
  }
  
  /**
   * Set the session-name element.
   * @return void
   * @param sessionName -- the new session-name element value.
   */
  public void setSessionName( String sessionName )
  {
    String oldValue = _sessionName;
    _sessionName = sessionName ;
    firePropertyChange("sessionName", oldValue, _sessionName );
  }
  
  /**
   * Get the session-name element.
   * @return String
   */
  public String getSessionName()
  {
    return _sessionName;
  }
  
  /**
   * Get the default session-name element.
   * @return String
   */
  public String defaultSessionName()
  {
    // An empty string counts as unset. writeXML skips empty values, so this default is never
    // written out.
    return "";  // default value
  }
  
  /**
   * Set the project-class element.
   * @return void
   * @param projectClass -- the new project-class element value.
   */
  public void setProjectClass( String projectClass )
  {
    String oldValue = _projectClass;
    _projectClass = projectClass ;
    firePropertyChange("projectClass", oldValue, _projectClass );
  }
  
  /**
   * Get the project-class element.
   * @return String
   */
  public String getProjectClass()
  {
    return _projectClass;
  }
  
  /**
   * Get the default project-class element.
   * @return String
   */
  public String defaultProjectClass()
  {
    return "";  // default value
  }
  
  /**
   * Set the db-platform-class element.
   * @return void
   * @param dbPlatformClass -- the new db-platform-class element value.
   */
  public void setDbPlatformClass( String dbPlatformClass )
  {
    String oldValue = _dbPlatformClass;
    _dbPlatformClass = dbPlatformClass ;
    firePropertyChange("dbPlatformClass", oldValue, _dbPlatformClass );
  }
  
  /**
   * Get the db-platform-class element.
   * @return String
   */
  public String getDbPlatformClass()
  {
    return _dbPlatformClass;
  }
  
  /**
   * Get the default db-platform-class element.
   * @return String
   */
  public String defaultDbPlatformClass()
  {
    return "";  // default value
  }
  
  /**
   * Set the remote-relationships element.
   * @return void
   * @param remoteRelationships -- the new remote-relationships element value.
   */
  public void setRemoteRelationships( BooleanType remoteRelationships ) throws ConfigurationException
  {
    // Order matters here. The event fires while the copy still holds the previous value, and only
    // then is the copy updated; updating it first would report equal old and new values. The copy
    // is its own object, so later changes to the passed object do not alter it.
    _remoteRelationships = remoteRelationships;
    firePropertyChange("remoteRelationships", _oldRemoteRelationships, _remoteRelationships );
    if ( _remoteRelationships != null )
    {
      if ( _oldRemoteRelationships == null )
      {
        _oldRemoteRelationships = defaultRemoteRelationships(); // if we have to create an oldRemoteRelationships, create it as a defaultRemoteRelationships
      }
      _oldRemoteRelationships.setValue(_remoteRelationships.getValue()); // make sure the oldRemoteRelationships has the value of the remoteRelationships
    }
    else
    {
      // Clearing the value also drops the copy, so the next set starts again from a default copy.
      _oldRemoteRelationships = null;
    }
  }
  
  /**
   * Get the remote-relationships element.
   * @return BooleanType
   */
  public BooleanType getRemoteRelationships()
  {
    return _remoteRelationships;
  }
  
  /**
   * Get the default remote-relationships element.
   * @return BooleanType
   */
  public BooleanType defaultRemoteRelationships()
  {
    try
    {
      return new BooleanType( this, "false"); // default value
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }
  
  /**
   * Set the customization-class element.
   * @return void
   * @param customizationClass -- the new customization-class element value.
   */
  public void setCustomizationClass( String customizationClass )
  {
    String oldValue = _customizationClass;
    _customizationClass = customizationClass ;
    firePropertyChange("customizationClass", oldValue, _customizationClass );
  }
  
  /**
   * Get the customization-class element.
   * @return String
   */
  public String getCustomizationClass()
  {
    return _customizationClass;
  }
  
  /**
   * Get the default customization-class element.
   * @return String
   */
  public String defaultCustomizationClass()
  {
    return "";  // default value
  }
  
  /**
   * Set the default-mapping element.
   * @return void
   * @param defaultMapping -- the new default-mapping element value.
   */
  public void setDefaultMapping( PmDefaultMappingType  defaultMapping )
  {
    PmDefaultMappingType  oldValue = _defaultMapping;
    _defaultMapping =  defaultMapping ;
    firePropertyChange("defaultMapping", oldValue, _defaultMapping );
  }
  
  /**
   * Get the default-mapping element.
   * @return PmDefaultMappingType
   */
  public PmDefaultMappingType  getDefaultMapping()
  {
    return _defaultMapping;
  }
  
  /**
   * Get the default default-mapping element.
   * @return PmDefaultMappingType
   */
  public PmDefaultMappingType  defaultDefaultMapping()  throws ConfigurationException
  {
    return new  PmDefaultMappingType( this, null );  // default value
  }
  
  /**
   * Adds a new default-mapping to the PmPropertiesType
   * @return void
   */
  public void addDefaultMapping() throws ConfigurationException
  {
    // Adding is a no-op when a mapping already exists, and the existing one is kept.
    if( _defaultMapping != null )
    {
      return;   // trying to add a child that already exists
    }
    PmDefaultMappingType defaultMapping = new  PmDefaultMappingType( this, null );
    setDefaultMapping(defaultMapping);
  }
  
  /**
   * Removes the default-mapping from the PmPropertiesType
   * @return void
   */
  public void removeDefaultMapping() throws ConfigurationException
  {
    // Removing an absent mapping fires no event.
    if( _defaultMapping == null )
    {
      return;   // trying to remove a child that is already null
    }
    
    setDefaultMapping(null);
  }
  
  /**
   * Set the cache-synchronization element.
   * @return void
   * @param cacheSynchronization -- the new cache-synchronization element value.
   */
  public void setCacheSynchronization( CacheSynchronizationType  cacheSynchronization )  throws ConfigurationException
  {
    
    CacheSynchronizationType  oldValue = _cacheSynchronization;
    _cacheSynchronization =  cacheSynchronization ;
    firePropertyChange("cacheSynchronization", oldValue, _cacheSynchronization );
  }
  
  /**
   * Get the cache-synchronization element.
   * @return CacheSynchronizationType
   */
  public CacheSynchronizationType  getCacheSynchronization()
  {
    return _cacheSynchronization;
  }
  
  /**
   * Get the default cache-synchronization element.
   * @return CacheSynchronizationType
   */
  public CacheSynchronizationType  defaultCacheSynchronization()
  {
    return new  CacheSynchronizationType( this, null );  // default value
  }
  
  /**
   * Adds a new cache-synchronization to the PmPropertiesType
   * @return void
   */
  public void addCacheSynchronization() throws ConfigurationException
  {
    if( _cacheSynchronization != null )
    {
      return;   // trying to add a child that already exists
    }
    CacheSynchronizationType cacheSynchronization = new  CacheSynchronizationType( this, null );
    setCacheSynchronization(cacheSynchronization);
  }
  
  /**
   * Removes the cache-synchronization from the PmPropertiesType
   * @return void
   */
  public void removeCacheSynchronization() throws ConfigurationException
  {
    if( _cacheSynchronization == null )
    {
      return;   // trying to remove a child that is already null
    }
    
    setCacheSynchronization(null);
  }
  
  /**
   *  Writes the XML corresponding to this object.
   *  @param  out the PrintWriter that we are writing the xml to.
   *  @param  indent  String of tabs for formatting purposes.
   */
  public void writeXML(PrintWriter out, String indent) throws ExtendedRuntimeException
  {
    // pm-properties has no attributes, so the start tag is closed right away.
    XMLUtils.writeTagAttributeStart( out, indent, "pm-properties");
    XMLUtils.writeTagAttributeEnd( out, indent, "pm-properties");
    
    // Simple Elements
    if ( _sessionName != null && _sessionName.length() > 0 )
    {
      // Null and empty strings are both left out, so an element set to an empty string disappears
      // on the next write.
      XMLUtils.writeTag( out, indent + "\t", "session-name", _sessionName );
    }

    if ( _projectClass != null && _projectClass.length() > 0 )
    {
      XMLUtils.writeTag( out, indent + "\t", "project-class", _projectClass );
    }

    if ( _dbPlatformClass != null && _dbPlatformClass.length() > 0 )
    {
      XMLUtils.writeTag( out, indent + "\t", "db-platform-class", _dbPlatformClass );
    }

    // Children are written in a fixed order: default-mapping comes before remote-relationships and
    // cache-synchronization, and customization-class comes last. This order is independent of the
    // order in which init reads them.
    if ( _defaultMapping != null )
    {
      _defaultMapping.writeXML( out, indent + "\t" );
    }
    
    if ( _remoteRelationships != null )
    {
      XMLUtils.writeTag( out, indent + "\t", "remote-relationships", _remoteRelationships );
    }

    if ( _cacheSynchronization != null )
    {
      _cacheSynchronization.writeXML( out, indent + "\t" );
    }
    
    if ( _customizationClass != null && _customizationClass.length() > 0 )
    {
      XMLUtils.writeTag( out, indent + "\t", "customization-class", _customizationClass );
    }
    
    XMLUtils.writeTagEnd( out, indent, "pm-properties");
  }
  
  /**
   * Reads each child of the stored node by name. Names that match nothing, such as text or comment
   * nodes, are skipped, and if an element repeats the last one wins. With no node nothing is read
   * and every field stays null.
   */
  private void init() throws ConfigurationException
  {
    setXpath("pm-properties");
    
    Vector problems = new Vector();
    if ( getNode() != null )
    {
      String val = null;
      Node node = getNode();
      NodeList nodes = node.getChildNodes();
      for(int i=0; i<nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();
        
        if ( name.equals("session-name") )
          setSessionName(XMLUtils.getValue(node) );

        else if ( name.equals("project-class") )
          setProjectClass(XMLUtils.getValue(node) );

        else if ( name.equals("db-platform-class") )
          setDbPlatformClass(XMLUtils.getValue(node) );

        else if ( name.equals("default-mapping") )
          setDefaultMapping(new PmDefaultMappingType(this, node) );

        else if ( name.equals("cache-synchronization") )
          setCacheSynchronization(new CacheSynchronizationType(this, node) );

        else if ( name.equals("remote-relationships") )
        {
          BooleanType remoteRelationships;
          // The text is parsed into a default BooleanType so that setRemoteRelationships also
          // creates the old-value copy.
          remoteRelationships = defaultRemoteRelationships();
          remoteRelationships.setValue(XMLUtils.getValue(node));
          setRemoteRelationships(remoteRelationships);
        }
        else if ( name.equals("customization-class") )
          setCustomizationClass(XMLUtils.getValue(node) );

      }
    }
  }

}
