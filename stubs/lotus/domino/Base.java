/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

public interface Base {
    void recycle() throws NotesException;
}
