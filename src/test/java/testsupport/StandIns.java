package testsupport;

import Syncronization.Settings.Settings;

import Syncronization.Synchronizer;

import Utils.oauth.GoogleAuthorizer;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.services.gmail.Gmail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.CellRendererPane;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import standin.StandInServer;

/**
 * Points the program at a fresh data folder and a fresh copy of the sample Notes data.
 */
public final class StandIns {

    public static final String NOTES_PASSWORD = "secret";
    public static final String MAIL_SERVER = "CN=Mail01/O=Acme";
    public static final String MAIL_FILE = "mail/jdoe.nsf";

    private StandIns() {
    }

    /** Sets the data folder and the Notes data under dir; returns the copied mail database folder. */
    public static Path prepare(Path dir) throws IOException {
        // Settings takes its data folder from this system property, so it must be set before any
        // Settings is used.
        Path dataDir = Files.createDirectories(dir.resolve("data"));
        System.setProperty(Settings.DATA_DIR_PROPERTY, dataDir.toString());
        Path notes = dir.resolve("notes");
        // This path is relative to the working directory, so the tests run from the project root.
        Path sample = Paths.get("stubs", "notes-sample");
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path from : (Iterable<Path>) files::iterator) {
                // The relative path goes through a string so it resolves under notes whatever the
                // source file system.
                Path to = notes.resolve(sample.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    // The copy fails if the file already exists, so each prepare needs a fresh
                    // dir.
                    Files.copy(from, to);
                }
            }
        }
        System.setProperty("notes.data", notes.toString());
        // The server name CN=Mail01/O=Acme is kept as the folder Mail01_Acme, and the mail file
        // lies beneath it.
        return notes.resolve("Mail01_Acme").resolve(MAIL_FILE);
    }

    /** New settings for the sample Notes user's mail database on the mail server. */
    public static Settings notesSettings() throws Exception {
        Settings settings = new Settings();
        settings.setLotusPassword(NOTES_PASSWORD);
        settings.setLotusLocalDb(false);
        settings.setLotusServer(MAIL_SERVER);
        settings.setLotusFilePath(MAIL_FILE);
        return settings;
    }

    /** Starts the Google and vendor stand-in for the account and points the program at it. */
    public static StandInServer startServer(String account, String offeredVersion) {
        // Port 0 lets the system pick a free port; the real address is read back from the server.
        StandInServer server = StandInServer.start(0, account, offeredVersion);
        System.setProperty(GoogleAuthorizer.GOOGLE_URL_PROPERTY, server.getBaseUrl());
        // The service property takes the base address without its trailing slash.
        System.setProperty(Settings.SERVICE_PROPERTY, server.getBaseUrl().replaceAll("/$", ""));
        return server;
    }

    /**
     * Signs in as the user does: GoogleAuthorizer prints the sign-in address, and opening it (a
     * GET that follows the redirects) completes the sign-in through its local code receiver.
     */
    public static Credential signIn(Settings settings) throws Exception {
        return signIn(() -> GoogleAuthorizer.authorize(settings, false, false, null));
    }

    /** Runs the action, which asks for the Google sign-in, and signs in as the user does. */
    public static <T> T signIn(Callable<T> action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The sign-in address is printed to System.out, so output is captured with autoflush and
        // restored in finally.
        System.setOut(new PrintStream(printed, true));
        try {
            // The action blocks until the sign-in completes, so it runs on another thread while
            // this one opens the address.
            CompletableFuture<T> result = CompletableFuture.supplyAsync(() -> {
                try {
                    return action.call();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            Pattern address = Pattern.compile("http://\\S+/o/oauth2/auth\\S+");
            // This polls up to 200 × 50 ms = 10 s. It stops early once the action is done, for
            // example when a stored credential is used and nothing is printed.
            for (int i = 0; i < 200 && !result.isDone(); i++) {
                Matcher m = address.matcher(printed.toString());
                if (m.find()) {
                    HttpURLConnection browser = (HttpURLConnection) new URL(m.group()).openConnection();
                    // Asking for the response code sends the GET. HttpURLConnection follows the
                    // redirects to the local code receiver by itself.
                    browser.getResponseCode();
                    break;
                }
                Thread.sleep(50);
            }
            // A failure inside the action arrives here wrapped in IllegalStateException.
            return result.get(30, TimeUnit.SECONDS);
        } finally {
            System.setOut(out);
        }
    }

    /** Waits for a message box to show, closes it and returns its message. */
    public static String closeMessageBox() throws Exception {
        // This waits up to 200 × 50 ms = 10 s for a box to show.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    // The first component of the dialog's content is taken to be the JOptionPane.
                    JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                    // A close that comes while the box is still opening, before its modal wait has
                    // begun, is lost; closing it again once that wait has begun ends the wait.
                    for (int closes = 0; closes < 5; closes++) {
                        SwingUtilities.invokeAndWait(window::dispose);
                        Thread.sleep(50);
                    }
                    return String.valueOf(pane.getMessage());
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message box was shown");
    }

    /** The first visible component of the type (with the text, if given) under the container, list cells left out. */
    public static Component find(Container container, Class<?> type, String text) {
        for (Component child : container.getComponents()) {
            if (!child.isVisible()) {
                continue;
            }
            // When text is given, type must be a button type, since the child is cast to
            // AbstractButton.
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return child;
            }
            if (child instanceof Container && !(child instanceof CellRendererPane)) {
                Component found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Completes settings for syncing all the sample mail into the account's Gmail under the
     * wizard's default target, INBOX, signs in and saves them; returns a Gmail client to look at
     * the result.
     */
    public static Gmail syncSettings(StandInServer server, Settings settings, String account) throws Exception {
        settings.setImapUser(account);
        // 36500 days, about 100 years, so every sample mail counts as recent enough to sync.
        settings.setSyncOldEmailsDays("36500");
        // The checking client shares the signed-in credential and talks to the server.
        Gmail gmail = new Gmail.Builder(new NetHttpTransport(), GoogleAuthorizer.getJsonFactory(), signIn(settings))
                .setRootUrl(server.getBaseUrl()).setApplicationName("test").build();
        settings.setSelectedFolder(Settings.getDefaultLabel());
        settings.save();
        return gmail;
    }

    /** Runs one sync the way MainForm.startSync does and waits for it. */
    public static SyncRecorder sync() throws InterruptedException {
        SyncRecorder recorder = new SyncRecorder();
        Synchronizer synchronizer = new Synchronizer(Synchronizer.SyncType.ContAndMail, Synchronizer.SyncInitiator.Button, null);
        // The listener is set before the thread starts, so no event is missed.
        synchronizer.setListener(recorder);
        Thread thread = new Thread(synchronizer);
        thread.start();
        // This waits at most 2 minutes; the recorder is returned even if the sync has not
        // finished.
        thread.join(120000);
        return recorder;
    }
}
