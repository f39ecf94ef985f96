/*
 * Holds the settings of one SAML assertion issuer (issuer name, trust point alias, keystore
 * location, password and type) and builds from them, once at construction, the TrustedCAPolicy
 * used to check that issuer's signatures. The constructor fills the fields in a fixed order: it
 * resolves the keystore path against the J2EE home, derives a clear password and defaults the
 * type. Only then does it load the keystore, which reads all of those fields. A policy that cannot
 * be built is left null and only logged, so callers must handle a null from getTrustedCAPolicy.
 * Equality and hashing use the configured values, never the policy.
 */
package oracle.security.jazn.login.module.saml;

import java.security.cert.Certificate;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.crypto.cert.TrustedCAPolicy;
import oracle.security.jazn.spi.xml.ChecksumHelper;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.jazn.util.KeyStoreUtil;
import oracle.security.jazn.util.KeyStoreUtilException;

public class AssertionIssuerContext {

    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() { return LOGGER; }

    private String _issuerName = null;
    private String _trustPointAlias= null;
    private String _resolvedKeyStorePath = null;
    /**
     * Password as configured, possibly carrying a prefix; _clearPassword holds the form actually
     * handed to the keystore loader.
     */
    private String  _keyStorePassword = null;
    private String  _keyStoreType = null;
    private String _clearPassword = null;    
    /**
     * Null when no keystore path was given or the keystore or chain could not be turned into a
     * policy.
     */
    private TrustedCAPolicy _policy = null;
    private String _relativePath = null;
    
    /**
     * Any argument may be null and each is converted with toString; a null name or alias stays
     * null.
     */
    public AssertionIssuerContext(Object name, Object alias, Object path, Object password, Object type) {
        if (name != null) {
            _issuerName = name.toString();
        }
        if (alias != null) {
            _trustPointAlias = alias.toString();
        }
        if (path != null) {
            _relativePath = path.toString();
            // Plain string concatenation, with no separator inserted between the J2EE home path
            // and the relative path.
            _resolvedKeyStorePath = KeyStoreUtil.getJ2EEHOMEPath()
                                           +_relativePath;
        }
        if (password != null) {
            _keyStorePassword = password.toString();
            // Depends on _keyStorePassword having been assigned just above.
            _clearPassword = getClrPassword();
        }
        if (type != null) {
            _keyStoreType = type.toString();
        }
        else {
            // Because a missing type becomes "JKS", a context built with a null type compares
            // equal to one built with "JKS".
            _keyStoreType = "JKS";
        }   
     
        // Must stay last, because it reads the path, alias, type and clear password set above.
        _policy = createTrustedCAPolicy();

    } 
  
    public String getIssuerName() {
        return _issuerName;
    }

    public TrustedCAPolicy getTrustedCAPolicy() {
        return _policy;
    }

    public String toString() {
        return "Assertion issuer : "+_issuerName+" alias : "+_trustPointAlias+" keystore path :  "+ 
                _resolvedKeyStorePath + " keystore type : "+_keyStoreType;        
    }

    /**
     * Compares issuer name, alias, resolved path, the stored (not clear) password and type,
     * treating two nulls as equal. The relative path and the policy are not compared, though the
     * resolved path is built from the relative one.
     */
    public boolean equals(Object other) {
        if (other instanceof AssertionIssuerContext) {
            AssertionIssuerContext ai = (AssertionIssuerContext) other;

            if (ai._issuerName == null) {
                if (this._issuerName != null) {
                    return false;
                }
            }
            else {
                if (this._issuerName == null) {
                    return false;
                }
                if (!ai._issuerName.equals(this._issuerName)) {
                    return false;
                }
            }       

            if (ai._trustPointAlias == null) {
                if (this._trustPointAlias != null) {
                    return false;
                }
            }
            else {
                if (this._trustPointAlias == null) {
                    return false;
                }
                if (!ai._trustPointAlias.equals(this._trustPointAlias)) {
                    return false;
                }
            }
            
            if (ai._resolvedKeyStorePath == null) {
                if (this._resolvedKeyStorePath != null) {
                    return false;
                }
            }
            else {
                if (this._resolvedKeyStorePath == null) {
                    return false;
                }
                if (!ai._resolvedKeyStorePath.equals(this._resolvedKeyStorePath)) {
                    return false;
                }
            }
            
            if (ai._keyStorePassword == null) {
                if (this._keyStorePassword != null) {
                    return false;
                }
            }
            else {
                if (this._keyStorePassword == null) {
                    return false;
                }
                if (!ai._keyStorePassword.equals(this._keyStorePassword)) {
                    return false;
                }
            }
            
            if (ai._keyStoreType == null) {
                if (this._keyStoreType != null) {
                    return false;
                }
            }
            else {
                if (this._keyStoreType == null) {
                    return false;
                }
                if (!ai._keyStoreType.equals(this._keyStoreType)) {
                    return false;
                }
            }
            
            return true;
        }
        return false;
    }
 
