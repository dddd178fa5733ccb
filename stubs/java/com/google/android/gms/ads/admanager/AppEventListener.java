// Stand-in for the Google Mobile Ads SDK type of this name: only the member the app calls.
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String data);
}
