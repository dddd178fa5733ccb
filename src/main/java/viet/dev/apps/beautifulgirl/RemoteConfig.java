package viet.dev.apps.beautifulgirl;

import org.json.JSONObject;

/**
 * A freshly fetched config: a JSON object keyed by ConfigKey names. Absent keys read as 0, false
 * and "".
 */
public class RemoteConfig {

    private final JSONObject json;

    public RemoteConfig(JSONObject json) {
        this.json = json;
    }

    public int getInt(ConfigKey key) {
        return json.optInt(key.name(), 0);
    }

    public boolean getBoolean(ConfigKey key) {
        return json.optBoolean(key.name(), false);
    }

    public String getString(ConfigKey key) {
        return json.optString(key.name(), "");
    }
}
