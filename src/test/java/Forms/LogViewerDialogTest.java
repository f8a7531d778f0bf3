package Forms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Syncronization.Settings.Settings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.StandIns;

class LogViewerDialogTest {

    @TempDir
    Path dir;

    @Test
    void textWrittenJustAfterTheLogIsLoadedIsShown() throws Exception {
        Path data = Files.createDirectories(dir.resolve("data"));
        // Set before the dialog is built, since the dialog finds Log/main.log under this data
        // directory.
        System.setProperty(Settings.DATA_DIR_PROPERTY, data.toString());
        Path log = Files.createDirectories(data.resolve("Log")).resolve("main.log");
        Files.writeString(log, "first line\n");
        AtomicReference<LogViewerDialog> created = new AtomicReference<LogViewerDialog>();
        SwingUtilities.invokeAndWait(() -> created.set(new LogViewerDialog(null, null)));
        // Appended only after the constructor has returned, so this line can reach the pane only
        // through the dialog's polling.
        Files.writeString(log, "second line\n", StandardOpenOption.APPEND);

        JTextPane pane = (JTextPane) StandIns.find(created.get().getContentPane(), JTextPane.class, null);
        AtomicReference<String> shown = new AtomicReference<String>();
        // Up to 30 rounds of 100 ms, about three seconds; String.valueOf turns the first null into
        // "null" so contains can run.
        for (int i = 0; i < 30 && !String.valueOf(shown.get()).contains("second"); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> shown.set(pane.getText()));
        }
        // Packed so that dispose closes it, which stops its polling.
        SwingUtilities.invokeAndWait(() -> {
            created.get().pack();
            created.get().dispose();
        });
        // The first line must appear exactly once, so picking up appended text must not repeat
        // what was already loaded.
        assertEquals("first line\nsecond line\n", shown.get());
    }
}
