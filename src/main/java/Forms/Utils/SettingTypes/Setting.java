package Forms.Utils.SettingTypes;

import Utils.SyncProperties;

import java.util.concurrent.Callable;

/**
 * A typed view over one key of a property set. Values are read through on every call, and a
 * default given as a Callable is evaluated only when the key and its old name are both unset.
 */
abstract class Setting {
    private final SyncProperties props;
    private final String key;
    private final String altKey;
    private final Object defaultValue;

    Setting(String prefix, SyncProperties props, String name, Object defaultValue, String altKey) {
        this.props = props;
        // The full key is the prefix followed by the name, e.g. "Cal." + "Mode" gives "Cal.Mode".
        // altKey is used as given, without the prefix.
        this.key = prefix + name;
        this.altKey = altKey;
        this.defaultValue = defaultValue;
    }

    /** The stored text, or null when the key and its old name are unset. */
    final String raw() {
        String value = props.getProperty(key);
        // The old name is only ever read. put writes the new key, and from then on the new key
        // wins.
        if (value == null && altKey != null) {
            value = props.getProperty(altKey);
        }
        return value;
    }

    final Object defaultValue() {
        // A Callable default is called on every read of an unset key; a failure in it is rethrown
        // as IllegalStateException.
        if (defaultValue instanceof Callable) {
            try {
                return ((Callable<?>) defaultValue).call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return defaultValue;
    }

    final void put(String value) {
        props.setProperty(key, value);
    }
}
