/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.List;

/**
 * A fixed list of UNIDs with a cursor. Documents are read from disk when reached; one whose file
 * is gone is skipped.
 */
final class LocalCollection implements DocumentCollection {
    private final LocalDatabase database;
    private final List<String> unids;
    private int position = -1;

    LocalCollection(LocalDatabase database, List<String> unids) {
        this.database = database;
        this.unids = new ArrayList<>(unids);
    }

    public int getCount() throws NotesException {
        return unids.size();
    }

    public Document getFirstDocument() throws NotesException {
        position = -1;
        return move(1);
    }

    public Document getNextDocument() throws NotesException {
        return move(1);
    }

    /** The document after the given one; null when it is the last or not in the collection. */
    public Document getNextDocument(Document doc) throws NotesException {
        int index = unids.indexOf(doc.getUniversalID());
        if (index < 0) {
            return null;
        }
        position = index;
        return move(1);
    }

    /** The document before the cursor; null before the first one. */
    public Document getPrevDocument() throws NotesException {
        return move(-1);
    }

    private Document move(int step) throws NotesException {
        while (true) {
            position += step;
            if (position < 0) {
                position = -1;
                return null;
            }
            if (position >= unids.size()) {
                position = unids.size();
                return null;
            }
            Document doc = database.loadDocument(unids.get(position));
            if (doc != null) {
                return doc;
            }
        }
    }

    public void recycle() throws NotesException {
    }
}
