/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.util.Vector;

public interface Document extends Base {
    DateTime getCreated() throws NotesException;

    Item getFirstItem(String name) throws NotesException;

    Vector getItemValue(String name) throws NotesException;

    String getItemValueString(String name) throws NotesException;

    String getUniversalID() throws NotesException;

    boolean isValid() throws NotesException;

    boolean isDeleted() throws NotesException;

    boolean hasItem(String name) throws NotesException;

    boolean isUnread() throws NotesException;

    void markRead() throws NotesException;

    void markUnread() throws NotesException;

    boolean remove(boolean force) throws NotesException;

    Database getParentDatabase() throws NotesException;
}
