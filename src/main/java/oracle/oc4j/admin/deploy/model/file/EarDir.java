/*
 * Represents an enterprise application laid out as an expanded directory and builds a deployable
 * object for each module it declares. The constructor runs init, which parses
 * META-INF/application.xml (or a generated substitute), stores it as the standard root, then walks
 * each /application/module element to create EJB, web, client or connector modules, choosing an
 * archive or directory implementation per URI. The results are indexed by type, by URI and in one
 * combined array, which the getters read afterwards. close() closes every child module and clears
 * these indexes, and init calls it itself when construction fails.
 */
package oracle.oc4j.admin.deploy.model.file;

import java.io.File;
import java.util.Enumeration;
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

public class EarDir extends J2eeDir  implements J2eeApplicationObjectIntf {
    /**
     * Per-type module arrays stay null when application.xml lists no module of that type;
     * _deployableObjects is an empty array when none was built.
     */
    protected DeployableObject[] _ejbDeployableObjects = null;
    protected DeployableObject[] _warDeployableObjects = null;
    protected DeployableObject[] _carDeployableObjects = null;
    protected DeployableObject[] _rarDeployableObjects = null;
    protected DeployableObject[] _deployableObjects = null;

    /**
     * _moduleUris holds each registered module's URI once, in descriptor order, and stays null
     * with no modules; the typed arrays hold the raw descriptor text, so they can list modules
     * that got no object.
     */
    protected String[] _moduleUris = null;
    protected String[] _ejbModuleUris = null;
    protected String[] _warModuleUris = null;
    protected String[] _carModuleUris = null;
    protected String[] _rarModuleUris = null;

    /**
     * Maps each module URI, as written in application.xml, to its deployable object.
     */
    protected Hashtable _deployableObjectsByUri = null;


    public EarDir(File earDir) throws ExtendedRuntimeException {
        this(earDir, false);
    }

    /**
     * Construction parses the descriptor and builds all modules at once; a failure closes whatever
     * was built and propagates.
     */
    public EarDir(File earDir, boolean dtdValidation) throws ExtendedRuntimeException {
        super(earDir, dtdValidation);
        init(earDir);
    }

    public DeployableObject getDeployableObject(String uri) {
        return (DeployableObject) _deployableObjectsByUri.get(uri);
    }

    /**
     * Any type other than EJB, WAR, CAR or RAR, including EAR itself, gives null.
     */
    public DeployableObject[] getDeployableObjects(ModuleType type) {
        if (type == ModuleType.EJB) {
            return _ejbDeployableObjects;
        } else if (type == ModuleType.WAR) {
            return _warDeployableObjects;
        } else if (type == ModuleType.CAR) {
            return _carDeployableObjects;
        } else if (type == ModuleType.RAR) {
            return _rarDeployableObjects;
        }
        return null;
    }

    public DeployableObject[] getDeployableObjects() {
        return _deployableObjects;
    }

    public String[] getModuleUris(ModuleType type) {
        if (type == ModuleType.EJB) {
            return _ejbModuleUris;
        } else if (type == ModuleType.WAR) {
            return _warModuleUris;
        } else if (type == ModuleType.CAR) {
            return _carModuleUris;
        } else if (type == ModuleType.RAR) {
            return _rarModuleUris;
        }
        return null;
    }

    public String[] getModuleUris() {
        return _moduleUris;
    }

    public DDBean[] getChildBean(ModuleType type, String xpath) {
        return null;
    }

    public String[] getText(ModuleType type, String xpath) {
        return null;
    }

    public ModuleType getType() {
        return ModuleType.EAR;
    }

    /**
     * Accepts EarStdXml and its subclasses only, so the setStdXml call in init fails for any other
     * root.
     */
    public boolean checkStdXml(BeanRootNode stdXml) {
        return checkParam(stdXml, "oracle.oc4j.admin.deploy.model.xml.EarStdXml");
    }

    public String getStdXmlEntry() {
        return EAR_STD_XML_ENTRY;
    }

