package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * A panel to display xml generated for a particular config bean.
 */
public class XmlTypePanel
  extends JPanel
  implements ActionListener, PropertyChangeListener
{
  // Logging
  private static Logger logger_ = TraceLogger.getLogger(XmlTypePanel.class);

  // Property editor
  private PropertyEditorSupport _editor;

  // Method to generate xml
  private Method _method;

  // Holds reference to bean for which xml is going to be created.
  private ConfigBeanNode _bean = null;

  // Used as output stream to hold generated xml.
  private ByteArrayOutputStream _byteOutput = null;

  // Used as output stream to capture and modify generated xml.
  private TabFilterOutputStream _filterStrm = null;

  // Used to write generated xml.
  private PrintWriter _writer = null;

  // Used to display generated xml.
  private JTextArea _textArea = null;


  /**
   * Constructs an XmlTypePanel object and initializes its UI.
   *
   * @param editor  property editor.
   */
  public XmlTypePanel(PropertyEditorSupport editor)
  {
    // Without a method, updateXML falls back to the bean's own writeXML.
    this(editor, null);
  }


  /**
   * Constructs an XmlTypePanel object and initializes its UI.
   *
   * @param editor  property editor.
   * @param method  method to generate xml.
   */
  public XmlTypePanel(PropertyEditorSupport editor, Method method)
  {
    _editor = editor;
    _method = method;
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    this.init();
  }


  /**
   * Initializes UI for xml panel.
   */
  private void init()
  {
    try
    {
      // Set up the xml text area
      _textArea = new JTextArea();
      updateXML();
      _textArea.setEditable(false);
      // Set the scroll
      JScrollPane sp = new JScrollPane(_textArea);
      // Replaces the BorderLayout set in the constructor, so the scroll pane is laid out along the
      // vertical axis.
      setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
      add(sp);
    }

    catch(Throwable ex)
    {
      throw new ExtendedRuntimeException(ex);
    }

  }


  /**
   * Called when source bean generated event.
   *
   * @param event  action event.
   */
  public void actionPerformed(ActionEvent event)
  {
    updateXML();
  }


  /**
   * Call when editor generates property change.
   *
   * @param event  property change event.
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    updateXML();
  }


  /**
   * Generates xml and updates UI.
   */
  public void updateXML()
  {

    XmlType xmlType = (XmlType)_editor.getValue();
    _bean = xmlType.getSource();

    // Fresh streams are made on every update, so the text area shows only the latest xml instead
    // of appending to earlier output.
    _byteOutput = new ByteArrayOutputStream();
    _filterStrm = new TabFilterOutputStream(_byteOutput);
    try
    {
      // The same encoding is used to decode at the end. If UTF-8 is unavailable, both sides fall
      // back to the platform default.
      _writer = new PrintWriter(new OutputStreamWriter(_filterStrm,
                                                       "UTF-8"));
    }

    catch (UnsupportedEncodingException unEx)
    {
      // Fall back to the default encoding
      _writer = new PrintWriter(_filterStrm);
    }

    if (_method != null)
    {
      try
      {
        // The method is called with an empty indentation and must accept (PrintWriter, String). If
        // it fails, the error is only logged and the panel shows whatever was written before.
        _method.invoke(_bean, new Object[] {_writer, ""});
      }

      catch(Throwable t)
      {
        // Only log the exception, no need to display to the GUI
        if (logger_.isLoggable(Level.SEVERE))
          logger_.log(Level.SEVERE, t.getMessage(), t);
      }
    }
    else
    {
      _bean.writeXML(_writer, "");
    }

    // Flushing pushes characters buffered in the writer into _byteOutput; reading the bytes first
    // could show truncated xml.
    _writer.flush();
    _writer.close();

    try
    {
      _textArea.setText(_byteOutput.toString("UTF-8"));
    }

    catch (UnsupportedEncodingException unEx)
    {
      // Fall back to the default encoding
      _textArea.setText(_byteOutput.toString());
    }
  }
}
