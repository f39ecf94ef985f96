/*
 * Base for deployable archives and directories that keeps the parsed standard and web-services
 * descriptor roots, parses descriptor entries into XML documents, and collects library jars for
 * the enclosing application. Subclasses supply entry access (getEntry, entries), the module type
 * and the descriptor type check. setStdXml runs checkStdXml before storing a root, and getText and
 * getChildBean send each xpath to one of the two stored roots. With noConfiguration set, every
 * getXmlDocument variant returns null without parsing, and EarDir then generates its application
 * descriptor instead of reading one.
 */
package oracle.oc4j.admin.deploy.model.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.XpathListener;
import javax.enterprise.deploy.shared.ModuleType;

import oracle.oc4j.admin.deploy.model.xml.BeanRootNode;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.xml.parser.v2.XMLDocument;

public abstract class DeployableObjectImpl implements DeployableObjectIntf {
    protected java.io.File _file = null;
    /**
     * The module's URI within its parent application, returned by getURI and added to parse error
     * messages; when null, those messages name only the entry.
     */
    protected String _entryName = null;
    /**
     * Enclosing application, or null; getDependentLibraries uses it when this object is not itself
     * an application.
     */
    protected J2eeApplicationObjectIntf _parent = null;
    private boolean _dtdValidation;
    /**
     * Root of the module's standard descriptor, with _wsStdXml below holding the webservices.xml
     * root; either may be null, and then getText and getChildBean return null for xpaths sent to
     * it.
     */
    private BeanRootNode _stdXml;
    private BeanRootNode _wsStdXml;
    /**
     * When true, all getXmlDocument variants skip parsing and return null.
     */
    private boolean _noConfiguration = false;

    public DeployableObjectImpl(File file, String entryName, J2eeApplicationObjectIntf parent, boolean dtdValidation)
            throws ExtendedRuntimeException {

        this._file = file;
        this._entryName = entryName;
        this._parent = parent;
        _dtdValidation = dtdValidation;
    }

    public String getURI() {
        return _entryName;
    }

    public J2eeApplicationObjectIntf getParent() {
        return _parent;
    }

    public void addXpathListener(ModuleType type, String xpath, XpathListener xpl) {
    }

    public void removeXpathListener(ModuleType type, String xpath, XpathListener xpl) {
    }

    public boolean getDtdValidationMode() {
        return _dtdValidation;
    }

    public DDBeanRoot getDDBeanRoot() {
        return (DDBeanRoot) _stdXml;
    }

    /**
     * Only the web-services descriptor is served: WEB-INF/webservices.xml is accepted just for WAR
     * modules and META-INF/webservices.xml for any type, while any other name, e.g.
     * META-INF/ejb-jar.xml, raises FileNotFoundException; the returned root is null if setWSStdXml
     * was never called.
     */
    public DDBeanRoot getDDBeanRoot(String filename) throws FileNotFoundException {
        if ((filename.equals(WEB_WS_STD_XML_ENTRY) && getType().equals(ModuleType.WAR)) ||
                filename.equals(WS_STD_XML_ENTRY)) {
            return getWSStdXml();
        } else
            throw new FileNotFoundException(filename);
    }

    public BeanRootNode getStdXml() {
        return _stdXml;
    }

    public void setStdXml(BeanRootNode stdXml) throws ExtendedRuntimeException {
        // Null is stored without the type check, clearing the root; a non-null root must pass the
        // subclass's checkStdXml or the call fails before the field changes.
        if (stdXml != null && !checkStdXml(stdXml)) {
            throw new ExtendedRuntimeException(
                    FormattingResourceBundle.DeploymentMessages.getString("wrongArgumentType", new String[] {"DeployableObject.setStdXml()"}));
        }
        _stdXml = stdXml;
    }

    public String getWSStdXmlEntry() {
        return WS_STD_XML_ENTRY;
    }

