/*
 * Holds a persistence-manager mode as a string value limited to the tags Asynchronous and
 * Synchronous, with Asynchronous as the default; its writeXML writes nothing.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class PmModeType extends StringTypeBase {

    public static final String ASYNCHRONOUS = "Asynchronous";
    public static final String SYNCHRONOUS = "Synchronous";
    private final static String[] TAGS = { ASYNCHRONOUS, SYNCHRONOUS };

    /**
     * Builds a mode with no parent bean.
     */
    public PmModeType() {
        this(null);
    }

    public PmModeType(ConfigBeanNode parent) {
        super(parent);
        setTags(TAGS);
        setDefaultValue(ASYNCHRONOUS);
    }

    public String[] getTags() { return super.getTags(); }

    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {

    }
}
