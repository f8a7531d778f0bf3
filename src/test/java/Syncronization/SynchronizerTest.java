package Syncronization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Syncronization.Settings.Settings;


import Xml.Index.EmailsIndex;

import interfaces.IMainFormListener;

import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.Label;
import com.google.api.services.gmail.model.Message;
import com.google.api.services.gmail.model.ModifyMessageRequest;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import testsupport.StandIns;
import testsupport.SyncRecorder;

/**
 * Sync runs as MainForm starts them, against the sample Notes mailbox and the Google stand-in;
 * each test goes on from the state the one before left.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SynchronizerTest {
    private static final String ACCOUNT = "user@example.com";
    /**
     * UNIDs of two sample mails that the ordered tests change step by step.
     */
    private static final String LUNCH = "C45D08E1F3B24A97906E7D3A1B2C5F23";
    private static final String KICKOFF_REPLY = "3B7E91D24A6C4F08B2D1C0E5F9A84E12";

    /**
     * A static folder is shared by all tests of the class, so the state one test leaves is there
     * for the next.
     */
    @TempDir
    static Path temp;
    static StandInServer server;
    static Gmail gmail;
    static Path mailDb;

    @BeforeAll
    static void startStandIns() throws Exception {
        // prepare sets the data and Notes folders as system properties; the server and settings
        // below depend on them.
        mailDb = StandIns.prepare(temp);
        server = StandIns.startServer(ACCOUNT, null);
        // The settings are signed in and saved here once; every sync() reads them back.
        gmail = StandIns.syncSettings(server, StandIns.notesSettings(), ACCOUNT);
    }

    @AfterAll
    static void stopStandIns() {
        server.stop();
    }

    @Test
    @Order(1)
    void firstSyncPutsEachMailIntoGmailWithItsFoldersAndUnreadState() throws Exception {
        SyncRecorder recorder = sync();

        assertEquals(IMainFormListener.SyncStatus.COMPLETED, recorder.finished);
        // All five sample mails are added on the first run.
        assertEquals(5, recorder.count("added"));
        Map<String, List<String>> labels = gmailLabelsByUnid();
        // Each list is sorted. Notes folders appear as paths under INBOX, so "Projects\Alpha"
        // becomes "INBOX/Projects/Alpha".
        assertEquals(Map.of(
                "8F1C2A0B7D4E4C11A6B3E9F2D0C5A701", List.of("INBOX", "INBOX/Projects/Alpha"),
                LUNCH, List.of("INBOX", "UNREAD"),
                "5E2A9C7B1D0F4E36A8C4B2D9E7F10A34", List.of("INBOX", "UNREAD"),
                KICKOFF_REPLY, List.of("INBOX/Projects/Alpha", "INBOX/Sent"),
                "A9D3F6E2C1B04D58B7E0A1C2D3E4F545", List.of("INBOX/Sent")), labels);
        // The index holds one row per synced mail.
        assertEquals(5, indexCount());
        // One backup file is written per mail.
        assertEquals(5, Paths.get(Settings.getBackupDir("Google")).toFile().list().length);
    }

    @Test
    @Order(2)
    void secondSyncBringsGmailReadMarkAndTrashToNotes() throws Exception {
        Map<String, String> ids = gmailIdsByUnid();
        // Dropping UNREAD in Gmail should mark the Notes mail read, and trashing should remove the
        // Notes mail.
        gmail.users().messages().modify("me", ids.get(LUNCH), new ModifyMessageRequest().setRemoveLabelIds(List.of("UNREAD"))).execute();
        gmail.users().messages().trash("me", ids.get(KICKOFF_REPLY)).execute();

        SyncRecorder recorder = sync();

        assertEquals(IMainFormListener.SyncStatus.COMPLETED, recorder.finished);
        assertEquals(1, recorder.count("updatedInIbm"));
        assertEquals(1, recorder.count("deletedFromIbm"));
        Database db = NotesFactory.createSessionWithFullAccess("secret").getDatabase(StandIns.MAIL_SERVER, StandIns.MAIL_FILE);
        assertFalse(db.getDocumentByUNID(LUNCH).isUnread());
        // A removed document makes getDocumentByUNID throw rather than return null.
        assertThrows(NotesException.class, () -> db.getDocumentByUNID(KICKOFF_REPLY));
        // The removed document is kept as a DXL backup named by its UNID.
        assertTrue(Files.exists(Paths.get(Settings.getBackupDir("Lotus"), KICKOFF_REPLY + ".dxl")));
        // 5 rows less the one trashed mail leaves 4.
        assertEquals(4, indexCount());
    }

    @Test
    @Order(3)
    void aMemoInANewNotesFolderIsSyncedUnderItsNewLabel() throws Exception {
        String beta = "D1E2F3A4B5C6D7E8F9A0B1C2D3E4F5A6";
        String memo = new String(Files.readAllBytes(mailDb.resolve(LUNCH + ".xml")), StandardCharsets.UTF_8);
        // The lunch memo is copied under a new UNID. The folders.txt line (folder, tab, UNID) puts
        // the copy in a folder that had no label before.
        Files.write(mailDb.resolve(beta + ".xml"), memo.replace(LUNCH, beta).replace("lunch-friday", "beta").getBytes(StandardCharsets.UTF_8));
        Files.write(mailDb.resolve("folders.txt"), ("Customers\\Beta\t" + beta + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);

        SyncRecorder recorder = sync();

        assertEquals(IMainFormListener.SyncStatus.COMPLETED, recorder.finished);
        assertEquals(1, recorder.count("added"));
        // The memo is in that folder only, so it gets the new label and no INBOX.
        assertEquals(List.of("INBOX/Customers/Beta"), gmailLabelsByUnid().get(beta));
    }

    @Test
    @Order(4)
    void syncWithTheTrialExpiredChangesNothing() throws Exception {
        Properties stored = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get(Settings.getSettingsPath("")))) {
            stored.load(in);
        }
        // A first start this far back makes the trial expired.
        stored.setProperty("Trial.FirstStart", "2000-01-01 00:00:00");
        try (OutputStream out = Files.newOutputStream(Paths.get(Settings.getSettingsPath("")))) {
            stored.store(out, null);
        }
        // The history id and every file hash must be the same after the sync, so neither Gmail nor
        // the local data changes.
        String before = snapshot();

        SyncRecorder recorder = sync();

        assertEquals(IMainFormListener.SyncStatus.TRIAL_EXCEPTION, recorder.finished);
        // The expired trial is reported as a status, not as an error.
        assertNull(recorder.error);
        assertEquals(before, snapshot());
    }

    private static SyncRecorder sync() throws InterruptedException {
        SyncRecorder recorder = StandIns.sync();
        // Every sync in these tests must end with no recorded error.
        assertNull(recorder.error);
        return recorder;
    }

    /** The sorted label names (system labels by id) of each Gmail message, by its Notes UNID. */
    private static Map<String, List<String>> gmailLabelsByUnid() throws Exception {
        Map<String, String> names = new HashMap<String, String>();
        for (Label label : gmail.users().labels().list("me").execute().getLabels()) {
            names.put(label.getId(), label.getName());
        }
        Map<String, List<String>> labels = new HashMap<String, List<String>>();
        for (Map.Entry<String, String> message : gmailIdsByUnid().entrySet()) {
            labels.put(message.getKey(), gmail.users().messages().get("me", message.getValue()).execute().getLabelIds().stream()
                    .map(id -> names.getOrDefault(id, id)).sorted().collect(Collectors.toList()));
        }
        return labels;
    }

    private static Map<String, String> gmailIdsByUnid() throws Exception {
        Map<String, String> ids = new HashMap<String, String>();
        for (Message listed : gmail.users().messages().list("me").execute().getMessages()) {
            Message message = gmail.users().messages().get("me", listed.getId()).setFormat("metadata").execute();
            // Each synced mail carries the X-Lotus-UniversalID header, which maps its Gmail id
            // back to the Notes UNID.
            ids.put(LabelCodec.getHeader(message.getPayload().getHeaders(), "X-Lotus-UniversalID", String.class), message.getId());
        }
        return ids;
    }

    private static int indexCount() throws Exception {
        EmailsIndex index = new EmailsIndex(Settings.getDataDir() + "Messages_" + ACCOUNT, null, new Settings(), null);
        try {
            return index.count();
        } finally {
            // Closed even when count fails.
            index.close();
        }
    }

    /** Gmail's history id and every file of the data and Notes folders. */
    private static String snapshot() throws Exception {
        // Any Gmail change moves the history id, so this one number stands for the whole mailbox.
        StringBuilder state = new StringBuilder(gmail.users().getProfile("me").execute().getHistoryId().toString());
        try (Stream<Path> files = Files.walk(temp)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                // Files are sorted for a stable order and stand in by a content hash, so any
                // changed byte changes the result.
                state.append('\n').append(file).append(' ').append(Arrays.hashCode(Files.readAllBytes(file)));
            }
        }
        return state.toString();
    }
}
