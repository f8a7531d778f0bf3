package Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Application-wide helpers: start at login and bundled resources.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Starts the program when the user logs in (an XDG autostart entry running this program
     * from the current folder), or removes that entry.
     */
    public static void setAutoStart(boolean enabled) throws IOException {
        String config = System.getenv("XDG_CONFIG_HOME");
        // An unset or empty XDG_CONFIG_HOME falls back to ~/.config, as the XDG base directory
        // rules prescribe.
        File dir = new File(TextUtils.isEmpty(config) ? System.getProperty("user.home") + "/.config" : config, "autostart");
        File entry = new File(dir, "mailsync.desktop");
        if (!enabled) {
            Files.deleteIfExists(entry.toPath());
            return;
        }
        // Files.write does not create parent folders, so the autostart folder is made first; a
        // failure here shows up as the IOException from the write.
        dir.mkdirs();
        // The entry records this run's working folder and class path, so it must be written again
        // after the program moves.
        String exec = "sh -c \"cd '" + System.getProperty("user.dir") + "' && java -cp '"
                + System.getProperty("java.class.path") + "' Forms.MainForm\"";
        Files.write(entry.toPath(), ("[Desktop Entry]\nType=Application\nName=Mail Sync\nExec=" + exec + "\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Throws instead of returning null, so a missing resource fails with its name.
     */
    public static InputStream getResourceStream(String name) throws IOException {
        InputStream in = AppUtils.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("Resource not found: " + name);
        }
        return in;
    }
}
