/*
 * Static store kept in one Hashtable, loaded lazily and written back whole. getStoredObject and
 * storeObject go through objects, which reads the history file the first time. saveToFile
 * serializes the same table over the file.
 */
package oracle.oc4j.admin.deploy.gui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

/**
 * The deployer's history: application names and their archives (mapped both ways) and the last
 * directory of the file chooser. It is read from a file in the user's home directory on first use
 * and written back by saveToFile when the deployer exits.
 */
public class AppInfoManager
{
  protected static final String HISTORY_FILE = ".j2ee_deployer_history";

  /**
   * Null until the first objects call and never null after it.
   */
  private static Hashtable _objects = null;

  protected static File historyFile()
  {
    return new File(System.getProperty("user.home"), HISTORY_FILE);
  }

  /**
   * A missing or unreadable history gives an empty one.
   */
  protected static synchronized Hashtable objects()
  {
    if (_objects == null)
    {
      // Set before reading, so a failed read leaves an empty table and the file is not read again.
      _objects = new Hashtable();
      File file = historyFile();

      if (file.isFile())
      {
        try
        {
          ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));

          try
          {
            // A file holding anything but a Hashtable ends in a ClassCastException, which the
            // handler below catches.
            _objects = (Hashtable)in.readObject();
          }
          finally
          {
            in.close();
          }
        }
        catch (Exception ex)
        {
          System.out.println("Could not read deploy history " + file + ": " + ex);
        }
      }
    }

    return _objects;
  }

  /** The object stored under the key, or null (also for a null key). */
  public static Object getStoredObject(Object key)
  {
    if (key == null)
      return null;

    return objects().get(key);
  }

  public static void storeObject(Object key, Object value)
  {
    // Hashtable rejects null keys and values, so such calls are dropped.
    if (key == null || value == null)
      return;

    objects().put(key, value);
  }

  public static synchronized void saveToFile()
  {
    File file = historyFile();

    try
    {
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));

      try
      {
        // Values must be Serializable, or writeObject fails and the error is printed. Saving
        // before any read loads the old history first and writes it back.
        out.writeObject(objects());
      }
      finally
      {
        out.close();
      }
    }
    catch (Exception ex)
    {
      System.out.println("Could not save deploy history " + file + ": " + ex);
    }
  }
}
