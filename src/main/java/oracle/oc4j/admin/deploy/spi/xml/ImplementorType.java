/*
 * A string-valued config node whose allowed values are a fixed list of implementor kinds, handed
 * to StringTypeBase as tags on every construction. It never emits XML itself.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ImplementorType extends StringTypeBase
{
    public static final String DATABASE = "database";
    public static final String JMS = "jms";
    public static final String CORBA = "corba";
    public static final String EJB = "ejb";
    public static final String SESSION_DATABASE = "session database";
    public static final String STATEFUL = "stateful";

    /**
     * SESSION_DATABASE is listed second here, so this array's order differs from the declaration
     * order of the constants above.
     */
    private static final String[] TAGS = {
        DATABASE,
        SESSION_DATABASE,
        JMS,
        CORBA,
        EJB,
        STATEFUL
    };

    public ImplementorType()
    {
        // Delegates with a null parent, so the tags are still registered.
        this(null);
    }

    public ImplementorType(ConfigBeanNode parent)
    {
        super(parent);

        setTags(TAGS);
    }

    public String[] getTags()
    {
        return super.getTags();
    }

    public void writeXML(PrintWriter out, String indentation)  throws ExtendedRuntimeException
    {
        // empty, un-writable leaf node
    }
}
