package oracle.oc4j.admin.jmx.shared.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;
import oracle.oc4j.util.FileUtils;

public class JarTool {

  private static final int STD_BUFFER_SIZE       = 1024;
  private static final int LARGE_BUFFER_SIZE     = 4096;
  /**
   * The limit is 4096 * 4096 = 16,777,216 bytes per entry read by readJar.
   */
  private static final int MAX_DEPL_PLAN_ELEMENT_SIZE = LARGE_BUFFER_SIZE*LARGE_BUFFER_SIZE;

  private File archive_;
  private JarFile jarFile_;
  private String unpackDirName_ = null;
  private Hashtable tmpFiles_;

  /**
   * Initialize the JarTool with an archive file
   * @param archiveName
   * @throws JMXRuntimeException
   */
  public JarTool(String archiveName) throws JMXRuntimeException {
          try {
            initArchiveFile(archiveName);
            tmpFiles_ = new Hashtable();
          } catch (Throwable t) {
            throw new JMXRuntimeException(t);
          }
  }

  public JarTool(File archive) throws JMXRuntimeException {
    try {
      archive_ = archive;
      jarFile_ = new JarFile(archive_);
      tmpFiles_ = new Hashtable();
    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }

  /**
   *
   * @param jarName - the new jar file that can be added (read/write modes only)
   * @return - a valid JarTool for the newly created file
   * @throws JMXRuntimeException - could not creat the file, write error
   */
  public static JarTool createNewJarFile(String jarName)
                                           throws JMXRuntimeException {

    try {
      File jarFile = new File(jarName);
      // createNewFile refuses an existing file, so an existing jar is never overwritten here.
      if (!jarFile.createNewFile()) {
        throw new JMXRuntimeException("Cannot create jar file " + jarName +
                                      " since it already exists!");
      }

      JarOutputStream jout= null;
      try {
        // Write an empty jar that only contains a manifest
        jout= new JarOutputStream(new FileOutputStream(jarFile), new Manifest());
      } finally {
        if (jout != null) {
          jout.close();
        }
      }
      return new JarTool(jarFile);

    } catch (JMXRuntimeException e) {
      // The same exception is rethrown with its stack trace reset to this point.
      throw (JMXRuntimeException)e.fillInStackTrace();
    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }


  /**
   * Open an uncompressed JarOutputStream on an OutputStream
   * @param outputStream - OutputStream to write to
   * @return the new JarOutputStream
   * @throws JMXRuntimeException
   */
  public static JarOutputStream createJarOutputStream(OutputStream outputStream)
                                                        throws JMXRuntimeException {
    try {
      JarOutputStream jos = new JarOutputStream(outputStream);
      // The entries are still written through the deflater, but at level 0 the data is stored
      // without being compressed.
      jos.setLevel(Deflater.NO_COMPRESSION);
      return jos;
    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }

  /**
   * Add Entries to a newly created JarOutputStream
   * @param entryName - Name of the entry to add
   * @param jos - JarOutputStream to process
   * @param inputStream - Data to put on the JarOutputStream
   * @throws JMXRuntimeException
   */
  public static void addEntry(String entryName, JarOutputStream jos,
                              InputStream inputStream) throws JMXRuntimeException {
    byte[] buffer = new byte[STD_BUFFER_SIZE];
    try {
      JarEntry jarEntry = new JarEntry(entryName);
      jos.putNextEntry(jarEntry);
      // Every tab character in the data is written as a blank.
      copyNoSpecialChar(inputStream, jos, buffer, '\t');
    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }
  
  /**
   * Reads the jar in the given InputStream and returns
   * a map from entry names to their contentes as byte[].
   * @param stream the InputStream to read
   * @return the map with the contents of the jar.
   */
  public static Map<String, byte[]> readJar(InputStream stream) {
    JarInputStream jis = null;
    Map<String, byte[]> ret = new HashMap<String, byte[]>();
    try {
      jis   = new JarInputStream(stream);
      // Reading the manifest here means JarInputStream consumes it and the loop below never
      // returns it, so the map holds no manifest entry.
      jis.getManifest();
      JarEntry entry = null;
      while ((entry = jis.getNextJarEntry()) != null) {
        byte[] content = readEntry(jis);
        // The limit is tested only after the whole entry has been buffered in memory, and one
        // oversized entry fails the whole read.
        if (content.length > MAX_DEPL_PLAN_ELEMENT_SIZE) {
          // SHOULD BE LOCALIZED
          throw new JMXRuntimeException("JarEntry " + entry.getName() + " is too large (" + content.length + ")");
        }
        jis.closeEntry();
        // Entries are keyed by name, so a later entry with the same name replaces an earlier one
        // in the map.
        ret.put(entry.getName(), content); 
      }
      return ret;
      
    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }

  /**
   * Reads the content of the jar entry the InputStream stuck on.
   * @param jis the stream to read
   * @return the byte[] with the contents of the jar entry
   */
  public static byte[] readEntry(JarInputStream jis) throws IOException {
    // This reads from the stream's current entry to its end, so it must be called right after
    // getNextJarEntry.
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    byte[] buffer = new byte[LARGE_BUFFER_SIZE];
    copy(jis, os, buffer);
    byte[] content = os.toByteArray();
    os.close();
    return content;
  }

  /**
   * Initialize the JarTool with an archive file
   * @param archiveName
   */
  private void initArchiveFile(String archiveName) throws IllegalArgumentException, IOException {

    boolean canRead = false;
    try {
      archive_ = new File(archiveName);
      // A previously opened jar is closed before it is replaced, so its file handle is released.
      if (jarFile_ != null) {
        jarFile_.close();
      }
      jarFile_ = new JarFile(archive_);
    } catch (Exception e) {
      throw new JMXRuntimeException(e);
    }
  }   // end initArchiveFile
  
  /**
   * Unpack the archive file so all the entries are accessible from the
   * file system.
   * @param dirName - The directory to put the contents.
   * @return true if all entries from the archive are put on the file system
   */
  public boolean unjar(String dirName) throws JMXRuntimeException {

    File directory = null;
    boolean canAccess = false;
    try {
      directory = new File(dirName);
      // canWrite is false for a directory that does not exist, so the target must exist before
      // unjar is called.
      if (directory.canWrite()) {
        canAccess = true;
      }
    } catch (NullPointerException npe) {
      // new File(null) throws NullPointerException, which is reported here as a missing name.
      throw new JMXRuntimeException("noArchiveName");
    } catch (SecurityException se) {
      throw new JMXRuntimeException(se);
    }
    if (!canAccess) {
      throw new JMXRuntimeException("File " + dirName + " not exist or does not have write access!");
    }

    // A trailing separator is needed because entry names are appended directly, for example "out"
    // and "a/b.txt" give "out/a/b.txt".
    if (dirName.charAt(dirName.length() - 1) != File.separatorChar) {
      dirName = dirName + File.separatorChar;
    }

    byte[] buf = new byte[STD_BUFFER_SIZE];
    try {
      for (Enumeration e = jarFile_.entries(); e.hasMoreElements();) {
        // Wrapping the ZipEntry gives a JarEntry for getInputStream without changing the entry's
        // name or data.
        JarEntry entry = new JarEntry((ZipEntry)e.nextElement());
        String entryName = dirName + entry.getName();
        File entryFile = new File(entryName);

        // Every entry is checked before anything is written. A name that resolves outside the
        // target directory aborts the whole unpack with an exception.
        if (!isWithinDirectory(directory, entryFile)) {
          throw new JMXRuntimeException("JarEntry " + entry.getName() +
                                        " lies outside directory " + dirName);
        }

        if (entry.isDirectory()) {
          entryFile.mkdir();
          continue;
        }

        if (!entryFile.exists()) {
          try {
            FileUtils.createNewFileRecursive(entryFile);
          } catch (IOException ioe) {
            // Entries already written before this failure stay on disk, and unpackDirName_ is left
            // unchanged, so rejar still refuses.
            return false;
          }
        }

        InputStream entryStream = null;
        FileOutputStream fileStream = null;
        try {
          entryStream = jarFile_.getInputStream(entry);
          fileStream = new FileOutputStream(entryFile);
          copy(entryStream, fileStream, buf);
        } finally {
          if (fileStream != null) {
            fileStream.close();
          }
          if (entryStream != null) {
            entryStream.close();
          }
        }
      }   // end for

    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
    // The unpack directory is recorded only after every entry was written. rejar depends on it.
    unpackDirName_ = dirName;
    return true;
  }   // end unjar

  /**
   * After unjar has been called and the archive file has been modified
   * (entries have been added or deleted or both) call rejar to put the
   * new contents into a new jar file.
   * @return true if the original jar contents are replaced with the
   *              contents of the unpackDir.
   */
  public boolean rejar() throws JMXRuntimeException {

    try {
      if (unpackDirName_ == null) {
        return false;
      }

      // This writes to a temporary jar and only then swaps it in, so the archive stays intact if
      // building the new content fails.
      File jarFile = createTemporaryJarFile();

      JarOutputStream jos = null;
      try {
        Manifest man = jarFile_.getManifest();
        if (man == null) {
          jos = new JarOutputStream(new FileOutputStream(jarFile));
        } else {
          jos = new JarOutputStream(new FileOutputStream(jarFile), man);
        }
        addDirectoryContents(new File(unpackDirName_), "", jos, new byte[STD_BUFFER_SIZE]);
      } catch (FileNotFoundException fnfe) {
        // The half-written temporary jar is removed so a failed rejar leaves no stray file beside
        // the archive.
        jarFile.delete();
        return false;
      } finally {
        if (jos != null) {
          jos.close();
        }
      }

      return replaceArchive(jarFile);

    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }   // end rejar

  /**
   * After unjar has been called and the archive file has been modified
   * (entries have been added or deleted or both) call rejar to put the
   * new contents into a new jar file.
   * @param jarName - The jar file to write the unpack directory contents to
   * @return true if the contents of the unpackdir were added
   */
  public boolean rejar(String jarName) throws JMXRuntimeException {

    try {
      if (unpackDirName_ == null) {
        return false;
      }
      // Unlike rejar(), this leaves the current archive untouched and writes to the named file,
      // creating parent directories as needed.
      File jarFile = new File(jarName);

      try {
        FileUtils.createNewFileRecursive(jarFile);
      } catch (IOException e) {
        return false;
      }

      JarOutputStream jos = null;
      try {
        Manifest man = jarFile_.getManifest();
        if (man == null) {
          jos = new JarOutputStream(new FileOutputStream(jarFile));
        } else {
          jos = new JarOutputStream(new FileOutputStream(jarFile), man);
        }
        addDirectoryContents(new File(unpackDirName_), "", jos, new byte[STD_BUFFER_SIZE]);
      } catch (FileNotFoundException fnfe) {
        return false;
      } finally {
        if (jos != null) {
          jos.close();
        }
      }

      return true;

    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }   // end rejar

  /**
   * Get the name of the current archive file.
   * @return String with the file name
   */
  public String getJarName() {
    return archive_.getPath();
  }   // end getJarName

  /**
   * Get the path (entire name) for the current archive file.
   * @return String with the complete path
   */
  public String getJarPath() {
    return archive_.getAbsolutePath();
  }   // end getJarPath

  /**
   * Get the jar file manifest
   */
  public Manifest getManifest() throws JMXRuntimeException {
    try {
      return jarFile_.getManifest();
    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }   // end getManifest

  public void delete() throws JMXRuntimeException {
    try {
      archive_.delete();
    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }   // end delete

  /**
   * Get an enumeration of the entries in the jar archive file.
   * @return Enumeration with the contents of the jar file
   */
  public Enumeration entries() {
    return jarFile_.entries();
  }   // end entries

  /**
   * Get a vector of the entry names in the jar archive file.
   * @return String Vector with the names of the entries in the jar file
   */
  public Vector getEntryNames() {
    Enumeration entries = jarFile_.entries();
    Vector entryNames = new Vector();

    while (entries.hasMoreElements()) {
      ZipEntry zipEntry = (ZipEntry) entries.nextElement();
      entryNames.add(zipEntry.getName());
    }

    return entryNames;
  }

  /**
   * Query for existence of a certain entry in the archive file.
   * Do not do I/O
   * @param entryName - Search for this entry
   * @return true if the archive contains the entry (else false)
   */
  public boolean hasEntry(String entryName) {
    return jarFile_.getEntry(entryName) != null;
  }   // end hasEntry

  /**
   * Read the data from the jar archive for a specified entry
   * @param entryName - Name of the entry to read
   * @return New input stream that contains the entry contents
   */
  public InputStream readEntry(String entryName) throws JMXRuntimeException {

    try {
      ZipEntry entry = jarFile_.getEntry(entryName);
      if (entry == null) {
        return null;
      }

      return jarFile_.getInputStream(entry);

    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }   // end readEntry

  /**
   * Read the data from the nested jar archive for a specified entry
   * @param uri - Name of the nested jar archive entry
   * @param entryName - Name of the entry to read
   * @return New input stream that contains the entry contents
   */
  public InputStream readEntry(String uri, String entryName) throws JMXRuntimeException {
    JarInputStream jis = null;

    try {
      // The nested jar is read as a stream from the outer entry. The returned stream is positioned
      // at the wanted entry, and closing it also closes the outer entry stream.
      InputStream uis = readEntry(uri);

      if (uis == null) {
        return null;
      }

      jis = new JarInputStream(uis);
      // Names inside a jar use "/" separators, so a Windows-style name is normalized before
      // comparing.
      entryName = entryName.replace('\\', '/');

      JarEntry entry = null;
      boolean   foundIt = false;
      while ((entry = jis.getNextJarEntry()) != null) {
        if (entry.getName().equals(entryName)) {
          foundIt = true;
          break;
        }
        entry = null;
        jis.closeEntry();
      }

      if (!foundIt) {
        return null;
      }

      return jis;
    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }

  /**
   * Update an entry in the archive file
   * @param entryName - Name of the entry to update
   * @param file - The file that contains the new data to put in the archive
   */
  public boolean updateEntry(String entryName, File file) throws JMXRuntimeException {

    try {
      if (!hasEntry(entryName)) {
        return false;
      }
      entryName = entryName.replace('\\', '/');

      JarInputStream jis = null;
      JarOutputStream jos = null;

      File jarFile = createTemporaryJarFile();

      try {
        jis = new JarInputStream(new FileInputStream(archive_));
        Manifest man = jis.getManifest();
        if (man == null) {
          jos = new JarOutputStream(new FileOutputStream(jarFile));
        } else {
          jos = new JarOutputStream(new FileOutputStream(jarFile), man);
        }

        byte[] buffer = new byte[STD_BUFFER_SIZE];

        JarEntry entry = null;
        while ((entry = jis.getNextJarEntry()) != null) {
          // Every entry is copied through. Only the entry whose name matches gets its data from
          // the file, so entry order is kept.
          jos.putNextEntry(new JarEntry(entry.getName()));

          if (entry.getName().equals(entryName)) {
            FileInputStream fis = null;
            try {
              fis = new FileInputStream(file);
              copy(fis, jos, buffer);
            } finally {
              if (fis != null) {
                fis.close();
              }
            }
          } else {
            copy(jis, jos, buffer);
          }
        }

      } finally {
        if (jis != null) {
          jis.close();
        }
        if (jos != null) {
          jos.close();
        }
      }

      return replaceArchive(jarFile);

    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }

  }   // end updateEntry

  /**
   * Remove an entry from the archive file
   * @param entryName - Name of the entry to remove
   */
  public boolean removeEntry(String entryName) throws JMXRuntimeException {
    try {
      if (!hasEntry(entryName)) {
        return false;
      }
      entryName = entryName.replace('\\', '/');

      JarInputStream jis = null;
      JarOutputStream jos = null;

      File jarFile = createTemporaryJarFile();

      try {
        jis = new JarInputStream(new FileInputStream(archive_));
        Manifest man = jis.getManifest();
        if (man == null) {
          jos = new JarOutputStream(new FileOutputStream(jarFile));
        } else {
          jos = new JarOutputStream(new FileOutputStream(jarFile), man);
        }

        byte[] buffer = new byte[STD_BUFFER_SIZE];

        JarEntry entry = null;
        while ((entry = jis.getNextJarEntry()) != null) {

          // Skipping both putNextEntry and the copy drops the entry. getNextJarEntry then moves
          // past its unread data.
          if (entry.getName().equals(entryName)) {
            continue;
          }

          jos.putNextEntry(new JarEntry(entry.getName()));
          copy(jis, jos, buffer);
        }
      } finally {
        if (jis != null) {
          jis.close();
        }
        if (jos != null) {
          jos.close();
        }
      }

      return replaceArchive(jarFile);
    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }   // end removeEntry

  public File extractFile(String entryName, String destDir)
                             throws JMXRuntimeException {
    try {
      // A separator is appended so that destDir and entryName join into one path.
      if (destDir.charAt(destDir.length() - 1) != File.separatorChar) {
        destDir = destDir + File.separatorChar;
      }

      File extractedFile = new File(destDir + entryName);
      // The same containment check as unjar runs before any file is created, so an entry name
      // cannot place the file outside destDir.
      if (!isWithinDirectory(new File(destDir), extractedFile)) {
        throw new JMXRuntimeException("JarEntry " + entryName +
                                      " lies outside directory " + destDir);
      }
      try {
        FileUtils.createNewFileRecursive(extractedFile);
        if (extractFile(entryName, extractedFile))
          return extractedFile;
        // A false result means the entry was not found. The empty file made above is removed and
        // null is returned.
        extractedFile.delete();
        return null;
      } catch (FileNotFoundException fnfe) {
        extractedFile.delete();
        throw new JMXRuntimeException(fnfe);
      } catch (IOException ioe) {
        extractedFile.delete();
        throw new JMXRuntimeException(ioe);
      }
    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }

  /**
   * Extract an entry from the archive file into a file
   * @param entryName - Name of the entry to extract
   * @return The extracted file (may be null is no extraction occurred)
   */
  public File extractFile(String entryName) throws JMXRuntimeException {

    try {
      // Extracted files are cached per entry name. A repeated call returns the same file without
      // reading the archive again, and close() deletes these files.
      File tmp = (File)tmpFiles_.get(entryName);
      if (tmp != null) {
        return tmp;
      }

      tmp = File.createTempFile("jar", ".tmp");
      if (extractFile(entryName, tmp)) {
        tmpFiles_.put(entryName, tmp);
      } else {
        tmp.delete();
        tmp = null;
      }

      return tmp;

    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }

  public boolean extractFile(String entryName, File file)
                               throws JMXRuntimeException {
    try {
      if (!hasEntry(entryName)) {
        return false;
      }

      FileInputStream fin = null;
      JarInputStream jis = null;
      entryName = entryName.replace('\\', '/');
      try {
        fin = new FileInputStream(archive_);
        jis = new JarInputStream(fin);

        JarEntry entry = null;
        boolean   foundIt = false;
        // The archive is scanned sequentially because the copy needs a JarInputStream positioned
        // at the entry's data.
        while ((entry = jis.getNextJarEntry()) != null) {
          if (entry.getName().equals(entryName)) {
            foundIt = true;
            break;
          }
          entry = null;
          jis.closeEntry();
        }

        if (!foundIt) {
          return false;
        }

        FileOutputStream fos = null;
        try {
          fos = new FileOutputStream(file);
          copy(jis, fos);
        } finally {
          if (fos != null) {
            fos.close();
          }
        }
      } finally {
        if (jis != null) {
          // closeEntry comes before close so the current entry is finished even when the loop
          // stopped in the middle of one.
          jis.closeEntry();
          jis.close();
        }

        if (fin != null) {
          fin.close();
        }
      }
      return true;
    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }   // end extractFile


  public void addFile(java.io.File file) throws JMXRuntimeException {
    try {
      // The file's own path becomes the entry name, with backslashes turned into "/" in addFile.
      addEntry(file.getPath(), file);
    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }   // end addFile


  /**
   * Add a file to this archive.
   * @param entryName The name of the entry in the archive
   * @param file The file to add to the archive
   * @return void
   * @exception JMXRuntimeException on error
   */
  public void addEntry(String entryName, File file) throws JMXRuntimeException {
    try {
      JarOutputStream jos = null;

      File tmpJar = createTemporaryJarFile();

      try {
        jos = copyContents(tmpJar);
        addFile(file, entryName.replace('\\', '/'), jos, new byte[STD_BUFFER_SIZE]);
      } finally {
        if (jos != null) {
          jos.close();
        }
      }

      replaceArchive(tmpJar);

    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }   // end addEntry


  /**
   * Add a file to this archive; directories are recursed.
   * @param file The file to add to the archive
   * @return void
   * @exception JMXRuntimeException on error
   */
  public void addFileRecursive(java.io.File file) throws JMXRuntimeException {
    try {
      JarOutputStream jos = null;

      File tmpJar = createTemporaryJarFile();

      byte[] buffer = new byte[STD_BUFFER_SIZE];
      try {
        jos = copyContents(tmpJar);
        // The directory itself is named by its path, and its children are named under it.
        // For a directory "conf" holding "a.xml", the entries are "conf/" and "conf/a.xml".
        addFile(file, file.getPath(), jos, buffer);

        if (file.isDirectory()) {
          addDirectoryContents(file, file.getPath() + "/", jos, buffer);
        }
      } finally {
        if (jos != null) {
          jos.close();
        }
      }

      replaceArchive(tmpJar);
    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }

  /**
   * Add the contents of a directory to this archive
   * @param dir The directory whose contents should be added to archive
   * @return void
   * @exception JMXRuntimeException on error
   */
  public void addDirectoryContents(String dir)
                                   throws JMXRuntimeException {
    try {
      addDirectoryContents(new File(dir));
    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }   // end addDirectoryContents

  /**
   * Add the contents of a directory to this archive
   * @param dir The directory whose contents should be added to archive
   * @return void
   * @exception JMXRuntimeException on error
   */
  public void addDirectoryContents(File dir)
                                   throws JMXRuntimeException {

    try {
      // The check is made up front because listFiles() returns null for a non-directory, which
      // would fail inside the recursion.
      if (!dir.isDirectory()) {
        // This exception message should be localized
        throw new JMXRuntimeException(dir.getPath() + " is not a directory!");
      }

      JarOutputStream jos = null;

      File tmpJar = createTemporaryJarFile();

      try {
        jos = copyContents(tmpJar);
        addDirectoryContents(dir, "", jos, new byte[STD_BUFFER_SIZE]);
      } finally {
        if (jos != null) {
          jos.close();
        }
      }

      replaceArchive(tmpJar);

    } catch (Throwable t) {
      throw new JMXRuntimeException(t);
    }
  }   // end addDirectoryContents

  public void close() {
    // The temp files and the jar are released, and the fields are nulled so a second close() does
    // nothing. After close the tool can no longer be used.
    if (tmpFiles_ != null) {
      for (Enumeration e = tmpFiles_.elements(); e.hasMoreElements(); ) {
        File tmp = (File)e.nextElement();
        tmp.delete();
      }
      tmpFiles_ = null;
    }
    archive_ = null;

    boolean ignorableException = false;
    if (jarFile_ != null) {
      try {
        jarFile_.close();
      } catch (IOException iox) {
        ignorableException = true;
      }
      jarFile_ = null;
    }
    System.gc();
  }   // end close()

  /**
   * finalize - make sure we do all the tmp file cleanup
   */
  protected void finalize() throws Throwable {
    try {
      // close() also runs when the object is collected, so cached temporary files are deleted even
      // without an explicit close().
      close();
    } finally {
      super.finalize();
    }
  }   // end finalize()

///////////////////////////////////////////////////////////////////////////////

  /**
   * Add a file to a jar output stream.
   * @param file The file to add to the jos
   * @param entryName The name of the entry
   * @param jos The jar output stream to extend
   * @param buffer A byte buffer to use in the copying process
   * @return void
   * @exception FileNotFoundException if file does not exist
   * @exception IOException on low-level error
   * @exception ZipException on error within the zip
   */
  private void addFile(File file, String entryName, JarOutputStream jos, byte[] buffer)
                                               throws   FileNotFoundException,
                                                        IOException,
                                                        ZipException {
    entryName = entryName.replace('\\', '/');

    // Directory entries must end in "/" to be recognised as directories inside the jar.
    if (file.isDirectory() && (entryName.charAt(entryName.length() - 1) != '/')) {
      entryName += "/";
    }

    // We silently ignore any META-INF/MANIFEST.MF entry
    if (entryName.equals("META-INF/") || entryName.equals("META-INF/MANIFEST.MF")) {
      return;
    }
    else {
      jos.putNextEntry(new JarEntry(entryName));
    }

    if (!file.isDirectory()) {
      FileInputStream fileStream = null;
      try {
        fileStream = new FileInputStream(file);
        copy(fileStream, jos, buffer);
      } finally {
        if (fileStream != null) {
          fileStream.close();
        }
      }
    }

  }   // end addFile

  /**
   * Add the contents of a directory to an output stream.
   * @param dir The directory whose contents should be added to jos
   * @param dirPrefix The prefix for naming entries
   * @param jos The jar output stream to be extended
   * @param buffer A byte buffer to use in the copying process
   * @return void
   * @exception IOException on low-level error
   * @exception ZipException on error within the zip
   */
  private void addDirectoryContents(File dir,
                                    String dirPrefix,
                                    JarOutputStream jos,
                                    byte[] buffer
                                   )
                                              throws   IOException,
                                                       ZipException {
    File[] files = dir.listFiles();

    for (int i = 0; i < files.length; i++) {
      File tmp = files[i];

      // The directory entry is written before its contents, so parents come ahead of children in
      // the jar.
      addFile(tmp, dirPrefix + tmp.getName(), jos, buffer);

      if (tmp.isDirectory()) {
        // The prefix grows per level, for example "" then "sub/" then "sub/deeper/".
        String name = dirPrefix + tmp.getName() + "/";
        addDirectoryContents(tmp, name, jos, buffer);
      }
    }
  }   // end addDirectoryContents(File, String, JarOutputStream, byte[])

  /**
   * Copy the current contents of this archive file into a new jar output stream.
   * @param jarFile The file the new jar output stream writes to
   * @return The new output stream just populated with the old archive file contents.
   * @exception   FileNotFoundException on error
   * @exception   IOException on error
   */
  private JarOutputStream copyContents(File jarFile)
                                             throws   FileNotFoundException,
                                                      IOException,
                                                      ZipException {
    JarInputStream jis = null;
    JarOutputStream jos = null;
    try {
      jis = new JarInputStream(new FileInputStream(archive_));
      // JarInputStream hands the manifest out through getManifest() and not as an entry. It is
      // carried over by passing it to the JarOutputStream constructor, which writes it as the
      // first entry.
      Manifest man = jis.getManifest();
      if (man == null) {
        jos = new JarOutputStream(new FileOutputStream(jarFile));
      } else {
        jos = new JarOutputStream(new FileOutputStream(jarFile), man);
      }

      byte[] buffer = new byte[STD_BUFFER_SIZE];
      JarEntry entry = null;
      while ((entry = jis.getNextJarEntry()) != null) {
        // A fresh JarEntry carries only the name, so sizes, CRC, time and method from the original
        // are not copied.
        jos.putNextEntry(new JarEntry(entry.getName()));
        copy(jis, jos, buffer);
      }
    } finally {
      if (jis != null) {
        jis.close();
      }
    }

    // The returned stream is still open, so the caller appends further entries and must close it.
    // Only the input side is closed here.
    return jos;

  }   // end copyContents

  /**
   * Create a temporary file to serve as a placeholder for a jar until called upon to replace the
   * contents of the current archive file.
   * This file will be in the same directory as the current archive file so as to deal with the
   * inefficiencies of writing streams between different file systems.
   * @return The temporary file
   * @exception IOException on error
   */
  private File createTemporaryJarFile() throws IOException {

    int index = archive_.getPath().lastIndexOf(File.separatorChar);
    File archiveDir = null;

    if (index > 0) {
      archiveDir = new File(archive_.getPath().substring(0, index));
    } else {
      archiveDir = new File(".");
    }

    // The temporary jar sits beside the archive so renameTo in replaceArchive stays within one
    // file system. For example, "lib/a.jar" gives directory "lib", and a bare "a.jar" gives ".".
    File tmp = File.createTempFile("jar", ".jar", archiveDir);
    return tmp;

  }   // end createTemporaryJarFile

  /**
   * Replace the current archive file with the contents of this temporary file.
   * @param jarFile The temporary file that contains the new data
   * @return true if the archive file was replaced
   * @exception IOException on error
   */
  private boolean replaceArchive(File jarFile) throws IOException {

    // The open JarFile is closed before the delete. On some platforms an open handle keeps the
    // file from being deleted. Order: close, delete, rename, reopen.
    jarFile_.close();
    if (!archive_.delete()) {
      jarFile_ = new JarFile(archive_);
      return false;
    }

    if (!jarFile.renameTo(archive_)) {
      return false;
    }

    // Reopening makes later reads such as hasEntry and readEntry see the new contents.
    jarFile_ = new JarFile(archive_);

    return true;
  }   // end replaceArchive

  /**
   * Check whether a file lies within a directory, after resolving
   * relative path elements and links.
   * @param dir The directory
   * @param file The file to check
   * @return true if the file is the directory itself or lies below it
   * @exception IOException on error
   */
  private static boolean isWithinDirectory(File dir, File file) throws IOException {
    // Both sides are canonical, so ".." elements and symbolic links are resolved before comparing.
    // An entry such as "../x" therefore resolves outside the base and is rejected.
    String base = dir.getCanonicalPath();
    String path = file.getCanonicalPath();
    if (path.equals(base)) {
      return true;
    }
    // Appending the separator before the prefix test keeps a sibling from matching. With base
    // "/a/b", the path "/a/bc" must fail, and only "/a/b/" followed by more characters may pass.
    if (!base.endsWith(File.separator)) {
      base = base + File.separator;
    }
    return path.startsWith(base);
  }

  /**
   * Copy data from an input stream to an output stream
   * @param is The input stream
   * @param os The output stream
   * @return void
   * @exception IOException on error
   */
  private void copy(InputStream is, OutputStream os) throws IOException {
    copy(is, os, new byte[LARGE_BUFFER_SIZE]);
  }

  /**
   * Copy data from an input stream to an output stream
   * @param is The input stream
   * @param os The output stream
   * @param buffer A temporary buffer for performing the actual copy
   * @return void
   * @exception IOException on error
   */
 private static void copy(InputStream is, OutputStream os, byte[] buffer) throws IOException {
    int bytes;
    // read returns -1 only at the end of the stream. For a JarInputStream that is the end of the
    // current entry, so exactly one entry is copied.
    while ((bytes = is.read(buffer)) != -1) {
      os.write(buffer, 0, bytes);
    }
  }   // end copy(InputStream, OutputStream, byte[])

  /**
   * Copy data from an input stream to an output stream, replacing every
   * occurrence of the given character with a blank.
   */
  private static void copyNoSpecialChar(InputStream is, OutputStream os, byte[] buffer, char spec) throws IOException {
    int bytes;
    while ((bytes = is.read(buffer)) != -1) {
      // The replacement works byte by byte on the bytes read, so the data keeps its encoding.
      for (int i = 0; i < bytes; i++)
        if (buffer[i] == spec) buffer[i] = ' ';
      os.write(buffer, 0, bytes);
    }
  }   // end copyNoSpecialChar(InputStream, OutputStream, byte[], char)
}
