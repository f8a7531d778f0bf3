/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

public interface View extends Base {
    boolean isFolder() throws NotesException;

    String getName() throws NotesException;

    DocumentCollection getAllDocuments() throws NotesException;
}
