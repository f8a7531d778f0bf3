/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A point in time and the zone it is shown in.
 */
final class LocalDateTime implements DateTime {
    private final Date date;
    private final TimeZone zone;

    LocalDateTime(Date date, TimeZone zone) {
        this.date = new Date(date.getTime());
        this.zone = zone;
    }

    public Date toJavaDate() throws NotesException {
        return new Date(date.getTime());
    }

    /**
     * Notes style: whole hours west of UTC, daylight saving left out; e.g. 5 for New York, -1 for
     * Berlin.
     */
    public int getTimeZone() throws NotesException {
        return -(zone.getRawOffset() / 1000 / 60 / 60);
    }

    public void recycle() throws NotesException {
    }

    /** "yyyy-MM-dd HH:mm:ss" in the zone. */
    @Override
    public String toString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(zone);
        return format.format(date);
    }
}
