package Utils;

import java.util.Properties;

/**
 * The property set a settings file is read into and written from.
 */
public class SyncProperties extends Properties {

    /** Replaces this set's values by the other set's. */
    public synchronized void copyFrom(SyncProperties other) {
        // Clearing first drops keys the other set lacks. Both steps run under this set's lock.
        clear();
        putAll(other);
    }
}
