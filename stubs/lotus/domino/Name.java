/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

public interface Name extends Base {
    String getAbbreviated() throws NotesException;

    String getCanonical() throws NotesException;

    String getCommon() throws NotesException;
}
