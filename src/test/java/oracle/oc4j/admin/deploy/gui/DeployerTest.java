/*
 * Starts Deployer through its main method, finds its frame on the event dispatch thread, and then
 * drives menus, file choosers and dialogs the way a user would, waiting for each window by
 * polling. Every read of Swing state goes through edt, which runs a call on the event thread and
 * hands back its result or exception. Clicks that may open a modal dialog go through invokeLater,
 * so the test thread stays free to find that dialog. menu opens a window, dialog waits for it, and
 * choose or press answers it.
 */
package oracle.oc4j.admin.deploy.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the deployer's window offline, as a user would: open an EAR, edit its configuration,
 * show, save and restore the plan, close with the save prompt. It needs a display (run the build
 * under xvfb-run); without one it is skipped.
 */
public class DeployerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Deployer deployer;
    /**
     * Saved so closeWindow can restore it after the test points it at the temporary folder.
     */
    private final String home = System.getProperty("user.home");

    @After
    public void closeWindow() throws Exception {
        System.setProperty("user.home", home);
        // Null when the test was skipped or the frame was never found, in which case there is
        // nothing to dispose.
        if (deployer != null)
            SwingUtilities.invokeAndWait(deployer::dispose);
    }

    /**
     * Names and contents alternate; ISO-8859-1 maps each char to one byte, so a nested jar passed
     * as an ISO-8859-1 string is written back byte for byte.
     */
    private static byte[] jar(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream out = new JarOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return bytes.toByteArray();
    }

    private static <T> T edt(Callable<T> call) throws Exception {
        AtomicReference<T> res = new AtomicReference<>();
        AtomicReference<Exception> err = new AtomicReference<>();
        // invokeAndWait blocks until the call has run; the exception is carried out through err
        // because the Runnable cannot throw it.
        SwingUtilities.invokeAndWait(() -> {
            try {
                res.set(call.call());
            } catch (Exception e) {
                err.set(e);
            }
        });
        if (err.get() != null)
            throw err.get();
        return res.get();
    }

    /**
     * Depth-first search of the whole component tree, collecting matches at every depth.
     */
    private static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> res = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                res.add(type.cast(k));
            if (k instanceof Container)
                res.addAll(all((Container) k, type));
        }
        return res;
    }

    /** Waits for a showing dialog whose title or message contains the text. */
    private Window dialog(String text) throws Exception {
        // Polls up to 300 times at 100 ms, about 30 seconds, before failing.
        for (int i = 0; i < 300; i++) {
            Window w = edt(() -> {
                for (Window x : Window.getWindows()) {
                    // Hidden windows and the main frame never match, so a dialog already closed or
                    // the frame's own title is not taken.
                    if (!x.isShowing() || x == deployer)
                        continue;
                    if (x instanceof Dialog && String.valueOf(((Dialog) x).getTitle()).contains(text))
                        return x;
                    for (JOptionPane p : all(x, JOptionPane.class))
                        if (String.valueOf(p.getMessage()).contains(text))
                            return x;
                    // "chooser" is a special text that matches any showing window containing a
                    // file chooser.
                    if (!all(x, JFileChooser.class).isEmpty() && text.equals("chooser"))
                        return x;
                }
                return null;
            });
            if (w != null)
                return w;
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + text);
    }

    /** Clicks the button until its window closes (an option pane may take an early click). */
    private void press(Window w, String text) throws Exception {
        // Stops as soon as the window is hidden, after at most 20 clicks 200 ms apart.
        for (int i = 0; i < 20 && edt(w::isShowing); i++) {
            SwingUtilities.invokeLater(() -> {
                for (AbstractButton b : all(w, AbstractButton.class))
                    if (text.equals(b.getText()))
                        b.doClick();
            });
            Thread.sleep(200);
        }
    }

    private void menu(String menu, String item) throws Exception {
        JMenuItem mi = edt(() -> {
            // An item matches only inside the menu with the given title; if none matches, mi is
            // null and the click fails with a NullPointerException.
            for (int i = 0; i < deployer.getJMenuBar().getMenuCount(); i++) {
                JMenu m = deployer.getJMenuBar().getMenu(i);
                for (Component k : m.getMenuComponents())
                    if (m.getText().equals(menu) && k instanceof JMenuItem && ((JMenuItem) k).getText().equals(item))
                        return (JMenuItem) k;
            }
            return null;
        });
        // invokeLater is used instead of invokeAndWait because the item may open a modal dialog,
        // which would block the event call until that dialog closes.
        SwingUtilities.invokeLater(mi::doClick);
    }

    private void choose(File file) throws Exception {
        Window w = dialog("chooser");
        JFileChooser chooser = edt(() -> all(w, JFileChooser.class).get(0));
        // Selecting the file and approving it acts like pressing the chooser's accept button.
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    private String showPlan() throws Exception {
        menu("File", "Show Plan");
        Window w = dialog("Deployment Plan");
        // The plan is read from the dialog's first text component before the dialog is closed.
        String text = edt(() -> all(w, JTextComponent.class).get(0).getText());
        press(w, "Close");
        return text;
    }

    /** Edits a property of the configuration shown in the view with its "..." button. */
    private void edit(String property, String value) throws Exception {
        // Finds the row of the label carrying the property's name, then the "..." button in the
        // same GridBagLayout row.
        AbstractButton button = edt(() -> {
            DataElementPane pane = all(deployer._archivePane._viewPanel, DataElementPane.class).get(0);
            GridBagLayout layout = (GridBagLayout) pane.getLayout();
            int row = -1;
            for (Component k : pane.getComponents())
                if (k instanceof JLabel && property.equals(((JLabel) k).getText()))
                    row = layout.getConstraints(k).gridy;
            for (Component k : pane.getComponents())
                if (k instanceof AbstractButton && "...".equals(((AbstractButton) k).getText())
                    && layout.getConstraints(k).gridy == row)
                    return (AbstractButton) k;
            return null;
        });
        SwingUtilities.invokeLater(button::doClick);
        Window w = dialog("Edit Property");
        edt(() -> {
            all(w, JTextComponent.class).get(0).setText(value);
            return null;
        });
        press(w, "OK");
    }

    @Test
    public void opensEditsSavesRestoresAndClosesAnArchive() throws Exception {
        // Without a display the test is skipped rather than failed.
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        System.setProperty("user.home", tmp.getRoot().getPath());
        File ear = tmp.newFile("shop.ear");
        // The EAR holds an application.xml naming web.war, and the WAR itself as nested jar bytes.
        Files.write(ear.toPath(), jar(
            "META-INF/application.xml", "<application xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"1.4\">"
                + "<display-name>shop</display-name><module><web><web-uri>web.war</web-uri>"
                + "<context-root>/shop</context-root></web></module></application>",
            "web.war", new String(jar("WEB-INF/web.xml", "<web-app xmlns=\"http://java.sun.com/xml/ns/j2ee\""
                + " version=\"2.4\"><display-name>hello</display-name></web-app>"), StandardCharsets.ISO_8859_1)));

        Deployer.main(new String[0]);
        // main returns before the window shows, so the frame is polled for up to 10 seconds.
        for (int i = 0; i < 100 && deployer == null; i++) {
            Thread.sleep(100);
            deployer = edt(() -> {
                for (Frame f : Frame.getFrames())
                    if (f instanceof Deployer && f.isShowing())
                        return (Deployer) f;
                return null;
            });
        }

        menu("File", "Open...");
        choose(ear);
        // The title ending with the archive name is the sign that opening has finished.
        for (int i = 0; i < 300 && !edt(() -> deployer.getTitle().endsWith("shop.ear")); i++)
            Thread.sleep(100);
        // Selecting the application shows its configuration tree below; its root shows the
        // application's configuration in the view.
        edt(() -> {
            ViewableJTree upper = deployer._archivePane._upperTree;
            upper.setSelectionRow(0);
            for (ViewableJTree t : all(deployer._archivePane._lowerTreePanel, ViewableJTree.class))
                if (t.isShowing())
                    t.setSelectionRow(0);
            return null;
        });
        edit("applicationId", "shopapp");
        assertTrue(showPlan().contains("shopapp"));

        File plan = new File(tmp.getRoot(), "plan.xml");
        menu("File", "Save Plan...");
        choose(plan);
        // Waits until the saved plan file has content.
        for (int i = 0; i < 100 && plan.length() == 0; i++)
            Thread.sleep(100);
        edit("applicationId", "other");
        assertTrue(showPlan().contains("other"));
        menu("File", "Restore Plan...");
        choose(plan);
        // A fixed wait, since restoring gives no sign that the test watches for.
        Thread.sleep(1000);
        String restored = showPlan();
        assertTrue(restored.contains("shopapp"));
        assertFalse(restored.contains("other"));

        menu("File", "Close");
        // Answering No closes the archive without saving the edited plan.
        press(dialog("save the currently open deployment plan"), "No");
        for (int i = 0; i < 100 && deployer.getTitle().contains("shop.ear"); i++)
            Thread.sleep(100);
        // After closing, the title is back to the plain name, the archive items are disabled and
        // the upper tree is gone.
        assertEquals("J2EE Deployer", edt(deployer::getTitle));
        assertFalse(edt(() -> deployer._archiveItems[0].isEnabled()));
        assertEquals(null, edt(() -> deployer._archivePane._upperTree));
    }
}
