/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.util.Vector;

public interface Item extends Base {
    int DATETIMES = 1024;

    int getType() throws NotesException;

    Vector getValueDateTimeArray() throws NotesException;

    String getText() throws NotesException;
}
