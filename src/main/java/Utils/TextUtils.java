package Utils;

import java.io.UnsupportedEncodingException;
import java.io.File;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Null-safe string helpers, date formatting and the error texts used in logs and dialogs.
 */
public final class TextUtils {

    private TextUtils() {
    }

    /**
     * Only null and "" are empty; whitespace is not.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    /**
     * A null collection gives "". The separator is added only once the text is non-empty, so
     * leading empty items add none: ["", "a"] gives "a". A null item appears as "null".
     */
    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    public static String join(Object[] items, String separator) {
        return items == null ? "" : join(Arrays.asList(items), separator);
    }

    public static String joinArray(Object[] items, String separator) {
        return join(items, separator);
    }

    /** Splits on the literal separator; an empty or null text gives an empty list. */
    public static ArrayList<String> split(String text, String separator) {
        ArrayList<String> result = new ArrayList<String>();
        if (isEmpty(text)) {
            return result;
        }
        int start = 0;
        int pos;
        while ((pos = text.indexOf(separator, start)) >= 0) {
            result.add(text.substring(start, pos));
            start = pos + separator.length();
        }
        result.add(text.substring(start));
        return result;
    }

    /**
     * A null value matches nothing.
     */
    public static boolean contains(String value, List<String> list, boolean caseSensitive) {
        if (list == null) {
            return false;
        }
        for (String item : list) {
            if (caseSensitive ? item.equals(value) : item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** Formats as yyyy-MM-dd HH:mm:ss, the form the index stores and reads back as a timestamp. */
    public static String formatDate(Date date) {
        // A new format on each call, because SimpleDateFormat is not thread-safe. It uses the
        // default time zone.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static Date toDate(Timestamp timestamp) {
        return timestamp == null ? null : new Date(timestamp.getTime());
    }

    public static Date now() {
        return new Date();
    }

    public static String urlEncode(String text) {
        try {
            // URLEncoder writes a space as '+'. A literal '+' was already encoded as %2B, so only
            // spaces turn into %20.
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8. In principle this branch returns the text unencoded.
            return text;
        }
    }

    public static String combinePath(String dir, String name) {
        return new File(dir, name).getPath();
    }

    public static String getLineSeparator() {
        return System.lineSeparator();
    }

    /** The folder part handed to new sync tasks; the default account folder has none. */
    public static String getDefaultFolder() {
        return "";
    }

    public static String getRunOptions() {
        return "";
    }

    /** One error text for a throwable: its class and message, then each cause. */
    public static String getErrorMessage(Throwable t) {
        StringBuilder sb = new StringBuilder();
        // Stops when a throwable names itself as its cause. Example: "java.io.IOException: x;
        // caused by java.net.SocketException: y".
        for (Throwable cur = t; cur != null; cur = cur.getCause() == cur ? null : cur.getCause()) {
            if (sb.length() > 0) {
                sb.append("; caused by ");
            }
            sb.append(cur.toString());
        }
        return sb.toString();
    }

    /**
     * These names all return the same cause-chain text as getErrorMessage.
     */
    public static String getMessage(Throwable t) {
        return getErrorMessage(t);
    }

    public static String getErrorText(Throwable t) {
        return getErrorMessage(t);
    }

    public static String errorText(Throwable t) {
        return getErrorMessage(t);
    }

    public static String errorMessage(Throwable t) {
        return getErrorMessage(t);
    }

    public static String describeThrowable(Throwable t) {
        return getErrorMessage(t);
    }

    public static String stackTrace(Throwable t) {
        return getErrorMessage(t);
    }

    public static String getStackTrace(Thread thread) {
        // The thread's current frames, one per line.
        return join(thread.getStackTrace(), "\n");
    }
}
