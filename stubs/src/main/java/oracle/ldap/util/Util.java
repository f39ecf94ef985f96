// Stand-in for the directory SDK's Util: DN helpers (over UnboundID's DN classes), searches that
// return PropertySetCollections, and ldapModify, which applies an LDIF file with %name%
// placeholders substituted (over UnboundID's LDIF reader and JNDI).
package oracle.ldap.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldif.LDIFAddChangeRecord;
import com.unboundid.ldif.LDIFChangeRecord;
import com.unboundid.ldif.LDIFDeleteChangeRecord;
import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFModifyChangeRecord;
import com.unboundid.ldif.LDIFModifyDNChangeRecord;
import com.unboundid.ldif.LDIFReader;

public class Util {
  /** Kinds of identity passed to the lookups of RootOracleContext, Subscriber and User. */
  public static final int IDTYPE_DEFAULT = 0;
  public static final int IDTYPE_DN = 1;
  public static final int IDTYPE_SIMPLE = 2;
  public static final int IDTYPE_GUID = 3;
  public static final int IDTYPE_FILTER = 4;
  public static final int IDTYPE_WINDOWS = 5;

  /** Lower-cased DN with its spaces around separators removed; null stays null. */
  public static String normalizeDN(String dn) {
    if (dn == null)
      return null;
    try {
      return new DN(dn).toNormalizedString();
    } catch (com.unboundid.ldap.sdk.LDAPException e) {
      return dn.trim().toLowerCase();
    }
  }

  /** The leading RDN of a DN, e.g. "dc=example" for "dc=example,dc=com". */
  public static String getRDN(String dn) throws UtilException {
    try {
      RDN rdn = new DN(dn).getRDN();
      return rdn == null ? "" : rdn.toString();
    } catch (com.unboundid.ldap.sdk.LDAPException e) {
      throw new UtilException(e.getMessage());
    }
  }

  /** The value of an RDN, e.g. "example" for "dc=example". */
  public static String getAttrValueOfRDN(String rdn) throws UtilException {
    try {
      return new RDN(rdn).getAttributeValues()[0];
    } catch (com.unboundid.ldap.sdk.LDAPException e) {
      throw new UtilException(e.getMessage());
    }
  }

  /** Escapes a value for use in a search filter. */
  public static String handleSpecialChars(String value) {
    return value == null ? null : Filter.encodeValue(value);
  }

  public static PropertySetCollection getEntryDetails(DirContext ctx, String base, String filter,
      int scope, String[] attrs) throws NamingException {
    SearchControls sc = new SearchControls();
    sc.setSearchScope(scope);
    sc.setReturningAttributes(attrs);
    PropertySetCollection psc = new PropertySetCollection();
    NamingEnumeration results = ctx.search(new LdapName(base), filter, sc);
    try {
      while (results.hasMore()) {
        SearchResult sr = (SearchResult) results.next();
        psc.add(new PropertySet(sr.getNameInNamespace(), sr.getAttributes()));
      }
    } finally {
      results.close();
    }
    return psc;
  }

  public static PropertySetCollection ldapSearch(DirContext ctx, String base, String filter,
      int scope, String[] attrs) throws UtilException {
    try {
      return getEntryDetails(ctx, base, filter, scope, attrs);
    } catch (NamingException e) {
      throw new UtilException(e);
    }
  }

  /** Prints the entries in LDIF style to standard output. */
  public static void printResults(PropertySetCollection psc) {
    if (psc == null)
      return;
    for (int i = 0; i < psc.size(); i++) {
      PropertySet ps = psc.getPropertySet(i);
      System.out.println("dn: " + ps.getDN());
      for (int j = 0; j < ps.size(); j++) {
        Property p = ps.getProperty(j);
        for (int k = 0; k < p.size(); k++)
          System.out.println(p.getName() + ": " + p.getValue(k));
      }
      System.out.println();
    }
  }

