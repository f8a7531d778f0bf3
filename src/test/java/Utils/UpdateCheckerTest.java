package Utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Syncronization.Settings.Settings;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import testsupport.StandIns;

class UpdateCheckerTest {

    @TempDir
    Path dir;

    @Test
    void recordsTheCheckAndReportsANewerVersion() throws Exception {
        StandIns.prepare(dir);
        StandInServer server = StandIns.startServer("jdoe@example.com", "9.1.0");
        try {
            Settings settings = new Settings();
            // check shows a message box and waits for it, so it runs on another thread while this
            // one closes the box.
            CompletableFuture<Boolean> changed = CompletableFuture.supplyAsync(
                    () -> UpdateChecker.check(null, false, settings, settings));
            assertTrue(StandIns.closeMessageBox().contains("9.1.0"));
            assertTrue(changed.get(10, TimeUnit.SECONDS));
            // The time of the check is recorded as within the last minute.
            assertTrue(System.currentTimeMillis() - settings.getCheckForUpdateLast().getTime() < 60000);
            // 1 means the first version is newer.
            assertEquals(1, UpdateChecker.compareVersions("9.1.0", UpdateChecker.VERSION));
        } finally {
            server.stop();
        }
    }
}
