package Forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Syncronization.Settings.Settings;


import com.google.api.services.gmail.Gmail;

import java.awt.Container;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import testsupport.StandIns;

class MainFormTest {
    private static final String ACCOUNT = "user@example.com";

    @TempDir
    Path dir;

    @Test
    void aSecondInstanceIsRefusedAndExitEndsTheRunningOne() throws Exception {
        Path data = Files.createDirectories(dir.resolve("data"));
        // The child JVM gets the same data directory through -D, so both processes share these
        // settings and the log.
        System.setProperty(Settings.DATA_DIR_PROPERTY, data.toString());
        Settings settings = new Settings();
        // The wizard is marked done and syncing and update checks are off, so the child starts
        // minimized and sits idle.
        settings.setWizardRan(true);
        settings.setMinimizeOnStart(true);
        settings.setAutoSync(false);
        settings.setCheckForUpdateDaily(false);
        settings.save();
        // A separate JVM on the same class path, so isFirstInstance here sees a genuinely running
        // instance.
        Process running = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-D" + Settings.DATA_DIR_PROPERTY + "=" + data, "-cp", System.getProperty("java.class.path"), "Forms.MainForm")
                .redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
        try {
            // The constructor logs the network interfaces just after it starts the exit-file poll.
            Path log = data.resolve("Log").resolve("main.log");
            for (int i = 0; i < 600 && !(Files.exists(log) && Files.readString(log).contains("Network interface")); i++) {
                // Checked every round, so a crash at start fails at once instead of after the full
                // 60 seconds.
                assertTrue(running.isAlive(), "the program ended at start");
                Thread.sleep(100);
            }

            // Both an ordinary start and -exit are refused while the child runs; the -exit call is
            // what must make the child end, with status 0.
            assertFalse(MainForm.isFirstInstance(new String[0]));
            assertFalse(MainForm.isFirstInstance(new String[] {"-exit"}));
            assertTrue(running.waitFor(10, TimeUnit.SECONDS), "the running instance did not end");
            assertEquals(0, running.exitValue());
        } finally {
            // Does nothing to a process that already ended; stops the child when an assertion
            // failed first.
            running.destroyForcibly();
        }
    }

    @Test
    void trayMenuSyncNowSyncsAndTheWindowShowsTheCounters() throws Exception {
        StandIns.prepare(dir);
        StandInServer server = StandIns.startServer(ACCOUNT, null);
        AtomicReference<MainForm> created = new AtomicReference<MainForm>();
        try {
            Settings settings = StandIns.notesSettings();
            settings.setAutoSync(false);
            settings.setCheckForUpdateDaily(false);
            Gmail gmail = StandIns.syncSettings(server, settings, ACCOUNT);

            // Icons present before the form is built, so the form's own icon is found by
            // difference even when others exist.
            List<TrayIcon> before = Arrays.asList(SystemTray.getSystemTray().getTrayIcons());
            SwingUtilities.invokeAndWait(() -> created.set(new MainForm(false)));
            MainForm form = created.get();
            List<TrayIcon> added = new ArrayList<TrayIcon>(Arrays.asList(SystemTray.getSystemTray().getTrayIcons()));
            added.removeAll(before);
            assertEquals(1, added.size());
            MenuItem syncNow = item(added.get(0).getPopupMenu(), "Sync Now!");
            // An AWT MenuItem has no doClick, so its listeners are called directly on the event
            // thread.
            SwingUtilities.invokeAndWait(() -> {
                for (ActionListener listener : syncNow.getActionListeners()) {
                    listener.actionPerformed(new ActionEvent(syncNow, ActionEvent.ACTION_PERFORMED, syncNow.getActionCommand()));
                }
            });
            // Checked right after the click; the button reads Cancel while the sync runs.
            assertEquals("Cancel", form.syncButton.getText());
            // Up to 1200 rounds of 100 ms, two minutes, for the button to return to Sync Now!.
            for (int i = 0; i < 1200 && !"Sync Now!".equals(form.syncButton.getText()); i++) {
                Thread.sleep(100);
            }

            assertEquals("Synchronization complete.", ((JTextField) field(form, "statusField")).getText());
            // All five mails were added to Google and nothing was updated or deleted on either
            // side; the Gmail listing confirms the five.
            assertEquals("5", ((JLabel) field(form, "addedGoogleLabel")).getText());
            for (String label : new String[] {"updatedGoogleLabel", "deletedGoogleLabel", "updatedIbmLabel", "deletedIbmLabel"}) {
                assertEquals("0", ((JLabel) field(form, label)).getText(), label);
            }
            assertEquals(5, gmail.users().messages().list("me").execute().getMessages().size());
        } finally {
            close(created.get());
            server.stop();
        }
    }

