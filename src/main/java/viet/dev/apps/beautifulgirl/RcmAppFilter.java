/*
 * Filters a JSON array of recommended apps against the installed packages, using the application
 * context's PackageManager. One shared instance comes from the synchronized getInstance.
 */
package viet.dev.apps.beautifulgirl;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import viet.dev.apps.beautifulgirl.app.MyApplication;

/**
 * Drops the recommended apps that are already installed on this device.
 */
public class RcmAppFilter {

    private static volatile RcmAppFilter instance;

    public static synchronized RcmAppFilter getInstance() {
        if (instance == null) {
            instance = new RcmAppFilter();
        }
        return instance;
    }

    /**
     * Returns the JSON array without the entries whose "pkg" is installed, or null for an empty
     * or non-array input.
     */
    public String filter(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray apps = new JSONArray(json);
            PackageManager pkgMgr = MyApplication.getContext().getPackageManager();
            JSONArray result = new JSONArray();
            // Entries that are not objects, or that have an empty or missing "pkg", are kept
            // unchanged; only objects naming an installed package are dropped. For example,
            // [{"pkg":"a"},{"pkg":"b"},5] with only a installed gives [{"pkg":"b"},5].
            for (int i = 0; i < apps.length(); ++ i) {
                JSONObject app = apps.optJSONObject(i);
                if (app != null && isInstalled(pkgMgr, app.optString("pkg"))) {
                    continue;
                }
                result.put(apps.get(i));
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isInstalled(PackageManager pkgMgr, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed or
            // not visible to this app; either case reads as not installed.
            pkgMgr.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
