/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.util.Calendar;
import java.util.Vector;

public interface Session extends Base {
    DxlExporter createDxlExporter() throws NotesException;

    DxlImporter createDxlImporter() throws NotesException;

    boolean isValid() throws NotesException;

    Name createName(String name) throws NotesException;

    String getUserName() throws NotesException;

    String getCommonUserName() throws NotesException;

    Database getDatabase(String server, String path) throws NotesException;

    Vector evaluate(String formula) throws NotesException;

    Stream createStream() throws NotesException;

    DateTime createDateTime(Calendar calendar) throws NotesException;

    String getEnvironmentString(String name, boolean system) throws NotesException;

    Vector getAddressBooks() throws NotesException;
}
