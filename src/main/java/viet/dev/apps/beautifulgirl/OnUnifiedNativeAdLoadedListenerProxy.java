/*
 * Client side of the native-ad-loaded listener: each call is marshalled into a synchronous Binder
 * transaction on the remote object.
 */
package viet.dev.apps.beautifulgirl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class OnUnifiedNativeAdLoadedListenerProxy implements OnUnifiedNativeAdLoadedListener {
    private final IBinder remote;

    public OnUnifiedNativeAdLoadedListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAdBinder nativeAd) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must match the descriptor that the receiving stub enforces. A null ad is
            // sent as a null binder.
            data.writeInterfaceToken("com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
            data.writeStrongBinder(nativeAd == null ? null : nativeAd.asBinder());
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply. Even then, the finally
            // block returns both parcels to the pool.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
