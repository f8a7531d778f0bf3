/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

public interface DxlExporter extends Base {
    void setConvertNotesBitmapsToGIF(boolean flag) throws NotesException;

    void setForceNoteFormat(boolean flag) throws NotesException;

    void setOutputDOCTYPE(boolean flag) throws NotesException;

    String exportDxl(Document doc) throws NotesException;
}
