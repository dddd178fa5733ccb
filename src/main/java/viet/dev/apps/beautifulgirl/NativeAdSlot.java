package viet.dev.apps.beautifulgirl;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * One native ad cell's ad. While a fresh load runs, the previous ad is still shown.
 */
public class NativeAdSlot {
    public final int adIndex;
    public final String adUnitId;
    public NativeAd ad;
    public boolean loading;
    public boolean shown;
    /**
     * Order of the last successful load among all slots; 0 before the first.
     */
    public int loadOrder;

    public NativeAdSlot(int adIndex, String adUnitId) {
        this.adIndex = adIndex;
        this.adUnitId = adUnitId;
    }

    public void load(Context context) {
        loading = true;
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(nativeAd -> {
                    ad = nativeAd;
                    loading = false;
                    shown = false;
                    AdManager.getInstance().onSlotLoaded(this);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        loading = false;
                        Log.w("NativeAdSlot", "Native ad " + adIndex + " failed: " + error);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * A view of the ad's headline and call to action, or null while there is no ad to show.
     */
    public View getAdView(Context context) {
        if (ad == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.native_ad_view, null);
        ((TextView) view.findViewById(R.id.adHeadline)).setText(ad.getHeadline());
        ((TextView) view.findViewById(R.id.adCallToAction)).setText(ad.getCallToAction());
        return view;
    }

    public boolean isLoaded() {
        return !loading;
    }

    public void markShown() {
        shown = true;
    }
}
