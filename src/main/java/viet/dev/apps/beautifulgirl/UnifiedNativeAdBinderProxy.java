/*
 * Client-side handle over a remote binder; asBinder returns that same binder, so writing it to a
 * parcel passes the remote object on.
 */
package viet.dev.apps.beautifulgirl;

import android.os.IBinder;

public final class UnifiedNativeAdBinderProxy implements UnifiedNativeAdBinder {
    private final IBinder remote;

    public UnifiedNativeAdBinderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
