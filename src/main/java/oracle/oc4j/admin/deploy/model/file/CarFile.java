package oracle.oc4j.admin.deploy.model.file;

import com.dorbevel.server.deployment.ClientPreDeploymentProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.enterprise.deploy.shared.ModuleType;

import oracle.oc4j.admin.deploy.model.xml.BeanRootNode;
import oracle.oc4j.admin.deploy.model.xml.CarStdXml;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.xml.parser.v2.XMLDocument;

/**
 * Class that represents a single application client archive.
 *
 */
public class CarFile extends J2eeFile implements DeployableObjectIntf {

    /**
     * Set whenever the archive was processed, i.e. whenever no alternate descriptor was given.
     * getEntry then prefers its descriptor stream.
     */
    ClientPreDeploymentProcessor processor;
    
    
    /** 
     * Constructor 
     * @param carfile the application client archive
     */
    public CarFile(File carfile) throws ExtendedRuntimeException {
        // All constructors delegate to the five-argument form. At most one of carfile and altDD is
        // supplied by them.
        this(carfile, null, null, false);
    }
    
    public CarFile(File carfile, boolean dtdValidation) throws ExtendedRuntimeException {
        this(carfile, null, null, dtdValidation);
    }

    /**
     * Constructor
     * @param carfile the application client archive
     * @param jarEntry the entry of this archive in the parent application
     * @param parent object representing the application archive to which this archive belongs
     * @param dtdValidation whether the deployment descriptors are validated against their DTDs
     */
    public CarFile(File carfile, String jarEntry, J2eeApplicationObjectIntf parent, boolean dtdValidation) 
    throws ExtendedRuntimeException {
        this(carfile, null, jarEntry, parent, dtdValidation);
    }
    
    public CarFile(String altDD, String jarEntry, J2eeApplicationObjectIntf parent, boolean dtdValidation) 
    throws ExtendedRuntimeException {
        this(null, altDD, jarEntry, parent, dtdValidation);
    }

    public CarFile(File carfile, String altDD, String jarEntry, J2eeApplicationObjectIntf parent, boolean dtdValidation) 
    throws ExtendedRuntimeException {
        // The superclass must be set up first, because init reads getFile(), getParent(), getURI()
        // and the dependent libraries.
        super(carfile, jarEntry, parent, dtdValidation);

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
     * Copies the stream into a new temporary file named dep*.car and opens it as a standalone
     * archive with no parent.
     */
    public static CarFile copy(InputStream inStrm) throws ExtendedRuntimeException {  
        try {                                                            
            File tmpCar = File.createTempFile("dep",".car");                                                                       
            copyStreamToFile(inStrm, tmpCar);                           
            CarFile ret = new CarFile(tmpCar);                                              
            // Marks the archive as backed by a temporary copy rather than a caller-supplied file.
            ret._tmpFile = true;                                                            
            return ret;                                                                   
        }                                                                                  
        catch (Throwable t) {                                                              
            throw new ExtendedRuntimeException(t);                                                       
        }
    }
        
    private void init(String altDD) throws ExtendedRuntimeException {
        try {    
            // Either File or Parent's jar entry File points to this CAR file
            File carFile = getFile();

            // Load the standard descriptor from the processed archive, or from the
            // alternate descriptor of the parent application if one is given.
            XMLDocument doc = null;
            // Without an alternate descriptor, the archive is always processed. When there is no
            // file, it is read from the parent application instead.
            if (altDD == null) {
                InputStream inStream = null;
                if (carFile != null) {
                    inStream = new FileInputStream(carFile);
                }
                else {
                    // When the file is null, the parent must be an EarFile, otherwise this cast
                    // throws. The module is located by its URI within the parent.
                    inStream = ((EarFile) getParent()).getModuleStream(getURI());
                }
                // Process the JAR file to extract the client deployment descriptor
                processor = new ClientPreDeploymentProcessor();
                processor.process(inStream, getDependentLibraries());
                doc = getXmlDocument(processor.getStandardDescriptorStream());                  
            } else {
                doc = getParent().getXmlDocument(altDD);
            }
            
            if (doc == null) {
                // Falls back to a minimal application-client descriptor instead of failing. The
                // exceptions below are only reached if this also yields null.
                doc = CarStdXml.createMinimumStdXml();
            }  
            
            // doc still null, raise exception
            if (doc == null) {                
                // The message names whichever location was searched: the entry name, the archive
                // path, or the parent archive path together with the alternate descriptor.
                if (altDD == null) {
                    if (carFile == null) {
                        throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.
                            getString("missingStdDesc",new String[] {_entryName, getStdXmlEntry()}));
                    }
                    else {
                        throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.
                            getString("missingStdDesc",new String[] {carFile.getAbsolutePath(), getStdXmlEntry()}));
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
        // from the processor rather than from the raw archive.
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
