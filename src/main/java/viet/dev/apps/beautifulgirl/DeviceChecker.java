/*
 * Flags an emulator when any one Build marker matches: a fingerprint starting with "generic", a
 * model naming the emulator or the SDK image, or the goldfish or ranchu hardware names.
 */
package viet.dev.apps.beautifulgirl;

import android.os.Build;

/**
 * Tells whether the app runs on an emulator, from a few well-known Build markers.
 */
public class DeviceChecker {

    private static volatile DeviceChecker instance;

    public static synchronized DeviceChecker getInstance() {
        if (instance == null) {
            instance = new DeviceChecker();
        }
        return instance;
    }

    public boolean isSuspicious() {
        // String.valueOf turns a null Build field into the text "null", so none of the checks
        // below throws.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || hardware.equals("goldfish")
                || hardware.equals("ranchu");
    }
}
