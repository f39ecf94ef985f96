/*
 * String-valued config type limited to three table-generation choices, Create, DropAndCreate and
 * UseExisting. These are handed to the base class as its tag list, with Create as the default.
 * writeXML writes no output of its own.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class DbTableGenType extends StringTypeBase{
    public static final String CREATE = "Create";
    public static final String DROPANDCREATE = "DropAndCreate";
    public static final String USEEXISTING = "UseExisting";


    /**
     * The order of this array is the order in which the choices are given to the base.
     */
    private static final String            []
                TAGS                       = {
        CREATE, DROPANDCREATE, USEEXISTING
    };

    public DbTableGenType(){
        // A no-argument instance has a null parent.
        this(null );
    }

    public DbTableGenType(ConfigBeanNode parent){
        super( parent );
        this.setTags(TAGS);
        // The literal matches the CREATE constant.
        this.setDefaultValue("Create");
    }

    public String[] getTags(){
        return super.getTags();
    }

    public void writeXML(PrintWriter       out,
                         String                           indentation)
        throws ExtendedRuntimeException
    {

   }
}
