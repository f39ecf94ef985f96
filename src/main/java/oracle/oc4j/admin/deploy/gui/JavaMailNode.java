/*
 * Leaf tree node for one Java Mail session of an application. At construction it copies the
 * session's location, four standard mail properties and its XML descriptor. Through the
 * DescriptorNode methods it serves that descriptor as the standard descriptor only.
 */
package oracle.oc4j.admin.deploy.gui;

import java.util.Properties;

import oracle.oc4j.admin.deploy.spi.JavaMailInfo;

public class JavaMailNode extends DescriptorNode {

    protected String                   _location;
    protected String                   _smtpHost;
    protected String                   _mailSmtpFrom;
    protected String                   _mailFrom;
    protected String                   _mailTransportProtocol;
    protected String                   _descriptor;

    /**
     * Each property field is null when its key is absent from the session's Properties, since
     * getProperty returns null for missing keys.
     */
    public JavaMailNode(JavaMailInfo javaMail) {
        _location = javaMail.getLocation();

        Properties props = javaMail.getProperties();
        _smtpHost = props.getProperty("mail.smtp.host");
        _mailSmtpFrom  = props.getProperty("mail.smtp.from");
        _mailFrom = props.getProperty("mail.from");
        _mailTransportProtocol = props.getProperty("mail.transport.protocol");

        _descriptor = javaMail.getXMLDescriptor();
    }


    public String getLocation() {
        return _location;
    }
    public String getSmtpHost() {
        return _smtpHost;
    }
    public String getMailSmtpFrom() {
        return _mailSmtpFrom;
    }
    public String getMailFrom() {
        return _mailFrom;
    }
    public String getMailTransportProtocol() {
        return _mailTransportProtocol;
    }

    public String jtreeToolTip() {
        return viewHeaderString();
    }

    /**
     * The location serves as both the view header and the tree label.
     */
    public String viewHeaderString() {
        return getLocation() + "   (Java Mail Session)";
    }

    public String toString() {
        return getLocation();
    }

    public void buildChildJTree() { }

    public boolean leaf() {
        return true;
    }

    ////////// DESCRIPTORNODE METHODS


    public String retrieveStandardDescriptor() {
        return _descriptor;
    }
    /**
     * No Oracle-specific descriptor is offered for a mail session; callers get null.
     */
    public String retrieveOracleDescriptor() {
        return null;
    }


}
