package Forms.Utils.SettingTypes;

import Utils.SyncProperties;

/**
 * What happens to the Notes events of a Google calendar that was removed.
 */
public class PropGoogleActionWhenCalRemoved extends Setting {

    /**
     * KeepInLotus is the only action defined.
     */
    public enum ActionType { KeepInLotus }

    public PropGoogleActionWhenCalRemoved(String prefix, SyncProperties props, String name, ActionType defaultValue, String altKey) {
        super(prefix, props, name, defaultValue, altKey);
    }
}
