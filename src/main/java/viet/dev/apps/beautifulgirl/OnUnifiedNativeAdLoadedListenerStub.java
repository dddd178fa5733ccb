/*
 * A Binder stub for the listener interface identified by the descriptor string. asInterface turns
 * an IBinder into either the local listener object or a proxy. dispatchTransaction unpacks an
 * incoming call, resolves the native-ad binder in the same local-or-proxy way, and passes it to
 * onUnifiedNativeAdLoaded, which concrete subclasses supply.
 */
package viet.dev.apps.beautifulgirl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnUnifiedNativeAdLoadedListenerStub extends BinderStub implements OnUnifiedNativeAdLoadedListener {

    public OnUnifiedNativeAdLoadedListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
    }

    /**
     * Returns null for a null binder. A same-process binder returns its local object directly,
     * with no marshalling; anything else is wrapped in a proxy.
     */
    public static OnUnifiedNativeAdLoadedListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
        if (localInterface instanceof OnUnifiedNativeAdLoadedListener) {
            return (OnUnifiedNativeAdLoadedListener) localInterface;
        }
        return new OnUnifiedNativeAdLoadedListenerProxy(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only the first call transaction is handled. Other codes report as unhandled.
        if (code != IBinder.FIRST_CALL_TRANSACTION) {
            return false;
        }
        // A null binder is passed on to the callback as null.
        IBinder binder = data.readStrongBinder();
        UnifiedNativeAdBinder nativeAd;
        if (binder == null) {
            nativeAd = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IUnifiedNativeAd");
            nativeAd = localInterface instanceof UnifiedNativeAdBinder
                    ? (UnifiedNativeAdBinder) localInterface
                    : new UnifiedNativeAdBinderProxy(binder);
        }
        // The parcel check runs before the callback is invoked.
        ParcelHelper.enforceNoDataAvail(data);
        onUnifiedNativeAdLoaded(nativeAd);
        // Runs only after the callback returns normally; if it throws, no reply header is written.
        reply.writeNoException();
        return true;
    }
}
