package Forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Syncronization.LabelCodec;
import Syncronization.Settings.Settings;


import interfaces.IMainFormListener;

import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.Message;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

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
 * The Restore forms as the tray opens them, after a sync removed a mail on one side because it
 * was deleted on the other.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RestoreFormTest {
    private static final String ACCOUNT = "user@example.com";
    /**
     * Universal IDs of documents in the prepared mail file; backups are named after them, and
     * Gmail copies carry them in X-Lotus-UniversalID.
     */
    private static final String KICKOFF_REPLY = "3B7E91D24A6C4F08B2D1C0E5F9A84E12";
    private static final String SENT = "A9D3F6E2C1B04D58B7E0A1C2D3E4F545";

    @TempDir
    static Path temp;
    static StandInServer server;
    static Gmail gmail;

    @BeforeAll
    static void firstSync() throws Exception {
        StandIns.prepare(temp);
        server = StandIns.startServer(ACCOUNT, null);
        gmail = StandIns.syncSettings(server, StandIns.notesSettings(), ACCOUNT);
        // The first sync puts all five mails in Gmail; both tests start from it.
        assertEquals(5, sync().count("added"));
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    @Test
    @Order(1)
    void lotusRestoreBringsBackTheMailASyncRemovedFromNotes() throws Exception {
        // Trashing the Gmail copy makes the next sync delete the document from Notes and keep a
        // Lotus backup.
        gmail.users().messages().trash("me", gmailIds(KICKOFF_REPLY).get(0)).execute();
        assertEquals(1, sync().count("deletedFromIbm"));
        // A missing document makes getDocumentByUNID throw rather than return null.
        assertThrows(NotesException.class, () -> mailDb().getDocumentByUNID(KICKOFF_REPLY));

        RestoreForm form = restore(RestoreForm.RestoreType.Lotus, KICKOFF_REPLY + ".dxl");

        assertEquals("1 item(s) restored.", status(form));
        assertEquals("Re: Project Alpha kickoff", mailDb().getDocumentByUNID(KICKOFF_REPLY).getItemValueString("Subject"));
        assertEquals(2, mailDb().getView("($Sent)").getAllDocuments().getCount());
    }

    @Test
    @Order(2)
    void googleRestoreTakesTheMailASyncTrashedOutOfTheTrash() throws Exception {
        // Taken first, so the id after the restore can be compared with the original.
        String googleId = gmailIds(SENT).get(0);
        // Removing the Notes document makes the next sync move the Gmail copy to the trash.
        mailDb().getDocumentByUNID(SENT).remove(true);
        assertEquals(1, sync().count("deletedFromGoogle"));
        assertTrue(labels(googleId).contains("TRASH"));

        RestoreForm form = restore(RestoreForm.RestoreType.Google, SENT + ".eml");
        // The Google restore finishes in the background; the status is read only after it ends.
        form.awaitRestore();

        assertEquals("Restore completed.", status(form));
        // The same single id: the restore took the message out of the trash and added no second
        // copy.
        assertEquals(List.of(googleId), gmailIds(SENT));
        assertFalse(labels(googleId).contains("TRASH"));
    }

    /** Opens the form as MainForm.showRestore does, selects the backup and clicks Restore. */
    private static RestoreForm restore(RestoreForm.RestoreType type, String backup) throws Exception {
        AtomicReference<RestoreForm> created = new AtomicReference<RestoreForm>();
        // A null parent and freshly loaded settings, as the tray opens it.
        SwingUtilities.invokeAndWait(() -> created.set(new RestoreForm(null, MainForm.loadSettings(), type)));
        RestoreForm form = created.get();
        SwingUtilities.invokeAndWait(() -> {
            @SuppressWarnings("unchecked")
            JList<File> list = (JList<File>) StandIns.find(form.getContentPane(), JList.class, null);
            // The backup folder is named after the restore type; the file must match one list
            // entry exactly.
            list.setSelectedValue(new File(Settings.getBackupDir(type.name()), backup), false);
            assertEquals(1, list.getSelectedIndices().length);
            ((AbstractButton) StandIns.find(form.getContentPane(), AbstractButton.class, "Restore")).doClick();
        });
        return form;
    }

    /** The status line once the events queued so far are shown; disposes the form. */
    private static String status(RestoreForm form) throws Exception {
        AtomicReference<String> text = new AtomicReference<String>();
        SwingUtilities.invokeAndWait(() -> {
            text.set(((JLabel) StandIns.find(form.getContentPane(), JLabel.class, null)).getText());
            form.dispose();
        });
        return text.get();
    }

    private static SyncRecorder sync() throws InterruptedException {
        SyncRecorder recorder = StandIns.sync();
        assertNull(recorder.error);
        assertEquals(IMainFormListener.SyncStatus.COMPLETED, recorder.finished);
        return recorder;
    }

    private static Database mailDb() throws NotesException {
        return NotesFactory.createSessionWithFullAccess(StandIns.NOTES_PASSWORD).getDatabase(StandIns.MAIL_SERVER, StandIns.MAIL_FILE);
    }

    /** The ids of the Gmail messages, the trash included, of the Notes document. */
    private static List<String> gmailIds(String unid) throws Exception {
        List<String> ids = new ArrayList<String>();
        List<Message> listed = gmail.users().messages().list("me").setIncludeSpamTrash(true).execute().getMessages();
        // The listing gives null instead of an empty list when there are no messages.
        for (Message message : listed == null ? new ArrayList<Message>() : listed) {
            // The metadata format fetches the headers without the body.
            Message full = gmail.users().messages().get("me", message.getId()).setFormat("metadata").execute();
            if (unid.equals(LabelCodec.getHeader(full.getPayload().getHeaders(), "X-Lotus-UniversalID", String.class))) {
                ids.add(full.getId());
            }
        }
        return ids;
    }

    private static List<String> labels(String googleId) throws Exception {
        return gmail.users().messages().get("me", googleId).setFormat("minimal").execute().getLabelIds();
    }
}
