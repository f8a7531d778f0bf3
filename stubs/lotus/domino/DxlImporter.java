/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

public interface DxlImporter extends Base {
    void importDxl(Stream stream, Database database) throws NotesException;
}
