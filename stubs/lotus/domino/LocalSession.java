/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.nio.file.Path;
import java.util.Calendar;
import java.util.Properties;
import java.util.Vector;

/**
 * A session on the data folder. Databases live in folders: "<root>/local/<path>" for the local
 * server "", "<root>/<server>/<path>" otherwise (server abbreviated, "/" replaced by "_").
 */
final class LocalSession implements Session {
    private final Path root;
    private final Properties user;
    private boolean valid = true;
    /** Recycling a session recycles the databases it opened, as in Notes. */
    private final Vector<LocalDatabase> databases = new Vector<LocalDatabase>();

    LocalSession(Path root, Properties user) {
        this.root = root;
        this.user = user;
    }

    private void checkValid() throws NotesException {
        if (!valid) {
            throw new NotesException(4001, "Object has been removed or recycled");
        }
    }

    public DxlExporter createDxlExporter() throws NotesException {
        checkValid();
        return new LocalDxlExporter();
    }

    public DxlImporter createDxlImporter() throws NotesException {
        checkValid();
        return new LocalDxlImporter();
    }

    public boolean isValid() throws NotesException {
        return valid;
    }

    public Name createName(String name) throws NotesException {
        checkValid();
        return new LocalName(name);
    }

    public String getUserName() throws NotesException {
        checkValid();
        return new LocalName(user.getProperty("UserName")).getCanonical();
    }

    public String getCommonUserName() throws NotesException {
        checkValid();
        return new LocalName(user.getProperty("UserName")).getCommon();
    }

    public Database getDatabase(String server, String path) throws NotesException {
        checkValid();
        String serverDir = "local";
        if (server != null && !server.trim().isEmpty()) {
            serverDir = new LocalName(server).getAbbreviated().replace('/', '_');
        }
        String filePath = path == null ? "" : path.trim().replace('\\', '/');
        Path dir = root.resolve(serverDir);
        if (!filePath.isEmpty()) {
            dir = dir.resolve(filePath);
        }
        LocalDatabase database = new LocalDatabase(dir, filePath);
        databases.add(database);
        return database;
    }

    public Vector evaluate(String formula) throws NotesException {
        checkValid();
        String f = formula == null ? "" : formula.trim();
        if (f.endsWith(";")) {
            f = f.substring(0, f.length() - 1).trim();
        }
        // Only @Version is evaluated here; any other formula throws, whereas Notes evaluates any
        // formula.
        if (!f.equalsIgnoreCase("@Version")) {
            throw new NotesException(4000, "Formula not supported by the stand-in: " + formula);
        }
        Vector<Object> result = new Vector<>();
        result.add(user.getProperty("Version", "405").trim());
        return result;
    }

    public Stream createStream() throws NotesException {
        checkValid();
        return new LocalStream();
    }

    public DateTime createDateTime(Calendar calendar) throws NotesException {
        checkValid();
        return new LocalDateTime(calendar.getTime(), calendar.getTimeZone());
    }

    /**
     * Values come from user.properties; Password is never returned, unknown names give "".
     */
    public String getEnvironmentString(String name, boolean system) throws NotesException {
        checkValid();
        // The system flag is ignored here; in Notes, false puts "$" before the name.
        if (name == null || name.equalsIgnoreCase("Password")) {
            return "";
        }
        return user.getProperty(name, "");
    }

    public Vector getAddressBooks() throws NotesException {
        checkValid();
        // Always empty here; Notes lists the address books the session can use.
        return new Vector();
    }

    public void recycle() throws NotesException {
        valid = false;
        for (LocalDatabase database : databases) {
            database.recycle();
        }
        databases.clear();
    }
}
