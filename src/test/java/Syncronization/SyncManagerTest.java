package Syncronization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Syncronization.Settings.Settings;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.History;
import com.google.api.services.gmail.model.Message;
import com.google.api.services.gmail.model.ModifyMessageRequest;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import testsupport.StandIns;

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

            List<Message> found = gmail.users().messages().list("me").setQ("rfc822msgid:\"<m1@acme.example>\"").execute().getMessages();
            assertEquals(inserted.getId(), found.get(0).getId());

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
}
