package Forms.Utils.SettingTypes;

import Utils.SyncProperties;

/**
 * Which Notes database holds the calendar: the mail database or one chosen by hand.
 */
public class PropCalLotusDbType extends Setting {

    public enum DbType { Mail, Manual }

    public PropCalLotusDbType(String prefix, SyncProperties props, String name, DbType defaultValue, String altKey) {
        super(prefix, props, name, defaultValue, altKey);
    }

    public DbType getValue() {
        String value = raw();
        // valueOf needs the exact constant name (case matters); any other stored text throws
        // IllegalArgumentException.
        return value == null ? (DbType) defaultValue() : DbType.valueOf(value);
    }

    public void setValue(DbType value) {
        // Stored as the constant's name; a null value throws.
        put(value.name());
    }
}
