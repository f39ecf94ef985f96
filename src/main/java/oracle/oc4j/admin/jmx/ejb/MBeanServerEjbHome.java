/*
 * Clients call create with a Domain and receive an MBeanServerEjbRemote; creation or transport
 * failures surface as CreateException or RemoteException.
 */
package oracle.oc4j.admin.jmx.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

import oracle.oc4j.admin.jmx.shared.Domain;

/**
 * Home interface of the MBeanServer EJB: creates the remote session to the
 * server's MBeanServer for a Domain.
 */
public interface MBeanServerEjbHome extends EJBHome
{
  public MBeanServerEjbRemote create(Domain domain)
    throws CreateException, RemoteException;
}