    @Test
    void theSetupWizardChecksNotesAndGoogleRefusesTheKeyAndSavesTheSettings() throws Exception {
        StandIns.prepare(dir);
        StandInServer server = StandIns.startServer(ACCOUNT, null);
        AtomicReference<MainForm> created = new AtomicReference<MainForm>();
        try {
            SwingUtilities.invokeAndWait(() -> created.set(new MainForm(false)));
            ((Timer) field(created.get(), "autoSyncTimer")).stop();
            Settings settings = new Settings();
            // So that Done leaves this machine's autostart entries alone.
            settings.setAutoStart(false);
            // showWizard does not return until Done, so it runs on its own thread while this one
            // drives the pages through the event thread.
            Thread wizard = new Thread(() -> SetupWizard.showWizard(settings, created.get()));
            wizard.start();
            Container pane = wizardPane();
            press(pane, "Next >");
            press(pane, "Next >");
            // A wrong password first: Next shows the error and the page stays, so the right
            // password can be tried.
            type(pane, JPasswordField.class, "wrong");
            assertEquals("IBM Notes ID password you entered is incorrect.", pressForMessage(pane, "Next >"));
            type(pane, JPasswordField.class, StandIns.NOTES_PASSWORD);
            assertEquals("Successfully connected to your IBM Notes.", pressForMessage(pane, "Verify"));
            press(pane, "Next >");
            press(pane, "Next >");
            press(pane, "Next >");
            press(pane, "Next >");
            // an address other than the account signed in is refused, and the wizard still answers
            type(pane, JTextField.class, "other@example.com");
            // The address differs from the signed-in account, so a second box follows the refusal.
            assertTrue(StandIns.signIn(() -> pressForMessage(pane, "Next >")).startsWith("You are trying to synchronize Google account other@example.com"));
            assertTrue(StandIns.closeMessageBox().startsWith("Cannot validate credentials."));
            type(pane, JTextField.class, ACCOUNT);
            assertEquals("Entered Google credentials are valid.", StandIns.signIn(() -> pressForMessage(pane, "Next >")));

            // Searched under the Activate button's parent, so the key goes into that page's field
            // and not another text field.
            Container activation = StandIns.find(pane, AbstractButton.class, "Activate").getParent();
            type(activation, JTextField.class, "ABCDE-12345-FGHIJ-67890");
            assertEquals("Wrong product key!", pressForMessage(activation, "Activate"));
            // The refused key leaves the license missing in the settings the wizard edits.
            assertTrue(settings.isLicenseMissing());
            type(activation, JTextField.class, "");
            press(pane, "Done");
            // Up to 10 seconds for the wizard thread to end after Done.
            wizard.join(10000);

            assertFalse(wizard.isAlive());
            // A fresh Settings reads the file, so these checks prove that Done saved.
            Settings saved = new Settings();
            assertTrue(saved.isWizardRan());
            assertEquals(StandIns.NOTES_PASSWORD, saved.getLotusPassword());
            assertEquals(StandIns.MAIL_FILE, saved.getLotusFilePath());
            assertEquals(ACCOUNT, saved.getImapUser());
            assertEquals(Settings.getDefaultLabel(), saved.getSelectedFolderName());
            assertTrue(saved.isLicenseMissing());
        } finally {
            close(created.get());
            server.stop();
        }
    }

