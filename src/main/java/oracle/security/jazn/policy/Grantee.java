package oracle.security.jazn.policy;

import java.security.CodeSource;
import java.security.Principal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ldap.util.Guid;
import oracle.security.jazn.spi.xml.XMLPrincipal;
import oracle.security.jazn.spi.xml.XMLRealmPrincipal;
import oracle.security.jazn.util.SecurityLogger;

/**
 * <p>
 * This class represents the entity to which permissions are granted:
 * a code source together with a set of principals.
 * </p>
 */
public class Grantee implements java.lang.Cloneable {

  protected String _displayName;
  protected Guid _guid;
  protected Set _principals;
  protected CodeSource _cs;
  
  private static final Logger LOGGER = SecurityLogger.getLogger();
  
  private static final Logger getLogger()
  {
      return LOGGER;
  }

  /**
   * Leaves every field null. Subclasses fill them through the protected setters, which store the
   * given objects as they are.
   */
  protected Grantee() {}
  
  protected void setDisplayName(String displayName)
  {
      this._displayName = displayName;
  }
  
  protected void setPrincipalSet( Set prs ) {
    this._principals = prs;
  }
  
  protected void setCodeSource( CodeSource cs ) {
    this._cs = cs;
  }
  
  /**
   * One principal is passed in.
   */
  public Grantee(Principal principal) {
    // A null principal gives an empty principal set, not a set holding null.
    if (principal == null) {
      init(null, null, null, null);
    } else { // make it a set if there is only one
      HashSet set = new HashSet();
      set.add(principal);
      init(null, null, set, null);
    }
  }

  public Grantee(Set principals, CodeSource codesource) {
    this(null, null, principals, codesource);
  }

  public Grantee(Guid id, String displayName, Set principals, CodeSource codesource) {  
    init(id, displayName, principals, codesource);
  }

  private void init(Guid id, String displayName, Set principals, CodeSource cs) {
    // A given set is always rebuilt into a new one, so adding or removing principals in the
    // caller's set does not reach this grantee.
    if (principals == null) {
      _principals = new HashSet();
    } else { // copy the principals into a new set of the same class
      Iterator iter = principals.iterator();
      Class cls = principals.getClass();
      try {
	// The cast accepts only HashSet and its subclasses. Any other set class, or one without a
	// public no-argument constructor, throws, and the code falls back to a plain HashSet.
	this._principals = (HashSet)cls.newInstance();
      } catch (Exception e) {
	if (getLogger().isLoggable(Level.FINER)) {
	  getLogger().log(Level.FINER, "*NOTE* unable to instantiate"
			  + " cls=" + cls
			  + " now use HashSet instead");
	}
	this._principals = new HashSet();
      }
      while (iter.hasNext()) {
        Principal p = (Principal)iter.next();
	_principals.add(p);
      }
    }

    this._cs = cs;  
    this._guid = id;
    /* Without a given displayName, take it from the principal only if
     * there is exactly one and it is an XMLRealmPrincipal. */
    if (displayName == null) {
      // Reads the caller's set, not the copy. With zero or several principals, or a
      // non-XMLRealmPrincipal, the display name stays null.
      if (principals != null && principals.size() == 1) {
        Object[] arr = principals.toArray();
        if (arr[0] instanceof XMLRealmPrincipal) {
          this._displayName = ((XMLRealmPrincipal)arr[0]).getDisplayName();
        }
      }
    } else {
      this._displayName = displayName;
    }
  }

  /**
   * Get grantee guid
   *
   * @return grantee guid
   */
  public final Guid getGuid()
  {
    return this._guid;
  }

  public final String getDisplayName()
  {
    return this._displayName;
  }

  public Set getPrincipals() {
    return this._principals;
  }

  public CodeSource getCodeSource() {
    return this._cs;
  }

  /**
   * Returns a copy of this instance built from its principals and code source.
   * @return a copy of this instance.
   */
  public Object clone() {
    // The copy gets a new principal set. The guid is not carried over, and the display name is set
    // only when it can be derived from a single XMLRealmPrincipal.
    return new Grantee(_principals,_cs);
  }

  /**
   * Compares this grantee exactly to the specified grantee.
   * @return true if the specified grantee is equal to this grantee, false
   *         otherwise.
   */
  boolean matches(Grantee that) {
    boolean result = true;
    CodeSource thisCS = this.getCodeSource();
    CodeSource thatCS = that.getCodeSource();
    // Code sources must both be null or be equal. Implication is not enough here.
    if (thisCS == null) {
      result = (thatCS == null);
    } else {
      result = ((thatCS != null) && (thisCS.equals(thatCS)));
    }
    if (! result) {
      if ((thisCS == null) || (thatCS == null)) {
    if (getLogger().isLoggable(Level.FINE))
      getLogger().log(Level.FINE, 
      "JAZN: gte.matches()==FALSE: "
			    + "thisCS=" + thisCS + " thatCS=" + thatCS);
      }
    }

    if (result) {
      Set thisPrs = this._principals;
      Set thatPrs = that.getPrincipals();

      // Every principal here must be in the other set, and both sets must have the same size.
      if (thisPrs == null || thisPrs.size() == 0) {
        result = (thatPrs == null || thatPrs.size() == 0);
      } else {
        if (thatPrs.size() != thisPrs.size()) {
          result = false;
        }
        Iterator iter = thisPrs.iterator();
        while (iter.hasNext()) {
          Principal curr = (Principal)iter.next();
          if (!thatPrs.contains(curr)) {
            result = false;
          }
        }
      }
      if (!result) {
    if (getLogger().isLoggable(Level.FINE))
      getLogger().log(Level.FINE, 
      "JAZN: gte.matches()==FALSE: "
			    + "thisPrs("+ thisPrs + ")"
			    + " != "
			    + "thatPrs(" + thatPrs + ")");
      }
    }

    return result;
  }

