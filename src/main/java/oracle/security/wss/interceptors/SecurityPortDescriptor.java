/*
 * Holds the per-port security setup that interceptors read: the port config, key store, signing
 * and encryption keys and certificates, trusted CA policy and nonce cache settings. Its kind is
 * fixed at construction by the class of the global descriptor, client as 1 and service as 2, and
 * decides which interceptor createInterceptor returns. init records the application name and marks
 * the config invalid. validate parses the port config through a ConfigVisitor and, for services
 * only, fills each unset key, certificate, trust or nonce value from the global descriptor.
 * configure reruns validate when the config object changed or is not yet valid.
 */
package oracle.security.wss.interceptors;

import java.security.KeyStore;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortInfo;
import oracle.security.crypto.cert.TrustedCAPolicy;
import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.jazn.util.KeyStoreUtil;
import oracle.security.jazn.util.KeyStoreUtilException;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;
import oracle.security.wss.config.ConfigVisitor;
import oracle.security.wss.config.NonceConfigType;
import oracle.security.wss.config.SecurityGlobal;
import oracle.security.wss.config.SecurityOperation;
import oracle.security.wss.config.SecurityPort;
import oracle.security.wss.config.VisitableConfig;
import oracle.webservices.management.ConfigException;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public class SecurityPortDescriptor implements InterceptorPortDescriptor
{
  private static final String CLASSNAME =
    "oracle.security.wss.interceptors.SecurityPortDescriptor";

  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final Logger getLogger()
  {
    return LOGGER;
  }

  /**
   * 1 for client, 2 for service, set once in the constructor.
   */
  private int              _type;

  //The global security descriptor
  private SecurityDescriptor _globalDescriptor      = null;

  // The final configuration validated and prepared from global + port info.
  private SecurityPort         _portConfig            = null;

  // Security settings (keys + certiicates)
  private KeyStore           _portKeyStore          = null;
  /**
   * The keys and certificates come from the port config when it names them. A service with none
   * inherits the global ones. For a client they keep their previous values, which are null on
   * first validation.
   */
  private PrivateKey         _portSignKey           = null;
  private PrivateKey         _portCryptKey          = null;
  private X509               _portSignCert          = null;
  private X509               _portCryptCert         = null;
  private TrustedCAPolicy    _portTrustedCAPolicy   = null; 

  // Nonce cache parameters.
  protected int                _portCacheTtl;
  protected int                _portClockSkew;

  // Set once the port configuration has been validated.
  private boolean              _isConfigValid          = false;

  // Application name taken from the port info.
  private String               _appName                = null;

  public SecurityPortDescriptor(SecurityDescriptor global)  
  {
    // Any other descriptor, including null, yields a client descriptor.
    if ( global instanceof ServiceSecurityDescriptor )
      _type = 2;
    else _type = 1;
    _globalDescriptor = global;
  }

  public Interceptor createInterceptor()
  {
    switch (_type)
    {
      case 1:
        return new ClientInterceptor(this);
      case 2:
        return new ServiceInterceptor(this);
    }
    // Not reached while the constructor limits _type to 1 or 2.
    return null;
  }
  
  public void init(InterceptorPortInfo info)
  {
    if (info == null)
    {
      SecurityMessages.severeInvalidPortInfo();
      throw new RuntimeException("Invalid interceptor port info ");
    }
    _appName = info.getAppName();
    // Forces the next configure to revalidate, even when the same config object is passed again.
    _isConfigValid= false;
    if ( _globalDescriptor != null )
    {
      _globalDescriptor.initPortAndOpSerializer();
    }
  }
  
  /**
   * Synchronized, so calls to configure on this descriptor run one at a time while they rewrite
   * its shared fields.
   */
  public synchronized void configure(Object portConfig) 
  {
    if ( portConfig == null ) return;
    try 
    {
      // Example: on the first call after init, _portConfig is null, so validate runs. A later call
      // with an equal config only logs at FINER.
      if (portConfig == null || !portConfig.equals(_portConfig)) validate(null,null,portConfig);
      else if (getLogger().isLoggable(Level.FINER) )
        getLogger().log(Level.FINER,
            "No changes in port level configuration detected");
      // Covers an equal config whose earlier validation failed or was reset by init.
      if (!_isConfigValid) validate(null,null,portConfig);
    }
    catch ( ConfigException ce )
    {
      SecurityMessages.severeInvalidPortConfig(portConfig);
      // Logs the offending config, then turns the checked ConfigException into a RuntimeException
      // for the caller.
      throw new RuntimeException("Invalid port config : " + ce.getMessage()); 
    }
  }

  public void validate(PortId portId, Object globalConfig, Object portConfig) throws ConfigException
  {
    try 
    {
    	if (getLogger().isLoggable(Level.FINEST)) 
    	  getLogger().log(Level.FINEST," Valiadate port configuration ... " + 
    	                                portId + " type :" + _type);
    	// Reset first, so a failure partway through leaves the descriptor invalid and configure
    	// will retry.
    	_isConfigValid = false;

    	// (1) Parse port config.
    	_portConfig = (SecurityPort) portConfig;
    	// The visitor gets the type, app name and global key store, which is null without a global
    	// descriptor. Its m_ fields then hold what it resolved.
    	ConfigVisitor visitor = new ConfigVisitor();
    	visitor.visitPortConfig(new VisitableConfig(
    			_portConfig, _type, _appName,
    			 (_globalDescriptor != null) ? 
    			 _globalDescriptor.getKeyStore() : null));
  
    	// (2) Complete configuration from global settings. 
    	boolean isServiceInterceptor = (_type == 2);
    	// Taken from the visitor whether or not the port config names a key store.
    	_portKeyStore = visitor.m_keyStore;
    	// (a) Signature key and certificate.
    	if (_portConfig.getSignatureKey() != null) 
    	{
    		_portSignKey  = visitor.m_signKey;
    		_portSignCert = visitor.m_signCert;
    	}
    	else if (isServiceInterceptor)
    	{
    		_portSignKey  = _globalDescriptor.getSignatureKey();
    		_portSignCert = _globalDescriptor.getSignatureCert();
    		if (getLogger().isLoggable(Level.FINER))
    		  getLogger().log(Level.FINER, "Port level signature key/trust policy" +
                            " = global signature key/trust policy");
    	}
    	// (b) Encryption key and certificate.
    	if (_portConfig.getEncryptionKey() != null) 
    	{
    		_portCryptKey  = visitor.m_encKey;
    		_portCryptCert = visitor.m_encCert;
    	}
    	else if (isServiceInterceptor)
    	{
    		_portCryptKey  = _globalDescriptor.getEncryptionKey();
    		_portCryptCert = _globalDescriptor.getEncryptionCert();
    		if (getLogger().isLoggable(Level.FINER) )
    		  getLogger().log(Level.FINER, "Port level encryption" +
                            " key/cert  = global key/cert");
    	}
    	
    	if (_portConfig.getKeyStore() != null) 
    	{
    		// The trust policy is built from the port key store, the signature key alias (or null
    		// when no signature key is configured) and the signing certificate.
    		_portTrustedCAPolicy = KeyStoreUtil.getTrustedCAPolicy(_portKeyStore,
	           (_portConfig.getSignatureKey() != null) ?  _portConfig.getSignatureKey().getAlias()
                 : null,
	            _portSignCert);
    	}
    	else if (isServiceInterceptor)
    	{
    		_portTrustedCAPolicy = _globalDescriptor.getTrustedCAPolicy();
    	}
    	
    	NonceConfigType nonceConfig = _portConfig.getNonceConfig();
    	if ( nonceConfig != null )
    	{
    	  // A nonce section must carry both values, because they are unboxed directly.
    	  _portCacheTtl  = nonceConfig.getCacheTtl().intValue();
    	  _portClockSkew = nonceConfig.getClockSkew().intValue();	
    	}
        else if ( isServiceInterceptor )
        {
  		  _portCacheTtl  = _globalDescriptor.getCacheTtl();
  		  _portClockSkew = _globalDescriptor.getClockSkew();
  		  if (getLogger().isLoggable(Level.FINER))
  		    getLogger().log(Level.FINER, "Port level" +
                              " nonce cache params  = global nonce cache params");
  	    }
        // Reached only when every step above completed without an exception.
        _isConfigValid = true;


        if (getLogger().isLoggable(Level.FINEST))
          getLogger().log(Level.FINEST, "Security port configuration valid for portID " + portId);
    }           
    catch ( KeyStoreUtilException kse )
    {
    	// Rewrapped so callers handle a single ConfigException type.
    	throw new ConfigException(kse.getMessage(),kse);
    }
  }
  
  public void validate(OperationId opId, Object globalConfig, Object portConfig, Object opConfig)
    throws ConfigException
  {
  	if (getLogger().isLoggable(Level.FINEST))
      getLogger().log(Level.FINEST,
                      "Validate port config with opId : " + opId);
    // Validate operation specific settings.
  	ConfigVisitor visitor = new ConfigVisitor();
  	// Checks operation settings against the port key store, or the global one when the port has
  	// none. Nothing the visitor resolves is kept, so this only signals errors through
  	// ConfigException.
  	visitor.visitOperationConfig(new VisitableConfig(
    		(SecurityOperation) opConfig,
    		(_portKeyStore != null) ?
    				_portKeyStore :  _globalDescriptor.getKeyStore()));       
  }

  public void quiesce() 
  {
    // Not yet implemented.

  }
  
  public void destroy()
  {
	 // After this, getConfig returns null until the port is validated again.
	 _portConfig  = null;
	 if ( _globalDescriptor != null ) _globalDescriptor.destroyPortAndOpSerializer();
  }
    
  public int getType()
  {
    // 1 = client, 2 = service.
    return _type;
  }

  public SecurityPort getConfig()
  {
    return _portConfig;
  }

  public KeyStore getKeyStore()
  {
    return _portKeyStore;
  }

  public PrivateKey getSignatureKey()
  {
    return _portSignKey;
  }

  public PrivateKey getEncryptionKey() 
  {
    return _portCryptKey;
  }

  public X509 getSignatureCert() 
  {
    return _portSignCert;
  }
  
  public X509 getEncryptionCert() 
  {
    return _portCryptCert;  
  }

  
  public TrustedCAPolicy getTrustedCAPolicy()  
  { 
    return _portTrustedCAPolicy;  
  }
  
  public int getCacheTtl() 
  {
    return _portCacheTtl;
  }
  
  public int getClockSkew() 
  {
    return _portClockSkew;
  }
  
  public List getProperties()
  {
    // Needs a prior validate or configure, because _portConfig is null before then and after
    // destroy.
    return _portConfig.getProperty();
  }  

  
  public String getAppName()
  {
    return _appName;
  }

  public SecurityGlobal getGlobalConfig()
  {
    // Null when the descriptor was built without a global descriptor.
    if ( _globalDescriptor != null )
      return _globalDescriptor.getConfig();
    else return null;
  }

} // class SecurityPortDescriptor
