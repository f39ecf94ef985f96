/*
 * Wraps a CredStore so its useLocalStore flag can be edited as a BooleanType property, with false
 * as the default. init copies the flag from the CredStore into a BooleanType and publishes it
 * through setUseLocalStore. getCredStore copies the current value back into the CredStore before
 * returning it, and writeXML serializes that refreshed store.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.IOException;
import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.jmx.shared.deploy.CredStore;

/*
<!ELEMENT cred-store    (null)>
<!ATTLIST cred-store    useLocalStore         (true|false)   #REQUIRED    "false">
*/
public class CredStoreType extends ConfigBeanNode
{
  private CredStore     credStore_    = null;
  private BooleanType   useLocalStore_        = null;
  private BooleanType   oldUseLocalStore_     = null;

  public CredStoreType(ConfigBeanNode parent, CredStore credStore) throws ConfigurationException
  {
    super(null, parent, null);

    // With no CredStore, an empty one is created and init is skipped, so the flag stays null until
    // it is set.
    if(credStore == null)
      credStore_ = new CredStore();
    else
      init(credStore);

  }

  public CredStore getCredStore()
  {
    if(credStore_ == null)
        return null;

    // A null flag applies the default, false; otherwise only the exact value "true" makes the
    // store local.
    if(useLocalStore_ == null)
        credStore_.setUseLocalStore("true".equals(defaultUseLocalStore().getValue()));
    else
        credStore_.setUseLocalStore("true".equals(useLocalStore_.getValue()));

    return credStore_;
   }

   /**
    * Replaces the store and reloads the flag from it; with null, the old flag stays and
    * getCredStore returns null.
    */
   public void  setCredStore(CredStore credStore) throws ConfigurationException
   {
     credStore_ = credStore;
     init(credStore);
   }

   public void setUseLocalStore(BooleanType useLocalStore) throws ConfigurationException
   {
     useLocalStore_ = useLocalStore;

     // Fires before the old copy is updated, so the event carries the previous value.
     firePropertyChange("useLocalStore", oldUseLocalStore_, useLocalStore_);

     if (useLocalStore_ != null)
     {
       if (oldUseLocalStore_ == null)
          oldUseLocalStore_ = defaultUseLocalStore();

       // Copies the value into a separate object instead of keeping the caller's reference, so the
       // next event's old value stays correct even if the caller later changes the object it
       // passed in.
       oldUseLocalStore_.setValue(useLocalStore_.getValue());
     }
     else
     {
       oldUseLocalStore_ = null;
     }
   }

  public BooleanType getUseLocalStore()
  {
    return useLocalStore_;
  }

   public BooleanType defaultUseLocalStore()
   {
     try
     {
       return(new BooleanType(this, "false"));
     }
     catch(Throwable t)
     {
       throw new ExtendedRuntimeException(t);
     }
   }

   public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
   {
     try
     {
         CredStore credStore = getCredStore();

         if (credStore != null)
             credStore.writeXML(out, indentation);
     }
     catch(IOException ioEx)
     {
       throw new ExtendedRuntimeException(ioEx);
     }
   }

   public void init(CredStore credStore) throws ConfigurationException
   {
     setXpath("cred-store");

     if(credStore == null)
       return;

     credStore_ = credStore;
     BooleanType useLocalStore = defaultUseLocalStore();

     // The flag is held as a "true" or "false" string, so the store's boolean is converted to that
     // text.
     if(credStore_.getUseLocalStore() == true)
       useLocalStore.setValue("true");
     else
       useLocalStore.setValue("false");

     setUseLocalStore(useLocalStore);
   }
}
