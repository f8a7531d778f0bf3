package Forms.Utils.SettingTypes;

import Utils.SyncProperties;

/**
 * A true/false setting; the default may be a Boolean or a Callable giving one.
 */
public class BooleanSetting extends Setting {

    public BooleanSetting(String prefix, SyncProperties props, String name, Object defaultValue, String altKey) {
        super(prefix, props, name, defaultValue, altKey);
    }

    public boolean getValue() {
        String value = raw();
        // An unset key gives the default; a Callable default must yield Boolean.TRUE to read as
        // true. Any stored text except "true" (in any case) reads as false.
        return value == null ? Boolean.TRUE.equals(defaultValue()) : Boolean.parseBoolean(value);
    }

    public void setValue(boolean value) {
        put(String.valueOf(value));
    }
}
