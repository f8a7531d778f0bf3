/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.util.Date;

public interface DateTime extends Base {
    Date toJavaDate() throws NotesException;

    int getTimeZone() throws NotesException;
}
