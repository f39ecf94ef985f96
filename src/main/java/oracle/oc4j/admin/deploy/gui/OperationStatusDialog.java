/*
 * Shows the progress of one operation on an application: a header naming the operation, a log
 * area, and OK and Cancel buttons that both start disabled. With more than one target, the log
 * becomes a "cluster" tab followed by one tab per target name. updateStatus with a target then
 * writes to that target's tab, and on a completed or failed state it adds a summary line to the
 * cluster log and colours the tab green or red. Callers enable Cancel while the operation runs.
 * operationCompleted or operationFailed rewrites the header and enables OK. OK closes the dialog,
 * and Cancel notifies the listener.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.shared.StateType;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class OperationStatusDialog extends JDialog
    implements ActionListener
{
    protected static final String
	OK_STRING = "OK",
	CANCEL_STRING = "Cancel";

    protected JLabel                _header;
    protected JTextArea             _textArea;
    protected JTextArea[]           _targetTextAreas;
    protected JPanel                _buttonPane;
    protected JButton               _okButton;
    protected JButton               _cancelButton;
    protected JTabbedPane           _textPane;
    protected String                _appName;
    protected String                _method;
    protected DialogListener        _listener;
    protected Object[]              _targets;
    protected String[]              _names;

    public OperationStatusDialog(JFrame parent,
				 DialogListener lstnr,
				 String method,
				 String appName,
                                 Object[] targets,
                                 String[] names)
    {
	super(parent);
        _method = method;
        _appName = appName;
        _listener = lstnr;
	_targets = targets;
	_names = names;
	setTitle(method + " Operation Status Window");
	setSize(new Dimension(450, 350));

	JPanel contentPane = (JPanel)getContentPane();
	contentPane.setBackground(Deployer.TreeBackgroundColor);

	contentPane.setLayout(new BorderLayout());
	contentPane.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));

	String message = "<html>Performing operation <font color=red>" + 
		method + "</font> on application <font color=red>" + 
		appName + "</font>";

	_header = new JLabel(message,  JLabel.CENTER);
	_header.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
	contentPane.add(_header, BorderLayout.NORTH);

	_textArea = new JTextArea();
	_textArea.setEditable(false);
	_textArea.setBorder(BorderFactory.createCompoundBorder
			    (_textArea.getBorder(),
			     BorderFactory.createEmptyBorder(8,5,0,5)));

	// Tabs are used only for two or more targets. With one target or null targets the log gets a
	// plain scroll pane and _targetTextAreas stays null, which the status methods use to tell the
	// two layouts apart.
	if (targets != null && targets.length > 1)
        {
            _textPane = new JTabbedPane();
            _textPane.setBackground(Deployer.TreeBackgroundColor);
            _textPane.addTab("cluster", _textArea);
            // The array is sized from targets but filled from names, so names needs one entry per
            // target in the same order; tab i+1 then belongs to _targets[i].
            _targetTextAreas = new JTextArea[targets.length];
            for (int i = 0; i < names.length; i++)
            {
                JTextArea text = new JTextArea();
                text.setEditable(false);
                text.setBorder(BorderFactory.createCompoundBorder
                               (text.getBorder(),
                                BorderFactory.createEmptyBorder(8,5,0,5)));
                _targetTextAreas[i] = text;
                _textPane.addTab(names[i],
                                 new JScrollPane(_targetTextAreas[i]));
            }
            contentPane.add(_textPane, BorderLayout.CENTER);
        }
	else
        {
            contentPane.add(new JScrollPane(_textArea),
                            BorderLayout.CENTER);
        }

	// create the button pane
	_buttonPane = new JPanel();
	_buttonPane.setOpaque(false);
	_buttonPane.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));

	_okButton = new JButton(OK_STRING);
	_okButton.addActionListener(this);

	_cancelButton = new JButton(CANCEL_STRING);
	_cancelButton.addActionListener(this);
	_cancelButton.setEnabled(false);
	_okButton.setEnabled(false);

	_buttonPane.add(_okButton);
	_buttonPane.add(_cancelButton);

	contentPane.add(_buttonPane,BorderLayout.SOUTH);

	// Enter presses OK, but OK stays disabled until the operation completes.
	getRootPane().setDefaultButton(_okButton);

	setLocationRelativeTo(parent);
    }

    public void showDialog()
    {
        updateStatus("Beginning operation " + _method + "\n");
        show();
    }

    public void actionPerformed(ActionEvent e)
    {
	// The buttons are told apart by label text, so CANCEL_STRING sets both the label and this
	// test.
	String buttonText = ((JButton)e.getSource()).getText();

	// if the button is CANCEL
	if(buttonText.equals(CANCEL_STRING)){
	    // Disabling the button first stops a second press from reaching the listener; the listener
	    // decides how to cancel.
	    _cancelButton.setEnabled(false);
	    _listener.cancelButtonPressed();
	}
	// else its an OK button
	else
	    dispose();
    }

    protected void operationCompleted(OperationStatus status)
    {
        setHeader("<html>Operation <font color=red>"+_method+
                  "</font> on application <font color=red>"+_appName+
                  "</font> " + status);

	if (_targetTextAreas != null)
        {
	    // In tabbed mode the cluster log gets a closing summary; for example, method deploy and
	    // SUCCESS append "Cluster deploy succeeded." after a blank line.
	    updateStatus("\nCluster " + _method + " " + status + ".");
	}

	enableOkButton();
    }

    protected void updateStatus(String message)
    {
	_textArea.append(message + "\n");
	// Moving the caret to the end keeps the newest line scrolled into view.
	_textArea.setCaretPosition(_textArea.getDocument().getLength());
    }

    protected void updateStatus(String message, Object target, StateType state)
    {
	// The main log is the fallback when there are no tabs, no target, or no entry in _targets
	// equal to the target.
	JTextArea text = _textArea;
	if (_targetTextAreas != null && target != null)
        {
	    for(int i = 0; i < _targets.length; i++)
            {
		if (_targets[i].equals(target))
                {
		    text = _targetTextAreas[i];
		    if (state != null)
                    {
			if (state.equals(StateType.COMPLETED))
                        {
                            putMessage(_textArea,
                                       _method + " complete on instance " +
                                       _names[i]);
			    // Index i+1 skips the cluster tab at index 0; the tab turns green here and dark
			    // red on failure.
			    _textPane.setForegroundAt(i+1, new Color(0x0, 0x80, 0x0));
			} else if (state.equals(StateType.FAILED))
                        {
                            putMessage(_textArea, _method + " failed on instance " +
                                       _names[i]);
			    _textPane.setForegroundAt(i+1, new Color(0x80, 0x0, 0x0));
			}
		    }
		    break;
		}
	    }
	}
        putMessage(text, message);
    }

    private void putMessage(JTextArea text, String message)
    {
        text.append(message + "\n");
        text.setCaretPosition(text.getDocument().getLength());
    }

    protected void setHeader(String header)
    {
	_header.setText(header);
    }

    protected void enableCancelButton()
    {
	_cancelButton.setEnabled(true);
    }

    protected void enableOkButton()
    {
        // Cancel is switched off once the operation ends, so only OK is left active.
        _cancelButton.setEnabled(false);
	_okButton.setEnabled(true);
    }

    protected void operationFailed(Throwable t){
	// For example, a Throwable with message "timeout" logs "ERROR: timeout" before marking the
	// operation failed; a null message logs "ERROR: null".
	operationFailed("ERROR: " + t.getMessage());
    }

    protected void operationFailed(String message){
	updateStatus(message);
	operationCompleted(OperationStatus.FAILURE);
    }

}
