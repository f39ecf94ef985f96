/*
 * Holds client-side reliability settings: five integer values, two string values and an optional
 * repository, read from a DOM node when the object is built and written back as XML. The
 * constructor runs init, which walks the node's direct children by element name and sends each
 * value through its setter, so loading fires the same property changes as a later edit. Each
 * integer setter fires a change against a separate shadow copy of the previous value and then
 * refreshes that copy. writeXML writes only the settings that are non-null, in a fixed order,
 * followed by the repository.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReliabilityClientType extends ConfigBeanNode{
    
    /**
     * Null means the element has no repository. The tree node enables or disables its "Add
     * Repository" item from this field.
     */
    ClientRepositoryType _repository = null;
    IntegerType _retryInterval = null;
    /**
     * Each _old* field is a separate IntegerType that holds the value from the previous set call.
     * The next property change reports that earlier value even if the caller passed in the same
     * object after changing it.
     */
    IntegerType _oldRetryInterval = null;
    IntegerType _pollInterval = null;
    IntegerType _oldPollInterval = null;
    IntegerType _cleanupInterval = null;
    IntegerType _oldCleanupInterval = null;
    IntegerType _retryLimit = null;
    IntegerType _oldRetryLimit = null;
    IntegerType _maxAge = null;
    IntegerType _oldMaxAge = null;
    /**
     * Null means the element is left out of the written XML.
     */
    String _standaloneListenerPort = null;
    String _asyncPollReplyToUrl = null;
    
    /**
     * Without a DOM node, init only sets the xpath and every setting starts out null.
     */
    public ReliabilityClientType(ConfigBeanNode parent) throws ConfigurationException {        
        this(parent, null);
    }
    
    public ReliabilityClientType(ConfigBeanNode parent, Node node) 
        throws ConfigurationException {
        
        super(null, parent, node);
        // Must run after super, because init reads the node through getNode.
        init();
    }
    
    /**
     * Null is accepted, which is how removeRepository clears the field; listeners get both the old
     * and the new repository.
     */
    public void setRepository(ClientRepositoryType repository) throws ConfigurationException {
        ClientRepositoryType oldValue = _repository;
        _repository = repository;
        firePropertyChange("repository", oldValue, _repository);
    }
    
    public ClientRepositoryType getRepository() {        
        return _repository;
    }
    
    /**
     * Returns a fresh, empty repository parented to this bean but not attached; the caller decides
     * whether to pass it to setRepository. Any failure is wrapped in an unchecked exception.
     */
    public ClientRepositoryType defaultRepository() throws ConfigurationException {
        try {
            return new ClientRepositoryType(this, null);
 
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * Does nothing when a repository exists, so it never replaces one.
     */
    public void addRepository() throws ConfigurationException {
        if (_repository != null) {
            return;            
        }
        
        ClientRepositoryType repository = new ClientRepositoryType(this, null);
        setRepository(repository);
    }
    
    /**
     * Does nothing when there is no repository, so no property change is fired.
     */
    public void removeRepository() throws ConfigurationException {
        if (_repository == null) {
            return;            
        }
        setRepository(null);
    }
    
    /**
     * Example: on the first call with value 5, the shadow is null, so the event carries (null, 5);
     * a shadow is then made from defaultRetryInterval and set to 5. A later call with 10 fires (5,
     * 10) and moves the shadow to 10. Passing null fires (5, null) and drops the shadow.
     */
    public void setRetryInterval(IntegerType retryInterval) throws ConfigurationException
    {
        _retryInterval = retryInterval;
        // The event has to fire before the shadow is refreshed, or its old value would already
        // equal the new one.
        firePropertyChange("retryInterval", _oldRetryInterval, _retryInterval);
        if (_retryInterval != null) {
            if (_oldRetryInterval == null) {
                _oldRetryInterval = defaultRetryInterval();
            }
            // Copies the value, not the object, so later changes to the caller's object don't
            // reach the shadow.
            _oldRetryInterval.setValue(_retryInterval.getValue());
        }
        else {
            _oldRetryInterval = null;
        }
       
    }
    
    public IntegerType getRetryInterval()
    {
        return _retryInterval;
    }
    
    /**
     * A new IntegerType set to "0" and parented to this bean. It serves both as the shadow copy
     * and as the blank that init fills from the XML.
     */
    public IntegerType defaultRetryInterval()
    {
        try
        {
            return new IntegerType(this, "0");
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * Works like setRetryInterval: it fires against the shadow copy, then refreshes the copy or
     * clears it on null.
     */
    public void setPollInterval(IntegerType pollInterval) throws ConfigurationException
    {
        _pollInterval = pollInterval;
        firePropertyChange("pollInterval", _oldPollInterval, _pollInterval);
        if (_pollInterval != null) {
            if (_oldPollInterval == null) {
                _oldPollInterval = defaultPollInterval();
            }
            _oldPollInterval.setValue(_pollInterval.getValue());
        }
        else {
            _oldPollInterval = null;
        }
    }
    
    public IntegerType getPollInterval()
    {
        return _pollInterval;
    }
    
    public IntegerType defaultPollInterval()
    {
        try
        {
            return new IntegerType(this, "0");
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * Works like setRetryInterval, using the cleanup-interval shadow copy.
     */
    public void setCleanupInterval(IntegerType cleanupInterval) throws ConfigurationException
    {
        _cleanupInterval = cleanupInterval;
        firePropertyChange("cleanupInterval", _oldCleanupInterval, _cleanupInterval);
        if (_cleanupInterval != null) {
            if (_oldCleanupInterval == null) {
                _oldCleanupInterval = defaultCleanupInterval();
            }
            _oldCleanupInterval.setValue(_cleanupInterval.getValue());
        }
        else {
            _oldCleanupInterval = null;
        }
    }
    
    public IntegerType getCleanupInterval()
    {
        return _cleanupInterval;
    }
    
    public IntegerType defaultCleanupInterval()
    {
        try
        {
            return new IntegerType(this, "0");
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * Works like setRetryInterval, using the retry-limit shadow copy.
     */
    public void setRetryLimit(IntegerType retryLimit) throws ConfigurationException
    {
        _retryLimit = retryLimit;
        firePropertyChange("retryLimit", _oldRetryLimit, _retryLimit);
        if (_retryLimit != null) {
            if (_oldRetryLimit == null) {
                _oldRetryLimit = defaultRetryLimit();
            }
            _oldRetryLimit.setValue(_retryLimit.getValue());
        }
        else {
            _oldRetryLimit = null;
        }
    }
    
    public IntegerType getRetryLimit()
    {
        return _retryLimit;
    }
    
    public IntegerType defaultRetryLimit()
    {
        try
        {
            return new IntegerType(this, "0");
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * Works like setRetryInterval, using the max-age shadow copy.
     */
    public void setMaxAge(IntegerType maxAge) throws ConfigurationException
    {
        _maxAge = maxAge;
        firePropertyChange("maxAge", _oldMaxAge, _maxAge);
        if (_maxAge != null) {
            if (_oldMaxAge == null) {
                _oldMaxAge = defaultMaxAge();
            }
            _oldMaxAge.setValue(_maxAge.getValue());
        }
        else {
            _oldMaxAge = null;
        }
    }
    
    public IntegerType getMaxAge()
    {
        return _maxAge;
    }
    
    public IntegerType defaultMaxAge()
    {
        try
        {
            return new IntegerType(this, "0");
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * A String can't change in place, so a plain local is enough to hold the old value for the
     * event.
     */
    public void setStandaloneListenerPort(String standaloneListenerPort)
    {
        String oldValue = _standaloneListenerPort;
        _standaloneListenerPort = standaloneListenerPort;
        firePropertyChange("standaloneListenerPort", oldValue, _standaloneListenerPort);
    }
    
    public String getStandaloneListenerPort()
    {
        return _standaloneListenerPort;
    }
    
    /**
     * Gives callers a starting value; it doesn't set the field by itself.
     */
    public String defaultStandaloneListenerPort()
    {
        return "";
    }
    
    public void setAsyncPollReplyToUrl(String asyncPollReplyToUrl)
    {
        String oldValue = _asyncPollReplyToUrl;
        _asyncPollReplyToUrl = asyncPollReplyToUrl;
        firePropertyChange("asyncPollReplyToUrl", oldValue, _asyncPollReplyToUrl);
    }
    
    public String getAsyncPollReplyToUrl()
    {
        return _asyncPollReplyToUrl;
    }
    
    public String defaultAsyncPollReplyToUrl()
    {
        return "";         
    }
    
   
    
    /**
     * Writes a "reliability" element, with each non-null setting as a child element one tab deeper
     * carrying a "value" attribute. The output order is fixed no matter what order the input had.
     * An element is still written when every setting is null.
     */
    public void writeXML(PrintWriter out, String indentation)
            throws ExtendedRuntimeException 
    {
        // The reliability element has no attributes of its own, so its opening tag is started and
        // finished straight away.
        XMLUtils.writeTagAttributeStart(out, indentation, "reliability");            
        XMLUtils.writeTagAttributeEnd(out, indentation, "reliability");    
        
        // Settings that were absent when loaded stay null and are not added on output.
        if (_retryInterval != null)
        {
            XMLUtils.writeTagAttributeStart(out, indentation+"\t", "retry-interval");    
            XMLUtils.writeAttribute(out, indentation, "value", _retryInterval);            
            XMLUtils.writeTagAttributeEnd(out, indentation+"\t", "retry-interval");    
            XMLUtils.writeTagEnd(out, indentation+"\t", "retry-interval");    
        }
        if (_pollInterval != null)
        {
            XMLUtils.writeTagAttributeStart(out, indentation+"\t", "poll-interval");    
            XMLUtils.writeAttribute(out, indentation, "value", _pollInterval);            
            XMLUtils.writeTagAttributeEnd(out, indentation+"\t", "poll-interval");    
            XMLUtils.writeTagEnd(out, indentation+"\t", "poll-interval");   
        }
        if (_cleanupInterval != null)
        {
            XMLUtils.writeTagAttributeStart(out, indentation+"\t", "cleanup-interval");    
            XMLUtils.writeAttribute(out, indentation, "value", _cleanupInterval);            
            XMLUtils.writeTagAttributeEnd(out, indentation+"\t", "cleanup-interval");    
            XMLUtils.writeTagEnd(out, indentation+"\t", "cleanup-interval");    
        }
        if (_retryLimit != null)
        {
            XMLUtils.writeTagAttributeStart(out, indentation+"\t", "retry-limit");    
            XMLUtils.writeAttribute(out, indentation, "value", _retryLimit);            
            XMLUtils.writeTagAttributeEnd(out, indentation+"\t", "retry-limit");    
            XMLUtils.writeTagEnd(out, indentation+"\t", "retry-limit");    
        }    
        if (_maxAge != null)
        {
            XMLUtils.writeTagAttributeStart(out, indentation+"\t", "max-age");    
            XMLUtils.writeAttribute(out, indentation, "value", _maxAge);            
            XMLUtils.writeTagAttributeEnd(out, indentation+"\t", "max-age");    
            XMLUtils.writeTagEnd(out, indentation+"\t", "max-age");    
        }    
        if (_standaloneListenerPort != null)
        {
            XMLUtils.writeTagAttributeStart(out, indentation+"\t", "standalone-listener-port");    
            XMLUtils.writeAttribute(out, indentation, "value", _standaloneListenerPort);            
            XMLUtils.writeTagAttributeEnd(out, indentation+"\t", "standalone-listener-port");    
            XMLUtils.writeTagEnd(out, indentation+"\t", "standalone-listener-port");    
        }    
        if (_asyncPollReplyToUrl != null)
        {
            XMLUtils.writeTagAttributeStart(out, indentation+"\t", "async-poll-reply-to-url");    
            XMLUtils.writeAttribute(out, indentation, "value", _asyncPollReplyToUrl);            
            XMLUtils.writeTagAttributeEnd(out, indentation+"\t", "async-poll-reply-to-url");    
            XMLUtils.writeTagEnd(out, indentation+"\t", "async-poll-reply-to-url");    
        }  
        
        // The repository writes its own element one level deeper, after all the simple settings.
        if (_repository != null) {
            
            _repository.writeXML(out, indentation+"\t");        
        }
        
        XMLUtils.writeTagEnd(out, indentation, "reliability");    
    }
    
    /**
     * Only direct children are examined. Text and comment nodes have names such as "#text" that
     * match no branch, so they are skipped, as are unknown elements. If an element appears twice,
     * the later one wins, because each goes through its setter.
     */
    private void init() throws ConfigurationException 
    {        
        setXpath("reliability");
        
        if (getNode() != null) {
            String val = null;
            Node node  = getNode();            
            NodeList nodes = node.getChildNodes();
            for (int i=0; i<nodes.getLength(); i++) 
            {
                node = nodes.item(i);
                String name = node.getNodeName();
                
                if (name.equals("retry-interval"))
                {
                    val = XMLUtils.getAttribute(node, "value");            
                    // Each integer is parsed by overwriting a default's value and then calling the
                    // setter, so the shadow copy is set up exactly as it would be for an edit.
                    IntegerType retryInterval = defaultRetryInterval();
                    retryInterval.setValue(val);
                    setRetryInterval(retryInterval);
                }
                else if (name.equals("poll-interval"))
                {
                    val = XMLUtils.getAttribute(node, "value");            
                    IntegerType pollInterval = defaultPollInterval();
                    pollInterval.setValue(val);
                    setPollInterval(pollInterval);                
                }
                else if (name.equals("cleanup-interval"))
                {
                    val = XMLUtils.getAttribute(node, "value");            
                    IntegerType cleanupInterval = defaultCleanupInterval();
                    cleanupInterval.setValue(val);
                    setCleanupInterval(cleanupInterval);
                }
                else if (name.equals("retry-limit"))
                {
                    val = XMLUtils.getAttribute(node, "value");            
                    IntegerType retryLimit = defaultRetryLimit();
                    retryLimit.setValue(val);
                    setRetryLimit(retryLimit);
                }
                else if (name.equals("max-age"))
                {
                    val = XMLUtils.getAttribute(node, "value");            
                    IntegerType maxAge = defaultMaxAge();
                    maxAge.setValue(val);
                    setMaxAge(maxAge);
                }
                else if (name.equals("standalone-listener-port"))
                {
                    val = XMLUtils.getAttribute(node, "value");            
                    setStandaloneListenerPort(val);
                }
                else if (name.equals("async-poll-reply-to-url"))
                {
                    val = XMLUtils.getAttribute(node, "value");            
                    setAsyncPollReplyToUrl(val);
                }
                else if (name.equals("repository"))
                {
                    // The repository reads its own settings from this child node.
                    ClientRepositoryType repository = new ClientRepositoryType(this, node);
                    setRepository(repository);
                }
            }            
        }
    }
}
