package viet.dev.apps.beautifulgirl;

import android.content.SharedPreferences;

/**
 * One config value to store, under its name.
 */
public abstract class ConfigItem {

    public final String name;

    protected ConfigItem(String name) {
        this.name = name;
    }

    public abstract void putInto(SharedPreferences.Editor editor);
}
