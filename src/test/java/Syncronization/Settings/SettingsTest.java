package Syncronization.Settings;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest {

    @TempDir
    Path dataDir;

    @BeforeEach
    void pointAtDataDir() {
        System.setProperty(Settings.DATA_DIR_PROPERTY, dataDir.toString());
    }

    @Test
    void savedSettingsAreReadBackAndAnUnsavedCopyLeavesTheFile() throws Exception {
        Settings settings = new Settings();
        // No file exists yet, so these settings count as new.
        assertTrue(settings.isNewSettings());
        settings.setLotusPassword("pa55word");
        settings.setFolders(new String[] {"Archive|Label_1", "Work / Alpha|Label_2"});
        settings.setSyncFoldersList(new ArrayList<String>(Arrays.asList("($Inbox)", "Projects\\Alpha")));
        // Set as text and read back as the number 14.
        settings.store.dateLimitedFrom.setValue("14");
        settings.store.calendarEnabled.setValue(false);
        settings.save();

        String stored = new String(Files.readAllBytes(Paths.get(Settings.getSettingsPath(""))), "UTF-8");
        // The file must not hold the password in plain text.
        assertFalse(stored.contains("pa55word"), "the password is stored encrypted");

        Settings read = new Settings();
        assertFalse(read.isNewSettings());
        assertEquals("pa55word", read.getLotusPassword());
        assertArrayEquals(new String[] {"Archive|Label_1", "Work / Alpha|Label_2"}, read.getFolders());
        assertEquals(Arrays.asList("($Inbox)", "Projects\\Alpha"), read.getSyncFoldersList());
        // The name is matched regardless of case and the whole "name|label id" entry is returned.
        assertEquals("Work / Alpha|Label_2", read.getFolderEntry("work / alpha"));
        assertEquals(14, read.store.dateLimitedFrom.getValue());
        assertFalse(read.store.enabledFlag.getValue());

        // Changes to a copy reach neither the original nor the file until the copy is saved.
        Settings copy = read.copy();
        copy.setLotusPassword("changed");
        copy.store.dateLimitedFrom.setValue("99");
        assertEquals("pa55word", read.getLotusPassword());
        assertEquals(14, read.store.dateLimitedFrom.getValue());
        Settings again = new Settings();
        assertEquals("pa55word", again.getLotusPassword());
        // The same value again, shown as text by the field it is bound to.
        assertEquals("14", again.store.from.getText());
    }

    @Test
    void defaultsApplyWhenTheFileLacksASetting() throws Exception {
        // A file holding a single setting still means the settings are not new.
        Files.write(Paths.get(Settings.getSettingsPath("")), "Lotus.Server=mail01/Acme\n".getBytes("UTF-8"));
        Settings settings = new Settings();
        assertFalse(settings.isNewSettings());
        assertTrue(settings.isAutoSync());
        assertEquals(8080, settings.getProxyPort());
        // null when the file holds no proxy choice.
        assertNull(settings.getUseProxy(false));
        assertEquals(Settings.minDate, settings.getCheckForUpdateLast());
        // the calendar part falls back to the main settings' Notes server
        assertEquals("mail01/Acme", settings.store.lotusServer.getValue());
        assertEquals(Settings.SyncMode.OneWayLotusToGoogle, settings.store.getSyncMode());
    }
}
