/*
 * Config item that writes a fixed string under the ConfigKey's enum name through
 * SharedPreferences.Editor.putString.
 */
package viet.dev.apps.beautifulgirl;

import android.content.SharedPreferences;

public class StringConfigItem extends ConfigItem {

    private final String value;

    public StringConfigItem(ConfigKey key, String value) {
        super(key.name());
        this.value = value;
    }

    @Override
    public void putInto(SharedPreferences.Editor editor) {
        editor.putString(name, value);
    }
}
