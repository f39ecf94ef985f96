package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNInitException;
import oracle.security.jazn.Persistable;
import oracle.security.jazn.policy.GlobalPolicy;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.PolicyManager;
import oracle.security.jazn.policy.RealmPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.spi.JAZNProvider;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLJAZNPolicy implements JAZNPolicy, PolicyManager, GlobalPolicy,Persistable
{
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() { return LOGGER; }

    // TODO: change grant entry and grantee to have separate starting and ending tags
    protected String getStartTag()
    {
        return "<jazn-policy>";
    }

    protected String getEndTag()
    {
        return "</jazn-policy>";
    }

    protected ResourceBundle _res = Misc.getResourceBundle();

    protected JAZNConfig _config;

    protected List _grantEntries = new ArrayList();

    /**
     * The grantee operations throw IllegalStateException when this is false. Parsing sets it to
     * true.
     */
    protected boolean _isValid = true;

    public XMLJAZNPolicy()
    {
        this((JAZNConfig)null);
    }

    public XMLJAZNPolicy(JAZNConfig config)
    {
      // A null config falls back to the global JAZNConfig. No node is parsed here, so the policy
      // starts with no entries.
      _config = config = (config==null?JAZNConfig.getJAZNConfig():config);

    }

    public XMLJAZNPolicy(JAZNConfig config, Node policyNode)
    {
      _config = config = (config==null?JAZNConfig.getJAZNConfig():config);
      init(policyNode);
    }


    public void init(Node policyNode)
    {
        try
        {
            // <jazn-policy>
            NodeList nl = policyNode.getChildNodes();

            for (int i=0; i < nl.getLength(); i++)
            {
                Node n = nl.item(i);

                String name = n.getNodeName();

                // Only children named grant, in any letter case, become entries. Text, comment and
                // other elements are skipped, and entries keep document order. Entries are
                // appended, not replaced, so a second init adds to the existing ones.
                if (name.equalsIgnoreCase("grant"))
                {
                    XMLGrantEntry grantEntry = new XMLGrantEntry(_config, n);
                    _grantEntries.add(grantEntry);
                }
            }

             _isValid = true;
        }
        catch (Exception e)
                {
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE,e.getMessage(),e);
            // Any failure while parsing is rethrown as JAZNInitException with the original cause
            // kept. It is logged only at FINE.
            throw new JAZNInitException(e.getMessage(),e);
        }
    }

    public GlobalPolicy getGlobalPolicy()
            throws JAZNException
    {
      return this;
    }


    /**
     * Only the global policy is served, and realm policies are never available here.
     */
    public RealmPolicy  getRealmPolicy(Realm realm)
        throws JAZNException
    {
      throw new UnsupportedOperationException();
    }


    private final JAZNConfig getJAZNConfig()
    {
      return _config;
    }

    public final JAZNProvider getJAZNProvider()
    {
      return getJAZNConfig().getJAZNProvider();
    }

    private final boolean isValid()
    {
        return _isValid;
    }


    /**
     * This is the live entry list, not a copy. The mutating methods add to and remove from it
     * directly.
     */
    public final Collection getPolicyEntries()
    {
        return _grantEntries;
    }

    /**
     * Obtain a list all all grantees in the policy.
     *
     * @exception JAZNException if System failure occurs
     *
     * @return a Collection of grantee in the policy.
     */
    public Collection getGrantees()
    throws JAZNException
    {
        if (!isValid())
        {
            throw new IllegalStateException();
        }

        // There is one result per entry, in entry order. A grantee that appears in two parsed
        // entries is listed twice.
        ArrayList results = new ArrayList();
        Collection entries = getPolicyEntries();
        Iterator iter = entries.iterator();

        while(iter.hasNext())
        {
            XMLGrantEntry currXGrantEntry = (XMLGrantEntry)iter.next();
            XMLGrantee currXGrantee = (XMLGrantee)currXGrantEntry.getGrantee();
            Grantee currGrantee = currXGrantee.getGrantee();

            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER,"currGrantee="+currGrantee);

            results.add(currGrantee);
        }

        return results;
    }



    /**
     * Create a grantee with no permissions in the policy. Calling this
     * interface is not required : permissions can be granted to new grantees.
     * However, this interface is provided for administration purposes.
     *
     * @param grantee the grantee to be added
     *
     * @return true if successful or false otherwise
     *
     * @exception JAZNException if System failure occurs
     */
    public boolean createGrantee(Grantee grantee)
    throws JAZNException
    {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER,"grantee="+grantee);


        if (!isValid())
        {
            throw new IllegalStateException();
        }


        Collection entries = getPolicyEntries();
        Iterator iter = entries.iterator();

        while(iter.hasNext())
        {
            XMLGrantEntry currXGrantEntry = (XMLGrantEntry)iter.next();
            XMLGrantee currXGrantee = (XMLGrantee)currXGrantEntry.getGrantee();
            Grantee currGrantee = currXGrantee.getGrantee();

            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER,"currGrantee="+currGrantee);

            // Duplicates are decided by equality, not implication. An existing grantee leaves the
            // policy untouched and unpersisted.
            if (currGrantee.equals(grantee))
            {
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER,"Grantee already exists.");
                // gte already exists in the list
                return false;
            }
        }

        // gte does not yet exist. create new entry
     XMLGrantee newXGrantee = new XMLGrantee(this.getJAZNConfig(), grantee);
     // The new entry carries no permission collection. Later grants to this grantee cast that
     // collection to XMLPermissionCollection.
     XMLGrantEntry newXGrantEntry =
          new XMLGrantEntry(this.getJAZNConfig(), newXGrantee, null);
        boolean result = entries.add(newXGrantEntry);

        // if we were successful, persist to disk
        if(result)
        {
           // Persistence runs only when the list actually accepted the entry.
           conditionalPersist();
        }

        return result;
    }


    /**
     * Drop a grantee and all its permissions from the policy.
     * Optionally, this also includes all the subgrantees that
     * this grantee implies.
     *
     * @param grantee the grantee to be removed
     * @param cascade whether to remove all subgrantees implied by this grantee
     *
     * @return true if successful or false otherwise
     *
     * @exception JAZNException if some System failure occurs
     */
    public boolean dropGrantee(Grantee grantee, boolean cascade)
    throws JAZNException
    {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER,"grantee="+grantee);

        if (!isValid())
        {
            throw new IllegalStateException();
        }

        Collection entries = getPolicyEntries();

        Iterator iter = entries.iterator();
        boolean gteMatch = false;

        while (iter.hasNext())
        {
            XMLGrantEntry currXGrantEntry = (XMLGrantEntry)iter.next();
            XMLGrantee currXGrantee = (XMLGrantee)currXGrantEntry.getGrantee();
            Grantee currGrantee = currXGrantee.getGrantee();

            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER,"currGrantee="+currGrantee);

            // With cascade, every entry whose grantee is implied by the given one is removed, and
            // the policy is persisted once after the loop. Without cascade, only the first equal
            // entry goes and the method returns at once.
            if (cascade)
            {
                if (grantee.implies(currGrantee))
                {
                    if (getLogger().isLoggable(Level.FINER))
                        getLogger().log(Level.FINER,
                              "Matched grantee found.");

                    // Removing through the iterator keeps the iteration valid while entries are
                    // dropped.
                    iter.remove();
                    gteMatch = true;
                }
            }
            else
            {
                if (currGrantee.equals(grantee))
                {
                    if (getLogger().isLoggable(Level.FINER))
                          getLogger().log(Level.FINER,
                          "Matched grantee found.");

                    // grantee found - remove the whole grant
                    iter.remove();
                    conditionalPersist();

                    return true;
                }
            }
    }

        if (cascade && gteMatch)
            {
            conditionalPersist();
            return true;
      }

        // Nothing matched, so nothing is persisted.
        return false;
    }



    public void grant(Grantee grantee, Permission perm)
            throws JAZNException
    {
        if (getLogger().isLoggable(Level.FINEST))
            getLogger().log(Level.FINEST,
                  "JAZN-XML: policy.grant: gte="+grantee+" perm="+perm);

        if (!isValid())
        {
            throw new IllegalStateException();
        }

        if (grantee == null || perm == null)
        {
             throw new IllegalArgumentException();
        }

        // This is the union over every entry whose grantee implies the given one, not just the
        // grantee's own entry. An equal permission held through a broader entry still ends the
        // grant early, with no change and no persistence.
        PermissionCollection pc = getPermissions(grantee);

        if (pc != null)
        {
          Enumeration e = pc.elements();

          while (e.hasMoreElements())
            {
          Permission p = (Permission) e.nextElement();

          if (p.equals(perm)) {
            if(getLogger().isLoggable(Level.FINE))
              getLogger().log(
          Level.FINE,
          "JAAS-XML: Policy.grant: perm(" + perm + ") already granted to gte(" + grantee + "). Gte's perm set=" + pc);
            // the policy already holds the perm granted
            return ;
          }

          // A permission that is implied but not equal is only logged. The grant still goes ahead
          // and adds it explicitly.
          if (p.implies(perm)) {
            if( getLogger().isLoggable(Level.FINE) )
              getLogger().log(
          Level.FINE,
          "JAAS-XML: Policy.grant: permission ("+ perm + ") is implied by permissions already granted to grantee("+ grantee  +"). Grantee's permission set (before this grant)=" + pc);
          }
            }
        }

        Collection entries = getPolicyEntries();


     // The new entry is built before the search so it can be added as-is when no entry matches the
     // grantee.
     XMLPermissionCollection xperms =
                new XMLPermissionCollection(getJAZNConfig());
        xperms.add(perm);

    XMLGrantee xgrantee = new XMLGrantee(this.getJAZNConfig(), grantee);
     XMLGrantEntry xgrantEntry =
                new XMLGrantEntry(this.getJAZNConfig(),xgrantee,xperms);

        if (getLogger().isLoggable(Level.FINER))
        {
            try {
                // This diagnostic dump writes to standard output. Any failure here is logged and
                // ignored, so the grant still proceeds.
                xgrantEntry.writeXML(new PrintWriter(System.out));
            }
            catch (Exception e)
                   {
                if(getLogger().isLoggable(Level.FINE))
                    getLogger().log(Level.FINE,e.getMessage(),e);
            }
        }

        boolean newGrantEntry = true;
        Iterator iter = entries.iterator();

        while (iter.hasNext())
        {
            XMLGrantEntry currXGrantEntry = (XMLGrantEntry)iter.next();
            XMLGrantee currXGrantee = (XMLGrantee)currXGrantEntry.getGrantee();


            Grantee currGrantee = currXGrantee.getGrantee();

            if (getLogger().isLoggable(Level.FINEST))
            {
                getLogger().log(Level.FINEST,
                      "JAZN-XML: policy.grant: currGrantee="+currGrantee+
                      " grantee="+grantee);
            }

            // Equality, not implication, picks the entry. Only the first equal entry receives the
            // permission, and the prebuilt xgrantEntry is then discarded.
            if (currGrantee.equals(grantee))
            {
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER,
                          "JAZN-XML: policy.grant: **GRANTEE FOUND = "+currGrantee);

                XMLPermissionCollection currXPerms =
                                   (XMLPermissionCollection)currXGrantEntry.getPermissions();
                currXPerms.add(perm);

                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER,
                          "JAZN-XML: policy.grant: **PERMISSION GRANTED.");


                // indicate not to grant new grant entry
                newGrantEntry = false;

                break;
            }
        }


        if (newGrantEntry)
        {
            // gte does not exist - create new entry
            entries.add(xgrantEntry);
        }

        // persist if necessary
        conditionalPersist();
    }


    public void revoke(Grantee grantee, Permission perm)
            throws JAZNException
    {
        if (getLogger().isLoggable(Level.FINEST))
                getLogger().log(Level.FINEST,"JAZN-XML: policy.revoke: gte="+
                      grantee+" perm="+perm);

        if (!isValid())
        {
            throw new IllegalStateException();
        }


        boolean permRemoved = false;
        Collection entries = getPolicyEntries();
        Iterator iter = entries.iterator();

        while(iter.hasNext())
        {
            XMLGrantEntry currXGrantEntry = (XMLGrantEntry)iter.next();
            XMLGrantee currXGrantee = (XMLGrantee)currXGrantEntry.getGrantee();
            Grantee currGrantee = currXGrantee.getGrantee();

            // Only the first entry equal to the grantee is searched. Persistence happens only when
            // a permission was actually removed, so an unknown grantee or permission changes
            // nothing.
            if (currGrantee.equals(grantee))
            {
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER,
                          "JAZN-XML: policy.revoke: **GRANTEE FOUND = "+currGrantee);

                XMLPermissionCollection currXPerms =
                                   (XMLPermissionCollection)currXGrantEntry.getPermissions();
                // found grantee - now remove permission
                permRemoved = currXPerms.remove(perm);

                     break;
            }
        }

    // update persistence version if necessary
    if(permRemoved)
    {
        conditionalPersist();
    }
    }


    public PermissionCollection getPermissions(Grantee grantee, Class permCls)
    throws JAZNException
    {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER,"grantee="+grantee);

        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER,"permCls="+permCls);

        PermissionCollection pc = getPermissions(grantee);
        if (permCls == null)
        {
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER,"return pc="+pc);

            return pc;
        }

        PermissionCollection results = null;
        Enumeration e = pc.elements();

        while (e.hasMoreElements())
        {
            Permission p = (Permission)e.nextElement();

            // isInstance means subclasses of permCls are included too. results stays null when no
            // permission matches, so callers must handle null rather than an empty collection.
            if (permCls.isInstance(p))
            {
                if (results == null)
                {
                    results = new Permissions();
                }

                results.add(p);
            }
        }

        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER,"results="+results);

        return results; // could return null or empty PermissionCollection



    }


    public boolean hasPermission(Grantee grantee, Permission perm)
    throws JAZNException
    {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER,"grantee="+grantee);

        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER,"perm="+perm);

        PermissionCollection pc = getPermissions(grantee);

        // The permission is checked against the union of all implying entries, so a grant made to
        // a broader grantee counts as well.
        return pc.implies(perm);
    }


    /**
    * Returns the Permissions object for the given Subject and Codesource.
    * There is no caching of PermissionCollection objects.
    */
        public PermissionCollection getPermissions(Subject subject, CodeSource cs)
        {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "subject="+subject+", cs="+cs);


        Permissions perms = new Permissions();

        // A null subject becomes a grantee without principals.
        Grantee thisGrantee =
          new Grantee( (subject==null? null: subject.getPrincipals()),
           cs);

        return getPermissions(thisGrantee);
    }


    public PermissionCollection getPermissions(Grantee targetGte)
    {
        if (getLogger().isLoggable(Level.FINER))
           getLogger().log(Level.FINER,"targetGte="+targetGte);

        Permissions pc = new Permissions();


        Iterator iter = getPolicyEntries().iterator();

        while (iter.hasNext())
        {
            XMLGrantEntry xentry = (XMLGrantEntry)iter.next();
            Grantee currGte = xentry.getGrantee();

            // A target can collect permissions from several entries, since all entries whose
            // grantee implies it contribute. A new Permissions is built on every call, and nothing
            // is cached.
            if (currGte.implies(targetGte))
            {
                PermissionCollection perms = xentry.getPermissions();

                if (getLogger().isLoggable(Level.FINER))
                      getLogger().log(Level.FINER,
                        "JAZN-XML: policy.implies(): currGte.implies(targetGte)==TRUE: \n\tcurrGte="+currGte+
                        "\n\ttargetGte="+targetGte+
                        "\n\tperms="+perms);

                Enumeration pEnum = perms.elements();

                while (pEnum.hasMoreElements())
                {
                    pc.add((Permission)pEnum.nextElement());
                }


            }
        }

        if (getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER,
                  "JAZN-XML: policy.implies(): for gte("+
                  targetGte+"), permissions granted="+pc);
        }

        return pc;
    }


    public PermissionCollection getPermissions(CodeSource codesource)
    {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER,"codesource="+codesource);

        // do not CONTROL which principals are allowed to be in the domain...
        // domain only can access base grantee ("legal grantees")
        return getPermissions(new Grantee(null, codesource));
    }


    public PermissionCollection getPermissions(ProtectionDomain domain)
    {
        // A null domain yields an empty collection rather than an exception.
        if (domain == null)
        {
            return new Permissions();
        }

        HashSet principalSet = null;
        Principal[] domainPrincipals = domain.getPrincipals();

        // A null or empty principal array becomes a null principal set, the same grantee that the
        // code-source-only overload builds. Duplicate principals collapse in the HashSet.
        if (domainPrincipals!=null && domainPrincipals.length!=0)
        {



            principalSet = new HashSet();

            for (int i=0; i < domainPrincipals.length; i++)
            {
                principalSet.add(domainPrincipals[i]);
            }

        }

        Grantee gte = new Grantee(principalSet, domain.getCodeSource());
        PermissionCollection pc = getPermissions(gte);

        return pc;
    }



    /**
     * Adds to the given permissions the set of permissions vested in a
     * principal set residing in a particular code source. A grant entry
     * applies when its code source implies the given one and every
     * principal of the entry is matched by one of the given principals.
     *
     * @param perms the permissions to add to
     * @param cs the code source for which the permissions
     * are to be derived
     * @param principals the principal set which is vested the
     * permissions returned
     *
     * @return the applicable permissions
     * NOTE: this implementation only returns a mutable permission
     * collection and not a read-only (AKA snapshot).
     */
    public Permissions getPermissions(Permissions perms,
                                      CodeSource cs,
                                      Principal[] principals)
    {
        CodeSource activeCS = cs;
        boolean addPerms = false;

        // retrieve the permissions associated with
        // this grantee and cull them into a permission collection
        // containing only the applicable permissions

        int numEntries = 0;
      // TODO: use read lock
      synchronized( _grantEntries ) {
        numEntries = _grantEntries.size();
      }

        // The list size is read once under the lock, and each entry is then fetched under its own
        // short lock rather than one lock across the loop. Entries appended after the size is read
        // are not consulted in this call.
        for(int i=0; i < numEntries; i++)
        {
          addPerms  = false;
          // TODO: use read lock
          synchronized( _grantEntries ) {
            XMLGrantEntry entry = (XMLGrantEntry)_grantEntries.get(i);
            Grantee gte = entry.getGrantee();

            final CodeSource csCopy = cs;
            CodeSource policyCS = gte.getCodeSource();

            Boolean csImplies ;

            // evaluate the code source implication with privileges
            csImplies =  (Boolean)AccessController.doPrivileged(new PrivilegedAction()
            {
                                    public Object run()
                                    {
                                        return (policyCS == null)? Boolean.TRUE: new Boolean(policyCS.implies(csCopy));
                                    }
                                });

            if (getLogger().isLoggable(Level.FINER))
              getLogger().log(Level.FINER,
                                        "evaluation(codesource)="+csImplies+
                                        ":\n\tpolicyCS="+policyCS+
                                        "\n\tactiveCS="+activeCS);

            if (csImplies)
            {
                // the code source matches, do the principal set
                // implication test
                Set policyPS = gte.getPrincipals();

                // An entry without principals applies whatever principals the caller passes,
                // including none.
                if (policyPS.size() == 0)
                {
                    addPerms = true;
                }
                else
                {
                    // An entry that names principals never applies when the caller passes an empty
                    // principal array.
                    if (principals.length != 0)
                    {
                      // every principal of the policy PS must be
                      // matched by a principal from activePS
                      Iterator iter = policyPS.iterator();

                      while(iter.hasNext())
                      {
                        Principal pr = (Principal)iter.next();

                        // TODO: optimize
                        XMLPrincipal xmlPr = (pr instanceof XMLPrincipal)?
                          (XMLPrincipal)pr:
                          new XMLPrincipal(getJAZNConfig(), pr);

                        // addPerms ends true only if every principal of the entry is matched by
                        // some caller principal. The first unmatched principal stops the loop and
                        // leaves addPerms false for this entry.
                        if (!(addPerms = activePSImpliesPolicyPr(
                          principals, xmlPr))) {
                          break;
                        }
                      }
                    }
                }

            if (getLogger().isLoggable(Level.FINER))
            {
              getLogger().log(Level.FINER,
                                        "evaluation(CS & PS)="+addPerms+
                                        ":\n\tactiveCS="+activeCS+
                                        "\n\tpolicyCS="+policyCS+
                                        "\n\tactivePS="+Misc.principalsToStr(principals)+
                                        "\n\tpolicyPS="+policyPS);
                }

                if (addPerms)
                {

                 PermissionCollection pc = entry.getPermissions();
                 Enumeration elements = pc.elements();

                  while (elements.hasMoreElements()) {
                      Permission p = (Permission)elements.nextElement();
                      if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER,"granting "+p);

                      perms.add(p);
                  }
            }
          }
          }
        }

        return perms;
    }


    private boolean activePSImpliesPolicyPr(Principal[] activePS,
                                            XMLPrincipal policyPr)
    {
        boolean implied = false;

        // A caller principal matches when the class name is "*" or equals the principal's exact
        // runtime class name, so a subclass does not match. The name must also be "*" or equal
        // getName(). Example: ("*", "admin") matches any principal named admin, and (C, "*")
        // matches every principal whose class is exactly C. An empty array never matches.
        for(int i=0; i < activePS.length; i++)
        {
          /* Test for a match or wildcard. */
            if (
              ((policyPr.getPrincipalClass().equals("*")||
                  policyPr.getPrincipalClass().equals(activePS[i].getClass().getName())
              ) &&
              (policyPr.getPrincipalName().equals("*") ||
                  policyPr.getPrincipalName().equals(activePS[i].getName())))
          )
            {
                // The two principals imply each other. 
                if (getLogger().isLoggable(Level.FINER))
                  getLogger().log(Level.FINER,
                          "implies=TRUE: activePS="+
                          Misc.principalsToStr(activePS)+
                          " policyPrincipal="+policyPr);


                implied = true;
                break;
            }
        }

        if (!implied && getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER,
                  "implies=FALSE: activePS="+
                  Misc.principalsToStr(activePS)+
                  " policyPrincipal="+policyPr);
        }

        return implied;
    }



    public void refresh()
    {
        if (getLogger().isLoggable(Level.FINEST))
            getLogger().finest("policy.refresh() - calling XMLJAZNProvider.refresh.");

        // The provider is refreshed. This object's entry list is not re-read here.
        getJAZNProvider().refresh();
    }




    /**
     * Forces the dirty flag bit of the provider to be set to true.
     */
    public synchronized void setDirtyBit()
    {
      // These calls lock this policy, not the provider, so the provider's state is shared with
      // every other user of it.
      getJAZNProvider().setDirtyBit();
    }

    /**
     * Set the dirty flag of the provider to true or false.
     */
    public synchronized void setDirtyBit(boolean isDirty)
    {
      getJAZNProvider().setDirtyBit(isDirty);
    }

    /**
     * Gets if the provider has been modified since it was last persisted to
     * the persistence mechanism that it maps to.
     */
    public synchronized boolean isDirty()
    {
      return getJAZNProvider().isDirty();
    }

    /**
     * Get the persistence mode.
     *
     * @return the current persistence mode of the configuration.
     */
    public synchronized int getPersistenceMode()
    {
      return getJAZNConfig().getPersistenceMode();
    }




    /**
     * Persists immediately in write-through mode (2);
     * otherwise only marks the provider as dirty.
     *
     * @exception JAZNException error during persistence.
     */
    synchronized void conditionalPersist()
    throws JAZNException
    {
      // conditionalPersist and persist both lock this policy. Java locks are reentrant, so the
      // nested call from here does not block.
      if ( getPersistenceMode() == 2 )
      {
        persist();
      }
      else
      {
        setDirtyBit();
      }
    }

    /**
     * Ensures that the persistence store is in
     * synch with the policy.
     *
     * @exception JAZNException error during persistence.
     */
    public synchronized void persist()
    throws JAZNException
    {
        getJAZNProvider().persist();


    }



    //implements Persistable
    public void writeXML(Writer writer)
    throws IOException
    {
        writeXML(0,writer);
    }

    public void writeXML(int indentation, Writer writer)
    throws IOException
    {
        // Bad arguments are rejected before the empty check, so they fail even for an empty
        // policy.
        if (indentation < 0 || writer == null)
    {
       throw new IllegalArgumentException();
    }

        // Even the start and end tags are left out when there are no entries.
        if (getPolicyEntries() == null || getPolicyEntries().size() == 0)
        {
            // no policy entries - silently ignore
            return;
        }

        FormattedWriter fwriter =
           new FormattedWriter(writer,indentation);
    fwriter.writeln(getStartTag());

        Iterator iter = getPolicyEntries().iterator();

        while (iter.hasNext())
        {
            XMLGrantEntry grantEntry = (XMLGrantEntry)iter.next();
            // Entries go to the raw writer one level deeper, while the surrounding tags go through
            // FormattedWriter at the given indentation.
            grantEntry.writeXML(indentation+1,writer);
        }

    fwriter.writeln(getEndTag());
    }





    public String toString()
    {
      // The entry list is included only at FINER, which keeps the usual string short.
      if (getLogger().isLoggable(Level.FINER))
        return "[XMLJAZNPolicy: location=" +
           _config.getLocationURL() +
           " grantEntries=" + _grantEntries + "]";

      return "[XMLJAZNPolicy: location=" +
         _config.getLocationURL() + "]";
    }
}
