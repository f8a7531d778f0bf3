/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of folders.txt, or the "($All)" view holding every document.
 */
final class LocalView implements View {
    private final LocalDatabase database;
    private final String name;
    private final boolean folder;

    LocalView(LocalDatabase database, String name, boolean folder) {
        this.database = database;
        this.name = name;
        this.folder = folder;
    }

    public boolean isFolder() throws NotesException {
        return folder;
    }

    public String getName() throws NotesException {
        return name;
    }

    /** The folder's members as they are on disk now, in folders.txt order. */
    public DocumentCollection getAllDocuments() throws NotesException {
        if (!folder) {
            return database.getAllDocuments();
        }
        List<String> unids = database.readFolders().get(name);
        return new LocalCollection(database, unids == null ? new ArrayList<String>() : unids);
    }

    public void recycle() throws NotesException {
    }
}
