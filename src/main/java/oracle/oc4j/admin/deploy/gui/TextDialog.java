/*
 * Displays a string in a wrapped, non-editable monospaced text area inside a scroll pane, with a
 * Close button that disposes the dialog. Because the dialog is modal, showDialog returns only
 * after Close is pressed or the window is closed.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A modal dialog showing a read-only text, such as a deployment plan or a property's doc.
 */
public class TextDialog extends JDialog implements ActionListener
{
  public TextDialog(JFrame parent, String title, String text)
  {
    super(parent, title, true);
    // A null text is shown as an empty area.
    JTextArea textArea = new JTextArea(text == null ? "" : text);
    textArea.setEditable(false);
    textArea.setLineWrap(true);
    // Wraps at word boundaries, so long lines break between words instead of needing horizontal
    // scrolling.
    textArea.setWrapStyleWord(true);
    textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
    // Puts the caret at the start so the scroll pane opens at the top of a long text.
    textArea.setCaretPosition(0);
    JScrollPane scrollPane = new JScrollPane(textArea);
    // pack uses this fixed preferred size, so the dialog's size does not depend on the length of
    // the text.
    scrollPane.setPreferredSize(new Dimension(600, 400));

    JPanel contentPane = (JPanel)getContentPane();
    contentPane.setBackground(Deployer.TreeBackgroundColor);
    contentPane.setLayout(new BorderLayout());
    contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    contentPane.add(scrollPane, BorderLayout.CENTER);

    JPanel buttonPane = new JPanel();
    buttonPane.setOpaque(false);
    JButton closeButton = new JButton("Close");
    closeButton.addActionListener(this);
    buttonPane.add(closeButton);
    contentPane.add(buttonPane, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(closeButton);

    pack();
    setLocationRelativeTo(parent);
  }

  /** Shows the dialog and returns when the user closes it. */
  public void showDialog()
  {
    setVisible(true);
  }

  public void actionPerformed(ActionEvent e)
  {
    // Disposing releases the window and ends the modal wait in showDialog.
    dispose();
  }
}
