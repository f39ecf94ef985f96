/*
 * Holds deployment settings for one application and converts them to and from an
 * application-config XML element. The constructor reads attributes and nested web-sites bindings
 * from a DOM node, the setters and addWebSite fill the same state, and writeXML prints it back.
 * Bindings are stored keyed by module, while the XML groups them by site, so invertWebSites turns
 * the map around for output. A cached array view of the bindings is built lazily and dropped
 * whenever a binding is added.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ApplicationConfig implements XMLizable
{
    // module, web-sites
    private Hashtable<String, ArrayList<String>> webSites_ = new Hashtable<String, ArrayList<String>>();
    /**
     * Array-valued copy of webSites_ served by getWebSites; null means it must be rebuilt on the
     * next call.
     */
    private Hashtable<String, String[]> webSitesRet_ = null;
    private String allModulesWebSite_ = null;
    private String parentApp_ = null;
    private boolean enableIIOP_ = false;
    private boolean removeArchive_ = false;
    private String contextRoot_ = null;

    public ApplicationConfig() {}
    public ApplicationConfig(Node node)
    {

      // A null node leaves every field at its default. Attributes that are absent or only
      // whitespace are skipped, and a non-blank value is stored as given, without trimming.
      if (node != null) {
        String val = null;
        val = XMLUtils.getNodeAttribute(node, "parent-app");
        if (val != null && !val.trim().equals(""))
          setParentApp(val);
        val = XMLUtils.getNodeAttribute(node, "enable-IIOP");
        // Boolean.parseBoolean gives true only for "true" in any letter case, so other non-blank
        // text such as "yes" sets the flag to false.
        if (val != null && !val.trim().equals(""))
          setEnableIIOP(Boolean.parseBoolean(val));
        val = XMLUtils.getNodeAttribute(node, "remove-archive");
        if (val != null && !val.trim().equals(""))
          setRemoveArchive(Boolean.parseBoolean(val));
        val = XMLUtils.getNodeAttribute(node, "context-root");
        if (val != null && !val.trim().equals(""))
          setContextRoot(val);
        // The node variable is reused for children and grandchildren below, but each NodeList is
        // fetched before the variable is reassigned, so every loop still walks its intended level.
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
          node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("web-sites")) {
               val = XMLUtils.getNodeAttribute(node, "bind-all-modules");
               if (val != null && !val.trim().equals("")) {
                   setAllModulesWebSite(val);
               }
               NodeList webSitesNodes = node.getChildNodes();
               for (int ws = 0; ws < webSitesNodes.getLength(); ws++) {
                   node = webSitesNodes.item(ws);
                   name = node.getNodeName();
                   if (name.equals("web-site")) {
                       // A web-site element without a usable site attribute leaves site null, and
                       // addWebSite then drops every module listed under it.
                       String site = null;
                       val = XMLUtils.getNodeAttribute(node, "site");
                       if (val != null && !val.trim().equals("")) {
                           site = val;
                       }
                       NodeList webSiteNodes = node.getChildNodes();
                       for (int w = 0; w < webSiteNodes.getLength(); w++) {
                           node = webSiteNodes.item(w);
                           name = node.getNodeName();
                           if (name.equals("module")) {
                               val = XMLUtils.getNodeAttribute(node, "name");
                               if (val != null && !val.trim().equals("")) {
                                   addWebSite(val, site);
                               }
                           }
                       }
                   }
               }
          }
        }
      }
    }

    public void setAllModulesWebSite(String name) {
        allModulesWebSite_ = name;
    }

    public String getAllModulesWebSite() {
        return allModulesWebSite_;
    }

    /**
     * Ignores the call when either argument is null or empty. Adding the same pair twice stores
     * the site twice for that module. Clearing webSitesRet_ forces the next getWebSites call to
     * rebuild its view.
     */
    public void addWebSite(String module, String site) {
        if (site == null || site.length() == 0 ) {
            return;
        }
        if (module == null || module.length() == 0) {
            return;
        }
        ArrayList<String> list = webSites_.get(module);
        if (list == null) {
            list = new ArrayList<String>();
        }
        list.add(site);
        webSites_.put(module, list);
        webSitesRet_ = null;
    }

    // returns module, web-sites[]
    public Hashtable<String, String[]> getWebSites()
    {
        // While no binding has been added since the last build, callers receive the same cached
        // table instance.
        if (webSitesRet_ != null) {
            return webSitesRet_;
        }
        webSitesRet_ = new Hashtable<String, String[]>();
        String moduleName;
        ArrayList webSiteList;
        String webSiteArray[];

        //iter over moduleName, webSiteList
        Set entrySet = webSites_.entrySet();
        Iterator entryIt = entrySet.iterator();
        while (entryIt.hasNext()) {

            Map.Entry entry = (Map.Entry) entryIt.next();
            moduleName = (String) entry.getKey();
            webSiteList =  (ArrayList) entry.getValue();
            webSiteArray = (String[])webSiteList.toArray(new String[0]);
            webSitesRet_.put(moduleName, webSiteArray);
        }
        return webSitesRet_;
    }

    // returns web-site, modules[]
    public Hashtable<String, ArrayList<String>> invertWebSites()
    {
        // Builds a new site-to-modules table on each call. For example, after
        // addWebSite("m1","a"), addWebSite("m2","a") and addWebSite("m1","b"), it maps a to m1 and
        // m2 and b to m1. The order within each list follows Hashtable iteration and is not fixed.
        Hashtable<String, ArrayList<String>> ret = new Hashtable<String, ArrayList<String>>();
        Hashtable<String, String[]> webSites = getWebSites();
        String moduleName;
        String[] webSiteList;
        String webSite;

        //iter over moduleName, webSiteList
        Set entrySet = webSites.entrySet();
        Iterator entryIt = entrySet.iterator();
        while (entryIt.hasNext()) {

            Map.Entry entry = (Map.Entry) entryIt.next();
            moduleName = (String) entry.getKey();
            webSiteList =  (String[]) entry.getValue();
            for (int n = 0; n < webSiteList.length; n++) {
                webSite = webSiteList[n];
                // The first time a site appears, its list is created; later put calls re-store the
                // same list.
                ArrayList<String> list = ret.get(webSite);
                if (list == null) {
                    list = new ArrayList<String>();
                }
                list.add(moduleName);
                ret.put(webSite, list);
            }
        }
        return ret;
    }

    public void setParentApp(String app)
    {
        parentApp_ = app;
    }

    public String getParentApp()
    {
        return parentApp_;
    }

    public void setEnableIIOP(boolean state)
    {
        enableIIOP_ = state;
    }

    public boolean getEnableIIOP()
    {
        return enableIIOP_;
    }

    public void setRemoveArchive(boolean state)
    {
        removeArchive_ = state;
    }

    public boolean getRemoveArchive()
    {
        return removeArchive_;
    }

    public void setContextRoot(String contextRoot)
    {
        contextRoot_ = contextRoot;
    }

    public String getContextRoot()
    {
        return contextRoot_;
    }

    /**
     * Writes attributes only when they differ from their defaults, so false flags and null strings
     * are omitted. Site bindings are grouped through invertWebSites, and because that is a
     * Hashtable, web-site elements may come out in a different order from the input.
     */
    public void writeXML(PrintWriter out, String indentation)
       throws IllegalArgumentException
    {
         // For example, with parent app p, context root /x and no bindings, this writes
         // <application-config parent-app="p" context-root="/x"> followed by the closing tag on
         // the next line.
         out.print(indentation + "<" + "application-config");
         if (parentApp_ != null) {
             out.print(" parent-app=\"" + parentApp_ + "\"");
         }
         if (enableIIOP_) {
             out.print(" enable-IIOP=\"" + enableIIOP_ + "\"");
         }
         if (removeArchive_) {
             out.print(" remove-archive=\"" + removeArchive_ + "\"");
         }
         if (contextRoot_ != null) {
             out.print(" context-root=\"" + contextRoot_ + "\"");
         }
         out.println(">");
         Hashtable<String, ArrayList<String>> webSites = invertWebSites();

         // A web-sites element appears only when there is a non-empty bind-all-modules value or at
         // least one binding; webSites comes from invertWebSites and is never null here.
         if ( (allModulesWebSite_ != null && allModulesWebSite_.length() > 0) ||
                (webSites != null && webSites.size() > 0)) {
             out.print(indentation + "\t<" + "web-sites");
             // An empty bind-all-modules value is printed only when bindings exist, because the
             // outer test needs either a non-empty value or a binding.
             if (allModulesWebSite_ != null) {
                 out.print(" bind-all-modules=\"" + allModulesWebSite_ + "\"");
             }
             out.println(">");

             if (webSites != null && webSites.size() > 0) {
                 Set values = webSites.entrySet();
                 Iterator it = values.iterator();
                 while (it.hasNext()) {
                     Map.Entry entry = (Map.Entry) it.next();
                     String site = (String)entry.getKey();
                     ArrayList<String> list = (ArrayList) entry.getValue();
                     Iterator<String> listIt = list.iterator();
                     out.print(indentation + "\t\t<" + "web-site");
                     out.println(" site=\"" + site + "\">");
                     while (listIt.hasNext()) {
                          String module = listIt.next();
                          out.print(indentation + "\t\t\t<" + "module");
                          out.println(" name=\"" + module + "\"/>");
                     }
                     out.println(indentation + "\t\t</" + "web-site" + ">");
                 }
             }
             out.println(indentation + "\t</" + "web-sites" + ">");
         }
         out.println(indentation + "</" + "application-config" + ">");
    }
}
