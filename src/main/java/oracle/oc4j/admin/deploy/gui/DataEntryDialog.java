package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A dialog for user data entry.
 *
 * @see oracle.oc4j.admin.deploy.gui.DataEntryElement
 * @see oracle.oc4j.admin.deploy.gui.DataEntryElementFactory
 * @see oracle.oc4j.admin.deploy.gui.DataEntryPane
 */
public class DataEntryDialog extends JDialog implements ActionListener
{
    protected static final String PREV_STRING = "<< prev";
    protected static final String NEXT_STRING = "next >>";
    protected static final String OK_STRING = "OK";
    protected static final String CANCEL_STRING = "Cancel";

    protected DataEntryPane _dataPanel;
    protected int _defaultComponentIndex = -1;

    /**
     * CANCEL is 0, so a dialog closed without pressing a button, for example from the window
     * frame, reads as cancelled.
     */
    protected static final int CANCEL = 0;
    protected static final int PREV = 1;
    protected static final int NEXT = 2;
    protected static final int OK = 3;
    protected int _response;

    // progressive data entry
    protected boolean _progressive;
    /**
     * These are the neighbours in a progressive chain. Each must be set before the user can press
     * the matching prev or next button, since showDialog follows them without checking.
     */
    protected DataEntryDialog _prevDlg;
    protected DataEntryDialog _nextDlg;

    /**
     * Create a non-progressive data entry dialog.
     */
    public static DataEntryDialog createSimpleDataEntryDialog
        (DataEntryElement[] elements, String dlgHeader)
    {
        return createSimpleDataEntryDialog(elements, dlgHeader, null);
    }

    /**
     * Create a progressive data entry dialog.
     *
     * @param prev if <code>false</code>, then exclude prev button from
     * this dialog
     * @param next if <code>false</code>, then exclude next button from
     * this dialog
     */
    public static DataEntryDialog createSimpleProgressiveDataEntryDialog
        (DataEntryElement[] elements, String dlgHeader,
         boolean prev, boolean next)
    {
        return createSimpleProgressiveDataEntryDialog(elements, dlgHeader,
                                                      null, prev, next);
    }

    /**
     * Create a non-progressive data entry dialog.
     */
    public static DataEntryDialog
    createSimpleDataEntryDialog(DataEntryElement[] elements, String dlgHeader,
                                String title)
    {
        // With neither prev nor next, this dialog shows only Cancel and OK.
        return createSimpleProgressiveDataEntryDialog(elements, dlgHeader,
                                                      title, false, false);
    }

    /**
     * Create a progressive data entry dialog.
     *
     * @param prev if <code>false</code>, then exclude prev button from
     * this dialog
     * @param next if <code>false</code>, then exclude next button from
     * this dialog
     */
    public static DataEntryDialog
    createSimpleProgressiveDataEntryDialog(DataEntryElement[] elements,
                                           String dlgHeader,
                                           String title,
                                           boolean prev, boolean next)
    {
        DataEntryPane dataPanel = null;

        // single element looks nicer without box around it
        if (elements.length == 1)
        {
            dataPanel = elements[0].getDataEntryPanel();
            dataPanel.setBorder(BorderFactory.
                                createCompoundBorder(BorderFactory.
                                                     createEtchedBorder(),
                                                     BorderFactory.
                                                     createEmptyBorder(10, 12,
                                                                       10, 12)));
        }
        else
        {
            dataPanel = new DataEntryPane(elements);
            dataPanel.setBorder(BorderFactory.
                                createCompoundBorder(BorderFactory.
                                                     createEtchedBorder(),
                                                     BorderFactory.
                                                     createEmptyBorder(13, 15, 13, 15)));
        }

        // Dialogs are owned by, and centred on, the frame of the singleton controller.
        JFrame parent = ControllerImpl.getSingletonController().getParent();

        return new DataEntryDialog(parent, dataPanel, dlgHeader, title,
                                   prev, next);
    }

    /**
     * Create a non-progressive data entry dialog w/ a default selected
     * component.
     *
     * @param defIndex index of sub-component that will have keyboard
     * focus when dialog is initially drawn on display
     */
    public static DataEntryDialog
    createSimpleDataEntryDialog(DataEntryElement[] elements, int defIndex,
                                String dlgHeader, String title)
    {
        DataEntryDialog dialog =
            createSimpleDataEntryDialog(elements, dlgHeader, title);
        // This must happen before showDialog, because the focus request is attached to the
        // window-opened event.
        dialog.setDefaultComponent(defIndex);
        return dialog;
    }

    /**
     * Create a progressive data entry dialog w/ a default selected component.
     *
     * @param defIndex index of sub-component that will have keyboard
     * focus when dialog is initially drawn on display
     * @param prev if <code>false</code>, then exclude prev button from
     * this dialog
     * @param next if <code>false</code>, then exclude next button from
     * this dialog
     */
    public static DataEntryDialog
    createSimpleProgressiveDataEntryDialog(DataEntryElement[] elements,
                                           int defIndex, String dlgHeader,
                                           String title,
                                           boolean prev, boolean next)
    {
        DataEntryDialog dialog =
            createSimpleProgressiveDataEntryDialog(elements, dlgHeader, title,
                                                   prev, next);
        dialog.setDefaultComponent(defIndex);
        return dialog;
    }

