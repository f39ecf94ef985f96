package oracle.oc4j.admin.deploy.model.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.jmx.shared.util.JarTool;

/**
 * Deployable unit backed by an exploded directory on disk. Every entry is looked up as a plain
 * file under getFile(), so nothing is ever extracted or held open between calls.
 */
public abstract class J2eeDir extends DeployableObjectImpl {

    /**
     * File entries cache.
     */
    Vector _entries = null;

    /**
     *  Base class constructor.
     *
     * DD validation turned off.
     *
     * @param j2eeDir deployable unit absolute file. Can be null.
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public J2eeDir(File j2eeDir) throws ExtendedRuntimeException {
        // No entry name and no parent, so this is a top deployment unit with DD validation turned
        // off.
        this(j2eeDir, null, null, false);
    }

    /**
     *  Base class constructor.
     *
     * @param j2eeDir deployable unit absolute file. Can be null.
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public J2eeDir(File j2eeDir, boolean dtdValidation)
        throws ExtendedRuntimeException {
        this(j2eeDir, null, null, dtdValidation);
    }

    /**
     *  Base class constructor.
     *
     * @param j2eeDir deployable unit absolute file. Can be null.
     * @param entryName optional relative path to the unit within the root parent.
     * Can't be null if j2eeDir is null. In this case j2eeDir will be
     * resolved as an absolute path of entryName concatenated with the
     * absolute parent path.
     * Will be resolved to a string with absolute path if j2eeDir is not null.
     * If set to null and j2eeDir is not null, entry name will be extracted
     * from j2eeDir absolute path. Null can be inherited to grand children entries.
     * @param parent parent J2eeApplicationObjectIntf object.
     * @param dtdValidation if set to true, DD's beans will be DTD-validated.
     * This parameter is set individually for each top deployment unit, it
     * doesn't depend on a command-level settings.
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public J2eeDir(File j2eeDir, String entryName, J2eeApplicationObjectIntf parent,
        boolean dtdValidation) throws ExtendedRuntimeException {

        super(j2eeDir, entryName, parent, dtdValidation);

        // With no file given, the location comes from _entryName, which the base constructor sets.
        // An absolute name is used as it is. A relative one is resolved against the parent's file:
        // "web" under a parent at "/tmp/app" gives "/tmp/app/web". The parent must be non-null in
        // that relative case.
        if (j2eeDir == null) {
            File entryFile = new File(_entryName);

            if(entryFile.isAbsolute())
                setFile(entryFile);
            else
                setFile(new File(parent.getFile(), _entryName));
        }
    }

    /**
     * For all children of this unit that are files (not directories)
     * returns the relative path to this unit. Separator should be always '/'
     *
     * @return Enumeration of the entry names as Strings.
     */
    public Enumeration entries() {
        // The listing is built on the first call and cached. Files added to or removed from the
        // directory afterwards are not reflected in later calls.
        if (_entries == null) {
            _entries = new Vector();
            entries(getFile());
        }

        return _entries.elements();
    }

    private void entries(File dir) {
        String dirName = dir.getPath().substring(getFile().getPath().length())
            .replace(File.separatorChar, '/');
        if (dirName.startsWith("/")) {
            dirName = dirName.substring(1);
        }
        File[] dirArray = dir.listFiles();

        // listFiles() returns null for an unreadable path or a non-directory. Such a path adds no
        // names and raises no error.
        if (dirArray != null) {
            for (int n = 0; n < dirArray.length; n++) {
                if(dirArray[n].isFile()) {
                    _entries.add(dirName.length() == 0 ? dirArray[n].getName()
                        : dirName + "/" + dirArray[n].getName());
                } else {
                    // Anything that is not a regular file is walked recursively.
                    entries(dirArray[n]);
                }
            }
        }
    }

    /**
     * Returns a File for the given entry.
     *
     * @param entryName relative path to the entry from this J2eeFile
     * @return File handler for the given file
     * @exception ExtendedRuntimeException
     */
    public File getEntryAsFile(String entryName) throws ExtendedRuntimeException {
        // Existence is not checked, so the returned File may point at nothing.
        return new File(getFile(), entryName);
    }

    /**
     * Returns input stream for the given entry or null if no such entry exists.
     *
     * @param entryName relative path to the entry from this J2eeFile
     * @return input stream for entry contents
     * @exception ExtendedRuntimeException
     */
    public InputStream getEntry(String entryName) throws ExtendedRuntimeException {
        try {
            File entryFile = new File(getFile(), entryName);

            // A missing entry gives null rather than an exception. An open failure is wrapped in
            // ExtendedRuntimeException. The caller owns and must close the returned stream.
            if (!entryFile.exists()) {
                return null;
            }

            return new FileInputStream(entryFile);
        } catch (IOException ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }

    public InputStream getEntry(String uri, String entryName) throws ExtendedRuntimeException {
        try {
            File uriFile = new File(getFile(), uri);

            // A missing or non-directory uri gives null. A missing entry inside an existing uri
            // throws "entryNotFound" instead.
            if (!uriFile.exists() || !uriFile.isDirectory()) {
                return null;
            }

            File entryFile = new File(uriFile, entryName);

            if (!entryFile.exists()) {
                String[] args = {entryName, entryFile.getAbsolutePath()};

                throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("entryNotFound",
                    args));
            }

            return new FileInputStream(entryFile);
        } catch (IOException ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }

    //
    // find all the components (files) that contain the given entry
    //
    // folder -- location where matching components should be found
    //   (relative to this unit)
    // entryName -- relative path to the entry including component (jar file)
    //   name
    //
    public Map<String,InputStream> findJarEntries(String folder, String entryName)
        throws ExtendedRuntimeException {

        // Keys are bare jar file names, not paths. A missing folder yields an empty map.
        Map<String,InputStream> entries = new HashMap<String,InputStream>();

        File uriFile = new File(getFile(), folder);

        if (!uriFile.exists() || !uriFile.isDirectory()) {
            return entries;
        }
        
        // Only the folder's direct children are examined; subfolders are not searched.
        File files[] = uriFile.listFiles();

        //
        // iterate through all files within target folder
        //
        for (File entry : files) {

            if ((!entry.isDirectory()) && (entry.getName().endsWith("jar"))) {

                JarTool jarTool = new JarTool(entry);
               
                InputStream is = jarTool.readEntry(entryName);

                if (is != null) {
                    entries.put(entry.getName(), is);
                } 
                jarTool.close();
            }
        }
        
        return entries;
    }
     
    /**
     * Performs cleanup.
     */
    public void close() {
        // Only references are dropped. Nothing on disk is deleted for a directory unit.
        _file = null;
        _parent = null;
        setStdXml(null);
        setWSStdXml(null);
    }
} // J2eeDir
