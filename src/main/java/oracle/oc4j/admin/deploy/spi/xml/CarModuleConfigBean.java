/*
 * Base configuration bean for an application client module, which reads and writes the
 * orion-application-client descriptor. The constructor runs init, which registers the standard
 * descriptor xpaths and their mapping counterparts, then walks the DOM node's direct children and
 * turns each known mapping element into a child config bean or a MailSessionType. Mapping beans
 * are recorded under their element names and fetched again by getChildBean in writeXML, which
 * emits them in a fixed order around the mail sessions. subTrees wraps the bean in a
 * CarMappingsTreeNode for display, and the mail session methods manage the single array field with
 * property change events.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * JSR-88 configuration bean for an application client module.
 * </p>
 */
public abstract class CarModuleConfigBean
                   extends ConfigBeanNode {
    /**
     * Mail sessions element.
     * This is an array element.
     */
    protected MailSessionType[] mailSessions_ = null;
    
    /**
     * <p>
     * Constructs a application client module config bean instance.
     * </p>
     */
    public CarModuleConfigBean ( DDBean stdBean, 
                                 ConfigBeanNode parent, 
                                 Node node )
           throws ConfigurationException {
        // init must follow super so that getNode returns the node passed in.
        super ( stdBean, parent, node );
        init();
    }
    
    public CarModuleConfigBean ( ConfigBeanNode parent, Node node )
           throws ConfigurationException {
        // Passes a null standard bean, for beans built without a descriptor bean.
        this( null, parent, node );
    }    

    // --------------------------------------------------------------------
    //
    // XML routines.
    //
    // --------------------------------------------------------------------

    /**
     * Writes XML represntation of &lt;orion-application-client&gt; tree.
     */
    public void writeXML ( PrintWriter out, 
                           String indentation )
                throws ExtendedRuntimeException {
    
        // Opens the root tag so that the schema attributes below are written inside it.
        XMLUtils.writeTagAttributeStart( out,
                                         indentation,
                                         "orion-application-client" );
                                         
        XMLUtils.writeAttribute( out, indentation, "xmlns:xsi", 
                                 "http://www.w3.org/2001/XMLSchema-instance" );
        XMLUtils.writeAttribute( out, indentation, "xsi:noNamespaceSchemaLocation", 
                                 "http://xmlns.oracle.com/oracleas/schema/orion-application-client-10_0.xsd" );  
                                         
        XMLUtils.writeTagAttributeEnd( out,
                                       indentation,
                                       "orion-application-client" );
        
        // Children are written in this sequence regardless of their order in the parsed file:
        // env-entry, ejb-ref, resource-ref, resource-env-ref and message-destination-ref mappings,
        // then mail sessions, then service-ref mappings.
        this.writeAll( this.getChildBean( "env-entry-mapping" ),
                       out,
                       indentation + "\t" );

        this.writeAll( this.getChildBean( "ejb-ref-mapping" ),
                       out,
                       indentation + "\t" );
                       
        this.writeAll( this.getChildBean( "resource-ref-mapping" ),
                       out,
                       indentation + "\t" + "\t" );
                       
        this.writeAll( this.getChildBean( "resource-env-ref-mapping" ),
                       out,
                       indentation + "\t" );
                       
        this.writeAll( this.getChildBean( "message-destination-ref-mapping" ),
                       out,
                       indentation + "\t" );
                       
        // Mail sessions come from the array field rather than from getChildBean, because init
        // keeps them in that field instead of recording them as child beans.
        MailSessionType.
            writeXML( out,
                      indentation + "\t",
                      this.getMailSessions() );
                      
        this.writeAll( this.getChildBean( "service-ref-mapping" ),
                       out,
                       indentation + "\t" );                       
        
        XMLUtils.writeTagEnd( out,
                              indentation,
                              "orion-application-client" );
    
    }     
    
    /**
     * Writes XML represntation of &lt;mail-session&gt; sub-tree.
     */
    public void writeMailSessionsXML ( PrintWriter out, 
                                       String indentation )
                throws ExtendedRuntimeException {
    
        // Writes only the mail-session elements; CarMappingsTreeNode looks this method up by name
        // and by its PrintWriter and String parameters, so renaming it or changing its parameters
        // breaks that lookup.
        MailSessionType.writeXML( out,
                                  indentation,
                                  this.mailSessions_ );
    }  
    
    // --------------------------------------------------------------------
    //
    // Private constructor methods.
    //
    // --------------------------------------------------------------------

    /**
     * Initialization method.
     */
    private void init ()
            throws ConfigurationException {
    
        // Root element name of the descriptor this bean maps.
        this.setXpath( "orion-application-client" );
     
        String[] xpaths = { "resource-ref",
                             "resource-env-ref",
                             "ejb-ref",
                             "env-entry",
                             "service-ref",
                             "message-destination-ref" };
        this.setXpaths( xpaths ) ;
        
        // Listed in the same order as xpaths above, each entry being the standard element name
        // with -mapping appended, for example ejb-ref and ejb-ref-mapping.
        String[] configXpaths = { "resource-ref-mapping",
                                  "resource-env-ref-mapping",
                                  "ejb-ref-mapping",
                                  "env-entry-mapping",
                                  "service-ref-mapping",
                                  "message-destination-ref-mapping" };
         this.setConfigXpaths( configXpaths ) ;         

        Vector resRefMaps = new Vector();
        Vector resEnvRefMaps = new Vector();
        Vector ejbRefMaps = new Vector();
        Vector envEntryMaps = new Vector();
        Vector mailSessions = new Vector();
        Vector serviceRefMaps = new Vector();
        Vector messageDestinationRefMaps = new Vector();
        
        // Parse the existing XML fragment and initialize appropriate
        // data members
        if ( this.getNode() != null ) {
        String val = null;
        Node node = this.getNode();
        NodeList nodes = node.getChildNodes();
        String name;
        
        // Makes one pass over the direct children; each name matches at most one branch, and nodes
        // with any other name, text nodes included, are skipped.
        for ( int i = 0; i < nodes.getLength(); i++ ) {
            node = nodes.item( i );
            name = node.getNodeName();
            
            if ( name.equals( "resource-ref-mapping" ) ) {
                ResourceRefMappingConfigBean configBean =
                    new ResourceRefMappingConfigBean( this, node );
                resRefMaps.add( configBean );
            }
            else if ( name.equals( "resource-env-ref-mapping" ) ) {
                ResourceEnvRefMappingConfigBean configBean =
                    new ResourceEnvRefMappingConfigBean( this, node );
                resEnvRefMaps.add( configBean );
            }
            else if ( name.equals( "ejb-ref-mapping" ) ) {
                EjbRefMappingConfigBean configBean =
                    new EjbRefMappingConfigBean( this, node );                
                ejbRefMaps.add( configBean );
            }
            else if ( name.equals( "env-entry-mapping" ) ) {
                EnvEntryMappingConfigBean configBean =
                    new EnvEntryMappingConfigBean( this, node );
                envEntryMaps.add( configBean );
            }
            else if ( name.equals( "mail-session" ) ) {
                // Mail sessions are the only children kept as plain types rather than as mapping
                // config beans.
                MailSessionType mailSession =
                    new MailSessionType( this, node );
                mailSessions.add( mailSession );
            }
            else if ( name.equals( "service-ref-mapping" ) ) {
                    ServiceRefMappingConfigBean configBean =
                        new ServiceRefMappingConfigBean( this, node );
                    serviceRefMaps.add( configBean );
            }
            else if ( name.equals( "message-destination-ref-mapping" ) ) {
                    MessageDestinationRefMappingType configBean =
                        new MessageDestinationRefMappingType( this, node );
                    messageDestinationRefMaps.add( configBean );
            }
        }
        }  // END if ( node != null )

        // The field is set only when at least one session was found, so a descriptor without
        // mail-session elements leaves it null.
        if (mailSessions.size() > 0) {
            this.setMailSessions((MailSessionType[]) mailSessions.toArray(new MailSessionType[0]));
        }
        // Each of the six mapping lists is recorded under its element name, including empty ones;
        // writeXML reads them back by these same names.
        this.recordXpathForBeans("resource-ref-mapping", resRefMaps);
        this.recordXpathForBeans("resource-env-ref-mapping", resEnvRefMaps);
        this.recordXpathForBeans("ejb-ref-mapping", ejbRefMaps);        
        this.recordXpathForBeans("env-entry-mapping", envEntryMaps);
        this.recordXpathForBeans("service-ref-mapping", serviceRefMaps);
        this.recordXpathForBeans("message-destination-ref-mapping", messageDestinationRefMaps);
    }
    
    /**
     * Builds a single tree whose root node wraps this bean; the path holds only that root, and the
     * tree is set on the node so the node can reach its tree.
     */
    public ViewableJTree[] subTrees() {        
        CarMappingsTreeNode treeNode = new CarMappingsTreeNode( this );
        treeNode.setTreePath( new TreePath( treeNode ) );
        ViewableJTree tree = new ConfigTree( ( ConfigTreeNode ) treeNode );
        treeNode.setTree( tree );
        return new ViewableJTree[] { tree };
    }
    
   /**
    * Replaces the whole array and reports the old one; null is accepted and means no mail
    * sessions.
    */
   public void setMailSessions(MailSessionType[] mailSessions) {
        MailSessionType[] oldValue = mailSessions_;
        mailSessions_ = mailSessions;
        firePropertyChange( "mailSessions", oldValue, mailSessions_ );
    }
    
    public MailSessionType[] getMailSessions() {
        return mailSessions_;
    }
    
    public MailSessionType[] defaultMailSessions() {
        return new MailSessionType[ 0 ];
    }
    
    /**
     * Creates a one-element array holding a blank mail session only when none exists; an existing
     * array is left unchanged.
     */
    public void addMailSessions () {
        if (mailSessions_ != null)
            return;
        
        MailSessionType[] mailSessions = new MailSessionType[1];
        
        mailSessions[0] = new MailSessionType(this, (Node) null);
        
        setMailSessions(mailSessions);
    }
    
    public void removeMailSessions () {
        if (mailSessions_ == null)
            return;
        
        setMailSessions(null);
    }
    
    /**
     * Reparents the session, then copies the array into one a slot longer with the new session
     * last; with one existing session the result has length 2.
     */
    public void addMailSession(MailSessionType mailSession) {
        mailSession.setParent(this);
        int existingMailSessionsCnt = 0;
        
        if (mailSessions_ != null) {
            existingMailSessionsCnt = mailSessions_.length;
        }
        
        MailSessionType[] newMailSessions = new MailSessionType[existingMailSessionsCnt + 1];
        
        for (int n = 0; n < existingMailSessionsCnt; n++)
            newMailSessions[n] = mailSessions_[n];
        
        newMailSessions[existingMailSessionsCnt] = mailSession;
        
        MailSessionType[] oldValue = mailSessions_;
        mailSessions_ = newMailSessions;
        
        firePropertyChange( "mailSessions", oldValue, mailSessions_ );
    }
    
    /**
     * Keeps, in order, every session not equal to the given one, in an array one slot shorter; an
     * emptied array becomes null, so the bean returns to its no-sessions state.
     */
    public void removeMailSession(MailSessionType mailSession) {
        int existingMailSessionsCnt = 0;
        
        if (mailSessions_ != null) {
            existingMailSessionsCnt = mailSessions_.length;
        }
        
        MailSessionType[] newMailSessions = new MailSessionType[existingMailSessionsCnt - 1];       
        int newIndex = 0;
        
        for (int n = 0; n < existingMailSessionsCnt; n++) {
            if (!mailSession.equals(mailSessions_[n]))
                newMailSessions[newIndex++] = mailSessions_[n];
        }
        
        if (newMailSessions.length == 0)
            newMailSessions = null;
        
        MailSessionType[] oldValue = mailSessions_;
        mailSessions_ = newMailSessions;
        
        firePropertyChange( "mailSessions", oldValue, mailSessions_ );
    }
    
}
