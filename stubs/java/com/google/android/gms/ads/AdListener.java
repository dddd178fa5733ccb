/*
 * Stand-in for the Google Mobile Ads SDK's ad listener (see AdLoader): only what the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
