/*
 * Config item that writes a fixed boolean under its name. The ConfigKey constructor uses the enum
 * constant's name as the preference key.
 */
package viet.dev.apps.beautifulgirl;

import android.content.SharedPreferences;

public class BoolConfigItem extends ConfigItem {

    private final boolean value;

    public BoolConfigItem(ConfigKey key, boolean value) {
        this(key.name(), value);
    }

    public BoolConfigItem(String name, boolean value) {
        super(name);
        this.value = value;
    }

    @Override
    public void putInto(SharedPreferences.Editor editor) {
        editor.putBoolean(name, value);
    }
}
