/*
 * enforceNoDataAvail throws BadParcelableException, naming the leftover size, when unread bytes
 * remain after reading. A parcel that was read exactly to its end passes.
 */
package viet.dev.apps.beautifulgirl;

import android.os.BadParcelableException;
import android.os.Parcel;

public final class ParcelHelper {
    public static void enforceNoDataAvail(Parcel data) {
        int available = data.dataAvail();
        if (available > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + available);
        }
    }
}
