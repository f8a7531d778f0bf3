/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

public interface Stream extends Base {
    boolean open(String path) throws NotesException;

    void close() throws NotesException;
}
