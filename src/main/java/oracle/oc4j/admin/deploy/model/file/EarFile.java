package oracle.oc4j.admin.deploy.model.file;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.shared.ModuleType;

import oracle.oc4j.admin.deploy.model.xml.BeanRootNode;
import oracle.oc4j.admin.deploy.model.xml.EarStdXml;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.jmx.shared.deploy.EarModuleDiscoverer;
import oracle.xml.parser.v2.XMLDocument;

/**
 * <p>J2EE EAR archive  abstraction layer for DD beans.</p>
 */
public class EarFile
    extends J2eeFile
    implements J2eeApplicationObjectIntf {

    /**
     * The list of deployable EJB objects contained within this EAR file.
     */
    protected DeployableObject[] _ejbDeployableObjects = null;

    /**
     * The list of deployable WAR objects contained within this EAR file.
     */
    protected DeployableObject[] _warDeployableObjects = null;

    /**
     * The list of deployable CAR objects contained within this EAR file.
     */
    protected DeployableObject[] _carDeployableObjects = null;

    /**
     * The list of deployable RAR objects contained within this EAR file.
     */
    protected DeployableObject[] _rarDeployableObjects = null;

    /**
     * The list of all deployable objects contained within this EAR file.
     */
    protected DeployableObject[] _deployableObjects = null;

    /**
     * The list of module URIs.
     */
    protected String[] _moduleUris = null;

    /**
     * The list of EJB module URIs.
     */
    protected String[] _ejbModuleUris = null;

    /**
     * The list of WAR module URIs.
     */
    protected String[] _warModuleUris = null;

    /**
     * The list of CAR module URIs.
     */
    protected String[] _carModuleUris = null;

    /**
     * The list of RAR module URIs.
     */
    protected String[] _rarModuleUris = null;

    /**
     * Maps all module URIs to their corresponding deployable objects.
     */
    protected Hashtable _deployableObjectsByUri = null;

    /**
     * Constructor given an EAR filesystem archive.
     *
     * @param fEar the filesystem EAR file.
     * @exception ExtendedRuntimeException
     *   error populating the archive abstraction.
     */
    public EarFile(File fEar)
        throws ExtendedRuntimeException {
        this(fEar, false);
    }

    /**
     * Constructor given an EAR filesystem archive.
     *
     * @param fEar the filesystem EAR file.
     * @param dtdValidation whether the XML DTD of the DD should be validated.
     * @exception ExtendedRuntimeException
     *   error populating the archive abstraction.
     */
    public EarFile(File fEar, boolean dtdValidation)
        throws ExtendedRuntimeException {
        // init reads this archive's descriptor through state that super sets up, so it must run
        // after super.
        super(fEar, dtdValidation);
        init(fEar);
    }

    /**
     * Get the deployable object that has the given module URI.
     *
     * @param moduleUri the module URI for which to get the deployable object.
     * @return the deployable object having the given module URI, or null
     *         if such a deployable object does not exist.
     */
    public DeployableObject getDeployableObject(String moduleUri) {
        // Must not be called after close(), which nulls the map. A null moduleUri also fails,
        // since Hashtable rejects null keys.
        return (DeployableObject)_deployableObjectsByUri.get(moduleUri);
    }

    /**
     * Get all deployable objects of a given module type that are children
     * of this J2EE application object.
     *
     * @param type the module type to match.
     * @return the array of deployable objects of the given module type, or null
     *         if no such deployable objects.
     */
    public DeployableObject[] getDeployableObjects(ModuleType type) {
        // ModuleType values are shared constants, so an identity comparison is enough. EAR or any
        // other type gets null, and so does a type with no modules in this application.
        if (type == ModuleType.EJB) {
            return _ejbDeployableObjects;
        }
        if (type == ModuleType.WAR) {
            return _warDeployableObjects;
        }
        if (type == ModuleType.CAR) {
            return _carDeployableObjects;
        }        
        if (type == ModuleType.RAR) {
            return _rarDeployableObjects;
        }                
        return null;
    }

    /**
     * Get the list of deployable objects contained within this J2EE
     * application object.
     *
     * @return A list of deployable objects that are contained within this
     *         object. This should return null if this object has no deployable
     *         objects.
     */
    public DeployableObject[] getDeployableObjects() {
        // After a successful init this is an empty array, not null, when the descriptor lists no
        // modules. It is null only after close().
        return _deployableObjects;
    }

    /**
     * Get the list of module URIs for a given type of module, such as
     * EJB, WAR, CAR, etc.   The objects corresponding to the URIs can
     * be obtained from the deployable object list.
     *
     * @param type the module type of the URIs to be returned.
     * @return the list of module URIs for the given type.
     */
    public String[] getModuleUris(ModuleType type) {
        if (type == ModuleType.EJB) {
            return _ejbModuleUris;
        }
        if (type == ModuleType.WAR) {
            return _warModuleUris;
        }
        if (type == ModuleType.CAR) {
            return _carModuleUris;
        }        
        if (type == ModuleType.RAR) {
            return _rarModuleUris;
        }                
        return null;
    }

    /**
     * Get a list of module URIs for all the deployable objects contained in
     * this J2EE obect.
     *
     * @return The array of module URIs corresponding to the list of deployable
     *         objects. This method should return null if this object has no
     *         deployable objects.
     */
    public String[] getModuleUris() {
        // Unlike getDeployableObjects(), this stays null when the descriptor lists no modules.
        // Entries follow the loop order in init, which is also the order of
        // getDeployableObjects().
        return _moduleUris;
    }

    /**
     * Get the array of DDBeans for any elements in this object's deployment
     * descriptor that match the given xpath query string. Not supported
     * for the application object; always returns null.
     *
     * @param type the module type.
     * @param xpath the xpath expression string.
     * @return null.
     */
    public DDBean[] getChildBean(ModuleType type, String xpath) {
        return null;
    }

    /**
     * Get values from this object's deployment descriptor for any element that
     * matches the given xpath query string. Not supported for the
     * application object; always returns null.
     *
     * @param type the module type.
     * @param xpath the xpath expression string.
     * @return null.
     */
    public String[] getText(ModuleType type, String xpath) {
        return null;
    }

    /**
     * Get the module type of this J2EE application object.
     *
     * @return the type of module that this represents.
     */
    public ModuleType getType() {
        return ModuleType.EAR;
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
                "oracle.oc4j.admin.deploy.model.xml.EarStdXml");
    }


    /**
     * Get the entry name in the archive for this module's standard
     * deployment descriptor XML file.
     * 
     * @return The name of the standard deployment descriptor entry.
     */
    public String getStdXmlEntry() {
        return "META-INF/application.xml";
    }


    /**
     * Sets the no-configuration mode on this application and on all
     * of its contained modules.
     *
     * @param noConfig the no-configuration mode to set.
     */
    @Override
    public void noConfiguration(boolean noConfig) {
        super.noConfiguration(noConfig);
        // The array is null after close(). Each contained object must be a J2eeFile or the cast
        // fails.
        if (_deployableObjects != null) {
            for (int n = 0; n < _deployableObjects.length; n++) {
                J2eeFile j2eeFile = (J2eeFile)_deployableObjects[n];
                j2eeFile.noConfiguration(noConfig);
            }
        }
    }


    /**
     * Release all system resources associated with this J2EE application
     * object. Subsequent calling of methods on this object will have undefined
     * results.
     */
    @Override
    public void close() {
        // Children are closed before super.close() because they were created with this archive as
        // their parent, and EjbFile reads its module stream through it. Each cast relies on init
        // putting only the matching file type in each array.
        if (_ejbDeployableObjects != null) {
            for (int n = 0; n < _ejbDeployableObjects.length; n++) {
                EjbFile ejbFile = (EjbFile)_ejbDeployableObjects[n];
                ejbFile.close();
            }
            _ejbDeployableObjects = null;
        }
        if (_warDeployableObjects != null) {
            for (int n = 0; n < _warDeployableObjects.length; n++) {
                WarFile warFile = (WarFile)_warDeployableObjects[n];
                warFile.close();
            }
            _warDeployableObjects = null;
        }
        if (_carDeployableObjects != null) {
            for (int n = 0; n < _carDeployableObjects.length; n++) {
                CarFile carFile = (CarFile)_carDeployableObjects[n];
                carFile.close();
            }
            _carDeployableObjects = null;
        }      
        if (_rarDeployableObjects != null) {
            for (int n = 0; n < _rarDeployableObjects.length; n++) {
                RarFile rarFile = (RarFile)_rarDeployableObjects[n];
                rarFile.close();
            }
            _rarDeployableObjects = null;
        }                
        // After this, getDeployableObject() fails and the other getters return null.
        _deployableObjects = null;
        _moduleUris = null;
        _ejbModuleUris = null;
        _warModuleUris = null;
        _carModuleUris = null;
        _rarModuleUris = null;
        _deployableObjectsByUri = null;
        super.close();
    }


    /**
     * Make a filesystem copy of the current ear file.
     *
     * @param fEar the filesystem copy of the ear file to be created.
     * @return a new ear file abstraction.
     * @exception ExtendedRuntimeException
     *    error making a filesystem copy of the ear.
     */
    public EarFile copy(File fEar)
        throws ExtendedRuntimeException {
        try {
            // The copy is opened without DTD validation and is not flagged as temporary. Every
            // failure is wrapped again, including an ExtendedRuntimeException from the
            // constructor.
            copyToFile(fEar);
            return new EarFile(fEar);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }


    /**
     * Make a temporary filesystem copy of the given ear archive stream.
     *
     * @param inStream the ear to be copied into a filesystem temporary ear
     * @return a temporary filesystem ear file abstraction for the
     *         given ear input stream.
     * @exception ExtendedRuntimeException
     *    error while copying the ear.
     */
    public static EarFile copy(InputStream inStream)
        throws ExtendedRuntimeException {
        try {
            // The file is created in the default temp directory with a "dep" prefix and an ".ear"
            // suffix. It is flagged as temporary only after the constructor succeeds.
            File tmpEar = File.createTempFile("dep", ".ear");
            copyStreamToFile(inStream, tmpEar);
            EarFile ret = new EarFile(tmpEar);
            ret._tmpFile = true;
            return ret;
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }


    /**
     * Initialize this EAR abstraction layer.
     *
     * @param ear the filesystem EAR archive.
     * @exception ExtendedRuntimeException
     *    error while populating the EAR abstraction.
     */
    private void init(File ear)
        throws ExtendedRuntimeException {
        try {
            XMLDocument doc = getXmlDocument(getStdXmlEntry());
            // An archive without META-INF/application.xml is still accepted. A descriptor is
            // generated from the modules found in the EAR file and then parsed.
            if (doc == null) {
                doc = XMLUtils.parse(EarModuleDiscoverer.createEarStdXml(ear), false);
            }
            // The getChildBean query below runs against this descriptor, so it has to be set
            // first.
            setStdXml(new EarStdXml(doc, this));
            Vector allModules = new Vector();
            // This starts as an empty array so that it stays empty, not null, when there are no
            // modules. It also lets toArray below allocate an array of the right size.
            _deployableObjects = new DeployableObject[0];
            _deployableObjectsByUri = new Hashtable();
            DDBean[] modules = getChildBean("/application/module");
           
            Vector ejbModules = new Vector();
            Vector warModules = new Vector();
            Vector carModules = new Vector();
            Vector rarModules = new Vector();

            Vector moduleUris = new Vector();
            
            String uri = null;

            for (int n = 0; n < modules.length; n++) {
                J2eeFile j2eeFile = null;
                String[] altDDs = modules[n].getText("alt-dd");
                String altDD = null;
                // Only the first alt-dd of a module is used. A null altDD makes the child read its
                // own descriptor.
                if (altDDs != null && altDDs.length > 0) {
                    altDD = altDDs[0];
                }
                DDBean[] ejbs = modules[n].getChildBean("ejb");
                if (ejbs != null && ejbs.length > 0) {
                    uri = ejbs[0].getText();
                    j2eeFile = new EjbFile(altDD, uri, this, getDtdValidationMode());
                    ejbModules.add(j2eeFile);
                }
                DDBean[] wars = modules[n].getChildBean("web/web-uri");
                if (wars != null && wars.length > 0) {
                    uri = wars[0].getText();
                    j2eeFile = new WarFile(altDD, uri, this, getDtdValidationMode());
                    warModules.add(j2eeFile);
                }
                DDBean[] cars = modules[n].getChildBean("java");
                if (cars != null && cars.length > 0) {
                    uri = cars[0].getText();
                    j2eeFile = new CarFile(altDD, uri, this, getDtdValidationMode());
                    carModules.add(j2eeFile);
                }                
                DDBean[] rars = modules[n].getChildBean("connector");
                if (rars != null && rars.length > 0) {
                    uri = rars[0].getText();
                    j2eeFile = new RarFile(altDD, uri, this, getDtdValidationMode());
                    rarModules.add(j2eeFile);
                }                

                allModules.add(j2eeFile);
                _deployableObjectsByUri.put(uri, j2eeFile);
                // A URI listed twice aborts the whole init with an "onlyOneAllowed" error. By then
                // the duplicate has already replaced the earlier map entry, but close() drops the
                // map.
                if (moduleUris.contains(uri)) {
                    throw new ExtendedRuntimeException(
                        FormattingResourceBundle.DeploymentMessages.getString("onlyOneAllowed",
                            new String[] { uri + " module"}));
                }
                moduleUris.add(uri);
            }
            // The per-type URI arrays come from separate descriptor queries, not from the loop.
            // Each one stays null when that module type is absent.
            _ejbModuleUris = getText("/application/module/ejb");
            _warModuleUris = getText("/application/module/web/web-uri");
            _carModuleUris = getText("/application/module/java");
            _rarModuleUris = getText("/application/module/connector");
            if (_ejbModuleUris != null && _ejbModuleUris.length > 0) {
                // The one-element typed array fixes the runtime element type. With one module,
                // toArray fills it in place; with three, it allocates a new EjbFile[3]. The array
                // is built only when at least one URI of this type exists; otherwise it stays
                // null.
                _ejbDeployableObjects = new EjbFile[1];
                _ejbDeployableObjects = (DeployableObject[])
                    ejbModules.toArray(_ejbDeployableObjects);
            }
            if (_warModuleUris != null && _warModuleUris.length > 0) {
                _warDeployableObjects = new WarFile[1];
                _warDeployableObjects = (DeployableObject[])
                warModules.toArray(_warDeployableObjects);
            }
            if (_carModuleUris != null && _carModuleUris.length > 0) {
                _carDeployableObjects = new CarFile[1];
                _carDeployableObjects = (DeployableObject[])
                    carModules.toArray(_carDeployableObjects);
            }            
            if (_rarModuleUris != null && _rarModuleUris.length > 0) {
                _rarDeployableObjects = new RarFile[1];
                _rarDeployableObjects = (DeployableObject[])
                    rarModules.toArray(_rarDeployableObjects);
            }
            // _moduleUris is only ever assigned here, which is why it stays null when there are no
            // modules.
            if (allModules.size() > 0) {
                _deployableObjects = (DeployableObject[])
                    allModules.toArray(_deployableObjects);
                _moduleUris = (String[])
                    moduleUris.toArray(new String[0]);
            }
        } catch (ExtendedRuntimeException ExT) {
            close();
            throw ExT;
        } catch (Throwable t) {
            close();
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Get the embedded module inputstream. Used to stream the jar, when
     * preprocessing annotations.
     * 
     * @param moduleURI the embedded module name.
     * @return an input stream for the resource.
     * @exception ExtendedRuntimeException
     *    the module entry could not be read.
     */ 
    public InputStream getModuleStream(String moduleURI)
        throws ExtendedRuntimeException {
        InputStream entryStream = null;
        try {
            // Only an ExtendedRuntimeException from readEntry is rewrapped, adding the module URI
            // and the archive's file name to the message.
            entryStream = _jarTool.readEntry(moduleURI);
            return entryStream;
        } catch (ExtendedRuntimeException e) {
            throw new ExtendedRuntimeException(
                FormattingResourceBundle.DeploymentMessages.getString("entryNotFound",
                    new String[] { moduleURI, getFile().getName() }), e);
        }
    }

}
