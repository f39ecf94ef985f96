/*
 * Edits a list of files: each prompt adds one chosen file, and the value is read back as a File
 * array in list order.
 */
package oracle.oc4j.admin.deploy.gui;

import java.io.File;

/**
 * A list of files chosen with a file chooser. Its value is a File[].
 */
public class FileListDataEntryElement extends ListDataEntryElement
{
  public FileListDataEntryElement(String name)
  {
    super(name);
  }

  public void promptForNewElement()
  {
    File file = GuiUtil.promptUserToSpecifyFile("Add " + getName());
    // A cancelled chooser returns null and adds nothing.
    if (file != null)
      addItem(file);
  }

  public Object getValueFromComponent()
  {
    int size = getTheModel().getSize();
    File[] files = new File[size];
    for (int i = 0; i < size; i++)
      files[i] = (File)getTheModel().getElementAt(i);
    return files;
  }
}
