/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A stream on an existing file, read as UTF-8 text by the DXL importer.
 */
final class LocalStream implements Stream {
    private Path file = null;

    /** False when the file does not exist. */
    public boolean open(String path) throws NotesException {
        // A missing file gives false here; Notes creates the file and opens it.
        Path candidate = Paths.get(path);
        if (!Files.isRegularFile(candidate)) {
            return false;
        }
        file = candidate;
        return true;
    }

    public void close() throws NotesException {
        file = null;
    }

    String readText() throws NotesException {
        if (file == null) {
            throw new NotesException(4004, "Stream is not open");
        }
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw LocalDatabase.ioError(e);
        }
    }

    public void recycle() throws NotesException {
        close();
    }
}
