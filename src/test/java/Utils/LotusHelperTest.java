package Utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Syncronization.NotesFolderReader;
import Syncronization.Settings.Settings;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import lotus.domino.Database;
import lotus.domino.DateTime;
import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.Session;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.StandIns;

class LotusHelperTest {

    @TempDir
    Path dir;

    /**
     * The session is closed after each test, so the next one opens its own against its own data
     * folder.
     */
    @AfterEach
    void close() {
        LotusHelper.closeSession(true);
    }

    @Test
    void opensASessionWithTheRightPasswordOnly() throws Exception {
        StandIns.prepare(dir);
        Settings settings = StandIns.notesSettings();
        assertThrows(NotesException.class, () -> LotusHelper.openSession("wrong", settings));
        Session session = LotusHelper.openSession(StandIns.NOTES_PASSWORD, settings);
        assertEquals("John Doe/Acme", LotusHelper.getNameComponent(session, session.getUserName(), LotusHelper.LotusNameType.Abbreviated));
        // Opening the session stores the user's canonical name in the settings.
        assertEquals("CN=John Doe/O=Acme", settings.getUserCanon());
        assertTrue(LotusHelper.getVersion() >= LotusHelper.getRequiredVersion());
    }

    @Test
    void aRemovedDocumentComesBackFromItsDxlBackup() throws Exception {
        String unid = "8F1C2A0B7D4E4C11A6B3E9F2D0C5A701";
        // the backup is UTF-8 as its DXL declares, whatever the default charset
        // (this shows under e.g. -DargLine=-Dfile.encoding=ISO-8859-1)
        Path mail = StandIns.prepare(dir).resolve(unid + ".xml");
        Files.writeString(mail, Files.readString(mail).replace("Project Alpha kickoff", "Projekt Größe – kickoff"), StandardCharsets.UTF_8);
        Settings settings = StandIns.notesSettings();
        settings.save();
        Session session = LotusHelper.openSession(StandIns.NOTES_PASSWORD, settings);
        Database db = LotusHelper.getDatabase(session, StandIns.MAIL_SERVER, StandIns.MAIL_FILE);
        Document doc = LotusHelper.getDocumentByUnid(db, unid, true);
        String subject = doc.getItemValueString("Subject");
        long posted = LotusHelper.getPostedDate(doc).getTime();

        // The export must come before the remove; the backup is named by UNID with .dxl in the
        // Lotus backup folder.
        LotusHelper.exportDxl(session, doc);
        File backup = new File(Settings.getBackupDir("Lotus") + unid + ".dxl");
        assertTrue(backup.isFile());
        doc.remove(true);
        // With false, a missing document gives null instead of an exception.
        assertEquals(null, LotusHelper.getDocumentByUnid(db, unid, false));

        LotusHelper.importDxl(backup.getPath(), settings);
        Document restored = LotusHelper.getDocumentByUnid(db, unid, true);
        assertEquals(subject, restored.getItemValueString("Subject"));
        // The posted date comes back to the millisecond after the export and import.
        assertEquals(posted, LotusHelper.getPostedDate(restored).getTime());
        // LotusHelper keeps the database open for the next caller; this one's data folder goes away
        db.recycle();
    }

    @Test
    void theFolderReaderListsTheMailboxFolders() throws Exception {
        StandIns.prepare(dir);
        Session session = LotusHelper.openSession(StandIns.NOTES_PASSWORD, StandIns.notesSettings());
        Database db = LotusHelper.getDatabase(session, StandIns.MAIL_SERVER, StandIns.MAIL_FILE);
        // System folders keep their parentheses, and nested folders use a backslash.
        assertEquals(Arrays.asList("($Inbox)", "($Sent)", "Projects", "Projects\\Alpha"), new NotesFolderReader(db, null).readFolders());
        db.recycle();
    }

    @Test
    void aZoneShiftPastMidnightMovesTheDate() throws Exception {
        // The default zone is changed for the whole JVM, so it is put back in finally.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // a Notes session whose zone is two hours east of UTC (Notes counts west as positive)
            DateTime notesTime = (DateTime) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DateTime.class },
                    (proxy, method, args) -> method.getName().equals("getTimeZone") ? -2 : null);
            // Both proxies answer null to every method other than the one they stub.
            Session session = (Session) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Session.class },
                    (proxy, method, args) -> method.getName().equals("createDateTime") ? notesTime : null);
            // 23:30 UTC shifted two hours east is 01:30 on the next day.
            Date converted = LotusHelper.convertToUserZone(session, Date.from(Instant.parse("2024-03-04T23:30:00Z")));
            assertEquals(Instant.parse("2024-03-05T01:30:00Z"), converted.toInstant());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
