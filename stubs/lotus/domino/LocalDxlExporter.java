/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

/**
 * Returns the document's file text plus one folder element per folder holding it. The options
 * are accepted and have no effect.
 */
final class LocalDxlExporter implements DxlExporter {
    public void setConvertNotesBitmapsToGIF(boolean flag) throws NotesException {
    }

    public void setForceNoteFormat(boolean flag) throws NotesException {
    }

    public void setOutputDOCTYPE(boolean flag) throws NotesException {
    }

    public String exportDxl(Document doc) throws NotesException {
        LocalDocument local = (LocalDocument) doc;
        LocalDatabase database = (LocalDatabase) local.getParentDatabase();
        return DxlFormat.write(local, database.foldersOf(local.getUniversalID()));
    }

    public void recycle() throws NotesException {
    }
}
