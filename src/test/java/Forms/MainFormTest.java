package Forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Syncronization.Settings.Settings;


import com.google.api.services.gmail.Gmail;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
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
        System.setProperty(Settings.DATA_DIR_PROPERTY, data.toString());
        Settings settings = new Settings();
        settings.setWizardRan(true);
        settings.setMinimizeOnStart(true);
        settings.setAutoSync(false);
        settings.setCheckForUpdateDaily(false);
        settings.save();
        Process running = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-D" + Settings.DATA_DIR_PROPERTY + "=" + data, "-cp", System.getProperty("java.class.path"), "Forms.MainForm")
                .redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
        try {
            // The constructor logs the network interfaces just after it starts the exit-file poll.
            Path log = data.resolve("Log").resolve("main.log");
            for (int i = 0; i < 600 && !(Files.exists(log) && Files.readString(log).contains("Network interface")); i++) {
                assertTrue(running.isAlive(), "the program ended at start");
                Thread.sleep(100);
            }

            assertFalse(MainForm.isFirstInstance(new String[0]));
            assertFalse(MainForm.isFirstInstance(new String[] {"-exit"}));
            assertTrue(running.waitFor(10, TimeUnit.SECONDS), "the running instance did not end");
            assertEquals(0, running.exitValue());
        } finally {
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

            List<TrayIcon> before = Arrays.asList(SystemTray.getSystemTray().getTrayIcons());
            SwingUtilities.invokeAndWait(() -> created.set(new MainForm(false)));
            MainForm form = created.get();
            List<TrayIcon> added = new ArrayList<TrayIcon>(Arrays.asList(SystemTray.getSystemTray().getTrayIcons()));
            added.removeAll(before);
            assertEquals(1, added.size());
            MenuItem syncNow = item(added.get(0).getPopupMenu(), "Sync Now!");
            SwingUtilities.invokeAndWait(() -> {
                for (ActionListener listener : syncNow.getActionListeners()) {
                    listener.actionPerformed(new ActionEvent(syncNow, ActionEvent.ACTION_PERFORMED, syncNow.getActionCommand()));
                }
            });
            assertEquals("Cancel", form.syncButton.getText());
            for (int i = 0; i < 1200 && !"Sync Now!".equals(form.syncButton.getText()); i++) {
                Thread.sleep(100);
            }

            assertEquals("Synchronization complete.", ((JTextField) field(form, "statusField")).getText());
            assertEquals("5", ((JLabel) field(form, "addedGoogleLabel")).getText());
            for (String label : new String[] {"updatedGoogleLabel", "deletedGoogleLabel", "updatedIbmLabel", "deletedIbmLabel"}) {
                assertEquals("0", ((JLabel) field(form, label)).getText(), label);
            }
            assertEquals(5, gmail.users().messages().list("me").execute().getMessages().size());
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                MainForm form = created.get();
                if (form != null) {
                    // The timers outlive dispose(); stopped so nothing of this form runs later.
                    ((Timer) field(form, "autoSyncTimer")).stop();
                    ((Timer) field(form, "exitCheckTimer")).stop();
                    form.dispose();
                    SystemTray.getSystemTray().remove((TrayIcon) field(form, "trayIcon"));
                }
            });
            server.stop();
        }
    }

    private static MenuItem item(PopupMenu menu, String label) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (label.equals(menu.getItem(i).getLabel())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no tray item " + label);
    }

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
