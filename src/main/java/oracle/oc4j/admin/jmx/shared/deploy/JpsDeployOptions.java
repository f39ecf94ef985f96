/*
 * Collects at most one policy store, one credential store and one identity store read from a
 * jps-deploy-options element, and writes them back inside that element. The Node constructor
 * dispatches each child by name to the matching class's Node constructor and stores the result
 * through the setter. writeXML emits whichever stores are set, one tab deeper than the wrapper.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import com.dorbevel.xml.XMLizable;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//-------------------------------------------------------------------------
public class JpsDeployOptions
  implements XMLizable
{
    //---------------------------------------------------------------------
    public JpsDeployOptions()
    {
    }


    //---------------------------------------------------------------------
    public JpsDeployOptions(Node node)
    {
        if (node != null)
        {
            String val = null;
            Node childNode = null;
            NodeList children = node.getChildNodes();
            // When a child name appears more than once, each later element replaces the earlier
            // one through the setter, so the last occurrence wins. Children with any other name,
            // including text nodes, are ignored.
            for (int c = 0; c < children.getLength(); c++)
            {
                childNode = children.item(c);
                String name = childNode.getNodeName();

                if (name.equals("policy-store"))
                {
                    PolicyStore policyStore = new PolicyStore(childNode);
                    setPolicyStore(policyStore);
                }
                else if (name.equals("cred-store"))
                {
                    CredStore credStore = new CredStore(childNode);
                    setCredStore(credStore);
                }
                else if (name.equals("identity-store"))
                {
                    IdentityStore identityStore = new IdentityStore(childNode);
                    setIdentityStore(identityStore);
                }
            }
        }
    }


    //---------------------------------------------------------------------
    public void setPolicyStore(PolicyStore policyStore)
    {
        // Accepts null, which makes writeXML leave out the policy-store element.
        policyStore_ = policyStore;
    }


    //---------------------------------------------------------------------
    public PolicyStore getPolicyStore()
    {
        return policyStore_;
    }


    //---------------------------------------------------------------------
    public void setCredStore(CredStore credStore)
    {
        credStore_ = credStore;
    }


    //---------------------------------------------------------------------
    public CredStore getCredStore()
    {
        return credStore_;
    }


    //---------------------------------------------------------------------
    public void setIdentityStore(IdentityStore identityStore)
    {
        identityStore_ = identityStore;
    }


    //---------------------------------------------------------------------
    public IdentityStore getIdentityStore()
    {
        return identityStore_;
    }


    //---------------------------------------------------------------------
    public void writeXML(PrintWriter out, String indent)
        throws IOException
    {
        // The opening and closing tags are written even when no store is set, which yields an
        // empty jps-deploy-options element.
        out.println(indent + "<" + "jps-deploy-options" + ">");

        // Output order is fixed here as policy, credential, identity, regardless of the order in
        // which the children appeared in the parsed node.
        if (policyStore_ != null)
        {
            policyStore_.writeXML(out, indent + "\t");
        }
        if (credStore_ != null)
        {
            credStore_.writeXML(out, indent + "\t");
        }
        if (identityStore_ != null)
        {
            identityStore_.writeXML(out, indent + "\t");
        }

        out.println(indent + "</" + "jps-deploy-options" + ">");
    }




    //=====================================================================
    // Member Variables
    //=====================================================================
    private PolicyStore policyStore_ = null;
    /**
     * Each store field starts null and stays null unless a matching child element or a setter call
     * supplies one.
     */
    private CredStore credStore_ = null;
    private IdentityStore identityStore_ = null;
}
