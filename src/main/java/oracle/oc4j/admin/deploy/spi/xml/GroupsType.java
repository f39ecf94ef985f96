package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.lang.reflect.Method;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * GroupsType stands for an array of group values whose XML is
 * written by a method of the parent bean.
 */
public class GroupsType extends ConfigBeanNode
{

  // ###  Instance Variables  ##############################################

    protected Method _xmlMethod = null;


  // ###  Constuctors  #####################################################

    /**
     * Creates a new instance of the GroupsType
     */
    public GroupsType()
    {
       this(null);
    }


    /**
     * Creates a new instance of the GroupsType
     * @param parent   Parent configuration bean that contains this bean.
     */
    public GroupsType(ConfigBeanNode parent)
    {
        super(null, parent, null);
    }



    /**
     * Creates a new instance of the GroupsType
     * @param parent   Parent configuration bean that contains this bean.
     * @param xmlMethod Method that will be used to write out the object's XML
     */
    public GroupsType(ConfigBeanNode parent, Method xmlMethod)
    {
        super(null, parent, null);
        // The method is invoked on the parent bean with a PrintWriter and a String. It must
        // therefore be a public method of the parent's class with that signature.
        _xmlMethod = xmlMethod;
    }






  // ###  Overrides of super methods  ######################################

    /**
     * Write out the XML for these groups to the given stream
     * @param os PrintWriter to write the XML content to
     * @param indent Indentation spaces for formatting the XML output
     */
    public void writeXML(PrintWriter os, String indent) throws ExtendedRuntimeException
    {
        // Without a method, as with the first two constructors, nothing is written.
        if (_xmlMethod != null)
        {
            try
            {
                _xmlMethod.invoke(getConfigParent(), new Object[] {os, indent});
            }
            catch(Throwable t)
            {
                // Reflection failures, including exceptions thrown inside the invoked method, are
                // rethrown unchecked.
                throw new ExtendedRuntimeException(t);
            }
        }
    }

}
