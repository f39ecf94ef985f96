// Stand-in for the directory host (the LDAP directory server the JAZN LDAP store, LDAPLoginModule,
// LoadOidData and LDAPUtil talk to): UnboundID's in-memory directory server, schema checking off,
// seeded from the LDIF shipped with the project (oracle/security/jazn/ldap/jazn-directory.ldif),
// on loopback, plain or over SSL. Like the real directory it gives every new entry an orclguid. The directory
// administrator binds as cn=orcladmin.
// Usage: DirectoryServer <port> [admin password, default welcome1] [more LDIF files...]
package oracle.ldap.server;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.AddRequest;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldif.LDIFReader;

import oracle.ldap.util.OrclGuid;

public class DirectoryServer {
  public static final String ADMIN_DN = "cn=orcladmin";
  static final String SEED = "oracle/security/jazn/ldap/jazn-directory.ldif";

  /** Starts the directory on the loopback port (0 picks a free one) and returns it. */
  public static InMemoryDirectoryServer start(int port, String adminPassword, String... ldifFiles)
      throws Exception {
    return start(port, adminPassword, null, ldifFiles);
  }

  /** As start, over SSL (LDAPS) with the server key of ssl when it is given. */
  public static InMemoryDirectoryServer start(int port, String adminPassword, SSLContext ssl,
      String... ldifFiles) throws Exception {
    List<Entry> entries = new ArrayList<Entry>();
    try (InputStream in = DirectoryServer.class.getClassLoader().getResourceAsStream(SEED)) {
      if (in == null)
        throw new IllegalStateException(SEED + " is not on the class path");
      read(new LDIFReader(in), entries);
    }
    for (String f : ldifFiles)
      read(new LDIFReader(f), entries);

    // The base DNs are the entries whose parent is not in the LDIF.
    Set<DN> dns = new HashSet<DN>();
    for (Entry e : entries)
      dns.add(e.getParsedDN());
    List<DN> bases = new ArrayList<DN>();
    for (Entry e : entries)
      if (!dns.contains(e.getParsedDN().getParent()))
        bases.add(e.getParsedDN());

    InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig(bases.toArray(new DN[0]));
    cfg.setSchema(null);
    // This stub stores no creatorsName, createTimestamp, modifiersName, modifyTimestamp or
    // entryUUID on its entries. A directory server that maintains these operational attributes
    // itself would return them, but reads here get nothing for them; orclguid is the only
    // attribute this stub adds on its own.
    cfg.setGenerateOperationalAttributes(false);
    cfg.addAdditionalBindCredentials(ADMIN_DN, adminPassword);
    cfg.setListenerConfigs(ssl == null
        ? InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), port, null)
        : InMemoryListenerConfig.createLDAPSConfig("ldaps", InetAddress.getLoopbackAddress(), port,
                                                   ssl.getServerSocketFactory(), null));
    cfg.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
      public void processAddRequest(InMemoryInterceptedAddRequest request) {
        if (!request.getRequest().hasAttribute("orclguid")) {
          AddRequest r = request.getRequest().duplicate();
          r.addAttribute("orclguid", OrclGuid.newInstance().toString());
          request.setRequest(r);
        }
      }
    });
    InMemoryDirectoryServer server = new InMemoryDirectoryServer(cfg);
    server.addEntries(entries);
    server.startListening();
    return server;
  }

  private static void read(LDIFReader reader, List<Entry> entries) throws Exception {
    try {
      for (Entry e = reader.readEntry(); e != null; e = reader.readEntry()) {
        if (!e.hasAttribute("orclguid"))
          e.addAttribute("orclguid", OrclGuid.newInstance().toString());
        entries.add(e);
      }
    } finally {
      reader.close();
    }
  }

  public static void main(String[] args) throws Exception {
    if (args.length < 1) {
      System.out.println("usage: DirectoryServer <port> [admin password] [LDIF files...]");
      return;
    }
    String pwd = args.length > 1 ? args[1] : "welcome1";
    String[] more = new String[Math.max(0, args.length - 2)];
    System.arraycopy(args, Math.min(2, args.length), more, 0, more.length);
    InMemoryDirectoryServer server = start(Integer.parseInt(args[0]), pwd, more);
    System.out.println("Directory listening on ldap://localhost:" + server.getListenPort()
                       + " (bind DN " + ADMIN_DN + ")");
  }
}
