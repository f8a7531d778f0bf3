package Forms.Utils.SettingTypes;

import Utils.SyncProperties;

/**
 * A text setting; the default may be a String or a Callable giving one.
 */
public class StringSetting extends Setting {

    public StringSetting(String prefix, SyncProperties props, String name, Object defaultValue, String altKey) {
        super(prefix, props, name, defaultValue, altKey);
    }

    public String getValue() {
        String value = raw();
        if (value == null) {
            Object def = defaultValue();
            // An unset key with a null default reads as "", and setValue stores null as "", so
            // getValue never returns null.
            return def == null ? "" : def.toString();
        }
        return value;
    }

    public void setValue(String value) {
        put(value == null ? "" : value);
    }
}
