/*
 * Extends the standard Management interface with calls about the connection itself (its Domain,
 * session locale, heartbeat listeners and recorded failure) and with MBeanServer queries
 * Management lacks.
 */
package oracle.oc4j.admin.management.mejb;

import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.j2ee.Management;

import oracle.oc4j.admin.jmx.client.HeartBeatListener;
import oracle.oc4j.admin.jmx.shared.Domain;

/**
 * The Management interface with the proprietary additions of the MEJB:
 * the Domain it is connected to, the locale of the remote session,
 * heartbeat listeners and a few more MBeanServer pass-throughs.
 */
public interface ProprietaryManagement extends Management
{
    /**
     * The connection's Domain object, not to be confused with getDomains, which lists the JMX
     * domain names of registered MBeans.
     */
    public Domain getDomain();

    public String getDomainName();

    /**
     * The locale calls declare RemoteException, while getDomain and the heartbeat calls do not.
     */
    public void setLocale(Locale locale) throws RemoteException;

    public Locale getLocale() throws RemoteException;

    public void addHeartBeatListener(HeartBeatListener listener);

    public void removeHeartBeatListener(HeartBeatListener listener);

    /**
     * @return the failure recorded on the connection, or null
     */
    public Throwable getFailedConnection();

    /**
     * As in MBeanServer, a null name and a null query match every MBean.
     */
    public Set queryMBeans(ObjectName name, QueryExp query) throws RemoteException;

    public String[] getDomains() throws RemoteException;

    public ObjectInstance getObjectInstance(ObjectName name)
        throws InstanceNotFoundException, RemoteException;

    public boolean isInstanceOf(ObjectName name, String className)
        throws InstanceNotFoundException, RemoteException;
}
