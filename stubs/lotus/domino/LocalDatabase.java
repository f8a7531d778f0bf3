/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A database is a folder holding one "<UNID>.xml" file per document, "folders.txt" (lines
 * "Folder<TAB>UNID", or "Folder" alone for an empty folder; "\" separates folder levels) and
 * "unread.txt" (one UNID per line). Every change is written at once.
 */
final class LocalDatabase implements Database {
    /** The one view that is not a folder: every document of the database. */
    static final String ALL_VIEW = "($All)";

    private final Path dir;
    private final String filePath;
    private boolean recycled = false;

    LocalDatabase(Path dir, String filePath) {
        this.dir = dir;
        this.filePath = filePath;
    }

    private void checkValid() throws NotesException {
        if (recycled) {
            throw new NotesException(4001, "Object has been removed or recycled");
        }
    }

    private boolean exists() {
        return !filePath.isEmpty() && Files.isDirectory(dir);
    }

    private void checkOpen() throws NotesException {
        checkValid();
        if (!exists()) {
            throw new NotesException(4002, "Database %1 does not exist");
        }
    }

    /** The title is the file name without ".nsf", e.g. "jdoe" for "mail/jdoe.nsf". */
    public String getTitle() throws NotesException {
        checkValid();
        String name = dir.getFileName() == null ? "" : dir.getFileName().toString();
        return name.toLowerCase().endsWith(".nsf") ? name.substring(0, name.length() - 4) : name;
    }

    public boolean isOpen() throws NotesException {
        checkValid();
        return exists();
    }

    public boolean open() throws NotesException {
        checkOpen();
        return true;
    }

    public Document getDocumentByUNID(String unid) throws NotesException {
        checkOpen();
        LocalDocument doc = loadDocument(unid);
        if (doc == null) {
            throw new NotesException(4003, "Invalid universal id: " + unid);
        }
        return doc;
    }

    public double getSize() throws NotesException {
        checkValid();
        double size = 0;
        if (!exists()) {
            return size;
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
            for (Path file : files) {
                if (Files.isRegularFile(file)) {
                    size += Files.size(file);
                }
            }
        } catch (IOException e) {
            throw ioError(e);
        }
        return size;
    }

    public DocumentCollection getAllDocuments() throws NotesException {
        checkOpen();
        List<String> unids = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.xml")) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                String unid = name.substring(0, name.length() - 4);
                if (isUnid(unid)) {
                    unids.add(unid);
                }
            }
        } catch (IOException e) {
            throw ioError(e);
        }
        Collections.sort(unids);
        return new LocalCollection(this, unids);
    }

    /** "($All)" first, then the folders in the order of folders.txt. */
    public Vector getViews() throws NotesException {
        checkOpen();
        Vector<Object> views = new Vector<>();
        views.add(new LocalView(this, ALL_VIEW, false));
        for (String name : readFolders().keySet()) {
            views.add(new LocalView(this, name, true));
        }
        return views;
    }

    /** Names are compared ignoring case; null when there is no such view. */
    public View getView(String name) throws NotesException {
        checkOpen();
        if (ALL_VIEW.equalsIgnoreCase(name)) {
            return new LocalView(this, ALL_VIEW, false);
        }
        for (String folder : readFolders().keySet()) {
            if (folder.equalsIgnoreCase(name)) {
                return new LocalView(this, folder, true);
            }
        }
        return null;
    }

    public void recycle() throws NotesException {
        recycled = true;
    }

    // ---- storage, used by the other classes of this package ----

    static boolean isUnid(String unid) {
        return unid != null && unid.matches("[0-9A-Fa-f]{32}");
    }

    static NotesException ioError(IOException e) {
        return new NotesException(4004, "File error: " + e);
    }

    /** Null when the file does not exist. */
    LocalDocument loadDocument(String unid) throws NotesException {
        if (!isUnid(unid)) {
            return null;
        }
        Path file = dir.resolve(unid.toUpperCase() + ".xml");
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try {
            String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            return DxlFormat.read(this, xml, new ArrayList<String>());
        } catch (IOException e) {
            throw ioError(e);
        }
    }

    void saveDocument(LocalDocument doc) throws NotesException {
        checkOpen();
        String xml = DxlFormat.write(doc, Collections.<String>emptyList());
        try {
            Files.write(dir.resolve(doc.getUniversalID() + ".xml"), xml.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw ioError(e);
        }
    }

    void deleteDocument(String unid) throws NotesException {
        checkOpen();
        try {
            Files.deleteIfExists(dir.resolve(unid + ".xml"));
        } catch (IOException e) {
            throw ioError(e);
        }
        Map<String, List<String>> folders = readFolders();
        for (List<String> unids : folders.values()) {
            unids.remove(unid);
        }
        writeFolders(folders);
        setUnread(unid, false);
    }

    /** Folder name to its UNIDs, in file order. */
    Map<String, List<String>> readFolders() throws NotesException {
        Map<String, List<String>> folders = new LinkedHashMap<>();
        for (String line : readLines("folders.txt")) {
            int tab = line.indexOf('\t');
            String name = tab < 0 ? line : line.substring(0, tab);
            List<String> unids = folders.computeIfAbsent(name, k -> new ArrayList<>());
            if (tab >= 0) {
                String unid = line.substring(tab + 1).trim().toUpperCase();
                if (!unids.contains(unid)) {
                    unids.add(unid);
                }
            }
        }
        return folders;
    }

    void writeFolders(Map<String, List<String>> folders) throws NotesException {
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, List<String>> folder : folders.entrySet()) {
            if (folder.getValue().isEmpty()) {
                lines.add(folder.getKey());
            }
            for (String unid : folder.getValue()) {
                lines.add(folder.getKey() + "\t" + unid);
            }
        }
        writeLines("folders.txt", lines);
    }

    List<String> foldersOf(String unid) throws NotesException {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, List<String>> folder : readFolders().entrySet()) {
            if (folder.getValue().contains(unid)) {
                names.add(folder.getKey());
            }
        }
        return names;
    }

    /** Adds the document to the folder, creating the folder when it is new. */
    void addToFolder(String name, String unid) throws NotesException {
        Map<String, List<String>> folders = readFolders();
        List<String> unids = folders.computeIfAbsent(name, k -> new ArrayList<>());
        if (!unids.contains(unid)) {
            unids.add(unid);
            writeFolders(folders);
        }
    }

    boolean isUnread(String unid) throws NotesException {
        return readUnread().contains(unid);
    }

    void setUnread(String unid, boolean unread) throws NotesException {
        Set<String> unids = readUnread();
        boolean changed = unread ? unids.add(unid) : unids.remove(unid);
        if (changed) {
            writeLines("unread.txt", new ArrayList<>(unids));
        }
    }

    private Set<String> readUnread() throws NotesException {
        Set<String> unids = new LinkedHashSet<>();
        for (String line : readLines("unread.txt")) {
            unids.add(line.toUpperCase());
        }
        return unids;
    }

    private List<String> readLines(String name) throws NotesException {
        checkOpen();
        List<String> lines = new ArrayList<>();
        Path file = dir.resolve(name);
        if (!Files.isRegularFile(file)) {
            return lines;
        }
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        } catch (IOException e) {
            throw ioError(e);
        }
        return lines;
    }

    private void writeLines(String name, List<String> lines) throws NotesException {
        checkOpen();
        try {
            Files.write(dir.resolve(name), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw ioError(e);
        }
    }
}
