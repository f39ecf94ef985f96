/*
 * Gathers shared dialog, font, label and file-chooser helpers for the GUI. Each dialog goes
 * through showDialog, which recolours the option pane, opens it modally over the controller's
 * frame and turns the user's choice into an int. Fonts are created on first request and cached in
 * static fields. The file chooser reopens in the last directory the user accepted, which is kept
 * through AppInfoManager.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.io.File;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Assorted utility methods for the gui
 */

public class GuiUtil {

  /**
   * These equal JOptionPane's option values, so callers can compare showDialog results against
   * them.
   */
  public static final int YES = JOptionPane.YES_OPTION;
  public static final int NO = JOptionPane.NO_OPTION;
  public static final int CANCEL = JOptionPane.CANCEL_OPTION;

  private static Font _boldFont;
  private static Font _dialogFont;
  private static Font _dialogInputFont;
  private static Font _boldDialogFont;
  private static Font _regularFont;
  private static Font _mediumFont;

  /**
   * Owner frame for every dialog and file chooser opened here.
   */
  protected static JFrame getParent() {
    return ControllerImpl.getSingletonController().getParent();
  }

  public static int showYesNoDialog(String title, String message) {
    JOptionPane pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE,
                                       JOptionPane.YES_NO_OPTION);

    return showDialog(pane, title);
  }

  public static int showYesNoCancelDialog(String title, String message) {
    JOptionPane pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE,
                                       JOptionPane.YES_NO_CANCEL_OPTION);
    return showDialog(pane, title);
  }

  public static int messageDialog(String message) {
    JOptionPane pane = new JOptionPane(message);
    return showDialog(pane, "");
  }

  public static int errDialog(String message) {
    JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
    return showDialog(pane, "Error");
  }


  /**
   * Walks the whole component tree recursively. JButtons, along with anything inside them, keep
   * their own background.
   */
  protected static void setColor(Container container) {
    Component [] comps = container.getComponents();
    for (int i=0; i < comps.length; i++) {
      if (comps[i] instanceof JButton)
        continue;
      comps[i].setBackground(Deployer.TreeBackgroundColor);
      if (comps[i] instanceof Container)
        setColor((Container)comps[i]);
    }
  }

  protected static int showDialog(JOptionPane pane, String title) {
    pane.setBackground(Deployer.TreeBackgroundColor);
    setColor(pane);
    JDialog dlg = pane.createDialog(getParent(), title);
    // createDialog returns a modal dialog, so this blocks until the user closes it, and getValue
    // then holds the choice.
    dlg.show();

    // A choice gives an Integer option value. Anything else, including null, is reported as
    // CANCEL.
    Object selectedValue = pane.getValue();
    if (selectedValue == null)
      return CANCEL;

    if (selectedValue instanceof Integer) {
      return ((Integer)selectedValue).intValue();
    }
    return CANCEL;
  }

  public static Font getDialogFont() {
    if (_dialogFont == null) {
      _dialogFont = new Font("Dialog", Font.PLAIN, 12);
    }
    return _dialogFont;
  }

  public static Font getBoldDialogFont() {
    if (_boldDialogFont == null) {
      _boldDialogFont = new Font("Dialog", Font.BOLD, 12);
    }
    return _boldDialogFont;
  }
  /**
   * Input fields share the same cached regular font instance.
   */
  public static Font getDialogInputFont() {
    return getRegularFont();
  }

  public static Font getRegularFont() {

    if (_regularFont == null) {
      // Only the weight is set, so the other font attributes take Font's defaults.
      Hashtable fontHash = new Hashtable();
      fontHash.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
      _regularFont = new Font(fontHash);
    }
    return _regularFont;
  }

  public static Font getBoldFont() {

    if (_boldFont == null) {
      Hashtable fontHash = new Hashtable();
      fontHash.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
      _boldFont = new Font(fontHash);
    }
    return _boldFont;
  }

  public static Font getMediumFont() {
    if (_mediumFont == null) {
      Hashtable fontHash = new Hashtable();
      fontHash.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_MEDIUM);
      _mediumFont = new Font(fontHash);
    }
    return _mediumFont;
  }

  public static JLabel createHeaderLabel(String text) {

    JLabel label = new JLabel(text, JLabel.LEFT);
    label.setAlignmentX(JLabel.LEFT_ALIGNMENT);
    label.setBorder(BorderFactory.createEmptyBorder(3, 0, 7, 0));
    label.setForeground(Deployer.ViewHeaderColor);
    label.setFont(GuiUtil.getRegularFont());
    return label;
  }

  /**
   * Return the Object from a ManagementOperation that can return arrays
   * of object or a single object.
   */
  public static Object getMejbReturnObject(Object obj) {
    // When given an array, only its first element is returned. The argument must be non-null, and
    // an empty array throws ArrayIndexOutOfBoundsException.
    if (obj.getClass().isArray()) {
      Object[] objs = (Object[]) obj;
      obj = objs[0];
    }
    return obj;
  }


  /**
   * Prompts the user to choose a file or directory.
   */
  public static File promptUserToSpecifyFile()
  {
    return promptUserToSpecifyFile(null, null);
  }

  /**
   * Prompts the user to choose a file or directory, using the given
   * dialog title.
   */
  public static File promptUserToSpecifyFile(String title)
  {
    return promptUserToSpecifyFile(title, null);
  }

  /**
   * Prompts the user to choose a file or directory, using the given
   * dialog title and file filter. The last used directory is remembered.
   * Returns null if the dialog was cancelled or failed.
   */
  public static File promptUserToSpecifyFile(String title, FileFilter filter)
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    if (title != null)
      chooser.setDialogTitle(title);

    // The key is the JFileChooser class name, so every call shares one remembered directory.
    File lastDir = (File)AppInfoManager.getStoredObject(JFileChooser.class.getName());
    if (lastDir != null)
      chooser.setCurrentDirectory(lastDir);

    if (filter != null)
      chooser.setFileFilter(filter);

    int retVal = chooser.showOpenDialog(getParent());

    // The directory is only stored when a file is accepted, so a cancelled dialog leaves the last
    // accepted directory in place.
    if (retVal == JFileChooser.CANCEL_OPTION || retVal == JFileChooser.ERROR_OPTION)
      return null;

    AppInfoManager.storeObject(JFileChooser.class.getName(), chooser.getCurrentDirectory());
    return chooser.getSelectedFile();
  }
}
