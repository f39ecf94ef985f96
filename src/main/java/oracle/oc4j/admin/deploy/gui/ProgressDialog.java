/*
 * Shows a message and a progress bar in a non-modal window while other work runs. It closes either
 * at once through dispose or after a pause through finished. Every change to the window is routed
 * through onEventThread, so worker threads can call any method.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A small window that shows a message and a progress bar while a background thread works.
 * showDialog does not block: the worker thread calls finished, or dispose, when it is done. With a
 * cancel listener the dialog has a Cancel button that sends it the button's event.
 */
public class ProgressDialog extends JDialog
{
  protected JLabel _messageLabel;
  protected JProgressBar _progressBar;
  protected JButton _cancelButton;

  public ProgressDialog(JFrame parent, String message, String title)
  {
    this(parent, message, title, null);
  }

  public ProgressDialog(JFrame parent, String message, String title,
                        ActionListener cancelListener)
  {
    // Non-modal, so setVisible returns at once and the worker thread is not held up.
    super(parent, title, false);

    JPanel contentPane = (JPanel)getContentPane();
    contentPane.setBackground(Deployer.TreeBackgroundColor);
    contentPane.setLayout(new BorderLayout(0, 10));
    contentPane.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

    _messageLabel = new JLabel(message, JLabel.CENTER);
    contentPane.add(_messageLabel, BorderLayout.NORTH);

    _progressBar = new JProgressBar(0, 100);
    // The bar is indeterminate until finished fills it.
    _progressBar.setIndeterminate(true);
    contentPane.add(_progressBar, BorderLayout.CENTER);

    // Without a listener there is no button; _cancelButton stays null and setCancelable does
    // nothing.
    if (cancelListener != null)
    {
      _cancelButton = new JButton("Cancel");
      _cancelButton.addActionListener(cancelListener);
      JPanel buttonPane = new JPanel();
      buttonPane.setOpaque(false);
      buttonPane.add(_cancelButton);
      contentPane.add(buttonPane, BorderLayout.SOUTH);
    }

    pack();
    setLocationRelativeTo(parent);
  }

  public void setIndeterminate(boolean indeterminate)
  {
    _progressBar.setIndeterminate(indeterminate);
  }

  /** Shows the dialog and returns at once. */
  public void showDialog()
  {
    onEventThread(new Runnable()
      {
        public void run()
        {
          setVisible(true);
        }
      });
  }

  public void setCancelable(final boolean cancelable)
  {
    if (_cancelButton == null)
      return;

    onEventThread(new Runnable()
      {
        public void run()
        {
          _cancelButton.setEnabled(cancelable);
        }
      });
  }

  /**
   * Shows the closing message with a full bar for delay milliseconds, then closes the dialog. Off
   * the event thread the call returns after the delay.
   */
  public void finished(final String message, int delay)
  {
    onEventThread(new Runnable()
      {
        public void run()
        {
          _messageLabel.setText(message);
          _progressBar.setIndeterminate(false);
          _progressBar.setValue(_progressBar.getMaximum());
        }
      });

    // On the event thread a sleep would freeze the window before the message is painted, so a
    // one-shot Timer closes the dialog after the delay instead.
    if (SwingUtilities.isEventDispatchThread())
    {
      Timer timer = new Timer(delay, new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            dispose();
          }
        });
      timer.setRepeats(false);
      timer.start();
      return;
    }

    // Off the event thread the message update was queued, and the worker thread sleeps here. An
    // interrupt cuts the delay short and the dialog is then closed.
    try
    {
      Thread.sleep(delay);
    }
    catch (InterruptedException ie)
    {
      // closes sooner
    }
    dispose();
  }

  /**
   * Overridden so that a worker thread, and the Timer above, can both close the window through the
   * event thread.
   */
  public void dispose()
  {
    onEventThread(new Runnable()
      {
        public void run()
        {
          ProgressDialog.super.dispose();
        }
      });
  }

  private static void onEventThread(Runnable r)
  {
    if (SwingUtilities.isEventDispatchThread())
      r.run();
    else
      SwingUtilities.invokeLater(r);
  }
}
