/*
 * Carries two policy-store settings, a policy-migrate string and an add-admin-roles flag. They are
 * parsed from the attributes of a policy-store element and written back as a self-closing tag.
 * JpsDeployOptions creates an instance from its policy-store child and calls writeXML on it.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//-------------------------------------------------------------------------
public class PolicyStore
  implements XMLizable
{
    //---------------------------------------------------------------------
    public PolicyStore()
    {
    }


    //---------------------------------------------------------------------
    public PolicyStore(Node node)
    {
        if (node != null)
        {
            String val = null;

            val = XMLUtils.getNodeAttribute(node, "policy-migrate");
            // A blank or missing attribute leaves the default empty string in place.
            if ((val != null) && (! val.trim().equals("")))
            {
                setPolicyMigrate(val);
            }

            val = XMLUtils.getNodeAttribute(node, "add-admin-roles");
            // A blank or missing attribute leaves the flag at its default of false.
            if ((val != null) && (! val.trim().equals("")))
            {
                // Boolean.parseBoolean yields true only for the text true in any letter case; any
                // other text, such as yes or 1, gives false.
                setAddAdminRoles(Boolean.parseBoolean(val));
            }

            Node childNode = null;
            NodeList children = node.getChildNodes();
            for (int c = 0; c < children.getLength(); c++)
            {
                childNode = children.item(c);
                String name = childNode.getNodeName();
            }
        }
    }


    //---------------------------------------------------------------------
    public void setPolicyMigrate(String policyMigrate)
    {
        policyMigrate_ = policyMigrate;
    }


    //---------------------------------------------------------------------
    public String getPolicyMigrate()
    {
        return policyMigrate_;
    }


    //---------------------------------------------------------------------
    public void setAddAdminRoles(boolean addAdminRoles)
    {
        addAdminRoles_ = addAdminRoles;
    }


    //---------------------------------------------------------------------
    public boolean getAddAdminRoles()
    {
        return addAdminRoles_;
    }


    //---------------------------------------------------------------------
    public void writeXML(PrintWriter out, String indent)
        throws IOException
    {
        // Unlike Module, both attributes are always written. An instance that was never configured
        // writes policy-migrate as an empty string and add-admin-roles as false.
        out.print(indent + "<" + "policy-store");
        out.print(" policy-migrate=\"" + getPolicyMigrate() + "\"");
        out.print(" add-admin-roles=\"" + getAddAdminRoles() + "\"");
        out.println("/>");
    }




    //=====================================================================
    // Member Variables
    //=====================================================================
    private String policyMigrate_ = "";
    private boolean addAdminRoles_ = false;
}
