/*
 * Config item that writes a fixed int under the ConfigKey's enum name through
 * SharedPreferences.Editor.putInt.
 */
package viet.dev.apps.beautifulgirl;

import android.content.SharedPreferences;

public class IntConfigItem extends ConfigItem {

    private final int value;

    public IntConfigItem(ConfigKey key, int value) {
        super(key.name());
        this.value = value;
    }

    @Override
    public void putInto(SharedPreferences.Editor editor) {
        editor.putInt(name, value);
    }
}
