/*
 * Static helper that creates a file together with its missing directories.
 */
package oracle.oc4j.util;

import java.io.File;
import java.io.IOException;

/**
 * File system helpers.
 */
public class FileUtils
{
  /**
   * Creates the given file, creating its missing parent directories first.
   *
   * @return false if the file already existed
   * @throws IOException if a parent directory or the file can not be created
   */
  public static boolean createNewFileRecursive(File file) throws IOException
  {
    // Taking the absolute form gives a relative name such as out.txt the working directory as
    // parent, so getParentFile is not null.
    File parent = file.getAbsoluteFile().getParentFile();
    // mkdirs returns false for a directory that already exists, hence the isDirectory check first;
    // a regular file in the way makes both fail and throws.
    if (parent != null && !parent.isDirectory() && !parent.mkdirs())
    {
      throw new IOException("Can not create directory " + parent);
    }
    return file.createNewFile();
  }
}
