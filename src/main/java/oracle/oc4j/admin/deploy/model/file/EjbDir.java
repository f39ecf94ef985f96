package oracle.oc4j.admin.deploy.model.file;

import com.dorbevel.server.ejb.deployment.EJBPreDeploymentProcessor;

import java.io.File;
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
 * <p>J2EE EJB directory abstraction layer for DD beans.</p>
 */
public class EjbDir
    extends J2eeDir
    implements DeployableObjectIntf {

    /**
     * This is set only when no alt-dd is given and a directory exists. When it is null, getEntry
     * reads entries straight from the directory.
     */
    EJBPreDeploymentProcessor processor;

    private static Logger logger_ =
        TraceLogger.getLogger(EjbDir.class);

    /**
     * Constructor given a filesystem EJB directory.
     *
     * @param fEjbDir the filesystem EJB directory.
     * @exception ExtendedRuntimeException
     *   error populating the directory abstraction.
     */
    public EjbDir(File fEjbDir)
        throws ExtendedRuntimeException {
        this(fEjbDir, null,
            null, null, false);
    }

    /**
     * Constructor given a filesystem EJB directory.
     *
     * @param fEjbDir the filesystem EJB directory.
     * @param dtdValidation whether the XML DTD of the DD should be validated.
     * @exception ExtendedRuntimeException
     *   error populating the directory abstraction.
     */
    public EjbDir(File fEjbDir, boolean dtdValidation)
        throws ExtendedRuntimeException {
        this(fEjbDir, null,
            null, null, dtdValidation);
    }

    /**
     * Constructor given a filesystem EJB directory and a module entry.
     *
     * @param fEjbDir the filesystem EJB folder.
     * @param entryName the entry for the EJB module.
     * @param parent the parent J2EE application object.
     * @param dtdValidation whether the XML DTD of the DD should be validated.
     * @exception ExtendedRuntimeException
     *   error populating the directory abstraction.
     */
    public EjbDir(File fEjbDir, String entryName,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {
        this(fEjbDir, null,
            entryName, parent, dtdValidation);
    }

    /**
     * Constructor given an alternate descriptor location
     * (${app}/META-INF/foo.xml), a module entry, and a
     * parent J2EE application object.
     *
     * @param altDD the alternate EJB standard configuration path.
     * @param jarEntry the location of the EJB module in the EAR/Application.
     * @param parent the J2EE application stack of parent objects.
     * @param dtdValidation whether the XML DTD of the DD should be validated.
     * @exception ExtendedRuntimeException
     *   error populating the directory abstraction.
     */
    public EjbDir(String altDD, String jarEntry,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {
        this(null, altDD,
            jarEntry, parent, dtdValidation);
    }

    /**
     * Constructor given a filesystem EJB directory, an alternate
     * descriptor location (${app}/META-INF/foo.xml), a module entry, and a
     * parent J2EE application object.
     *
     * @param fEjbDir the filesystem EJB directory.
     * @param altDD the alternate EJB standard configuration path.
     * @param jarEntry the location of the EJB module in the EAR/Application.
     * @param parent the J2EE application stack of parent objects.
     * @param dtdValidation whether the XML DTD of the DD should be validated.
     * @exception ExtendedRuntimeException
     *   error populating the directory abstraction.
     */
    public EjbDir(File fEjbDir, String altDD, String jarEntry,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {
        // init needs the file, URI and parent that super stores, so it runs second.
        super(fEjbDir, jarEntry, parent, dtdValidation);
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
     * Initialize this EJB directory abstraction layer. 
     *
     * @param altDD the alternate EJB standard configuration path, or null.
     */
    private void init(String altDD)
        throws ExtendedRuntimeException {
        try {
            File ejbDir = getFile();
            XMLDocument doc = null;
            // With no alt-dd, the directory and its dependent libraries go through the annotation
            // processor. The descriptor the processor produces is used instead of the file on
            // disk.
            if (altDD == null) {
                if (ejbDir != null) {
                    processor = new EJBPreDeploymentProcessor();
                    processor.process(ejbDir.getAbsolutePath(),getDependentLibraries());
                    doc = getXmlDocument(processor.getStandardDescriptorStream());
                    // The level check avoids turning the document into a string unless FINEST
                    // logging is on.
                    if (logger_.isLoggable(Level.FINEST)) {
                        logger_.finest("Annotation processing produced doc: " + doc);
                    }
                }
            } else {
                // An alt-dd path is resolved inside the parent application, not inside this
                // directory.
                doc = getParent().getXmlDocument(altDD);
            }
            // A missing descriptor is not an error; a generated minimal descriptor is used
            // instead.
            if (doc == null) {
                doc = EjbStdXml.createMinimumStdXml();
            }

            // This is reached only if createMinimumStdXml() also returns null. The message names
            // the source that was tried: the entry name, the directory path, or the parent's file
            // with the alt-dd path.
            if (doc == null) {
                if (altDD == null) {
                    if (ejbDir == null) {
                        throw new ExtendedRuntimeException(
                            FormattingResourceBundle.DeploymentMessages.getString("missingStdDesc",
                                new String[] {
                                    _entryName, getStdXmlEntry() }));
                    } else {
                        throw new ExtendedRuntimeException(
                            FormattingResourceBundle.DeploymentMessages.getString("missingStdDesc",
                                new String[] {
                                    ejbDir.getAbsolutePath(), getStdXmlEntry() }));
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
            // from the directory, or from the parent at this module's URI when there is no
            // directory.
            if (processor != null && processor.getWebServicesStream() != null) {
                doc = getXmlDocument(processor.getWebServicesStream());
            } else {
                if (ejbDir != null) {
                    doc = getXmlDocument(getWSStdXmlEntry());
                } else {
                    doc = getXmlDocument(getURI(), getWSStdXmlEntry());
                }
            }
            // The web services descriptor is optional. When it is absent, the WS standard XML is
            // left unset.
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
        // is read from the directory instead.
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