    @Test
    void theMainWindowOpensOnADesktopWithoutATray() throws Exception {
        Path data = Files.createDirectories(dir.resolve("data"));
        System.setProperty(Settings.DATA_DIR_PROPERTY, data.toString());
        Settings settings = new Settings();
        settings.setAutoSync(false);
        settings.setCheckForUpdateDaily(false);
        settings.save();
        // A virtual display of its own, which has no tray.
        Process display = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "640x480x24").start();
        try {
            String number = new BufferedReader(new InputStreamReader(display.getInputStream())).readLine();
            // AWT picks its display when it starts, so using the new display needs a JVM of its
            // own.
            ProcessBuilder opening = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-D" + Settings.DATA_DIR_PROPERTY + "=" + data, "-cp", System.getProperty("java.class.path"), OpenMainWindow.class.getName())
                    .redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile());
            opening.environment().put("DISPLAY", ":" + number);
            Process opened = opening.start();
            assertTrue(opened.waitFor(60, TimeUnit.SECONDS), "the window did not open");
            // On failure the child's output, including any stack trace, becomes the assertion
            // message.
            assertEquals(0, opened.exitValue(), Files.readString(dir.resolve("out.txt")));
        } finally {
            display.destroy();
        }
    }

    /** Opens the main window; ends with 0 once it shows. */
    static final class OpenMainWindow {
        public static void main(String[] args) {
            // Starts false, so an exception before the window shows exits with 1.
            AtomicReference<Boolean> shown = new AtomicReference<Boolean>(false);
            try {
                SwingUtilities.invokeAndWait(() -> {
                    MainForm form = new MainForm(false);
                    form.pack();
                    form.setVisible(true);
                    // Read in the same event-thread task, right after setVisible.
                    shown.set(form.isShowing());
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.exit(shown.get() ? 0 : 1);
        }
    }

    @Test
    void theUpdateCheckWhenStartedRunsOnce() throws Exception {
        StandIns.prepare(dir);
        StandInServer server = StandIns.startServer(ACCOUNT, null);
        AtomicReference<MainForm> created = new AtomicReference<MainForm>();
        try {
            Settings settings = new Settings();
            settings.setCheckForUpdateWhenStarted(true);
            settings.setCheckForUpdateDaily(false);
            settings.setAutoSync(false);
            settings.save();
            SwingUtilities.invokeAndWait(() -> created.set(new MainForm(false)));
            // The timer is stopped and its listener run by hand, so each tick is exactly one
            // controlled call.
            Timer timer = (Timer) field(created.get(), "autoSyncTimer");
            timer.stop();
            tick(timer);
            Settings checked = new Settings();
            // The first tick runs the check at start, which records when it ran.
            assertTrue(checked.getCheckForUpdateLast().after(Settings.minDate), "no check at start");
            // Reset to minDate, so any later check would show up by moving it again.
            checked.setCheckForUpdateLast(Settings.minDate);
            checked.save();

            // Two more ticks leave minDate in place: the start check does not repeat and daily
            // checks are off.
            tick(timer);
            tick(timer);
            assertEquals(Settings.minDate, new Settings().getCheckForUpdateLast());
        } finally {
            close(created.get());
            server.stop();
        }
    }

    private static void tick(Timer timer) throws Exception {
        // Only the first listener runs; the timer is expected to have just one.
        SwingUtilities.invokeAndWait(() -> timer.getActionListeners()[0].actionPerformed(new ActionEvent(timer, ActionEvent.ACTION_PERFORMED, null)));
    }

    /** The content of the wizard's window once it shows. */
    private static Container wizardPane() throws InterruptedException {
        // Up to 200 rounds of 50 ms, ten seconds; the first showing JFrame is taken, so no other
        // frame may be visible.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JFrame && window.isShowing()) {
                    return ((JFrame) window).getContentPane();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the wizard did not show");
    }

    private static void press(Container pane, String button) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) StandIns.find(pane, AbstractButton.class, button)).doClick());
    }

    /** Presses the button, which shows a message box, and returns the box's message once it is closed. */
    private static String pressForMessage(Container pane, String button) throws Exception {
        // invokeLater, because the modal box holds the event-thread task until it is closed, and
        // it is closed from this thread.
        SwingUtilities.invokeLater(() -> ((AbstractButton) StandIns.find(pane, AbstractButton.class, button)).doClick());
        return StandIns.closeMessageBox();
    }

    private static void type(Container pane, Class<? extends JTextField> field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JTextField) StandIns.find(pane, field, null)).setText(text));
    }

    private static void close(MainForm form) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (form != null) {
                // The timers outlive dispose(); stopped so nothing of this form runs later.
                ((Timer) field(form, "autoSyncTimer")).stop();
                ((Timer) field(form, "exitCheckTimer")).stop();
                form.dispose();
                // dispose leaves the icon in the system tray; removed so later tests count only
                // their own new icons.
                SystemTray.getSystemTray().remove((TrayIcon) field(form, "trayIcon"));
            }
        });
    }

    private static MenuItem item(PopupMenu menu, String label) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (label.equals(menu.getItem(i).getLabel())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no tray item " + label);
    }

    /**
     * Reads private fields by name; checked exceptions are wrapped so the event-thread lambdas can
     * call it.
     */
    private static Object field(MainForm form, String name) {
        try {
            Field f = MainForm.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(form);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
