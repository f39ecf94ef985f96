/*
 * Holds one client-module entry of orion-application.xml as a bean with a path, an auto-start
 * flag, a user and a list of arguments, and writes it back as XML. Construction runs init, which
 * reads the attributes and the nested arguments/argument children when a DOM node is given. Each
 * setter and each add or remove helper replaces the stored value and reports the change through
 * firePropertyChange. writeXML emits the element with its attributes and then the argument list
 * one tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Manages the application client invoked classes
 * mapping definition of the OC4J deployment descriptor
 * orion-application.xml
 *
 * Application client invoked classes mapping defintion element:
 * <br>
 * <client-module path="..." auto-start="true" user="...">
 * &lt;arguments&gt;&lt;argument&gt;...&lt;/argument&gt;&lt;/arguments&gt;
 * </client-module>
 *
 */

public class CarInvocationMappingsType 
    extends ConfigBeanNode
{

    /**
     * Path attribute; it is set from the DOM node or from the path constructor and never passed
     * through firePropertyChange.
     */
    protected String _path = null;
    protected BooleanType _autoStart = null;
    /**
     * Separate BooleanType that mirrors the last value given to setAutoStart and serves as the old
     * value of the next change event; it is null whenever _autoStart is null.
     */
    protected BooleanType _oldAutoStart = null;
    protected String _user = null;
    /**
     * Parsed or added arguments; this is null rather than an empty array when there are none, both
     * after init finds no argument children and after the last one is removed.
     */
    protected ArgumentType[] _arguments = null;

    /**
     * Constructs a CarInvocationMappingsType instance.
     */
    public CarInvocationMappingsType ( ConfigBeanNode parent )
        throws ConfigurationException
    {

        // A null node makes init skip all parsing, so every property starts null.
        this( parent, ( Node )null );
    }

    /**
     * Constructs a CarInvocationMappingsType instance.
     */
    public CarInvocationMappingsType ( ConfigBeanNode parent, Node node )
        throws ConfigurationException
    {

        // init must run after super so that getNode returns the node passed here.
        super( null, parent, node );

        // Initialize data members
        init();
    } 

    /**
     * Constructs a CarInvocationMappingsType instance.
     */
    public CarInvocationMappingsType ( ConfigBeanNode parent, String path )
        throws ConfigurationException
    {

        // Runs init with no node first and then sets the path directly, so no property change is
        // fired for it.
        this( parent );
        this._path = path;
    } 

    // --------------------------------------------------------------------
    //
    // Property accessor methods.
    //
    // --------------------------------------------------------------------

    /**
     * <p>
     * Setter for the <b>auto-start</b> attribute of &lt;client-module&gt;.
     * </p>
     */
    public void setAutoStart ( BooleanType autoStart )
        throws ConfigurationException
    {
        this._autoStart = autoStart;

        // The event carries the previous value held in _oldAutoStart, so it must be read before
        // that copy is updated below.
        this.firePropertyChange( "autoStart",
                                 this._oldAutoStart,
                                 this._autoStart );

        if ( this._autoStart != null ) {
            if ( this._oldAutoStart == null ) {
                // On the first call a fresh default BooleanType is created to hold the copy, so
                // _oldAutoStart never shares the caller's object.
                this._oldAutoStart = this.defaultAutoStart();
            }

            // Copying the value rather than the reference keeps the old value stable if the caller
            // later changes the BooleanType it passed in.
            _oldAutoStart.setValue( _autoStart.getValue() );

        } else {
            // Clearing the copy makes the next event report null as the old value.
            _oldAutoStart = null;
        }
    }

    /**
     * <p>
     * Getter for the <b>auto-start</b> attribute of &lt;client-module&gt;.
     * </p>
     */
    public BooleanType getAutoStart ()
    {
        return this._autoStart;
    }

    /**
     * Returns the default value for <b>autoStart</b>.
     */
    public BooleanType defaultAutoStart ()
    {
        // Any failure from the BooleanType constructor is wrapped in an unchecked exception, so
        // callers need no throws clause; the result starts as false.
        try {
            return new BooleanType( this, "false" );
        } catch ( final Throwable t ) {
            throw new ExtendedRuntimeException( t );
        }
    }

    /**
     * <p>
     * Setter for the <b>user</b> attribute of &lt;client-module&gt;.
     * </p>
     */
    public void setUser ( String user )
        throws ConfigurationException
    {
        String oldValue = this._user;

        this._user = user;

        this.firePropertyChange( "user",
                                 oldValue,
                                 this._user );
    }

    /**
     * <p>
     * Getter for the <b>user</b> attribute of &lt;client-module&gt;.
     * </p>
     */
    public String getUser ()
    {
        return this._user;
    }

    /**
     * Returns the default value for <b>user</b>.
     */
    public String defaultUser ()
    {
        return "";
    }

    /**
     * <p>
     * Setter for the <b>arguments</b> element of &lt;client-module&gt;.
     * This is an array element.
     * </p>
     */
    public void setArguments ( ArgumentType[] arguments )
        throws ConfigurationException
    {
        ArgumentType[] oldValue = this._arguments;

        this._arguments = arguments;

        this.firePropertyChange( "arguments",
                                 oldValue,
                                 this._arguments );
    }

    /**
     * <p>
     * Getter for the <b>arguments</b> element of &lt;client-module&gt;.
     * This is an array element.
     * </p>
     */
    public ArgumentType[] getArguments ()
    {
        return this._arguments;
    }

    /**
     * Returns the default value for <b>arguments</b>.
     */
    public ArgumentType[] defaultArguments ()
    {
        // The default is an empty array, distinct from the null that getArguments returns when no
        // arguments exist.
        return new ArgumentType[ 0 ];
    }

    /**
     * Adds a list holding one blank argument only when no list exists; an existing list is left
     * unchanged.
     */
    public void addArguments ()
        throws ConfigurationException
    {
        if ( this._arguments != null ) {
            return;
        }

        ArgumentType[] arguments = new ArgumentType[ 1 ];

        arguments[ 0 ] = new ArgumentType( this, ( Node ) null );

        setArguments( arguments );
    }

    /**
     * Drops the whole list and fires a change only when a list exists.
     */
    public void removeArguments ()
        throws ConfigurationException
    {
        if ( this._arguments == null ) {
            return;
        }

        setArguments( null );
    }

    public void addArgument ( ArgumentType argument )
        throws ConfigurationException
    {
        // The argument is reparented to this bean before it joins the list.
        argument.setParent( this );

        int existingArgumentsCnt = 0;

        if ( this._arguments != null ) {
            existingArgumentsCnt = this._arguments.length;
        }

        // Builds a copy one slot longer; with two existing arguments the new array has length 3
        // and the argument lands at index 2.
        ArgumentType[] newArguments
            = new ArgumentType[ existingArgumentsCnt + 1 ];

        for ( int n = 0; n < existingArgumentsCnt; n++ ) {
            newArguments[ n ] = this._arguments[ n ];
        }

        newArguments[ existingArgumentsCnt ] = argument;

        // The old array itself is not modified, so listeners see the previous contents as the old
        // value.
        ArgumentType[] oldValue = this._arguments;

        this._arguments = newArguments;

        firePropertyChange( "arguments",
                            oldValue,
                            this._arguments );
    }

    public void removeArgument ( ArgumentType argument )
        throws ConfigurationException
    {
        int existingArgumentsCnt = 0;

        if ( this._arguments != null ) {
            existingArgumentsCnt = this._arguments.length;
        }

        // Sized for exactly one removal; removing b from [a, b, c], compared with equals, keeps a
        // and c in their original order.
        ArgumentType[] newArguments = new ArgumentType[ existingArgumentsCnt - 1 ];
        int newIndex = 0;

        for ( int n = 0; n < existingArgumentsCnt; n++ ) {
            if ( !argument.equals( this._arguments[ n ] ) ) {
                newArguments[ newIndex++ ] = this._arguments[ n ];
            }
        }

        // An emptied list becomes null, matching the state of a bean that has no arguments.
        if ( newArguments.length == 0 ) {
            newArguments = null;
        }

        ArgumentType[] oldValue = this._arguments;

        this._arguments = newArguments;

        firePropertyChange( "arguments",
                            oldValue,
                            this._arguments );
    }

    // --------------------------------------------------------------------
    //
    // XML routines.
    //
    // --------------------------------------------------------------------

    /**
     * Writes XML represntation of &lt;client-module&gt; element.
     */
    public void writeXML ( PrintWriter out, String indentation )
        throws ExtendedRuntimeException
    {

        // Opens the client-module tag so that the three attributes below are written inside it
        // before the tag is closed.
        XMLUtils.writeTagAttributeStart( out,
                                         indentation,
                                         "client-module" );

        XMLUtils.writeAttribute( out,
                                 indentation,
                                 "path", this._path );

        XMLUtils.writeAttribute( out,
                                 indentation,
                                 "auto-start",
                                 this._autoStart );

        XMLUtils.writeAttribute( out,
                                 indentation,
                                 "user", this._user );

        XMLUtils.writeTagAttributeEnd( out,
                                       indentation,
                                       "client-module" );

        // Arguments are written as child elements, one tab deeper than the client-module tag.
        ArgumentType.writeXML( out,
                               indentation + "\t",
                               this._arguments );

        XMLUtils.writeTagEnd( out,
                              indentation,
                              "client-module" );
    }

    /**
     * Writes XML represntation of &lt;arguments&gt; element.
     */
    public void writeArgumentsXML ( PrintWriter out, String indentation )
        throws ExtendedRuntimeException
    {

        // Writes only the argument list at the caller's indentation, without the enclosing
        // client-module tag.
        ArgumentType.writeXML( out,
                                   indentation,
                                   this._arguments );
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
        throws ConfigurationException
    {

        // Fixed location of this element within orion-application.xml.
        this.setXpath( "/orion-application/client-module" );

        Vector arguments = new Vector();

        // Parse the existing XML fragment and initialize appropriate
        // data members
        if ( this.getNode() != null ) {
        String val = null;
        Node node = this.getNode();

        val = XMLUtils.getAttribute( node, "path" );
        // Blank or whitespace-only attribute values are ignored and leave the field null.
        if ( ( val != null ) && !val.trim().equals( "" ) ) {
            this._path = val;
        }

        val = XMLUtils.getAttribute( node, "auto-start" );
        if ( ( val != null ) && !val.trim().equals( "" ) ) {
            // Builds the flag from the default and overwrites it with the attribute text; going
            // through setAutoStart fires a change event during construction and seeds
            // _oldAutoStart.
            BooleanType autoStart = this.defaultAutoStart();
            autoStart.setValue( val );
            this.setAutoStart( autoStart );
        }

        val = XMLUtils.getAttribute( node, "user" );
        if ( ( val != null ) && !val.trim().equals( "" ) ) {
            this._user = val;
        }

        NodeList nodes = node.getChildNodes();
        String name;

        // Only direct children named arguments are searched, and inside each only children named
        // argument become ArgumentType beans, so text and other nodes are skipped.
        for ( int i = 0; i < nodes.getLength(); i++ ) {
            node = nodes.item( i );
            name = node.getNodeName();

            if ( name.equals( "arguments" ) ) {
                NodeList argNodes = node.getChildNodes();
                for ( int n = 0; n < argNodes.getLength(); n++ ) {
                    Node argNode = argNodes.item( n );
                    name = argNode.getNodeName();

                    if ( name.equals( "argument" ) ) {
                        ArgumentType arg = new ArgumentType( this, argNode );
                        arguments.add( arg );
                    }
                }
            }
        }
        } // END if ( node != null )

        // The array is set only when at least one argument was found, so a node without arguments
        // leaves _arguments null.
        if ( arguments.size() > 0 ) {
            this.setArguments( ( ArgumentType[] )
                               arguments.toArray( new ArgumentType[ 0 ] ) );
        }

    }

}
