package oracle.oc4j.admin.deploy.model.file;

import com.dorbevel.server.deployment.ClientPreDeploymentProcessor;

import java.io.File;
import java.io.InputStream;

import javax.enterprise.deploy.shared.ModuleType;

import oracle.oc4j.admin.deploy.model.xml.BeanRootNode;
import oracle.oc4j.admin.deploy.model.xml.CarStdXml;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.xml.parser.v2.XMLDocument;

/**
 * Class that represents a directory that defines a single application client module.
 *
 */
public class CarDir extends J2eeDir implements DeployableObjectIntf {

    /**
     * Set only when a directory is processed without an alternate descriptor. getEntry then
     * prefers its descriptor stream.
     */
    ClientPreDeploymentProcessor processor;
    
    
    /** 
     * Constructor 
     * @param carDir the directory containing the application client module
     */
    public CarDir(File carDir) throws ExtendedRuntimeException {
        // All constructors delegate to the five-argument form. At most one of carDir and altDD is
        // supplied by them.
        this(carDir, null, null, null, false);
    }
    
    public CarDir(File carDir, boolean dtdValidation) throws ExtendedRuntimeException {
        this(carDir, null, null, null, dtdValidation);
    }

    /**
     * Constructor
     * @param carDir the directory containing the application client module
     * @param module the module name
     * @param parent object representing the application archive to which this module belongs
     * @param dtdValidation whether the deployment descriptors are validated against their DTDs
     */
    public CarDir(File carDir, String module, J2eeApplicationObjectIntf parent, boolean dtdValidation) 
    throws ExtendedRuntimeException {
        this(carDir, null, module, parent, dtdValidation);
    }
    
    public CarDir(String altDD, String module, J2eeApplicationObjectIntf parent, boolean dtdValidation) 
    throws ExtendedRuntimeException {
        this(null, altDD, module, parent, dtdValidation);
    }

    public CarDir(File carDir, String altDD, String module, J2eeApplicationObjectIntf parent, boolean dtdValidation) 
    throws ExtendedRuntimeException {
        // The superclass must be set up first, because init reads getFile(), getParent() and the
        // dependent libraries.
        super(carDir, module, parent, dtdValidation);

        init(altDD);
    }

    public ModuleType getType() {         
        return ModuleType.CAR;
    }

    public boolean checkStdXml(BeanRootNode stdXml) {
        // Check that the STD xml is compatible with application client modules
        return checkParam(stdXml, "oracle.oc4j.admin.deploy.model.xml.CarStdXml");
    }   
          
    public String getStdXmlEntry() {
        return "META-INF/application-client.xml";
    }     
    
    /**
     * The standard descriptor comes from the processed directory or from the parent's alternate
     * descriptor. Otherwise a minimal generated one is used.
     */
    private void init(String altDD) throws ExtendedRuntimeException {

        try {
            File carDir = getFile();

            // Load the standard descriptor from the processed directory, or from the
            // alternate descriptor of the parent application if one is given.
            XMLDocument doc = null;
            if (altDD == null) {
                // With neither a directory nor an alternate descriptor, no processor is created
                // and the minimal descriptor is used below.
                if (carDir != null) {
                    processor = new ClientPreDeploymentProcessor();
                    processor.process(carDir.getPath(), getDependentLibraries());
                    doc = getXmlDocument(processor.getStandardDescriptorStream());
                }
            }
            else {
                doc = getParent().getXmlDocument(altDD);
            }
            
            if (doc == null) {
                // Falls back to a minimal application-client descriptor instead of failing. The
                // exceptions below are only reached if this also yields null.
                doc = CarStdXml.createMinimumStdXml();
            }  
            
            // doc still null, raise exception
            if (doc == null) {
                
                // The message names whichever location was searched: the entry name, the directory
                // path, or the parent archive path together with the alternate descriptor.
                if (altDD == null) {
                    if (carDir == null) {
                        throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.
                            getString("missingStdDesc",new String[] {_entryName, getStdXmlEntry()}));
                    }
                    else {
                        throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.
                            getString("missingStdDesc",new String[] {carDir.getAbsolutePath(), getStdXmlEntry()}));
                    }
                }
                else {
                    throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.
                        getString("missingStdDesc",new String[] {getParent().getFile().getAbsolutePath(), altDD}));
                }
            }
            setStdXml(new CarStdXml(doc, this)); 
        }
        catch (ExtendedRuntimeException ExT) {
            // Resources are closed before propagating. An ExtendedRuntimeException is rethrown
            // unchanged, and anything else is wrapped in one.
            close();
            throw ExT;
        }
        catch (Throwable t) {
            close();
            throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * Return the contents of the given entry as an InputStream. The standard
     * descriptor is taken from the processor when available.
     */
    public InputStream getEntry(String entryName) throws ExtendedRuntimeException {
        // entryName must not be null once a processor exists. The standard descriptor is served
        // from the processor rather than the raw directory.
        if (processor != null && 
            entryName.equals("META-INF/application-client.xml")) {
            InputStream in = processor.getStandardDescriptorStream();
            // If the processor has no descriptor stream, the superclass lookup is used instead.
            if (in != null) {
                return in;
            }
        }
        return super.getEntry(entryName);
    }
        
}