    /**
     * Adds up the hashes of the same five fields that equals compares, so equal contexts always
     * hash alike.
     */
    public int hashCode() {
        // fields may be unset, as equals() allows
        return (_issuerName == null ? 0 : _issuerName.hashCode())+
                (_keyStorePassword == null ? 0 : _keyStorePassword.hashCode())+
                (_resolvedKeyStorePath == null ? 0 : _resolvedKeyStorePath.hashCode())+
                (_keyStoreType == null ? 0 : _keyStoreType.hashCode())+
                (_trustPointAlias == null ? 0 : _trustPointAlias.hashCode());        
    }

    /**
     * Handles three stored forms. "!secret" drops its leading "!" and gives "secret". A "{903}"
     * prefix (five characters) is cut off and the remainder passed to ChecksumHelper.decAsc.
     * Anything else is returned unchanged.
     */
    private String getClrPassword() {
        if (_keyStorePassword.charAt(0) == '!') 
            return _keyStorePassword.substring(1);
        else
            if (_keyStorePassword.startsWith("{903}")) 
                return ChecksumHelper.decAsc(_keyStorePassword.substring(5));
            else 
                return _keyStorePassword.substring(0);        
    }

    private TrustedCAPolicy createTrustedCAPolicy() {
        try {
            Certificate[] certs  = null;
            // Without a keystore path there is no policy, and nothing is logged.
            if (_resolvedKeyStorePath == null) {
                return null;
            }
            // Load the specified keystore
            java.security.KeyStore customks = KeyStoreUtil.loadKeystore(_keyStoreType, _relativePath, _resolvedKeyStorePath, _clearPassword, true);

            // With an alias, the policy is built from that alias's certificate chain alone;
            // without one, KeyStoreUtil builds it from the keystore as a whole.
            if (_trustPointAlias != null) {
                certs = KeyStoreUtil.getCertificateChain(customks, _trustPointAlias);
                return getTrustedCAPolicy(certs);
            }
            else {
                return KeyStoreUtil.getTrustedCAPolicy(customks, null,null);
            }            
        } catch (KeyStoreUtilException kse) {            
            // Every KeyStoreUtilException ends in a warning and a null policy, so construction
            // never fails on keystore problems.
            getLogger().log(Level.WARNING," Error creating trused CA Policy for issuer : "+_issuerName);
            return null;                
        }
    }

   // create trusted ca policy with certificates
   private TrustedCAPolicy getTrustedCAPolicy(Certificate[] certs) {
       try {
            if (certs != null) {
                TrustedCAPolicy policy = new TrustedCAPolicy();                    
                // Every certificate in the chain is converted and added as a trusted CA, not only
                // its last entry.
                for (int i=0; i < certs.length; i++) {
                    policy.addTrustedCA(KeyStoreUtil.toPhaosCert(certs[i], null));
                } 

               return policy;                                   
            }
            else {
               // A null chain from KeyStoreUtil is logged and gives a null policy.
               getLogger().log(Level.WARNING,"Error retrieving trusted certs "+ " for issuer : "+_issuerName);
               return null;
            }
        } catch (KeyStoreUtilException kse) {
            getLogger().log(Level.WARNING," Error creating trusted CA policy with alias : "+_trustPointAlias +" for issuer : "+ _issuerName);
            return null;                
        }       
    }
}
