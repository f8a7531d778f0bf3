/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Opens a session on a data folder instead of a Notes client. The folder is named by the system
 * property "notes.data"; its file user.properties describes the Notes user (UserName, Password,
 * MailType, MailServer, MailFile, Version).
 */
public class NotesFactory {
    public static Session createSessionWithFullAccess(String password) throws NotesException {
        String root = System.getProperty("notes.data");
        if (root == null || root.trim().isEmpty()) {
            throw new NotesException(4000, "Notes data folder not set (system property notes.data)");
        }
        Path rootDir = Paths.get(root.trim());
        Path userFile = rootDir.resolve("user.properties");
        Properties user = new Properties();
        try (Reader reader = Files.newBufferedReader(userFile, StandardCharsets.UTF_8)) {
            user.load(reader);
        } catch (IOException e) {
            throw new NotesException(4000, "Can't read Notes user file " + userFile + ": " + e);
        }
        if (user.getProperty("UserName", "").trim().isEmpty()) {
            throw new NotesException(4000, "No UserName in " + userFile);
        }
        // A null password matches only an empty or missing Password. The marker in the text is
        // what the settings form looks for to report a wrong password.
        String expected = user.getProperty("Password", "");
        String given = password == null ? "" : password;
        if (!expected.equals(given)) {
            throw new NotesException(4000, "Wrong Password (CS_WRITE_DISABLE_IMPLICIT_SCHEDULING)");
        }
        return new LocalSession(rootDir, user);
    }
}
