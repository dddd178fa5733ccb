/*
 * Binder interface standing for a native ad, passed to the loaded listener.
 */
package viet.dev.apps.beautifulgirl;

import android.os.IInterface;

public interface UnifiedNativeAdBinder extends IInterface {
}
