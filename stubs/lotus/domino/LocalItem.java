/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * A named list of values: Strings for a text item (type 1280), Dates for a date-time item (type
 * 1024).
 */
final class LocalItem implements Item {
    static final int TEXT = 1280;

    private final String name;
    private final int type;
    private final List<Object> values;

    LocalItem(String name, int type, List<Object> values) {
        this.name = name;
        this.type = type;
        this.values = new ArrayList<>(values);
    }

    String getName() {
        return name;
    }

    List<Object> getValues() {
        return values;
    }

    /** Strings for text, DateTime objects in the JVM's zone for dates. */
    Vector getValueVector() {
        Vector<Object> result = new Vector<>();
        for (Object value : values) {
            result.add(type == DATETIMES ? new LocalDateTime((Date) value, TimeZone.getDefault()) : value);
        }
        return result;
    }

    public int getType() throws NotesException {
        return type;
    }

    /** Empty for a text item. */
    public Vector getValueDateTimeArray() throws NotesException {
        return type == DATETIMES ? getValueVector() : new Vector();
    }

    /** The values joined with ";". */
    public String getText() throws NotesException {
        List<String> parts = new ArrayList<>();
        for (Object value : getValueVector()) {
            parts.add(value.toString());
        }
        return String.join(";", parts);
    }

    public void recycle() throws NotesException {
    }
}
