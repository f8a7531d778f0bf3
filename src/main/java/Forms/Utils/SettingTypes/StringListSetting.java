package Forms.Utils.SettingTypes;

import Utils.SyncProperties;
import Utils.TextUtils;

/**
 * A set of ids, stored one per line.
 */
public class StringListSetting extends Setting {

    public StringListSetting(String prefix, SyncProperties props, String name, String altKey) {
        super(prefix, props, name, null, altKey);
    }

    public boolean isEnabled(String id) {
        // Matches whole lines exactly. isHidden reads this same list, so hidden and enabled answer
        // alike.
        return TextUtils.split(raw(), "\n").contains(id);
    }

    public boolean isHidden(String id) {
        return isEnabled(id);
    }
}
