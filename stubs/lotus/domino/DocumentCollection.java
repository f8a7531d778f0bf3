/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

public interface DocumentCollection extends Base {
    int getCount() throws NotesException;

    Document getFirstDocument() throws NotesException;

    Document getNextDocument() throws NotesException;

    Document getNextDocument(Document doc) throws NotesException;

    Document getPrevDocument() throws NotesException;
}
