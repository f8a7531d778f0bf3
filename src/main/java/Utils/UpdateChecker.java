package Utils;

import Syncronization.Settings.Settings;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Asks the vendor's web service for the newest version of the program and tells the user.
 */
public final class UpdateChecker {

    /** This program's version. */
    public static final String VERSION = "1.0.0";

    private static final Logger LOG = Logger.getLogger("mainlogger");

    private UpdateChecker() {
    }

    /**
     * Checks through the service address and proxy of connectionSettings. The user is told when a
     * newer version exists, and always when byUser. The time of a successful check is recorded in
     * targetSettings; returns true when targetSettings changed.
     */
    public static boolean check(Component parent, boolean byUser, Settings connectionSettings, Settings targetSettings) {
        String service = connectionSettings.getProxyServiceProtocol() + "://" + connectionSettings.getProxyServiceServer();
        String newest;
        try {
            // Registering inside the try makes a bad service address count as a failed check.
            ConnectionRegistry.register(connectionSettings, service);
            HttpURLConnection connection = (HttpURLConnection) new URL(service + "/service/version").openConnection();
            int status = connection.getResponseCode();
            // 404 means the service names no version: treated as up to date, and still a
            // successful check.
            if (status == 404) {
                newest = VERSION;
            } else if (status == 200) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    newest = out.toString(StandardCharsets.UTF_8).trim();
                }
            } else {
                // Any other status is a failure. No time is recorded, and false is returned.
                throw new java.io.IOException("HTTP " + status + " from " + service);
            }
        } catch (Exception e) {
            LOG.warn("Update check failed: " + TextUtils.getErrorMessage(e), e);
            if (byUser) {
                JOptionPane.showMessageDialog(parent, "Can't check for updates: " + TextUtils.getErrorMessage(e), "Error", JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }
        // Recorded only after the service answered with 200 or 404.
        targetSettings.setCheckForUpdateLast(new Date());
        boolean newer = compareVersions(newest, VERSION) > 0;
        LOG.info("Update check: newest version " + newest + ", this version " + VERSION);
        if (newer) {
            // A newer version is announced even when the check was not started by the user.
            JOptionPane.showMessageDialog(parent, "A new version " + newest + " is available.", "Check for Update", JOptionPane.INFORMATION_MESSAGE);
        } else if (byUser) {
            JOptionPane.showMessageDialog(parent, "You have the latest version.", "Check for Update", JOptionPane.INFORMATION_MESSAGE);
        }
        // True because targetSettings got a new check time, whether or not a newer version exists.
        return true;
    }

    /** Compares dotted version numbers part by part. */
    static int compareVersions(String a, String b) {
        // Parts compare as numbers: "1.10" is newer than "1.9", and "1.0" equals "1.0.0" because
        // missing parts count as 0. A non-numeric part throws NumberFormatException.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = Integer.compare(i < pa.length ? Integer.parseInt(pa[i].trim()) : 0,
                    i < pb.length ? Integer.parseInt(pb[i].trim()) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
