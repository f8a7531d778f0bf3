package Forms.Utils.SettingTypes;

import Utils.SyncProperties;

/**
 * A whole number kept between a minimum, which is also its default, and a maximum.
 */
public class IntSetting extends Setting {
    private final int min;
    private final int max;

    public IntSetting(String prefix, SyncProperties props, String name, int min, int max, String altKey) {
        // The minimum is also passed as the default value.
        super(prefix, props, name, min, altKey);
        this.min = min;
        this.max = max;
    }

    public int getValue() {
        try {
            String value = raw();
            // Values are clamped to the range. With min 1 and max 60, "90" reads as 60 and " 0 "
            // as 1. An unset or non-numeric value gives min.
            return value == null ? min : Math.max(min, Math.min(max, Integer.parseInt(value.trim())));
        } catch (NumberFormatException e) {
            return min;
        }
    }

    public String getText() {
        return String.valueOf(getValue());
    }

    /** Text that is not a number leaves the setting unchanged. */
    public void setValue(String text) {
        try {
            // The clamped number is what gets stored, e.g. "500" with max 60 stores "60".
            put(String.valueOf(Math.max(min, Math.min(max, Integer.parseInt(text.trim())))));
        } catch (NumberFormatException e) {
            // keep the stored value
        }
    }
}
