/*
 * Modal dialog that collects a shared library's name, version and list of code-source files. The
 * Choose and Remove buttons edit two parallel collections, the File vector and the list model of
 * file names, and keep them index-aligned. List selection events keep _selectedIndex pointing at
 * the row that Remove acts on. showDialog blocks until OK passes validation or Cancel is pressed,
 * and reports which through _response. Afterwards getName, getVersion and getFiles return the
 * collected values.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UploadSharedLibOptionsDialog
  extends JDialog
  implements ActionListener,
             ListSelectionListener
{
  protected static final String OK_STRING = "OK";
  protected static final String CANCEL_STRING = "Cancel";
  protected static final String CHOOSE_CODE_SOURCE_STRING = "Choose Code Source";
  protected static final String REMOVE_CODE_SOURCE_STRING = "Remove Code Source";
  protected JTextField _nameField = null;
  protected JTextField _versionField = null;
  protected JTextField _codeSourceField = null;
  
  protected String _name;
  protected String _version;
  protected String _codeSource;
  /**
   * Chosen files, in the same order as the names in _model, so an index that is valid in one is
   * valid in the other.
   */
  protected Vector _files = new Vector();
  protected DefaultListModel _model;
  protected DefaultListSelectionModel _selectionModel;
  /**
   * Row that the Remove button deletes; -1 means no row is selected.
   */
  protected int _selectedIndex = -1;
  
  /**
   * Stays false unless OK succeeds, so closing the window or pressing Cancel makes showDialog
   * return false.
   */
  protected boolean _response;
  protected int height = 400;
  
  public UploadSharedLibOptionsDialog(JFrame parent)
  {
    super(parent, "Upload Shared Library");
    JPanel contentPane = (JPanel)this.getContentPane();
    contentPane.setBackground(Deployer.TreeBackgroundColor);
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
    contentPane.setBorder(BorderFactory.createEmptyBorder(20, 15, 15, 15));  

    String labelString =
      "Enter the name for the library:";
    JLabel titleLabel = new JLabel(labelString, JLabel.CENTER);  
    JPanel labelPane1 = new JPanel();
    labelPane1.setOpaque(false);
    labelPane1.setLayout(new BorderLayout());    
    labelPane1.add(titleLabel, BorderLayout.CENTER);    
    contentPane.add(labelPane1);
    contentPane.add(Box.createRigidArea(new Dimension(0, 10)));

    _nameField = new JTextField();    
    contentPane.add(_nameField);

    contentPane.add(Box.createRigidArea(new Dimension(0, 10)));

    labelString =
      "Enter the version for the library:";
    JLabel replaceLabel = new JLabel(labelString, JLabel.CENTER);  
    JPanel labelPane2 = new JPanel();
    labelPane2.setOpaque(false);
    labelPane2.setLayout(new BorderLayout());    
    labelPane2.add(replaceLabel, BorderLayout.CENTER);    
    contentPane.add(labelPane2);
    contentPane.add(Box.createRigidArea(new Dimension(0, 10)));

    _versionField = new JTextField();    
    contentPane.add(_versionField);
    contentPane.add(Box.createRigidArea(new Dimension(0, 10)));
   
    // add Code Sources list
    // create a panel and label for "Code Sources"
    JLabel codeSourcesLabel = new JLabel("Code Sources", JLabel.CENTER);  
    JPanel labelPane3 = new JPanel();
    labelPane3.setOpaque(false);
    labelPane3.setLayout(new BorderLayout());    
    labelPane3.add(codeSourcesLabel, BorderLayout.CENTER);    
    contentPane.add(labelPane3);
    contentPane.add(Box.createRigidArea(new Dimension(0, 10)));

     // create a list of code sources
    _model = new DefaultListModel();    
    JList list = new JList(_model);
    JScrollPane scrollPane = new JScrollPane(list);
    contentPane.add(scrollPane);
    contentPane.add(Box.createRigidArea(new Dimension(0, 10)));      

    _selectionModel = new DefaultListSelectionModel();
    // Single selection keeps the Remove button acting on at most one row.
    _selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setSelectionModel(_selectionModel);
    list.addListSelectionListener(this);

    this.setSize(new Dimension(450, height));

    // Because the dialog is modal, show() in showDialog blocks until the dialog is disposed or
    // hidden.
    this.setModal(true);

    // Panels for buttons
    JPanel buttonPane1 = new JPanel();    
    buttonPane1.setOpaque(false);

    JPanel buttonPane2 = new JPanel();    
    buttonPane2.setOpaque(false);

    // Create the buttons
    JButton chooseCodeSourceButton = new JButton(CHOOSE_CODE_SOURCE_STRING);    
    chooseCodeSourceButton.setActionCommand(CHOOSE_CODE_SOURCE_STRING);    
    chooseCodeSourceButton.addActionListener(this);

    JButton removeCodeSourceButton = 
      new JButton(REMOVE_CODE_SOURCE_STRING);    
    removeCodeSourceButton.setActionCommand(REMOVE_CODE_SOURCE_STRING);    
    removeCodeSourceButton.addActionListener(this);
  
    JButton okButton = new JButton(OK_STRING);
    okButton.setActionCommand(OK_STRING);
    okButton.addActionListener(this);

    JButton cancelButton = new JButton(CANCEL_STRING); 
    cancelButton.setActionCommand(CANCEL_STRING);     
    cancelButton.addActionListener(this);

    buttonPane1.add(chooseCodeSourceButton);
    buttonPane1.add(removeCodeSourceButton);

    buttonPane2.add(okButton);
    buttonPane2.add(cancelButton);

    contentPane.add(buttonPane1);
    contentPane.add(Box.createRigidArea(new Dimension(0, 10)));
    contentPane.add(buttonPane2);

    // Pressing Enter in a text field triggers OK.
    this.getRootPane().setDefaultButton(okButton);
    this.setLocationRelativeTo(parent);
  }
  
  /**
    Shows the dialog
  */  
  public boolean showDialog()
  {    
    // Returns only after the modal dialog closes, so _response already reflects the button that
    // was pressed.
    this.show();
    return _response;
  }

  /**
   * ListSelectionListener callback - records the code source that was selected
   * in the list.
   *
   * @param e the ListSelectionEvent that happened
   */
  public void valueChanged(ListSelectionEvent e)
  {
    // record first selected
    for (int sel = e.getFirstIndex(); sel <= e.getLastIndex(); sel++)
    {
      // Keeps the first selected row within the event's changed range. When none of those rows is
      // selected, _selectedIndex keeps its previous value.
      if (_selectionModel.isSelectedIndex(sel))
      {
        _selectedIndex = sel;
        break;
      }
    }
  }

  
  /**
    Implements the ActionListener interface
  */
  public void actionPerformed(ActionEvent e)
  {
    String actionCommand = e.getActionCommand();
    // Commands are compared as strings, so any command other than Cancel, Choose and Remove is
    // handled as OK.
    if(actionCommand.equals(CANCEL_STRING))
    {
      _response = false;
      this.dispose();
    }
    else if (actionCommand.equals(CHOOSE_CODE_SOURCE_STRING))
    {
      // Choose code source
      File file = promptUserToSpecifyFile();
      if (file != null)
      {
        String name = file.getName();
        if ((name != null) && (name.length() > 0))
        {
          boolean found = false;

          // if file is already in list
          // do not add code source again
          for (int n = 0; n < _files.size(); n++)
          {
            // Duplicates are detected by file name alone, so a.jar from a second directory is
            // ignored when a.jar is already listed.
            if (name.equals(((File) _files.elementAt(n)).getName()))
            {
              found = true;
              break;
            }
          }

          // add chosen file to vector and add file name to GUI list
          if (!found)
          {
            // Appending to both collections together keeps them index-aligned. The new last row is
            // then selected, which fires valueChanged and points _selectedIndex at it.
            _files.add(file);
            _model.addElement(file.getName());

            // set chosen file as selected
            _selectionModel.setSelectionInterval(_files.size() - 1, _files.size() - 1);
          }
        }
      }
    }
    else if (actionCommand.equals(REMOVE_CODE_SOURCE_STRING))
    {
      if (_selectedIndex >= 0)
      {
        // Removes from the model and the vector at the same index to keep them aligned, then
        // resets the selection. A second Remove then does nothing until another row is picked.
        _model.removeElementAt(_selectedIndex);
        _files.removeElementAt(_selectedIndex);
        _selectionModel.clearSelection();
        _selectedIndex = -1;
      }
    }
    else // for OK button
    {
      // Each check shows an error dialog and returns early, leaving the dialog open so the user
      // can correct the field. The name is checked first, then the version.
      if(_nameField != null)
      {
        // Stores the trimmed text, so "  lib " becomes "lib".
        _name = _nameField.getText().trim();
        if (_name == null || _name.equals(""))
        {
          GuiUtil.errDialog("You must enter a name.");
          return;
        }
      }
      
      if(_versionField != null)
      {
        _version = _versionField.getText().trim();
        if (_version == null || _version.equals(""))
        {
          GuiUtil.errDialog("You must enter a version.");
          return;
        }
      }

      if(_codeSourceField != null)
      {
        _codeSource = _codeSourceField.getText().trim();
        if (_codeSource == null || _codeSource.equals(""))
        {
          GuiUtil.errDialog("You must enter a code source.");
          return;
        }
      }

      // Only reached once every present field is non-blank; the file list may still be empty at
      // this point.
      _response = true;
      this.dispose();
    }
  }
    
  public String getName()
  {
    return _name;
  }
  
  public String getVersion()
  {
    return _version;
  }
  
  public Vector getFiles()
  {
    // Returns the vector the dialog edits, not a copy.
    return _files;
  }
    
  /**
   * Prompts the user to choose a file and remembers the directory it was
   * chosen from.
   *
   * @return the chosen file, or null if the dialog was cancelled or failed
   */
  protected File promptUserToSpecifyFile()
  {
    JFileChooser chooser = new JFileChooser();

    // The last directory is kept under the JFileChooser class name, so each chooser opens where
    // the previous approved choice was made.
    File lastDir = (File)AppInfoManager.getStoredObject(JFileChooser.class.getName());
    if (lastDir != null)
    {
      chooser.setCurrentDirectory(lastDir);
    }

    int retVal = chooser.showOpenDialog(this);

    // Only cancel and error yield null. An approved choice stores the chooser's current directory
    // before the selected file is returned.
    if (retVal == JFileChooser.CANCEL_OPTION || retVal == JFileChooser.ERROR_OPTION)
    {
      return null;
    }
    else
    {
      // Save the file selection
      AppInfoManager.storeObject(JFileChooser.class.getName(), chooser.getCurrentDirectory());
      return chooser.getSelectedFile();
    }
  }
}