    /**
     * Loads className with Class.forName and tests obj against it, so subclasses also match; a
     * null obj or a class that cannot be loaded gives false.
     */
    protected boolean checkParam(Object obj, String className) {
        try {
            Class cl = Class.forName(className);
            return cl.isInstance(obj);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public BeanRootNode getWSStdXml() {
        return _wsStdXml;
    }

    public void setWSStdXml(BeanRootNode wsStdXml) throws ExtendedRuntimeException {
        _wsStdXml = wsStdXml;
    }

    public XMLDocument getXmlDocument(String entryName) throws ExtendedRuntimeException {
        if (_noConfiguration)
            return null;

        XMLDocument doc = null;
        try {
            doc = XMLUtils.parse(this, entryName, getDtdValidationMode());
        } catch (ExtendedRuntimeException e) {
            String path = _entryName == null ? entryName : entryName + " in " + _entryName;
            throw new ExtendedRuntimeException(
                    FormattingResourceBundle.DeploymentMessages.getString("noXMLDoc", new String[] {path}), e);
        }
        return doc;
    }

    public XMLDocument getXmlDocument(String uri, String entryName) throws ExtendedRuntimeException {
        if (noConfiguration())
            return null;

        // A leading slash is dropped so "/shop.war" and "shop.war" resolve to the same module URI.
        if (uri != null && uri.length() > 0 && uri.charAt(0) == '/')
            uri = uri.substring(1);

        XMLDocument doc = null;
        try {
            doc = XMLUtils.parse(uri, this, entryName, getDtdValidationMode());
        } catch (ExtendedRuntimeException e) {
            String path = _entryName == null ? entryName : entryName + " in " + _entryName;
            throw new ExtendedRuntimeException(
                    FormattingResourceBundle.DeploymentMessages.getString("noXMLDoc", new String[] {path}), e);
        }
        return doc;
    }

    public XMLDocument getXmlDocument(InputStream inputStream) throws ExtendedRuntimeException {
        if (_noConfiguration)
            return null;

        // Unlike the entry-based variants, parse failures here propagate unwrapped.
        return XMLUtils.parse(inputStream, getDtdValidationMode());
    }

    public String getModuleDTDVersion() {
        if (getStdXml() != null && getStdXml().Desc() != null) {
            return getStdXml().Desc().getModuleDTDVersion();
        } else {
            return "";
        }
    }

    public void noConfiguration(boolean noConfig) {
        this._noConfiguration = noConfig;
    }

    public boolean noConfiguration() {
        return this._noConfiguration;
    }

    public void setFile(File file) {
        _file = file;
    }

    public File getFile() {
        return _file;
    }

    public Class getClassFromScope(String className) {
        return null;
    }

    /**
     * Xpaths beginning with /webservices go to the web-services root and all others to the
     * standard root; e.g. /webservices/webservice-description reads the webservices.xml tree while
     * /web-app/servlet reads the standard one.
     */
    public String[] getText(String xpath) {
        if (xpath.startsWith("/webservices")) {
            if (getWSStdXml() != null) {
                return getWSStdXml().getText(xpath);
            } else
                return null;
        } else {
            if (getStdXml() != null) {
                return getStdXml().getText(xpath);
            } else
                return null;
        }
    }

    public DDBean[] getChildBean(String xpath) {
        if (xpath.startsWith("/webservices")) {
            if (getWSStdXml() != null) {
                return getWSStdXml().getChildBean(xpath);
            } else
                return null;
        } else {
            if (getStdXml() != null) {
                return getStdXml().getChildBean(xpath);
            } else
                return null;
        }
    }

    /**
     * Returns a mixed list: File objects when the application is an expanded directory,
     * InputStreams opened from entries when it is an archive. Class-Path entries come from this
     * object's own manifest but are resolved against the application's root. With no application
     * the list is empty.
     */
    public List getDependentLibraries() {
        J2eeApplicationObjectIntf application =
            (this instanceof J2eeApplicationObjectIntf) ?
             (J2eeApplicationObjectIntf)this : getParent();

        List libs = new ArrayList();

        if (application == null)
            return libs;

        List manifestLibs = getManifestClassPath(this.getManifest());
        String appLib = getApplicationLibraryPath();

        // Directory case: every *.jar directly inside <app>/lib is added, then each manifest
        // Class-Path entry that exists under the application root.
        if (application.getFile().isDirectory()) {
            File appLibDir = new File(application.getFile(), appLib);
            if (appLibDir.exists()) {
                File[] files = appLibDir.listFiles();
                for (File file : files) {
                    if (file.getName().endsWith(".jar"))
                        libs.add(file);
                }
            }

            Iterator iter = manifestLibs.iterator();
            while (iter.hasNext()) {
                File libFile = new File(application.getFile(), (String) iter.next());
                if (libFile.exists()) {
                    libs.add(libFile);
                }
            }
        } else {
            // Get library jars
            Enumeration entries = application.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Only jars directly under lib/ are taken: for lib/a.jar the text after "lib/" is
                // "a.jar", which has no slash and is kept, while lib/ext/b.jar leaves "ext/b.jar"
                // and is skipped.
                if (entry.getName().startsWith(appLib + "/") &&
                    entry.getName().endsWith(".jar") &&
                    entry.getName().substring(appLib.length() + 1).indexOf("/") < 0) {

                    InputStream libStream =
                        application.getEntry(entry.getName());
                    if (libStream != null)
                        libs.add(libStream);
                }
            }

            // Check manifest entries
            Iterator iter = manifestLibs.iterator();
            while (iter.hasNext()) {
                InputStream libStream =
                    application.getEntry((String) iter.next());
                // Manifest entries missing from the archive give a null stream and are left out.
                if (libStream != null)
                    libs.add(libStream);
            }
        }

        return libs;
    }

    /**
     * Backslashes become slashes, and one leading and one trailing slash are stripped, so "/lib/"
     * would become "lib"; the fixed "lib" passes through unchanged.
     */
    protected String getApplicationLibraryPath() {
        String libPath = "lib";

        // Normalize
        libPath = libPath.replace('\\', '/');

        if (libPath.charAt(0) == '/')
            libPath = libPath.substring(1);

        if (libPath.charAt(libPath.length() - 1) == '/')
            libPath = libPath.substring(0, libPath.length() - 1);

        return libPath;
    }

    /**
     * Splits the main Class-Path attribute on spaces and newlines, e.g. "a.jar lib/b.jar" gives
     * [a.jar, lib/b.jar]; no manifest or no attribute gives an empty list.
     */
    protected List<String> getManifestClassPath(Manifest manifest) {
        List<String> result = new ArrayList<String>();

        if (manifest != null) {
            String classPathStr = manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (classPathStr != null) {
                StringTokenizer tokenizer = new StringTokenizer(classPathStr, " \n");

                while (tokenizer.hasMoreTokens())
                    result.add(tokenizer.nextToken());
            }
        }

        return result;
    }

    protected Manifest getManifest() {
        InputStream in = getEntry("META-INF/MANIFEST.MF");

        // Null when the entry is absent. A read failure becomes an unchecked
        // ExtendedRuntimeException, which is why callers such as getDependentLibraries declare
        // nothing.
        if (in == null)
            return null;

        try {
            return new Manifest(in);
        } catch (IOException e) {
            throw new ExtendedRuntimeException("Unable to process manifest file", e);
        }
    }
}