  /**
   * Applies the LDIF file to the directory. subs holds name, value, name, value...; each %name% in
   * the file is replaced by its value first. Records without a changetype are adds. With
   * ignoreError a failing record is reported and the next one is tried.
   */
  public static void ldapModify(DirContext ctx, String file, Vector subs, boolean ignoreError,
      PrintStream out) throws UtilException {
    String text;
    try {
      text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new UtilException("Unable to read " + file + ": " + e.getMessage());
    }
    if (subs != null)
      for (int i = 0; i + 1 < subs.size(); i += 2)
        text = text.replace("%" + subs.get(i) + "%", String.valueOf(subs.get(i + 1)));

    LDIFReader reader = new LDIFReader(new BufferedReader(new StringReader(text)));
    try {
      while (true) {
        LDIFChangeRecord rec;
        try {
          rec = reader.readChangeRecord(true);
        } catch (LDIFException | IOException e) {
          throw new UtilException("Invalid LDIF in " + file + ": " + e.getMessage());
        }
        if (rec == null)
          break;
        try {
          apply(ctx, rec, out);
        } catch (NamingException e) {
          out.println("Error on " + rec.getDN() + ": " + e.getMessage());
          if (!ignoreError)
            throw new UtilException(e);
        }
      }
    } finally {
      try { reader.close(); } catch (IOException e) { }
    }
  }

  private static void apply(DirContext ctx, LDIFChangeRecord rec, PrintStream out)
      throws NamingException {
    LdapName dn = new LdapName(rec.getDN());
    if (rec instanceof LDIFAddChangeRecord) {
      out.println("adding new entry " + rec.getDN());
      Attributes attrs = new BasicAttributes(true);
      for (com.unboundid.ldap.sdk.Attribute a : ((LDIFAddChangeRecord) rec).getAttributes())
        attrs.put(toJndi(a.getName(), a.getValues()));
      ctx.createSubcontext(dn, attrs);
    } else if (rec instanceof LDIFDeleteChangeRecord) {
      out.println("deleting entry " + rec.getDN());
      ctx.destroySubcontext(dn);
    } else if (rec instanceof LDIFModifyChangeRecord) {
      out.println("modifying entry " + rec.getDN());
      Modification[] mods = ((LDIFModifyChangeRecord) rec).getModifications();
      ModificationItem[] items = new ModificationItem[mods.length];
      for (int i = 0; i < mods.length; i++) {
        int op;
        switch (mods[i].getModificationType().intValue()) {
          case ModificationType.ADD_INT_VALUE: op = DirContext.ADD_ATTRIBUTE; break;
          case ModificationType.DELETE_INT_VALUE: op = DirContext.REMOVE_ATTRIBUTE; break;
          case ModificationType.REPLACE_INT_VALUE: op = DirContext.REPLACE_ATTRIBUTE; break;
          default: throw new NamingException("Unsupported modification type "
                                             + mods[i].getModificationType());
        }
        items[i] = new ModificationItem(op, toJndi(mods[i].getAttributeName(), mods[i].getValues()));
      }
      ctx.modifyAttributes(dn, items);
    } else if (rec instanceof LDIFModifyDNChangeRecord) {
      LDIFModifyDNChangeRecord m = (LDIFModifyDNChangeRecord) rec;
      out.println("renaming entry " + rec.getDN());
      String parent = m.getNewSuperiorDN();
      if (parent == null) {
        try {
          DN p = new DN(rec.getDN()).getParent();
          parent = p == null ? "" : p.toString();
        } catch (com.unboundid.ldap.sdk.LDAPException e) {
          throw new NamingException(e.getMessage());
        }
      }
      ctx.rename(dn, new LdapName(parent.length() == 0 ? m.getNewRDN() : m.getNewRDN() + "," + parent));
    }
  }

  private static BasicAttribute toJndi(String name, String[] values) {
    BasicAttribute a = new BasicAttribute(name);
    for (int i = 0; i < values.length; i++)
      a.add(values[i]);
    return a;
  }
}
