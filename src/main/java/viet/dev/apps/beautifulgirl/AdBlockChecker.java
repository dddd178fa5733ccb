/*
 * Checks the device's Private DNS setting for an ad-blocking resolver. isBlocked reads the mode
 * and the resolver hostname from global settings, then matches the lowercased hostname against a
 * fixed list of substrings. One shared instance comes from the synchronized getInstance.
 */
package viet.dev.apps.beautifulgirl;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

/**
 * Tells whether the Private DNS setting names an ad-blocking resolver.
 */
public class AdBlockChecker {

    private static final String[] MARKERS = { "adguard", "adblock", "nextdns", "ahadns" };

    private static volatile AdBlockChecker instance;

    public static synchronized AdBlockChecker getInstance() {
        if (instance == null) {
            instance = new AdBlockChecker();
        }
        return instance;
    }

    public boolean isBlocked(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Only the "hostname" mode carries a resolver name, so any other mode, or an unset one,
        // counts as not blocked.
        if (!"hostname".equals(Settings.Global.getString(resolver, "private_dns_mode"))) {
            return false;
        }
        String host = Settings.Global.getString(resolver, "private_dns_specifier");
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        for (String marker : MARKERS) {
            if (host.contains(marker)) {
                return true;
            }
        }
        return false;
    }
}
