/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the document of the DXL text into the database under its UNID (replacing a document
 * with the same UNID) and adds it to the folders the text names.
 */
final class LocalDxlImporter implements DxlImporter {
    public void importDxl(Stream stream, Database database) throws NotesException {
        LocalDatabase local = (LocalDatabase) database;
        List<String> folders = new ArrayList<>();
        LocalDocument doc = DxlFormat.read(local, ((LocalStream) stream).readText(), folders);
        local.saveDocument(doc);
        for (String folder : folders) {
            local.addToFolder(folder, doc.getUniversalID());
        }
    }

    public void recycle() throws NotesException {
    }
}
