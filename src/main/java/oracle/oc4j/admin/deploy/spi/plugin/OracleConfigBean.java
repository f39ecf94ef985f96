package oracle.oc4j.admin.deploy.spi.plugin;

import java.beans.PropertyChangeListener;
import java.io.OutputStream;

/**
 * Configuration bean that a ConfigFileProvider builds from a stream and saves back to one.
 * Listeners get the xpath of a changed property along with its old and new values, except when the
 * change comes from an incoming deployment descriptor.
 */
public interface OracleConfigBean {

    public String getXpath();
    
    /**
     * Write the contents of this OracleConfigBean (and all it's children) on as XML on the 
     * OutputStream given.
     */
    public void writeXML(OutputStream os, String encoding);
    
    /**
     * Returns the localized documentation string related to this OracleConfigBean.
     */
    public String getDoc();

    /**
     * Returns the localized documentation string related to the given property.
     * 
     * @param property
     */
    public String getPropertyDoc(String property);
    
    /**
     * This method adds a PropertyChangeLister to this OracleConfigBean.  This ChangeListener is notified
     * when a property on this OracleConfigBean is changed.  This ChangeListener will get the name of the
     * xpath to the property that has changed and will get the oldValue and newValue of that property
     * too.
     * 
     * Implementors should fire events when a property is changed, unless the change is due to an incomming
     * deployment descriptor.  It is recommended to use a PropertyChangeSupport object to house the list of listeners.
     * 
     * @param listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener);
    
    /**
     * This method removes a PropertyChangeLister from this OracleConfigBean.  Implementors are responsible
     * for fireing events when a property is changed, unless the change is due to an incomming deployment descriptor.
     * It is recommended to use a PropertyChangeSupport object to house the list of listeners.
     * 
     * @param listener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener);
}
