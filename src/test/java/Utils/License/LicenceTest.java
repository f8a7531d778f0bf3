package Utils.License;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Syncronization.Settings.Settings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import testsupport.StandIns;

class LicenceTest {

    @TempDir
    Path dir;

    @Test
    void theServiceRefusesAWellFormedKeyAndTheLicenceStaysMissing() throws Exception {
        StandIns.prepare(dir);
        StandInServer server = StandIns.startServer("jdoe@example.com", null);
        try {
            Settings settings = new Settings();
            settings.setUserCanon("CN=John Doe/O=Acme");
            settings.setSerialKey("ABCDE-12345-FGHIJ-67890");
            // The key passes the local format check, so the refusal comes from the service.
            assertTrue(ProductKeyUtil.isValidKey(settings.getSerialKey()));
            assertThrows(ProductKeyUtil.WrongKeyException.class, () -> ProductKeyUtil.activate(settings, true));
            assertTrue(settings.isLicenseMissing());
        } finally {
            server.stop();
        }
    }

    @Test
    void theTrialCountsDownFromTheFirstStartAndExpires() throws Exception {
        StandIns.prepare(dir);
        // With no first start stored, the whole trial is left.
        assertEquals(TrialUtil.TRIAL_DAYS, TrialUtil.getDaysLeft(new Settings()));

        writeFirstStart(10);
        Settings settings = new Settings();
        assertEquals(TrialUtil.TRIAL_DAYS - 10, TrialUtil.getDaysLeft(settings));
        assertFalse(TrialUtil.isTrialExpired(settings));

        writeFirstStart(TrialUtil.TRIAL_DAYS + 1);
        settings = new Settings();
        // Days left stop at 0 and do not go negative.
        assertEquals(0, TrialUtil.getDaysLeft(settings));
        assertTrue(TrialUtil.isTrialExpired(settings));
    }

    private static void writeFirstStart(int daysAgo) throws Exception {
        // One extra minute keeps the time clear of a day boundary. 24L makes the arithmetic long:
        // 31 days is 2,678,400,000 ms, over Integer.MAX_VALUE.
        Date first = new Date(System.currentTimeMillis() - daysAgo * 24L * 60 * 60 * 1000 - 60000);
        // This overwrites the settings file with just this property, and a Settings created
        // afterwards reads it.
        Files.write(Paths.get(Settings.getSettingsPath("")),
                ("Trial.FirstStart=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(first) + "\n").getBytes("UTF-8"));
    }
}
