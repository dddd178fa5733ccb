package viet.dev.apps.beautifulgirl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * The stored remote config, one SharedPreferences file. getInstance is a light wrapper over the
 * application context's prefs (which the context caches), so no old context is kept.
 */
public class ConfigManager {

    private final SharedPreferences prefs;

    private ConfigManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static ConfigManager getInstance(Context context) {
        return new ConfigManager(context.getApplicationContext()
                                        .getSharedPreferences("remote_config", Context.MODE_PRIVATE));
    }

    public boolean getBoolean(ConfigKey key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(ConfigKey key, boolean def) {
        return prefs.getBoolean(key.name(), def);
    }

    public int getInt(ConfigKey key) {
        return getInt(key, 0);
    }

    public int getInt(ConfigKey key, int def) {
        return prefs.getInt(key.name(), def);
    }

    public String getString(ConfigKey key) {
        return prefs.getString(key.name(), null);
    }

    public void saveItems(List<ConfigItem> items) {
        SharedPreferences.Editor editor = prefs.edit();
        for (ConfigItem item : items) {
            item.putInto(editor);
        }
        editor.apply();
    }
}