    /**
     * A non-progressive dialog has "cancel" and "ok" buttons.  A
     * progressive dialog can have "prev" and "next" buttons.
     */
    protected DataEntryDialog(JFrame parent, DataEntryPane pane,
                              String dlgHeader, String title,
                              boolean prev, boolean next)
    {
        super(parent, dlgHeader);
        setResizable(false);
        // Modal, so show() in showDialog blocks until a button disposes the dialog.
        setModal(true);

        _progressive = (prev || next);

        _dataPanel = pane;
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setBackground(Deployer.TreeBackgroundColor);
        contentPane.setLayout(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 15, 20));

        if (title != null)
        {
            JLabel titleLabel = new JLabel(title, SwingConstants.CENTER);
            titleLabel.
                setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

            titleLabel.setFont(GuiUtil.getBoldDialogFont());
            contentPane.add(titleLabel, BorderLayout.NORTH);
        }

        contentPane.add(pane, BorderLayout.CENTER);

        JPanel buttonPane = new JPanel();
        buttonPane.setOpaque(false);
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        if (prev)
        {
            JButton prevButton = new JButton(PREV_STRING);
            prevButton.setActionCommand(PREV_STRING);
            prevButton.addActionListener(this);

            buttonPane.add(prevButton);
            buttonPane.add(Box.createHorizontalStrut(20));
        }

        JButton cancelButton = new JButton(CANCEL_STRING);
        cancelButton.setActionCommand(CANCEL_STRING);
        cancelButton.addActionListener(this);
        buttonPane.add(cancelButton);

        // The last button is Next when there is a next step, otherwise OK. It is also the root
        // pane's default button, so Enter triggers it and runs validation.
        JButton lastButton = null;
        if (next)
        {
            lastButton = new JButton(NEXT_STRING);
            lastButton.setActionCommand(NEXT_STRING);
        }
        else
        {
            lastButton = new JButton(OK_STRING);
            lastButton.setActionCommand(OK_STRING);
        }
        lastButton.addActionListener(this);
        buttonPane.add(Box.createHorizontalStrut(20));
        buttonPane.add(lastButton);

        contentPane.add(buttonPane, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(lastButton);

        pack();
        setLocationRelativeTo(parent);
    }

    protected void setDefaultComponent(final int defIndex)
    {
        // remember index, and also add a listener that will set the
        // focus when dialog is initially drawn
        _defaultComponentIndex = defIndex;
        addWindowListener(new WindowAdapter() {
                public void windowOpened(WindowEvent e)
                {
                    // this stuff gets executed after the paint request,
                    // so the dialog is probably on the screen already

                    Runnable focusRunnable = new Runnable() {
			    public void run()
			    {
				// defIndex indexes the pane's Swing components and must be within their range when
				// the dialog opens.
				JComponent[] components =
                                    _dataPanel.getSwingComponents();
				components[_defaultComponentIndex].
				    requestFocusInWindow();
			    }
			};

                    // Deferred to the event queue so the focus request runs after the
                    // window-opened handling has finished.
                    SwingUtilities.invokeLater(focusRunnable);
                }
            });
    }

    /**
     * Display the dialog.
     *
     * @return <code>true</code> if dialog completes normally, or
     * <code>false</code> if user cancels it
     */
    public boolean showDialog()
    {
        show(); // blocks until user takes action

        switch (_response)
        {
        case CANCEL:
            return false;

        case PREV:
            // Chaining recurses, so the overall result is whatever the last dialog in the chain
            // returns. A Cancel anywhere ends the chain with false.
            return _prevDlg.showDialog();

        case NEXT:
            return _nextDlg.showDialog();

        case OK:
        default:
            return true;
        }
    }

    /**
     * Cancel and Prev close without validating or storing anything; OK and Next both validate and
     * store first.
     */
    public void actionPerformed(ActionEvent e)
    {
        String actionCommand = e.getActionCommand();

        if (actionCommand.equals(CANCEL_STRING))
        {
            _response = CANCEL;
            dispose();
        }
        else if (actionCommand.equals(PREV_STRING))
        {
            _response = PREV;
            dispose();
        }
        else
        {
            // verify data entry as we go

            DataEntryElement[] elements = getDataEntryElements();
            // The loop stops at the first invalid element that is not read-only and leaves the
            // dialog open. Elements before it have already had their component values stored.
            for (int i = 0; i < elements.length; i++)
            {
                DataEntryElement data = elements[i];
                if (!data.isReadOnly())
                {
                    // makes sure the data is valid too
                    if (!data.checkValidEntry())
                        return;

                    data.setValueFromComponent();
                }
            }

            // Any other command that reaches this point is treated as Next.
            if (actionCommand.equals(OK_STRING))
                _response = OK;
            else
                _response = NEXT;

            dispose();
        }
    }

    // progressive data entry

    public void setPreviousDialog(DataEntryDialog prev)
    {
        _prevDlg = prev;
    }

    public void setNextDialog(DataEntryDialog next)
    {
        _nextDlg = next;
    }

    // mirrors method in DataEntryPane

    public DataEntryElement[] getDataEntryElements()
    {
        return _dataPanel.getDataEntryElements();
    }

    // mirrors method in DataEntryPane

    public void setElementEnabled(int index, boolean enabled)
    {
        _dataPanel.setElementEnabled(index, enabled);
    }
}
