/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.util.Vector;

public interface Database extends Base {
    String getTitle() throws NotesException;

    boolean isOpen() throws NotesException;

    boolean open() throws NotesException;

    Document getDocumentByUNID(String unid) throws NotesException;

    double getSize() throws NotesException;

    DocumentCollection getAllDocuments() throws NotesException;

    Vector getViews() throws NotesException;

    View getView(String name) throws NotesException;
}
