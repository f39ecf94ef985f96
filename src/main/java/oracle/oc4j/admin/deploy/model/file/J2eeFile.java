package oracle.oc4j.admin.deploy.model.file;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.Manifest;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.jmx.shared.util.JarTool;

/**
 * Deployable unit backed by an archive accessed through a JarTool. A top unit opens its archive in
 * the constructor. A nested unit opens it lazily through getJarTool() by asking the parent for its
 * entry as a file.
 */
public abstract class J2eeFile extends DeployableObjectImpl {


    /**
     * JarTool cache
     */
    protected JarTool _jarTool = null;

    /**
     * Used in close() to indicate whether J2eeFile is represented
     * by a temporary file and it should be deleted on close()
     */
    protected boolean _tmpFile = false;

    /**
     *  Base class constructor.
     * Supposes a child entry or a top deployment unit with DD
     * validation turned off.
     *
     * @param j2eeFile deployable unit absolute file. Can't be null
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public J2eeFile(File j2eeFile) throws ExtendedRuntimeException {
        this(j2eeFile, null, null, false);
    }


    /**
     *  Base class constructor.
     * Supposes a child entry or a top deployment unit.
     *
     * @param j2eeFile deployable unit absolute file. Can't be null
     *
     * @param dtdValidation if set to true, DD's beans will be DTD-validated.
     * This parameter is set individually for each top deployment unit, it
     * doesn't depend on a command-level settings.
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public J2eeFile(File j2eeFile, boolean dtdValidation)
        throws ExtendedRuntimeException {
        this(j2eeFile, null, null, dtdValidation);
    }

    /**
     *  Base class constructor.
     *
     * @param j2eeFile deployable unit absolute file. Can be null.
     * @param entryName optional relative path to the unit within the root parent.
     * Can't be null if j2eeFile is null. In this case j2eeFile will be
     * resolved as an absolute path of entryName concatenated with the
     * absolute parent path.
     * Will be resolved to a string with absolute path if j2eeFile is not null.
     * If set to null and j2eeFile is not null, entry name will be extracted
     * from j2eeFile absolute path. Null can be inherited to grand children entries.
     * @param parent parent J2eeApplicationObjectIntf object.
     * Can be null for a top deployment unit.
     * @param dtdValidation if set to true, DD's beans will be DTD-validated.
     * This parameter is set individually for each top deployment unit, it
     * doesn't depend on a command-level settings.
     *
     * @exception ExtendedRuntimeException if an error occurs
     */
    public J2eeFile(File j2eeFile, String entryName,
        J2eeApplicationObjectIntf parent, boolean dtdValidation)
        throws ExtendedRuntimeException {

        super(j2eeFile, entryName, parent, dtdValidation);

        // If j2eeFile is not null, create JarTool instance
        try {
            if (j2eeFile != null) {
                // The archive is opened eagerly only when a concrete file is given; otherwise
                // _jarTool stays null until first use.
                _jarTool = new JarTool(j2eeFile);
            }
        } catch (ExtendedRuntimeException e) {
            // The open failure is rethrown with the archive path. j2eeFile is non-null here
            // because JarTool is only built in that case.
            throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("fileNotAccessible",
                new String[] {j2eeFile.getAbsolutePath()}), e);
        }
        // Reset the descriptor beans
        setStdXml(null);
        // Subclass init() methods fill these beans after this constructor returns.
        setWSStdXml(null);
    }

    /**
     * Returns enumeration of the entries in this J2eeFile
     *
     * @return Enumeration of the entry names as Strings.
     */
    public Enumeration entries() {
        // Forces the lazy open for nested units.
        return getJarTool().entries();
    }

    /**
     * Returns a File for the given entry.
     *
     * @param entryName relative path to the entry from this J2eeFile
     * @return File handler for the given file
     * @exception ExtendedRuntimeException
     */
    public File getEntryAsFile(String entryName)
        throws ExtendedRuntimeException {

        File entryFile = null;

        try {
            entryFile = getJarTool().extractFile(entryName);
        } catch (ExtendedRuntimeException e) {
            throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("entryNotFound",
                new String[] {entryName, _file.getAbsolutePath()}), e);
        }

        return entryFile;
    }

    /**
     * Returns input stream for the given entry or null if no such entry exists.
     *
     * @param entryName relative path to the entry from this J2eeFile
     * @return input stream for entry contents
     * @exception ExtendedRuntimeException
     */
    public InputStream getEntry(String entryName)
        throws ExtendedRuntimeException {

        InputStream entryStream = null;

        try {
            // With an open archive, the entry is read directly. Otherwise the parent reads it
            // inside this unit by entry name, so this unit's own archive is not opened for a
            // single read.
            if (_jarTool != null) {
                entryStream = _jarTool.readEntry(entryName);
            } else {
                entryStream = _parent.getEntry(_entryName, entryName);
            }
        } catch (ExtendedRuntimeException e) {
            // Without an open archive, _file may still be unset, so the entry name identifies the
            // source.
            String source = (_jarTool != null) ? _file.getAbsolutePath() : _entryName;

            throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("entryNotFound",
                new String[] {entryName, source}), e);
        }

        return entryStream;
    }

    public InputStream getEntry(String uri, String entryName)
        throws ExtendedRuntimeException {

        InputStream entryStream = null;

        try {
            // Only a unit without a parent reads uri/entry from its own archive. A nested unit
            // forwards the whole lookup to its parent.
            if (_parent == null) {
                entryStream = _jarTool.readEntry(uri, entryName);
            } else {
                entryStream = _parent.getEntry(uri, entryName);
            }
        } catch (ExtendedRuntimeException e) {
            throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("entryNotFound",
                new String[] {entryName, _entryName}), e);
        }

        return entryStream;
    }

    //
    // find all the components (files) that contain the given entry
    //
    // folder -- location where matching components should be found
    //   (relative to this unit)
    // entryName -- relative path to the entry including component (jar file)
    //   name
    //
    public Map<String,	InputStream> findJarEntries(String folder,
 String entryName)
        throws ExtendedRuntimeException {

        Map<String,InputStream> entries = new HashMap<String,InputStream>();

        Enumeration fileEntries = getJarTool().entries();

        //
        // iterate through all entries within folder
        //
        while (fileEntries.hasMoreElements()) {

            JarEntry entry = (JarEntry)fileEntries.nextElement();

            String currentEntryName = entry.getName();

            // Keeps non-directory ".jar" entries directly under folder. With folder "lib",
            // "lib/a.jar" has its last '/' at 3 <= 3 and is kept, while "lib/x/a.jar" has it at 5
            // > 3 and is skipped. "lib/" works too (3 <= 4).
            if ((!entry.isDirectory())&&
                (currentEntryName.endsWith(".jar")) &&
                (currentEntryName.startsWith(folder)) &&
                (currentEntryName.lastIndexOf('/') <= folder.length())) {

                // Keys are full entry paths inside the archive. The caller owns the returned
                // streams.
                InputStream is = getJarTool().readEntry(currentEntryName,
                    entryName);

                if (is != null) {
                    entries.put(currentEntryName, is);
                }
            }
        }

        return entries;
    }

    /**
     * Updates existing entry in this J2eeFile.
     *
     * @param entryName
     * @param file
     * @exception ExtendedRuntimeException throws if entry doesn't exist.
     */
    public void updateEntry(String entryName, File file)
        throws ExtendedRuntimeException {

        try {
            getJarTool().updateEntry(entryName, file);
        } catch (ExtendedRuntimeException e) {
            throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("entryUpdateError",
                new String[] {entryName, _file.getAbsolutePath()}), e);
        }
    }

    /**
     * Adds a new entry to this J2eeFile.
     *
     * @param entryName
     * @param file
     * @exception ExtendedRuntimeException throws if entry already exists.
     */
    public void addEntry(String entryName, File file)
        throws ExtendedRuntimeException {

        try {
            getJarTool().addEntry(entryName, file);
        } catch (ExtendedRuntimeException e) {
            throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("entryAddError",
                new String[] {entryName, file.getAbsolutePath()}), e);
        }
    }

    public void includeEntry(String entryName, File file)
        throws ExtendedRuntimeException {

       // Adds the entry or replaces it, so neither "already exists" nor "doesn't exist" can occur.
       if (getJarTool().hasEntry(entryName)) {
           getJarTool().updateEntry(entryName, file);
       } else {
           getJarTool().addEntry(entryName, file);
       }
    }
    /**
     * Removes an entry from this J2eeFile.
     *
     * @param entryName
     * @exception ExtendedRuntimeException throws if entry doesn't exist.
     */
    public void removeEntry(String entryName) throws ExtendedRuntimeException {
        try {
            getJarTool().removeEntry(entryName);
        } catch (ExtendedRuntimeException e) {
            throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("entryRemoveError",
                new String[] {entryName}), e);
        }
    }

    /**
     * Returns Manifest of this J2eeFile.
     *
     * @return Manifest.
     * @exception ExtendedRuntimeException if Manifest wasn't found.
     */
    public Manifest getManifest() throws ExtendedRuntimeException {
        try {
            return getJarTool().getManifest();
        } catch (ExtendedRuntimeException e) {
            throw new ExtendedRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("noManifest",
                new String[] {_file.getAbsolutePath()}), e);
        }
    }

    /**
     * Verifies if the J2eeFile has an entry with the given name
     *
     * @param entryName String
     * @return boolean true if the entry exists, false if it doesn't.
     */
    public boolean hasEntry(String entryName) {
        return getJarTool().hasEntry(entryName);
    }

    public void close() {
        // The archive is closed before the temporary file is deleted, so no open handle remains on
        // the file being removed.
        if (_jarTool != null) {
            _jarTool.close();
            _jarTool = null;
        }

        // Delete temporary file when it's represented by a temporary file
        if (_tmpFile && _file != null) {
            // The delete result is ignored. Afterwards _file and _parent are null, so the unit
            // cannot reopen its archive.
            _file.delete();
        }

        _file = null;
        _parent = null;
        setStdXml(null);
        setWSStdXml(null);
    }

    /**
     * close() also runs here so an unclosed temporary copy is still removed. A second close() is
     * harmless: _jarTool and _file are already null.
     */
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }

    /**
     * Write archive content to single file.
     */
    protected void copyToFile(File dest)
        throws ExtendedRuntimeException {

        FileInputStream inStrm = null;

        try {
            try {
                // Make sure archive's parameter set
                getJarTool();

                // Copies the raw archive bytes. The getJarTool() call above ensures _file is
                // resolved for nested units.
                inStrm = new FileInputStream(_file);

                copyStreamToFile(inStrm, dest);
            } finally {
                if (inStrm != null) {
                    inStrm.close();
                }
            }
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Write stream content to the given file.
     */
    protected static void copyStreamToFile(InputStream inStrm, File dest)
        throws ExtendedRuntimeException {

        FileOutputStream outStrm = null;

        try {
            try {
                outStrm = new FileOutputStream(dest);

                // Copies in 4096-byte chunks. The output file is closed here, but the input stream
                // stays owned by the caller.
                BufferedInputStream buf = new BufferedInputStream(inStrm,
                    4096);
                byte[] bytes = new byte[4096];

                int read;

                while ((read = buf.read(bytes)) != -1)
                    outStrm.write(bytes, 0, read);
            } catch (Throwable t) {
                throw new ExtendedRuntimeException(t);
            } finally {
                if (outStrm != null) {
                    outStrm.close();
                }
            }
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Lazily opens a nested unit's archive by having the parent supply it as a file. This requires
     * _parent to be non-null, so it cannot run after close().
     */
    private JarTool getJarTool() {
        if (_jarTool == null) {
            // Obtain the jar entry as a file from the parent
            _file = _parent.getEntryAsFile(_entryName);

            _jarTool = new JarTool(_file);
        }

        return _jarTool;
    }

} // J2eeFile
