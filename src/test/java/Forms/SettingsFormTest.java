package Forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Syncronization.Settings.Settings;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.StandIns;

class SettingsFormTest {

    @TempDir
    Path dir;

    private SettingsForm form;

    @BeforeEach
    void openOnSavedSettings() throws Exception {
        StandIns.prepare(dir);
        Settings settings = StandIns.notesSettings();
        settings.setImapUser("jdoe@example.com");
        // Folder entries are "name|label id"; the selected folder is stored by its label id.
        settings.setFolders(new String[] {"Mail Sync|Label_1"});
        settings.setSelectedFolder("Label_1");
        settings.save();
        // Two Google calendars, the first of them enabled.
        Files.writeString(Paths.get(Settings.getSettingsPath("_cal")), "Google.GoogleCalendarsAll=work\\tWork\\towner\\n"
                + "home\\tHome\\treader\nGoogle.GoogleCalendarsChecked=work\n", StandardOpenOption.APPEND);
        // In the calendar file each calendar is id, name and role split by an escaped tab, and
        // calendars by an escaped newline, so the whole list is one value; both files are written
        // before the form reads them.
        open();
    }

    private void open() throws Exception {
        AtomicReference<SettingsForm> created = new AtomicReference<SettingsForm>();
        SwingUtilities.invokeAndWait(() -> created.set(new SettingsForm(null)));
        form = created.get();
        ((JCheckBox) field("startOnLoginCheckBox")).setSelected(false);
    }

    @Test
    void showsTheSavedSettingsAndOkSavesAChange() throws Exception {
        assertEquals("jdoe@example.com", ((JTextField) field("googleEmailField")).getText());
        assertEquals(StandIns.MAIL_FILE, ((JTextField) field("mailDatabasePathField")).getText());
        // The combo shows the folder name for the stored label id.
        assertEquals("Mail Sync", form.googleFolderCombo.getSelectedItem());

        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) field("mailDatabasePathField")).setText("mail/other.nsf");
            SettingsForm.saveAndClose(form);
        });
        assertFalse(form.isDisplayable());
        Settings saved = new Settings();
        assertEquals("mail/other.nsf", saved.getLotusFilePath());
        assertEquals(StandIns.NOTES_PASSWORD, saved.getLotusPassword());
        // The label id is saved, not the name the combo shows.
        assertEquals("Label_1", saved.getSelectedFolderName());
    }

    @Test
    void okWithTheDatabasePathEmptyWarnsAndDoesNotSave() throws Exception {
        // Kept byte for byte, to prove the refused OK leaves the file untouched.
        byte[] before = Files.readAllBytes(Paths.get(Settings.getSettingsPath("")));
        // invokeLater, because the warning box is modal and is closed from this thread.
        SwingUtilities.invokeLater(() -> {
            ((JTextField) field("mailDatabasePathField")).setText("");
            SettingsForm.saveAndClose(form);
        });
        assertEquals("Enter IBM Notes database path.", StandIns.closeMessageBox());
        // An empty event-thread task that returns only after saveAndClose has finished.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(form.isDisplayable());
        assertEquals(new String(before, "UTF-8"), new String(Files.readAllBytes(Paths.get(Settings.getSettingsPath(""))), "UTF-8"));
        SwingUtilities.invokeAndWait(form::dispose);
    }

    @Test
    void theCalendarPagesAreInTheTreeAndListTheStoredCalendars() throws Exception {
        TreeNode root = (TreeNode) ((JTree) field("settingsTree")).getModel().getRoot();
        // Four top pages, with Calendar third and holding three pages of its own.
        assertEquals(4, root.getChildCount());
        assertEquals("Calendar", root.getChildAt(2).toString());
        assertEquals(3, root.getChildAt(2).getChildCount());

        JList<?> calendars = form.calendarList;
        assertEquals(2, calendars.getModel().getSize());
        // The list's model holds the checkboxes themselves.
        JCheckBox work = (JCheckBox) calendars.getModel().getElementAt(0);
        JCheckBox home = (JCheckBox) calendars.getModel().getElementAt(1);
        assertEquals("Work", work.getText());
        assertTrue(work.isSelected());
        assertEquals("Home", home.getText());
        assertFalse(home.isSelected());
        SwingUtilities.invokeAndWait(form::dispose);
    }

    @Test
    void checkingOnACopyPutsTheCalendarFieldsInTheCopyOnly() throws Exception {
        // validateSettings writes the form's fields into the settings it is given; the form's own
        // settings keep their values.
        Settings copy = form.settings.copy();
        SwingUtilities.invokeAndWait(() -> {
            form.calendarDatabasePathField.setText("mail/calendar.nsf");
            assertTrue(form.validateSettings(copy));
        });
        assertEquals("mail/calendar.nsf", copy.store.databasePath.getValue());
        assertEquals(StandIns.MAIL_FILE, form.settings.store.databasePath.getValue());
        SwingUtilities.invokeAndWait(form::dispose);
    }

    @Test
    void credentialsAreCheckedWithOnlyContactSyncOn() throws Exception {
        SwingUtilities.invokeAndWait(form::dispose);
        // Appended with the form closed and then reopened, so the new form reads contact sync as
        // on.
        Files.writeString(Paths.get(Settings.getSettingsPath("")), "Cont.SyncEnabled=true\n", StandardOpenOption.APPEND);
        open();
        SwingUtilities.invokeAndWait(() -> ((JCheckBox) field("mailSyncCheckBox")).setSelected(false));
        // Called from a pool thread rather than the event thread, with a 30-second limit.
        CompletableFuture<Settings> checked = CompletableFuture.supplyAsync(() -> {
            try {
                return new CredentialCheckTask(form, null, false).loadSettings();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Settings settings = checked.get(30, TimeUnit.SECONDS);
        // Settings still load with mail sync off, because contact sync is on.
        assertFalse(settings.isMailSyncEnabled());
        assertTrue(settings.isContSyncEnabled());
        SwingUtilities.invokeAndWait(form::dispose);
    }

    private Object field(String name) {
        try {
            Field f = SettingsForm.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(form);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