    /**
     * Each child module is closed before the references are dropped; the arrays and the URI map
     * are null afterwards, and super.close() runs last.
     */
    public void close() {
        if (_deployableObjects != null) {
            for (int n = 0 ; n < _deployableObjects.length ; n++) {
                DeployableObjectIntf deployableObjectIntf = (DeployableObjectIntf) _deployableObjects[n];
                deployableObjectIntf.close();
            }
        }

        _ejbDeployableObjects = null;
        _warDeployableObjects = null;
        _carDeployableObjects = null;
        _rarDeployableObjects = null;
        _deployableObjects = null;

        _moduleUris = null;
        _ejbModuleUris = null;
        _warModuleUris = null;
        _carModuleUris = null;
        _rarModuleUris = null;

        _deployableObjectsByUri = null;

        super.close();
    }

    private void init(File earDir) throws ExtendedRuntimeException {
        Vector allModules = new Vector();
        try {

            Enumeration entries = entries();
            while (entries.hasMoreElements()) {
                String entry = (String) entries.nextElement();
            }

            XMLDocument             doc        = null;
            // When getXmlDocument yields no document, as it does with noConfiguration set, an
            // application.xml is generated from the directory contents by EarModuleDiscoverer and
            // parsed without DTD validation.
            doc = getXmlDocument(getStdXmlEntry());
            if(doc == null)
                doc = XMLUtils.parse(EarModuleDiscoverer.createEarStdXml(earDir), false);

            // Must come before the getChildBean and getText calls below, which read the stored
            // root.
            setStdXml(new EarStdXml(doc, this));

            // Stays an empty array when no modules are found
            _deployableObjects = new DeployableObject[0];
            _deployableObjectsByUri = new Hashtable();

            DDBean[] modules = getChildBean("/application/module");

            Vector ejbModules = new Vector();
            Vector warModules = new Vector();
            Vector carModules = new Vector();
            Vector rarModules = new Vector();
            Vector moduleUris = new Vector();

            String uri = null;

            // For each module element, the first alt-dd value (if any) is passed to the module,
            // and each ejb, web/web-uri, java or connector child present builds an object from its
            // URI.
            for (int n = 0 ; n < modules.length ; n++) {
                DeployableObjectIntf deployableObjectIntf = null;

                String [] altDDs = modules[n].getText("alt-dd");
                String altDD   = null;

                if (altDDs != null && altDDs.length > 0 )
                    altDD = altDDs[0];

                DDBean[] ejbs = modules[n].getChildBean("ejb");
                if (ejbs != null && ejbs.length > 0) {
                    uri = ejbs[0].getText();
                    // Relative URIs resolve against the EAR directory, e.g. "orders.jar" becomes
                    // <ear>/orders.jar; a URI ending in .jar that names an existing regular file
                    // opens as an archive, and anything else, such as an expanded orders.jar
                    // directory, as a directory module.
                    File uriFile = new File(uri);
                    if (!uriFile.isAbsolute())
                        uriFile = new File(getFile(), uri);
                    if (uri.endsWith(".jar") && uriFile.isFile())
                        deployableObjectIntf = new EjbFile(uriFile, altDD, uri, this, getDtdValidationMode());
                    else
                        deployableObjectIntf = new EjbDir(altDD, uri, this, getDtdValidationMode());

                    ejbModules.add(deployableObjectIntf);
                }

                DDBean[] wars = modules[n].getChildBean("web/web-uri");
                if (wars != null && wars.length > 0) {
                    uri = wars[0].getText();
                    File uriFile = new File(uri);
                    if (!uriFile.isAbsolute())
                        uriFile = new File(getFile(), uri);
                    // Web modules ending in .war are opened as an archive only when a regular
                    // file exists there.
                    if (uri.endsWith(".war") && uriFile.isFile())
                        deployableObjectIntf = new WarFile(uriFile, altDD, uri, this, getDtdValidationMode());
                    else
                        deployableObjectIntf = new WarDir(altDD, uri, this, getDtdValidationMode());
                    warModules.add(deployableObjectIntf);
                }

                DDBean[] cars = modules[n].getChildBean("java");
                if (cars != null && cars.length > 0) {
                    uri = cars[0].getText();
                    File uriFile = new File(uri);
                    if (!uriFile.isAbsolute())
                        uriFile = new File(getFile(), uri);
                    // Application client modules follow the same archive-or-directory rule as EJB
                    // modules.
                    if (uri.endsWith(".jar") && uriFile.isFile())
                        deployableObjectIntf = new CarFile(uriFile, altDD, uri, this, getDtdValidationMode());
                    else
                        deployableObjectIntf = new CarDir(altDD, uri, this, getDtdValidationMode());
                    carModules.add(deployableObjectIntf);
                }

                DDBean[] rars = modules[n].getChildBean("connector");
                if (rars != null && rars.length > 0) {
                    uri = rars[0].getText();
                    File uriFile = new File(uri);
                    if (!uriFile.isAbsolute())
                        uriFile = new File(getFile(), uri);
                    // Only an archive is opened: there is no expanded resource adapter type, so a
                    // directory gets no deployable object.
                    if (uriFile.isFile()) {
                        deployableObjectIntf = new RarFile(uriFile, altDD, uri, this, getDtdValidationMode());
                        rarModules.add(deployableObjectIntf);
                    }
                }

                // A module is registered only when one was built in this pass; a connector whose
                // archive is missing is skipped here yet still appears in _rarModuleUris.
                if (deployableObjectIntf != null && uri != null) {
                    allModules.add(deployableObjectIntf);
                    _deployableObjectsByUri.put(uri, deployableObjectIntf);
                    // A repeated URI raises onlyOneAllowed; by then the duplicate is already in
                    // allModules, so the catch below closes it with the rest.
                    if (moduleUris.contains(uri))
                        throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("onlyOneAllowed", new String[] {uri + " module"}));
                    else
                        moduleUris.add(uri);
                }
            }

            // These come from descriptor text, not from the objects built: with two connector
            // entries and one archive present, _rarModuleUris has two URIs while
            // _rarDeployableObjects has one object.
            _ejbModuleUris = getText("/application/module/ejb");
            _warModuleUris = getText("/application/module/web/web-uri");
            _carModuleUris = getText("/application/module/java");
            _rarModuleUris = getText("/application/module/connector");

            if (_ejbModuleUris != null && _ejbModuleUris.length > 0) {
                _ejbDeployableObjects = new DeployableObject[1];
                // toArray reuses the one-slot array when exactly one module was built and
                // allocates a correctly sized array for more.
                _ejbDeployableObjects = (DeployableObject[]) ejbModules.toArray(_ejbDeployableObjects);
            }

            if (_warModuleUris != null && _warModuleUris.length > 0) {
                _warDeployableObjects = new DeployableObject[1];
                _warDeployableObjects = (DeployableObject[]) warModules.toArray(_warDeployableObjects);
            }

            if (_carModuleUris != null && _carModuleUris.length > 0) {
                _carDeployableObjects = new DeployableObject[1];
                _carDeployableObjects = (DeployableObject[]) carModules.toArray(_carDeployableObjects);
            }

            if (_rarModuleUris != null && _rarModuleUris.length > 0) {
                // Sized to the archives found, which can be fewer than the URIs listed.
                _rarDeployableObjects = (DeployableObject[]) rarModules.toArray(new DeployableObject[0]);
            }

            // With no registered modules, _deployableObjects stays the empty array and _moduleUris
            // stays null.
            if (allModules.size() > 0) {
                _deployableObjects = (DeployableObject[]) allModules.toArray(_deployableObjects);
                _moduleUris = (String[]) moduleUris.toArray(new String[0]);
            }

        } catch (ExtendedRuntimeException e) {
            // Publishing the modules built so far lets close() release each of them before the
            // exception leaves the constructor.
            _deployableObjects = (DeployableObject[]) allModules.toArray(new DeployableObject[0]);
            close();
            throw e;
        } catch (Throwable t) {
            // Any other failure, including an Error, gets the same cleanup and is then wrapped in
            // ExtendedRuntimeException.
            _deployableObjects = (DeployableObject[]) allModules.toArray(new DeployableObject[0]);
            close();
            throw new ExtendedRuntimeException(t);
        }
    }
}
