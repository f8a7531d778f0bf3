package Forms.Utils.SettingTypes;

import Utils.SyncProperties;
import Utils.TextUtils;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ordered map of id to (name, attribute), stored one "id&lt;TAB&gt;name&lt;TAB&gt;attribute" per line.
 */
public class ListSetting extends Setting {

    public ListSetting(String prefix, SyncProperties props, String name, String altKey) {
        super(prefix, props, name, null, altKey);
    }

    public LinkedHashMap<String, Map.Entry<String, String>> getValue() {
        LinkedHashMap<String, Map.Entry<String, String>> result = new LinkedHashMap<String, Map.Entry<String, String>>();
        for (String line : TextUtils.split(raw(), "\n")) {
            // The limit of 3 keeps extra tabs inside the attribute, e.g. "a\tB\tx\ty" gives a →
            // (B, "x\ty"). Lines with fewer fields are skipped. A repeated id takes the last
            // line's values but keeps its first position.
            String[] parts = line.split("\t", 3);
            if (parts.length == 3) {
                result.put(parts[0], new AbstractMap.SimpleEntry<String, String>(parts[1], parts[2]));
            }
        }
        return result;
    }
}
