/*
 * Tests the binder dispatch of OnUnifiedNativeAdLoadedListenerStub. send() builds a parcel as a
 * caller in another process would, transacts it on the stub, then rethrows any exception the stub
 * wrote into the reply. The anonymous stub appends each delivered ad to loaded, so an empty list
 * proves the listener was never called. Ad is an in-process binder that handles no calls; passing
 * it checks that the same object comes back rather than a proxy.
 */
package viet.dev.apps.beautifulgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderStubTest {
    /**
     * Interface token the stub expects first in every parcel; any other token leads to a
     * SecurityException.
     */
    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener";

    static class Ad extends BinderStub implements UnifiedNativeAdBinder {
        /**
         * dispatchTransaction answers false, so this binder serves no calls; it only needs an
         * identity.
         */
        Ad() { super("com.google.android.gms.ads.internal.formats.client.IUnifiedNativeAd"); }
        public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) { return false; }
    }

    final List<UnifiedNativeAdBinder> loaded = new ArrayList<>();
    final OnUnifiedNativeAdLoadedListenerStub stub = new OnUnifiedNativeAdLoadedListenerStub() {
        public void onUnifiedNativeAdLoaded(UnifiedNativeAdBinder ad) { loaded.add(ad); }
    };

    /**
     * Transacts code on the stub with the token (or another), the binder and trailing ints, then
     * rethrows what the stub left in the reply, as a caller in another process would see it.
     */
    boolean send(int code, String token, IBinder ad, int... trailing) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The order must match what the stub reads: the token, then the binder, then any ints. The
        // extra ints let a test check that leftover data is rejected.
        data.writeInterfaceToken(token);
        data.writeStrongBinder(ad);
        for (int i : trailing) data.writeInt(i);
        try {
            boolean handled = stub.transact(code, data, reply, 0);
            // Turns an exception written into the reply back into a thrown one; the parcels are
            // recycled even when it throws.
            reply.readException();
            return handled;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Test
    public void transactionOneHandsTheAdToTheListener() throws Exception {
        Ad local = new Ad();
        Binder foreign = new Binder();
        assertSame(stub, stub.asBinder());
        // A local Ad comes back as the same object. A plain Binder is wrapped in
        // UnifiedNativeAdBinderProxy, whose asBinder() is that Binder. A null binder reaches the
        // listener as null.
        assertTrue(send(1, DESCRIPTOR, local));
        assertTrue(send(1, DESCRIPTOR, foreign));
        assertTrue(send(1, DESCRIPTOR, null));
        assertSame(local, loaded.get(0));
        assertTrue(loaded.get(1) instanceof UnifiedNativeAdBinderProxy);
        assertSame(foreign, loaded.get(1).asBinder());
        assertNull(loaded.get(2));
    }

    @Test
    public void badTokenTrailingDataAndOtherCodesNeverReachTheListener() throws Exception {
        // A wrong token, one trailing int, or transaction code 2 (which just returns false) each
        // fail before the listener runs.
        assertThrows(SecurityException.class, () -> send(1, "other", null));
        assertThrows(BadParcelableException.class, () -> send(1, DESCRIPTOR, null, 7));
        assertFalse(send(2, DESCRIPTOR, null));
        assertTrue(loaded.isEmpty());
    }

    @Test
    public void asInterfaceGivesLocalObjectOrAWorkingProxy() throws Exception {
        assertSame(stub, OnUnifiedNativeAdLoadedListenerStub.asInterface(stub));
        assertNull(OnUnifiedNativeAdLoadedListenerStub.asInterface(null));
        // This binder forwards every transaction to the stub. A proxy built on it sends its call
        // through real parcels, and the Ad arrives as the same instance.
        Binder foreign = new Binder() {
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        OnUnifiedNativeAdLoadedListener proxy = OnUnifiedNativeAdLoadedListenerStub.asInterface(foreign);
        assertTrue(proxy instanceof OnUnifiedNativeAdLoadedListenerProxy);
        assertSame(foreign, proxy.asBinder());
        Ad ad = new Ad();
        proxy.onUnifiedNativeAdLoaded(ad);
        assertEquals(1, loaded.size());
        assertSame(ad, loaded.get(0));
    }
}
