/*
 * Limits a file chooser to J2EE archives, which it recognises by file extension, and lets every
 * directory through.
 */
package oracle.oc4j.admin.deploy.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for J2EE archives: EAR, WAR, EJB or client JAR and RAR files. Directories
 * are shown, both to browse and because an exploded EAR directory can be opened.
 */
public class J2eeArchiveFileFilter extends FileFilter
{
  protected static final String[] EXTENSIONS = { ".ear", ".war", ".jar", ".rar" };

  public boolean accept(File f)
  {
    if (f.isDirectory())
      return true;

    // Lower-cased first, so "App.EAR" matches ".ear" just as "app.ear" does.
    String name = f.getName().toLowerCase();

    for (int i = 0; i < EXTENSIONS.length; i++)
    {
      if (name.endsWith(EXTENSIONS[i]))
        return true;
    }

    return false;
  }

  public String getDescription()
  {
    return "J2EE Archives (*.ear, *.war, *.jar, *.rar)";
  }
}
