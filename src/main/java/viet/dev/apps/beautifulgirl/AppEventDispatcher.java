/*
 * Replays one app event: dispatchEvent casts its argument to the Google Mobile Ads
 * AppEventListener and passes the stored name and data to onAppEvent.
 */
package viet.dev.apps.beautifulgirl;

import com.google.android.gms.ads.admanager.AppEventListener;

public final class AppEventDispatcher implements ListenerTask {
    public final String eventName;

    public final String eventData;

    public AppEventDispatcher(String eventName, String eventData) {
        this.eventName = eventName;
        this.eventData = eventData;
    }

    @Override
    public final void dispatchEvent(Object object) {
        ((AppEventListener) object).onAppEvent(eventName, eventData);
    }
}