  /**
   * Compares this grantee with the specified grantee to determine if this
   * grantee implies the specified grantee. <P> For a grantee with principals
   * (x1,x2,...,xN) != null and codesource CS1 to imply() the specified grantee
   * must have principals (x1,x2,...,xN [,...,xM]) and the specified codesource
   * CS2 must be imply()ed by CS1.
   * 
   * <P> For a grantee with principals=null and codesource CS1 to imply() the
   * specified grantee, the specified codesource CS2 must be imply()ed by CS1.
   * 
   * <P>
   * For a grantee with principals=null and codesource CS1=null to imply() the
   * specified grantee, any specified codesource CS2 can be imply()ed by CS1.
   * 
   * @return true if the specified grantee is implied by this grantee, false
   *         otherwise.
   */
  public boolean implies(Grantee grantee) {
    
    boolean result = true;
    CodeSource thisCS = this.getCodeSource();
    CodeSource thatCS = grantee.getCodeSource();

    // A null code source on this side accepts any other code source, including null.
    if (thisCS != null) {
      result = (thatCS != null)&&(thisCS.implies(thatCS)); // implies(null) == false
    }
    if (! result) {
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "JAZN: Gte.implies(): "
			      + "thisCS[" + thisCS + "].implies(thatCS[" + thatCS + "])==FALSE");
      return result;
    }
    Set thisPrs = this.getPrincipals();
    Set thatPrs = grantee.getPrincipals();

    if (thisPrs == null || thisPrs.size() == 0) {   // no principals always implies
      result = true ;
    } else if (thatPrs == null || thatPrs.size() == 0) {  // if this has a non-empty
      result = false ;             // set of prs, but that has an empty
    } else {                       // set of principals, then false.
      result = implies(thisPrs, thatPrs);  
    }
    if (! result) {
      if (getLogger().isLoggable(Level.FINER))
    getLogger().log(Level.FINER,
		      "JAZN: Gte.implies(): "
		      + "thisPrs[" + thisPrs + "].implies(thatPrs[" + thatPrs + "])==FALSE");
    }
    return result;
  }

  /**
   * Checks that every principal of thisPrs is contained in thatPrs,
   * comparing the principals wrapped by XMLPrincipal objects.
   *
   * @param thisPrs
   *          principals of this grantee
   * @param thatPrs
   *          principals of the other grantee
   */
  private boolean implies(Principal[] thisPrs, Principal[] thatPrs) {
    
    // Each principal of thisPrs must equal some principal of thatPrs after unwrapping XMLPrincipal
    // on both sides, so a wrapped principal can match a bare one.
    for (int i = 0; i < thisPrs.length; i++) {      
	    Principal myPr = thisPrs[i];
      if (myPr instanceof XMLPrincipal) {
        myPr = ((XMLPrincipal)myPr).getPrincipal();
      }                 
      boolean found = false;
      for (int j = 0; j < thatPrs.length; j++) {
	      Principal otherPr = thatPrs[j];
        if (otherPr instanceof XMLPrincipal) {
          otherPr = ((XMLPrincipal)otherPr).getPrincipal();
        }     
        // A null principal on either side, or a wrapper holding null, makes the whole check false
        // at once.
        if (myPr == null || otherPr == null) {
          return false;
        } else if (myPr.equals(otherPr)) {           
          found = true;
          break;
        }
      }
      if (! found) return false;

    }
    return true;
  }

  /**
   * Compares this grantee's principals with the specified grantee's principals to
   * determine if this grantee's principals implies specified grantee's
   * principals.
   * 
   * @return true if the specified grantee's principals are implied by this
   *         grantee's principals, false otherwise.
   */
  private boolean implies(Set thisPrs, Set thatPrs) {
    if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER,"thisPrs=" + thisPrs + " thatPrs=" + thatPrs);

    // The arrays let the nested loops try every pair, so set iteration order does not affect the
    // result.
    Principal[] myPrs
        = (Principal[])thisPrs.toArray(new Principal[0]);
    Principal[] yourPrs
        = (Principal[])thatPrs.toArray(new Principal[0]);
    boolean res = implies(myPrs,yourPrs);
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, "thisPrs.implies(thatPrs)==" + res
		      + "\n\tthisPrs=" + thisPrs
		      + "\n\tthatPrs=" + thatPrs
		      );
    }
    return(res);
  }

  /**
   * Compares objects exactly using matches() method.
   */
  public boolean equals(Object obj) {
    // Equality follows matches(): it needs equal code sources, and both grantees must hold the
    // same principals.
    if (obj instanceof Grantee) {
      Grantee that = (Grantee) obj;      
      return this.matches(that);
    } 
    return false;
  }

  public int hashCode() {
    int h = (_cs == null) ? 0 : _cs.hashCode();
    if (_principals != null) {
      h ^= _principals.hashCode();
    }
    return h;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("[Grantee: ");
    sb.append("guid=").append(_guid);
    sb.append(", displayName=").append(_displayName);
    if (_principals != null) {
      sb.append(", principals=").append(_principals.toString());
    } else {
      sb.append(", (principal=null)");
    }
    sb.append(", cs=").append(_cs).append("]");
    return sb.toString();
  }
}
