/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

/**
 * A document as read from its file. Items are read-only; read marks and removal go to disk at
 * once. Item names are matched ignoring case.
 */
final class LocalDocument implements Document {
    private final LocalDatabase database;
    private final String unid;
    private final Date created;
    private final Map<String, LocalItem> items = new LinkedHashMap<>();
    private boolean removed = false;

    LocalDocument(LocalDatabase database, String unid, Date created, List<LocalItem> itemList) {
        this.database = database;
        this.unid = unid.toUpperCase();
        this.created = created;
        for (LocalItem item : itemList) {
            items.put(item.getName().toLowerCase(), item);
        }
    }

    Date getCreatedDate() {
        return created;
    }

    Collection<LocalItem> getItems() {
        return items.values();
    }

    private void checkNotRemoved() throws NotesException {
        if (removed) {
            throw new NotesException(4003, "Document has been removed: " + unid);
        }
    }

    public DateTime getCreated() throws NotesException {
        return new LocalDateTime(created, TimeZone.getDefault());
    }

    public Item getFirstItem(String name) throws NotesException {
        return name == null ? null : items.get(name.toLowerCase());
    }

    /** Empty when there is no such item. */
    public Vector getItemValue(String name) throws NotesException {
        LocalItem item = (LocalItem) getFirstItem(name);
        return item == null ? new Vector() : item.getValueVector();
    }

    /** The first value of a text item, otherwise "". */
    public String getItemValueString(String name) throws NotesException {
        LocalItem item = (LocalItem) getFirstItem(name);
        if (item == null || item.getType() != LocalItem.TEXT || item.getValues().isEmpty()) {
            return "";
        }
        return (String) item.getValues().get(0);
    }

    public String getUniversalID() throws NotesException {
        return unid;
    }

    public boolean isValid() throws NotesException {
        return !removed;
    }

    public boolean isDeleted() throws NotesException {
        return removed;
    }

    public boolean hasItem(String name) throws NotesException {
        return getFirstItem(name) != null;
    }

    public boolean isUnread() throws NotesException {
        checkNotRemoved();
        return database.isUnread(unid);
    }

    public void markRead() throws NotesException {
        checkNotRemoved();
        database.setUnread(unid, false);
    }

    public void markUnread() throws NotesException {
        checkNotRemoved();
        database.setUnread(unid, true);
    }

    /** Deletes the file and the document's folder and unread entries; false if already removed. */
    public boolean remove(boolean force) throws NotesException {
        if (removed) {
            return false;
        }
        database.deleteDocument(unid);
        removed = true;
        return true;
    }

    public Database getParentDatabase() throws NotesException {
        return database;
    }

    public void recycle() throws NotesException {
    }
}
