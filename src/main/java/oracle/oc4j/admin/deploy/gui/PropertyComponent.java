/*
 * Edits one bean property through a java.beans.PropertyEditor and picks its widget from what the
 * editor supports. An editable property without a custom editor gets a combo box if tags exist,
 * else a text field. Every other property gets a label, and if the editor supports a custom
 * editor, double-clicking the label opens a PropertyDialog around it. Enter in the field or a
 * combo selection calls setValueInPropertyEditor, which writes the widget's text back into the
 * editor. setValue changes only the widget, not the editor. An optional default editor supplies
 * tags and a base value; without one, the main editor does both.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyEditor;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

public class PropertyComponent extends JPanel
    implements ActionListener
{
    protected PropertyEditor _propertyEditor;
    protected PropertyEditor _defaultPropertyEditor;
    protected PropertyDialog _propertyDialog;
    protected JTextField _textField;
    protected JComboBox _comboBox;
    protected JLabel _label;
    protected String _propertyName;

    public PropertyComponent(final String name,
                             final PropertyEditor propertyEditor,
                             final boolean editable
                             )
    {
        this(name, propertyEditor, editable, null);
    }

    public PropertyComponent(final String name,
                             final PropertyEditor propertyEditor,
                             final boolean editable,
                             final PropertyEditor defaultPropertyEditor
                             )
    {
        super();

	_propertyEditor = propertyEditor;
        // Without a separate default editor the main editor stands in, so later getTags and
        // getValue calls always have an editor to ask.
        _defaultPropertyEditor =
            defaultPropertyEditor == null ? propertyEditor : defaultPropertyEditor;
        _propertyName = name;
	setLayout(new BorderLayout());
	setBackground(Deployer.ValueBackgroundColor);

	String txtValue = _propertyEditor.getAsText();

	// A non-null value that cannot be rendered as text is reported and the constructor returns
	// with no widget added. A null text or the literal "null" is shown as empty.
	if (txtValue == null && _propertyEditor.getValue() != null) // getAsText did not work
        {
	    GuiUtil.errDialog("Property Editor " +
			      _propertyEditor.getClass() +
			      " does not support 'getAsText()' method");
	    return;
	}
	else if(txtValue == null || txtValue.equals("null"))
		txtValue = "";

	boolean custom = _propertyEditor.supportsCustomEditor();

	if (!custom && editable)
        {
            // Tags come from the default editor first and fall back to the main editor's tags.
            String[] tags = _defaultPropertyEditor.getTags();
            if (tags == null)
                tags = _propertyEditor.getTags();

            if (tags != null)
            {
                // A blank first entry lets the user clear the value; for example, tags
                // {"true","false"} become {"", "true", "false"}.
                String[] newTags = new String[tags.length + 1];
                newTags[0] = "";
                for (int i = 0; i < tags.length; i++)
                {
                    newTags[i + 1] = tags[i];
                }

                _comboBox = new JComboBox(newTags);
                _comboBox.addActionListener(this);
                _comboBox.setBackground(Deployer.ValueBackgroundColor);
                // The search starts at 1, so a blank current value, or one not among the tags,
                // leaves the blank entry at index 0 selected.
                for (int i = 1; i < newTags.length; i++)
                {
                    if (newTags[i].equals(txtValue))
                    {
                        _comboBox.setSelectedIndex(i);
                        break;
                    }
                }
                _comboBox.setFont(GuiUtil.getRegularFont());
                add(_comboBox);
            }
            else
            {
                _textField = new JTextField(txtValue);
                if (txtValue.equals(""))
                {
                    // Calculate correct size when text is blank
                    _textField.setText("XX"); // add dummy text, then reset back to blank
                    // Pinning this preferred size also keeps the field at the two-character size
                    // after longer text is entered.
                    _textField.setPreferredSize(_textField.getPreferredSize());
                    _textField.setText("");
                }
                // Only Enter writes the field's text into the editor; typing alone leaves the
                // editor unchanged.
                _textField.addActionListener(this);
                _textField.setBorder (
				      BorderFactory.createCompoundBorder
				      (_textField.getBorder (),
				       BorderFactory.createEmptyBorder (0, 4, 0, 10))
				      );
                add(_textField);
            }
	}
	else
        {
	    _label = new JLabel(txtValue);
            if (txtValue.equals(""))
            {
                // Calculate correct size when text is blank
                _label.setText("XX"); // add dummy text, then reset back to blank
                // As with the field, the label then keeps this fixed preferred size whatever text
                // it later shows.
                _label.setPreferredSize(_label.getPreferredSize());
                _label.setText("");
            }
	    _label.setBorder (
			      BorderFactory.createCompoundBorder
			      (BorderFactory.createEtchedBorder (),
			       BorderFactory.createEmptyBorder (0, 4, 0, 10))
			      );
	    add(_label);
	    _label.setFont(GuiUtil.getMediumFont());

	    if (custom)
            {
		_label.addMouseListener(new ClickListener());
		// The dialog is built once, parented to the controller's frame, and reused on every
		// double-click.
		JFrame parent = ControllerImpl.getSingletonController().getParent();
		_propertyDialog = new PropertyDialog(parent, _propertyName, (JComponent)
                                                     _propertyEditor.getCustomEditor());
	    }
            else
            {
		// A plain label here means an uneditable property, shown in the value foreground colour.
		_label.setForeground(Deployer.ValueForegroundColor);
	    }
	}
    }

    public void actionPerformed(ActionEvent event)
    {
        setValueInPropertyEditor();
    }

    public void setValueInPropertyEditor()
    {
        String value = "";

        if (_textField != null)
        {
            value = _textField.getText();
        }
        else if (_comboBox != null)
        {
            value = (String)_comboBox.getSelectedItem();
        }

        // Blank or whitespace-only input clears the property by passing null to setAsText.
        if (value == null || value.trim().equals(""))
        {
            _propertyEditor.setAsText(null);
        }
        else
        {
            // The editor is reset to the default editor's value before parsing the text; with no
            // separate default editor, this sets the editor's value to itself.
            _propertyEditor.setValue(_defaultPropertyEditor.getValue());
            _propertyEditor.setAsText(value);
        }
    }

    public void setValue(String newValue)
    {
        if (_textField != null)
        {
            _textField.setText(newValue);
        }
        else if (_comboBox != null)
        {
            // On this uneditable combo box, a value that is not among the entries leaves the
            // selection unchanged.
            _comboBox.setSelectedItem(newValue);
        }
        else if (_label != null)
        {
            _label.setText(newValue);
        }
    }

    class ClickListener extends MouseInputAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
            if (e.getClickCount() == 2)
            {
                _propertyDialog.showDialog();
                // The label text is reread from the editor after showDialog returns.
                _label.setText(_propertyEditor.getAsText());
            }

        }
    }
}
