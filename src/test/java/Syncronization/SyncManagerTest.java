package Syncronization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Syncronization.Settings.Settings;

import Xml.Index.IndexMessage;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.History;
import com.google.api.services.gmail.model.Message;
import com.google.api.services.gmail.model.ModifyMessageRequest;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import testsupport.StandIns;

/**
 * Each test gets its own data folder under dir. Where Google is needed, a server is started for
 * one account and stopped in finally, so the next test can start its own.
 */
class SyncManagerTest {

    @TempDir
    Path dir;

    @Test
    void aMessageInsertedThroughTheServiceIsFoundAndItsChangeIsInTheHistory() throws Exception {
        StandIns.prepare(dir);
        StandInServer server = StandIns.startServer("jdoe@example.com", null);
        try {
            Settings settings = new Settings();
            settings.setImapUser("jdoe@example.com");
            SyncManager manager = new SyncManager(new Synchronizer(null, Synchronizer.SyncInitiator.Settings, null),
                    settings, StandIns.signIn(settings), null, "jdoe@example.com");
            Gmail gmail = manager.getService();
            String mail = "Message-ID: <m1@acme.example>\r\nSubject: Hello\r\nDate: Mon, 4 Mar 2024 08:00:00 +0000\r\n\r\nBody\r\n";
            Message inserted = gmail.users().messages().insert("me", new Message().setLabelIds(List.of("INBOX")),
                    new ByteArrayContent("message/rfc822", mail.getBytes(StandardCharsets.US_ASCII))).execute();

            // The rfc822msgid query matches the Message-ID header with its angle brackets, so it
            // must find the message inserted above.
            List<Message> found = gmail.users().messages().list("me").setQ("rfc822msgid:\"<m1@acme.example>\"").execute().getMessages();
            assertEquals(inserted.getId(), found.get(0).getId());

            // The history is read from the id taken before the modify, so only later changes are
            // listed; the removal of INBOX must be among them.
            BigInteger before = gmail.users().getProfile("me").execute().getHistoryId();
            gmail.users().messages().modify("me", inserted.getId(), new ModifyMessageRequest().setRemoveLabelIds(List.of("INBOX"))).execute();
            List<History> history = gmail.users().history().list("me").setStartHistoryId(before).execute().getHistory();
            assertTrue(history.stream().anyMatch(h -> h.getLabelsRemoved() != null
                    && h.getLabelsRemoved().get(0).getMessage().getId().equals(inserted.getId())
                    && h.getLabelsRemoved().get(0).getLabelIds().contains("INBOX")));
        } finally {
            server.stop();
        }
    }

    @Test
    void theLastDateIsReadFromFewerThanTenMessagesAndAFailedFetchIsReported() throws Exception {
        StandIns.prepare(dir);
        StandInServer server = StandIns.startServer("jdoe@example.com", null);
        try {
            Settings settings = new Settings();
            settings.setImapUser("jdoe@example.com");
            Synchronizer synchronizer = new Synchronizer(null, Synchronizer.SyncInitiator.Settings, null);
            SyncManager manager = new SyncManager(synchronizer, settings, StandIns.signIn(settings), null, "jdoe@example.com");
            // The header value is base64url of "account~yyyy-MM-dd HH:mm:ss"; findLastDate must
            // turn it back into the date Settings.parseDate gives for the same text.
            String stamp = Base64.getUrlEncoder().encodeToString("jdoe@example.com~2024-03-04 08:00:00".getBytes(StandardCharsets.UTF_8));
            String mail = "Message-ID: <m1@acme.example>\r\nX-Last-Sync: " + stamp + "\r\n\r\nBody\r\n";
            String googleId = manager.getService().users().messages().insert("me", new Message(),
                    new ByteArrayContent("message/rfc822", mail.getBytes(StandardCharsets.US_ASCII))).execute().getId();
            // synced points at the inserted message's Google id, and gone at an id the server does
            // not have.
            IndexMessage synced = new IndexMessage(1, "U1", null, null, null, googleId, null, null, null, false, null);
            IndexMessage gone = new IndexMessage(2, "U2", null, null, null, "no-such-message", null, null, null, false, null);
            FilePushTask push = new FilePushTask(null, manager, synchronizer, null, settings, "jdoe@example.com");

            assertEquals(Settings.parseDate("2024-03-04 08:00:00"),
                    push.findLastDate(Map.of("U1", synced).entrySet(), "jdoe@example.com", "X-Last-Sync"));
            // A message that cannot be fetched makes findLastDate throw rather than skip it.
            assertThrows(IOException.class, () -> push.findLastDate(Map.of("U2", gone).entrySet(), "jdoe@example.com", "X-Last-Sync"));
        } finally {
            server.stop();
        }
    }

    @Test
    void aMessageFileIsKeptWhenTheSyncIsCancelledBeforeItsPush() throws Exception {
        StandIns.prepare(dir);
        Settings settings = new Settings();
        Synchronizer synchronizer = new Synchronizer(Synchronizer.SyncType.ContAndMail, Synchronizer.SyncInitiator.Button, null);
        SyncManager manager = new SyncManager(synchronizer, settings, null, null, "jdoe@example.com");
        Synchronizer.Task task = new Synchronizer.Task(Synchronizer.Action.SyncGoogleDoc, "m1.eml");
        // The task's path field is set by reflection so that it names a real file in dir.
        Field path = Synchronizer.Task.class.getDeclaredField("path");
        path.setAccessible(true);
        path.set(task, Files.write(dir.resolve("m1.eml"), "Subject: Hello\r\n\r\nBody\r\n".getBytes(StandardCharsets.US_ASCII)).toString());
        // One backoff step holds the worker for 2 s before its push; the cancel comes meanwhile.
        manager.addBackoff();
        Thread worker = new Thread(new FilePushTask(task, manager, synchronizer, null, settings, "jdoe@example.com"));
        worker.start();
        // 500 ms falls inside the 2 s hold, so the cancel arrives before the push begins.
        Thread.sleep(500);
        synchronizer.cancel();
        worker.join();

        // A cancelled push leaves the file where it was.
        assertTrue(Files.exists(dir.resolve("m1.eml")));
    }
}
