/*
 * Binder interface with one call that delivers a loaded native ad binder.
 */
package viet.dev.apps.beautifulgirl;

import android.os.IInterface;
import android.os.RemoteException;

public interface OnUnifiedNativeAdLoadedListener extends IInterface {
    void onUnifiedNativeAdLoaded(UnifiedNativeAdBinder nativeAd) throws RemoteException;
}
