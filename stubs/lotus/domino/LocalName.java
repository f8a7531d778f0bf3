/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.List;

/**
 * A hierarchical name such as "CN=John Doe/O=Acme" or "John Doe/Sales/Acme". Without "=" the
 * first part is CN, the last O and those between OU. A single part without "=" is a flat name
 * and is kept as it is.
 */
final class LocalName implements Name {
    private final List<String> keys = new ArrayList<>();
    private final List<String> values = new ArrayList<>();
    private final String flat;

    LocalName(String name) {
        String text = name == null ? "" : name.trim();
        String[] parts = text.split("/");
        if (parts.length == 1 && text.indexOf('=') < 0) {
            flat = text;
            return;
        }
        flat = null;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            int eq = part.indexOf('=');
            if (eq > 0) {
                keys.add(part.substring(0, eq).trim().toUpperCase());
                values.add(part.substring(eq + 1).trim());
            } else {
                keys.add(i == 0 ? "CN" : (i == parts.length - 1 ? "O" : "OU"));
                values.add(part);
            }
        }
    }

    public String getAbbreviated() throws NotesException {
        return flat != null ? flat : String.join("/", values);
    }

    public String getCanonical() throws NotesException {
        if (flat != null) {
            return flat;
        }
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            parts.add(keys.get(i) + "=" + values.get(i));
        }
        return String.join("/", parts);
    }

    public String getCommon() throws NotesException {
        if (flat != null) {
            return flat;
        }
        int i = keys.indexOf("CN");
        return values.get(i >= 0 ? i : 0);
    }

    public void recycle() throws NotesException {
    }
}
