/*
 * Builds management objects for a home that wraps either a domain or a naming context, chosen by
 * constructor. Create hands off to MEjbFactory.getManagement with whichever of the two is set,
 * running that call inside OC4JSecurity.doPrivileged when security is on. Requests for metadata
 * and home handles are refused, and removal by handle does nothing.
 */
package oracle.oc4j.admin.management.mejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.management.j2ee.Management;
import javax.management.j2ee.ManagementHome;
import javax.naming.Context;

import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.security.OC4JPrivilegedAction;
import oracle.oc4j.security.OC4JSecurity;

public class MEjbHome implements ManagementHome {
    private Domain domain_ = null;
    private Context ctx_   = null;

    public MEjbHome(Domain domain) {
        domain_ = domain;
    }
    
    public MEjbHome(Context ctx) {
        ctx_ = ctx;
    }
    
    public Management create()
        throws CreateException,
               RemoteException
    {
        if (!OC4JSecurity.isSecurityOn()) {
            return unprivileged_create();
        }
        
        // Runs the same creation as the unprivileged path, but inside the privileged block.
        OC4JPrivilegedAction action = new OC4JPrivilegedAction() {
            public Object oc4jRun() 
                throws CreateException,
                       RemoteException 
            {
                return unprivileged_create();
            }
        };

        // CreateException, RemoteException and unchecked exceptions pass through as thrown; any
        // other checked exception from the privileged action is wrapped in a RuntimeException,
        // since create declares only the first two.
        try {
            return (Management)OC4JSecurity.doPrivileged(action);
        } catch (CreateException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    private Management unprivileged_create() 
        throws CreateException,
               RemoteException 
   {
        // The domain wins when it is set; a home built from a context has domain_ null and uses
        // ctx_.
        if (domain_ != null) {
            return MEjbFactory.getManagement(domain_);
        } else {
            return MEjbFactory.getManagement(ctx_);
        }
    }
    
    public EJBMetaData getEJBMetaData() 
        throws RemoteException
    {
        throw new UnsupportedOperationException();
    }
    
    public HomeHandle getHomeHandle() 
        throws RemoteException 
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Removal by handle is accepted and does nothing here.
     */
    public void remove(Handle handle) 
        throws RemoteException 
    {
    }
    
    public void remove(Object primaryKey)
	throws RemoteException 
    {
        throw new RemoteException("Not an Entity Bean");
    }
     
}
