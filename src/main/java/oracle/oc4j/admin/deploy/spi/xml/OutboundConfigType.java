/*
 * Holds the outbound security settings as up to five optional child beans: a username token, an
 * X.509 token, a SAML token, a signature and an encryption setting. When built with a DOM node,
 * init fills the children from matching child elements; without a node, all of them start null.
 * Each child has the same group of methods: a setter that reports the old and new value through
 * firePropertyChange, a getter, a default factory that builds an unattached bean, an add that
 * creates and attaches one only when absent, and a remove that clears it only when present.
 * writeXML serialises the element and whichever children are set.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OutboundConfigType 
    extends ConfigBeanNode

{
    /**
     * Each of these five fields is null when its element is absent; writeXML and the tree node
     * test for null rather than for an empty bean.
     */
    UsernameTokenConfigType _usernameToken = null;
    X509TokenConfigType _X509Token = null;
    SamlTokenConfigType _SamlToken = null;
    SignatureConfigType _signature = null;
    EncryptConfigType _encrypt = null;
    
    public OutboundConfigType( ConfigBeanNode parent )
        throws ConfigurationException
    {
        // With no DOM node, init finds nothing to parse and all five children stay null.
        this(parent, null);
    }
    
    public OutboundConfigType( ConfigBeanNode parent, Node node )
        throws ConfigurationException
    {
        super( null, parent, node );
        // init runs after the superclass constructor because it reads the node back through
        // getNode.
        init();
    }
    
    
    
    /**  UsernameTokenType 
     */
    public void setUsernameToken( UsernameTokenConfigType usernameToken)
        throws ConfigurationException
    {
        // The old value is captured before assignment so both values reach firePropertyChange;
        // passing null clears the child.
        UsernameTokenConfigType oldValue = _usernameToken;
        _usernameToken = usernameToken;
        firePropertyChange( "usernameToken", oldValue, _usernameToken);
    }
    
    public UsernameTokenConfigType getUsernameToken()
    {
        return _usernameToken;
    }
    
    public UsernameTokenConfigType defaultUsernameToken()
    {
        // The bean is created with this as its parent but is not stored; the caller decides
        // whether to attach it through the setter, as the tree node does after its dialog.
        try
        {
            return new UsernameTokenConfigType(this, null);
        }
        catch (Throwable t)
        {
            // The constructor declares the checked ConfigurationException; wrapping it lets this
            // factory declare no checked exception.
            throw new ExtendedRuntimeException(t);
        } 
    }
    
    public void addUsernameToken()
        throws ConfigurationException
    {
        // A second add keeps the existing token and fires no event.
        if(_usernameToken != null)
        {
            return;
        }
        UsernameTokenConfigType usernameToken = new UsernameTokenConfigType(this, null);
        setUsernameToken( usernameToken );
    }

    public void removeUsernameToken()
        throws ConfigurationException
    {
        // Removing an absent token fires no event; otherwise clearing goes through the setter so
        // the change is reported.
        if(_usernameToken == null) return;
        setUsernameToken( null );
    }
    
    /**  X509TokenType 
     */
    public void setX509Token( X509TokenConfigType X509Token)
        throws ConfigurationException
    {
        X509TokenConfigType oldValue = _X509Token;
        _X509Token = X509Token;
        firePropertyChange( "X509Token", oldValue, _X509Token);
    }
    
    public X509TokenConfigType getX509Token()
    {
        return _X509Token;
    }
    
    public X509TokenConfigType defaultX509Token()
    {
        try
        {
            return new X509TokenConfigType(this, null);
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        } 
    }
    
    public void addX509Token()
        throws ConfigurationException
    {
        if(_X509Token != null)
        {
            return;
        }
        X509TokenConfigType X509Token = new X509TokenConfigType(this, null);
        setX509Token( X509Token );
    }

    public void removeX509Token()
        throws ConfigurationException
    {
        if(_X509Token == null) return;
        setX509Token( null );
    }
    
    /**  SamlTokenType 
     */
    public void setSamlToken( SamlTokenConfigType SamlToken)
        throws ConfigurationException
    {
        SamlTokenConfigType oldValue = _SamlToken;
        _SamlToken = SamlToken;
        firePropertyChange( "SamlToken", oldValue, _SamlToken);
    }
    
    public SamlTokenConfigType getSamlToken()
    {
        return _SamlToken;
    }
    
    public SamlTokenConfigType defaultSamlToken()
    {
        try
        {
            return new SamlTokenConfigType(this, null);
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        } 
    }
    
    public void addSamlToken()
        throws ConfigurationException
    {
        if(_SamlToken != null)
        {
            return;
        }
        SamlTokenConfigType SamlToken = new SamlTokenConfigType(this, null);
        setSamlToken( SamlToken );
    }

    public void removeSamlToken()
        throws ConfigurationException
    {
        if(_SamlToken == null) return;
        setSamlToken( null );
    }
    
    /**  Signature 
     */
    public void setSignature( SignatureConfigType signature)
        throws ConfigurationException
    {
        SignatureConfigType oldValue = _signature;
        _signature = signature;
        firePropertyChange( "signature", oldValue, _signature);
    }
    
    public SignatureConfigType getSignature()
    {
        return _signature;
    }
    
    public SignatureConfigType defaultSignature()
    {
        try
        {
            return new SignatureConfigType(this, null);
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        } 
    }
    
    /**
     * The tree node uses this method to add a signature without a dialog; an existing signature is
     * kept unchanged.
     */
    public void addSignature()
        throws ConfigurationException
    {
        if(_signature != null)
        {
            return;
        }
        SignatureConfigType signature = new SignatureConfigType(this, null);
        setSignature( signature );
    }

    public void removeSignature()
        throws ConfigurationException
    {
        if(_signature == null) return;
        setSignature( null );
    }
    
    
    
    /**  Encrypt 
     */
    public void setEncrypt( EncryptConfigType encrypt)
        throws ConfigurationException
    {
        EncryptConfigType oldValue = _encrypt;
        _encrypt = encrypt;
        firePropertyChange( "encrypt", oldValue, _encrypt);
    }
    
    public EncryptConfigType getEncrypt()
    {
        return _encrypt;
    }
    
    public EncryptConfigType defaultEncrypt()
    {
        try
        {
            return new EncryptConfigType(this, null);
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        } 
    }
    
    public void addEncrypt()
        throws ConfigurationException
    {
        if(_encrypt != null)
        {
            return;
        }
        EncryptConfigType encrypt = new EncryptConfigType(this, null);
        setEncrypt( encrypt );
    }

    public void removeEncrypt()
        throws ConfigurationException
    {
        if(_encrypt == null) return;
        setEncrypt( null );
    }
    
    public void writeXML( PrintWriter out, String indentation )
        throws ExtendedRuntimeException
    {
        // The start tag is opened and closed with nothing written between, so the outbound element
        // carries no attributes of its own.
        XMLUtils.writeTagAttributeStart( out, indentation, "outbound" );
        
        XMLUtils.writeTagAttributeEnd( out, indentation, "outbound" );
        // Children are written one tab deeper in a fixed order: username, X.509, SAML, signature,
        // encrypt. This order applies whatever order they had in the parsed input, and unset
        // children are skipped.
        if(_usernameToken != null) _usernameToken.writeXML( out, indentation + "\t" );
        if(_X509Token != null) _X509Token.writeXML( out, indentation + "\t" );
        if(_SamlToken != null) _SamlToken.writeXML( out, indentation + "\t" );
        if(_signature != null) _signature.writeXML( out, indentation + "\t" );
        if(_encrypt != null) _encrypt.writeXML( out, indentation + "\t" );
        XMLUtils.writeTagEnd( out, indentation, "outbound" );
    }
    
    private void init()
        throws ConfigurationException
    {
        // The XPath is set to outbound whether or not a DOM node is present.
        setXpath("outbound");
        
        if (getNode() != null)
        {
            String val = null;
            Node node = getNode();
            
            NodeList nodes = node.getChildNodes();
        
            // Only direct children are examined. Text nodes, comments and unrecognised elements
            // match no branch and are ignored. If a name repeats, each occurrence builds a new
            // bean and the setter replaces the earlier one, so two signature elements leave only
            // the second.
            for (int i = 0; i < nodes.getLength(); i++)
            {        
                node = nodes.item(i);
                String name = node.getNodeName();
                
                if(name.equals("username-token"))
                {
                    // Going through the setters rather than the fields means parsing also reports
                    // property changes.
                    setUsernameToken( new UsernameTokenConfigType( this, node ) );
                }
                else if(name.equals("x509-token"))
                {
                    setX509Token( new X509TokenConfigType( this, node ) );
                }
                else if(name.equals("saml-token"))
                {
                    setSamlToken( new SamlTokenConfigType(this, node ) );
                }
                else if(name.equals("signature"))
                {
                    setSignature( new SignatureConfigType( this, node ) );
                }
                else if(name.equals("encrypt"))
                {
                    setEncrypt( new EncryptConfigType( this, node ) );
                }
            }
        }
    }
    
}
