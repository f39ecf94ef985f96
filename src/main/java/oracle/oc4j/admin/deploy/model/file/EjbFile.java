package oracle.oc4j.admin.deploy.model.file;

import com.dorbevel.server.ejb.deployment.EJBPreDeploymentProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.shared.ModuleType;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.model.xml.BeanRootNode;
import oracle.oc4j.admin.deploy.model.xml.EjbStdXml;
import oracle.oc4j.admin.deploy.model.xml.WSStdXml;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.xml.parser.v2.XMLDocument;

/**
 * <p>J2EE EJB JAR archive abstraction layer for DD beans.</p>
 */
public class EjbFile
    extends J2eeFile
    implements DeployableObjectIntf {

    /**
     * This is set whenever no alt-dd is given and null otherwise. When it is null, getEntry reads
     * archive entries directly.
     */
    EJBPreDeploymentProcessor processor;

    private static Logger logger_ =
        TraceLogger.getLogger(EjbFile.class);
   
    /**
     * Constructor given a filesystem EJB file.
     *
     * @param fEjbFile the filesystem EJB file.
     * @exception ExtendedRuntimeException
     *   error populating the archive abstraction.
     */
    public EjbFile(File fEjbFile)
        throws ExtendedRuntimeException {
        // Delegates with no entry name and no parent, so this is a standalone EJB JAR.
        this(fEjbFile, null,
            null, false);
    }


    /**
     * Constructor given a filesystem EJB file.
     *
     * @param fEjbFile the filesystem EJB file.
     * @param dtdValidation whether the XML DTD of the DD should be validated.
     * @exception ExtendedRuntimeException
     *   error populating the archive abstraction.
     */
    public EjbFile(File fEjbFile, boolean dtdValidation)
        throws ExtendedRuntimeException {
        this(fEjbFile, null,
            null, dtdValidation);
    }


    /**
     * Constructor given a filesystem EJB file and a JAR entry.
     *
     * @param fEjbFile the filesystem EJB file.
     * @param entryName the JAR entry for the EJB module.
     * @param parent the parent J2EE application object.
     * @param dtdValidation whether the XML DTD of the DD should be validated.
     * @exception ExtendedRuntimeException
     *   error populating the archive abstraction.
     */
    public EjbFile(File fEjbFile, String entryName,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {
        this(fEjbFile, null,
            entryName, parent, dtdValidation);
    }


    /**
     * Constructor given an alternate descriptor location
     * (${app}/META-INF/foo.xml), a JAR entry, and a
     * parent J2EE application object.
     *
     * @param altDD the alternate EJB standard configuration path.
     * @param jarEntry the location of the EJB module in the EAR/Application.
     * @param parent the J2EE application stack of parent objects.
     * @param dtdValidation whether the XML DTD of the DD should be validated.
     * @exception ExtendedRuntimeException
     *   error populating the archive abstraction.
     */
    public EjbFile(String altDD, String jarEntry,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {
        this(null, altDD,
            jarEntry, parent, dtdValidation);
    }


    /**
     * Constructor given a filesystem EJB file, an alternate
     * descriptor location (${app}/META-INF/foo.xml), a JAR entry, and a
     * parent J2EE application object.
     *
     * @param fEjbFile the filesystem EJB file.
     * @param altDD the alternate EJB standard configuration path.
     * @param jarEntry the location of the EJB module in the EAR/Application.
     * @param parent the J2EE application stack of parent objects.
     * @param dtdValidation whether the XML DTD of the DD should be validated.
     * @exception ExtendedRuntimeException
     *   error populating the archive abstraction.
     */
    public EjbFile(File fEjbFile, String altDD, String jarEntry,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {
        super(fEjbFile, jarEntry, parent, dtdValidation);
        init(altDD);
    }


    /**
     * Get the module type of this J2EE application object.
     *
     * @return the type of module that this represents.
     */
    public ModuleType getType() {
        return ModuleType.EJB;
    }


    /**
     * Check whether the given object is a valid instance of the
     * standard XML bean root node class for this type of module.
     *
     * @param stdXml the standard XML bean to validate.
     * @return true of the given bean is a valid XML standard bean
     *         for this module type, or false otherwise.
     */
    public boolean checkStdXml(BeanRootNode stdXml) {
        return checkParam(stdXml,
                "oracle.oc4j.admin.deploy.model.xml.EjbStdXml");
    }


    /**
     * Get the entry name in the ear/server for this module's standard
     * deployment descriptor XML file.
     * 
     * @return The name of the standard deployment descriptor entry.
     */
    public String getStdXmlEntry() {
        return "META-INF/ejb-jar.xml";
    }
    

    /**
     * Make a temporary filesystem copy of the given EJB archive stream.
     *
     * @param inStream the EJB to be copied into a filesystem temporary EJB.
     * @return a temporary filesystem EJB file abstraction for the
     *         given EJB input stream.
     * @exception ExtendedRuntimeException
     *    error while copying the EJB.
     */
    public static EjbFile copy(InputStream inStream)
        throws ExtendedRuntimeException {
        try {
            // The temp file gets a ".ejb" suffix and is opened without DTD validation. It is
            // flagged as temporary only after the constructor succeeds.
            File tmpEjb = File.createTempFile("dep", ".ejb");
            copyStreamToFile(inStream, tmpEjb);
            EjbFile ret = new EjbFile(tmpEjb);
            ret._tmpFile = true;
            return ret;
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }


    /**
     * Initialize this EJB JAR abstraction layer. 
     *
     * @param altDD the alternate EJB standard configuration path, or null.
     */
    private void init(String altDD)
        throws ExtendedRuntimeException {
        try {
            File ejbFile = getFile();
            XMLDocument doc = null;
            // With no alt-dd, the processor always runs on the JAR bytes: from the file itself, or
            // for an embedded module, from the parent's stream for this URI.
            if (altDD == null) {
                InputStream inStream = null;
                if (ejbFile != null) {
                    inStream = new FileInputStream(ejbFile);
                } else {
                    // Without a file of its own, the parent must be an EarFile. Any other parent
                    // fails this cast, and the error is wrapped below.
                    inStream = ((EarFile)getParent()).getModuleStream(getURI());
                }
                processor = new EJBPreDeploymentProcessor();
                processor.process(inStream, getDependentLibraries());
                doc = getXmlDocument(processor.getStandardDescriptorStream());
                // The level check avoids turning the document into a string unless FINEST logging
                // is on.
                if (logger_.isLoggable(Level.FINEST)) {
                    logger_.finest("Annotation processing produced doc: " + doc);
                }
            } else {
                // An alt-dd path is resolved inside the parent application, not inside this JAR.
                doc = getParent().getXmlDocument(altDD);
            }
            // A missing descriptor is not an error; a generated minimal descriptor is used
            // instead.
            if (doc == null) {
                doc = EjbStdXml.createMinimumStdXml();
            }

            // This is reached only if createMinimumStdXml() also returns null. The message names
            // the entry name, the JAR path, or the parent's file with the alt-dd path.
            if (doc == null) {
                if (altDD == null) {
                    if (ejbFile == null) {
                        throw new ExtendedRuntimeException(
                            FormattingResourceBundle.DeploymentMessages.getString("missingStdDesc",
                                new String[] {
                                    _entryName, getStdXmlEntry() }));
                    } else {
                        throw new ExtendedRuntimeException(
                            FormattingResourceBundle.DeploymentMessages.getString("missingStdDesc",
                                new String[] {
                                    ejbFile.getAbsolutePath(), getStdXmlEntry() }));
                    }
                } else {
                        throw new ExtendedRuntimeException(
                            FormattingResourceBundle.DeploymentMessages.getString("missingStdDesc",
                                new String[] {
                                    getParent().getFile().getAbsolutePath(), altDD }));
                }
            }
            setStdXml(new EjbStdXml(doc, this));
            // A web services descriptor from the processor takes precedence. Otherwise it is read
            // from this JAR, or from the parent at this module's URI when there is no file.
            if (processor != null && processor.getWebServicesStream() != null) {
                doc = getXmlDocument(processor.getWebServicesStream());
            } else {
                if (ejbFile != null) {
                    doc = getXmlDocument(getWSStdXmlEntry());
                } else {
                    doc = getXmlDocument(getURI(), getWSStdXmlEntry());
                }
            }
            if (doc != null) {
                setWSStdXml(new WSStdXml(doc, this));
            }
        } catch (ExtendedRuntimeException ExT) {
            // Any failure closes this object before the exception propagates; other throwables are
            // wrapped.
            close();
            throw ExT;
        } catch (Throwable t) {
            close();
            throw new ExtendedRuntimeException(t);
        }
    }



    /**
     * Gets an input stream for a resource located in this module.
     * 
     * @param name Name of entry (current working directory is
     *        the module's root directory).
     * @return An input stream for the resource.
     * @exception ExtendedRuntimeException
     *    error obtaining the input stream.
     */    
    @Override
    public InputStream getEntry(String name)
        throws ExtendedRuntimeException {
        // The two descriptor names, matched exactly, are served from the processor output so
        // callers see the same content init used. If the processor gives a null stream, the entry
        // is read from the archive instead.
        if (processor != null) {
            if (name.equals("META-INF/ejb-jar.xml")) {               
               InputStream in = processor.getStandardDescriptorStream();
               if (in != null) {
                   return in;
               }
            }
            if (name.equals("META-INF/webservices.xml")) {
                InputStream in = processor.getWebServicesStream();
                if (in != null) {
                    return in;
                }
            }
        }
        return super.getEntry(name);
    }

}
