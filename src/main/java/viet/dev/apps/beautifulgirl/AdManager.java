package viet.dev.apps.beautifulgirl;

import android.content.Context;
import android.util.SparseArray;

import org.json.JSONArray;

import viet.dev.apps.beautifulgirl.activities.MainActivity;
import viet.dev.apps.beautifulgirl.app.MyApplication;

/**
 * Native ad slots of the home grid, one per adIndex. Slot adIndex loads the stored native unit
 * adIndex % units.
 */
public class AdManager {

    public static volatile AdManager instance;
    /**
     * Told when a slot finishes loading.
     */
    public MainActivity activity;
    public final SparseArray<NativeAdSlot> slots = new SparseArray<>();
    public int loadCount;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Null when native ads are off or no unit is configured. A new slot starts loading; with
     * shuffle, a slot whose ad was shown loads afresh.
     */
    public NativeAdSlot getNativeAd(int type, int adIndex, boolean shuffle) {
        Context context = MyApplication.getContext();
        if (AdRemoteConfig.getInstance().isNativeAdDisabled(context)) {
            return null;
        }
        JSONArray units;
        try {
            units = new JSONArray(ConfigManager.getInstance(context).getString(ConfigKey.ERC_LIST_NATIVE_AD_JS_ARR));
        } catch (Exception e) {
            return null;
        }
        if (units.length() == 0) {
            return null;
        }
        NativeAdSlot slot = slots.get(adIndex);
        if (slot == null) {
            slot = new NativeAdSlot(adIndex, units.optString(adIndex % units.length()));
            slots.put(adIndex, slot);
            slot.load(context);
        } else if (shuffle && slot.shown) {
            slot.load(context);
        }
        return slot;
    }

    /**
     * The most recently loaded slot of another index, or null.
     */
    public NativeAdSlot getFallbackNativeAd(int type, int adIndex, boolean shuffle) {
        NativeAdSlot fallback = null;
        for (int i = 0; i < slots.size(); i++) {
            NativeAdSlot slot = slots.valueAt(i);
            if (slot.adIndex != adIndex && slot.loadOrder > 0
                    && (fallback == null || slot.loadOrder > fallback.loadOrder)) {
                fallback = slot;
            }
        }
        return fallback;
    }

    public void onSlotLoaded(NativeAdSlot slot) {
        slot.loadOrder = ++loadCount;
        if (activity != null) {
            activity.onNativeAdLoaded(slot.adIndex);
        }
    }
}
