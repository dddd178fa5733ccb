/*
 * Keeps one process-wide cache of ad settings. Most int fields use a sentinel for "not loaded":
 * the matching getter reads ConfigManager on first use, stores 1/0 or a clamped count, and reuses
 * it later. buildRemoteConfigList is the main refresh path. From a fresh RemoteConfig, the install
 * age in days and the app's version code, it works out the effective flags, pushes them into the
 * cache through the setters, and appends ConfigItem entries to the caller's list. The banner,
 * interstitial and reward "disabled" getters also depend on a 10-minute window that starts when
 * one of the four disabling setters first gets true. Apart from getInstance, nothing here is
 * synchronized.
 */
package viet.dev.apps.beautifulgirl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import viet.dev.apps.beautifulgirl.app.MyApplication;

public class AdRemoteConfig {

    /**
     * Created lazily by getInstance and shared by every caller; the fields below are read and
     * written on it directly.
     */
    public static volatile AdRemoteConfig instance;
    // Cached values use -1 (or -2 for the UMP type) as "not loaded yet".
    public int nativeAdCount = -1;
    public int nativeGridCount = -1;
    public int nativeGridStartIndex = -1;
    public int preloadNativeCount = -1;
    /**
     * Loading, showing and clicked markers. resetFlags clears all three; hasAnyFlag tests all
     * three, while hasPendingFlags ignores loading.
     */
    public boolean adLoadingFlag;
    public boolean adShowingFlag;
    public boolean adClickedFlag;
    public int fullAdCount = -1;
    public int adBhCount = -1;
    public int allIntersDisabled = -1;
    public int rewardDisabled = -1;
    public int nativeAdDisabled = -1;
    public int bannerDisabled = -1;
    /**
     * Wall-clock millis stamped by the first disabling setter call, with 0 meaning unset. While it
     * is 0, isTimeLimitPassed sees the window as already elapsed, so the time-gated disabled
     * getters return false.
     */
    public long firstAdShownTime = 0L;
    public int allBannerShown = -1;
    public int ggAdManagerType = -1;
    public int ggPreloadCount = -1;
    public int timeoutDisabled = -1;
    public int manufacturerAllowed = -1;
    public int systemExitEnabled = -1;
    /**
     * Consumed by checkFirstRunInterstitial and set back to true only by resetAll.
     */
    public boolean firstRun = true;
    public int interFirstTimeDetail = -1;
    public int installedFromStore = -1;
    public int tmpDisabled = -1;
    /**
     * -1 cannot serve as the sentinel here because getUmpType stores -1 as its read default.
     */
    public int umpType = -2;

    public final String[] countryCodes = { "BE", "BG", "CZ", "DK", "DE", "EE", "EL", "ES", "FI", "FR",
                                            "GB", "HR", "HU", "IE", "IT", "CY", "LV", "LT", "LU", "MT",
                                            "NL", "AT", "PL", "PT", "RO", "SI", "SK", "SE" };

    /**
     * The synchronized check makes concurrent first calls share a single instance.
     */
    public static synchronized AdRemoteConfig getInstance() {
        if (instance == null) {
            instance = new AdRemoteConfig();
        }
        return instance;
    }

    /**
     * If the read throws, the field stays -1 and this returns false; the next call tries the read
     * again. The other lazy getters follow the same retry pattern.
     */
    public boolean isShowAllBanner(Context context) {
        if (allBannerShown == -1) {
            try {
                allBannerShown = ConfigManager.getInstance(context)
                                              .getBoolean(ConfigKey.ERC_IS_SHOW_ALL_BANNER_BOOL, false) ? 1 : 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return allBannerShown == 1;
    }

    /**
     * Only the first call after construction or resetAll consults isInterFirstTimeDetail; every
     * later call returns false without reading config.
     */
    public boolean checkFirstRunInterstitial(Context context) {
        if (firstRun) {
            firstRun = false;
            return isInterFirstTimeDetail(context);
        }
        return false;
    }

    /**
     * Below API 31 this returns true without touching config. At API 31 and above the value may
     * already have been set by setManufacturerRule during a refresh, in which case no read
     * happens.
     */
    public boolean isSkipDelaySetWp(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        if (manufacturerAllowed == -1) {
            try {
                manufacturerAllowed = checkManufacturerRule(ConfigManager.getInstance(context)
                                                                         .getString(ConfigKey.ERC_LIST_SKIP_DELAY_SET_WP_JS_ARR));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return manufacturerAllowed == 1;
    }

    /**
     * Reads through the application context. Once buildRemoteConfigList has called setTmpDisabled,
     * the cached value is returned instead.
     */
    public boolean isTmpDisabled() {
        if (tmpDisabled == -1) {
            try {
                tmpDisabled = ConfigManager.getInstance(MyApplication.getContext())
                                           .getBoolean(ConfigKey.ERC_TMP_DIS_BOOL) ? 1 : 0;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return tmpDisabled == 1;
    }

    /**
     * The field is set only as a side effect of getInstallerSource. That method stores 0 for the
     * Play Store installer package and 1 for any other installer, including none.
     */
    public boolean isInstalledFromStore(Context context) {
        if (installedFromStore == -1) {
            getInstallerSource(context);
        }
        return installedFromStore == 1;
    }

    public boolean isSystemExitEnabled(Context context) {
        if (systemExitEnabled == -1) {
            try {
                systemExitEnabled = ConfigManager.getInstance(context)
                                                 .getBoolean(ConfigKey.ERC_USE_SYSTEM_EXIT_BOOL) ? 1 : 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return systemExitEnabled == 1;
    }

    /**
     * The input is a JSON array of objects with "manu", "min" and "max". The first object whose
     * manu equals Build.MANUFACTURER, ignoring case, decides the result: 1 if the SDK level lies
     * within [min, max], else 0. A bound of 0 or less, or a missing one, since optInt gives 0,
     * means no limit. Example: {"manu":"x","min":31} gives 1 on SDK 33 and 0 on SDK 30.
     */
    public final int checkManufacturerRule(String str) {
        try {
            int type = 0;
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONArray jsArr = new JSONArray(str);
                    if (jsArr.length() > 0) {
                        for (int i = 0; i < jsArr.length(); ++ i) {
                            JSONObject obj = jsArr.optJSONObject(i);
                            if (obj != null) {
                                if (obj.optString("manu").equalsIgnoreCase(manufacturer)) {
                                    int sdk = Build.VERSION.SDK_INT;
                                    int min = obj.optInt("min");
                                    if (min <= 0 || sdk >= min) {
                                        int max = obj.optInt("max");
                                        if (max <= 0 || sdk <= max) {
                                            type = 1;
                                        }
                                    }
                                    // Returns on the first matching entry even when type stayed 0,
                                    // so later entries for the same manufacturer are never
                                    // consulted.
                                    return type;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Reached only when the string is empty, unparsable or has no matching entry; a
            // suspicious device still yields 1.
            if (DeviceChecker.getInstance().isSuspicious()) {
                return 1;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null when the store throws. isStringChanged treats that null as "no previous value".
     */
    public final String getRemoteString(ConfigKey key) {
        try {
            return getRemoteConfig().getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Order matters. setTmpDisabled runs before any isTmpDisabled call below, so those calls see
     * this refresh's tmp state rather than the stored one. Most keys are always appended. The
     * native counts, grid values, ad-unit arrays and UMP type are appended only when they differ
     * from the cached or stored value. Setters clamp some counts while the list gets the raw
     * remote number: a remote full-ad count of 0 caches 10 but adds 0.
     */
    public ConfigResult buildRemoteConfigList(RemoteConfig config,
                                       List<ConfigItem> lst,
                                       int installDays,
                                       int versionCode) {
        ConfigKey realVerKey = ConfigKey.ERC_REAL_VER_APP_INT;
        int realVer = config.getInt(realVerKey);
        lst.add(new IntConfigItem(realVerKey, realVer));
        ConfigKey verForceKey = ConfigKey.ERC_VER_CODE_ENABLE_ALL_FUNC_INT;
        int forceVer = config.getInt(verForceKey);
        // True when the running build is older than the remote version, for example versionCode 20
        // against remote 22. That true later clears every disable flag.
        boolean isEnableDisFuncVersion = (versionCode < forceVer);
        lst.add(new BoolConfigItem("is_enable_all_function", isEnableDisFuncVersion));
        ConfigKey verTmpKey = ConfigKey.ERC_TMP_VER_INT;
        int verTmp = config.getInt(verTmpKey);
        // Applies to builds of the remote version or newer. Example: versionCode 22 with remote 22
        // gives true and with remote 23 gives false.
        boolean isVersionTMP = (versionCode >= verTmp);
        ConfigKey tmpKey = ConfigKey.ERC_TMP_DIS_BOOL;
        boolean tmpBool = config.getBoolean(tmpKey);
        lst.add(new BoolConfigItem(tmpKey, (isVersionTMP && tmpBool)));
        // Must run before the disable flags below, because each of them ORs in isTmpDisabled.
        setTmpDisabled((isVersionTMP && tmpBool));
        ConfigKey verCodeKey = ConfigKey.ERC_VER_APP_INT;
        int verCode = config.getInt(verCodeKey);
        lst.add(new IntConfigItem(verCodeKey, verCode));
        ConfigKey reqVerKey = ConfigKey.ERC_REQUIRE_VER_APP_INT;
        int reqVer = config.getInt(reqVerKey);
        lst.add(new IntConfigItem(reqVerKey, reqVer));
        ConfigKey fullKey = ConfigKey.ERC_NUM_SHOW_FULL_AD_INT;
        int full = config.getInt(fullKey);
        setFullAdCount(full);
        lst.add(new IntConfigItem(fullKey, full));
        ConfigKey adBhKey = ConfigKey.ERC_NUM_SHOW_AD_BH_INT;
        int adBh = config.getInt(adBhKey);
        setAdBhCount(adBh);
        lst.add(new IntConfigItem(adBhKey, adBh));
        ConfigKey preNativeKey = ConfigKey.ERC_NUM_PRELOAD_NATIVE_INT;
        int preNative = config.getInt(preNativeKey);
        setPreloadNativeCount(preNative);
        lst.add(new IntConfigItem(preNativeKey, preNative));
        ConfigKey timeoutKey = ConfigKey.ERC_DIS_TIMEOUT_DIS_AD_BOOL;
        boolean timeout = config.getBoolean(timeoutKey);
        lst.add(new BoolConfigItem(timeoutKey, timeout));
        setTimeoutDisabled(timeout);
        ConfigKey ggTypeKey = ConfigKey.ERC_TYPE_GG_AD_MANAGER_INT;
        int ggType = config.getInt(ggTypeKey);
        lst.add(new IntConfigItem(ggTypeKey, ggType));
        setGgAdManagerType(ggType);
        ConfigKey ggPreloadKey = ConfigKey.ERC_NUM_PRELOAD_GG_AD_MANAGER_INT;
        int ggPreloadCount = config.getInt(ggPreloadKey);
        lst.add(new IntConfigItem(ggPreloadKey, ggPreloadCount));
        setGgPreloadCount(ggPreloadCount);
        ConfigKey skipDelayWpKey = ConfigKey.ERC_LIST_SKIP_DELAY_SET_WP_JS_ARR;
        String skipDelayWp = config.getString(skipDelayWpKey);
        lst.add(new StringConfigItem(skipDelayWpKey, skipDelayWp));
        // Below API 31 setManufacturerRule leaves the cached value as it was.
        setManufacturerRule(skipDelayWp);
        ConfigKey sysExitKey = ConfigKey.ERC_USE_SYSTEM_EXIT_BOOL;
        boolean sysExit = config.getBoolean(sysExitKey);
        lst.add(new BoolConfigItem(sysExitKey, sysExit));
        setSystemExitEnabled(sysExit);
        // Each disable flag is the tmp state OR its own remote flag; the steps below may then
        // clear it.
        boolean disRCMApp = ((isTmpDisabled()) ||
                             (config.getBoolean(ConfigKey.ERC_HIDE_RCM_APP_BOOL)));
        boolean disAllInters = ((isTmpDisabled()) ||
                                (config.getBoolean(ConfigKey.ERC_DIS_ALL_INTERS_BOOL)));
        boolean disReward = ((isTmpDisabled()) ||
                             (config.getBoolean(ConfigKey.ERC_DIS_REWARD_BOOL)));
        boolean disBanner = ((isTmpDisabled()) ||
                             (config.getBoolean(ConfigKey.ERC_DIS_BANNER_BOOL)));
        boolean disNativeAd = ((isTmpDisabled()) ||
                               (config.getBoolean(ConfigKey.ERC_DIS_NATIVE_AD_BOOL)));
        ConfigKey allBannerKey = ConfigKey.ERC_IS_SHOW_ALL_BANNER_BOOL;
        boolean showAllBanner = config.getBoolean(allBannerKey);
        // The tmp state forces showAllBanner off here, but the auto-show rules below can still turn
        // it back on.
        if ((showAllBanner) && (isTmpDisabled())) {
            showAllBanner = false;
        }
        ConfigKey dayForceKey = ConfigKey.ERC_NUM_DAY_ENABLE_ALL_FUNC_INT;
        // The tmp state triples the day threshold: a remote value of 2 with tmp on gives 6.
        int dayForce = config.getInt(dayForceKey) *
                           (isTmpDisabled() ? 3 : 1);
        // For the current or newer builds, once installDays reaches dayForce, a disabled type is
        // re-enabled only if its own auto-enable flag is set. disRCMApp is not touched on this
        // path. Older builds clear every flag in the else branch.
        if (!isEnableDisFuncVersion) {
            if (installDays >= dayForce) {
                if ((disAllInters) && (config.getBoolean(ConfigKey.ERC_AUTO_ENABLE_INTERS_BOOL))) {
                    disAllInters = false;
                }
                if ((disReward) && (config.getBoolean(ConfigKey.ERC_AUTO_ENABLE_REWARD_BOOL))) {
                    disReward = false;
                }
                if ((disBanner) && (config.getBoolean(ConfigKey.ERC_AUTO_ENABLE_BANNER_BOOL))) {
                    disBanner = false;
                }
                if ((disNativeAd) && (config.getBoolean(ConfigKey.ERC_AUTO_ENABLE_NATIVE_BOOL))) {
                    disNativeAd = false;
                }
            }
        } else {
            disRCMApp = false;
            disAllInters = false;
            disReward = false;
            disBanner = false;
            disNativeAd = false;
            if ((!showAllBanner) && (config.getBoolean(ConfigKey.ERC_AUTO_SHOW_ALL_BANNER_BOOL))) {
                showAllBanner = true;
            }
        }
        // In the older-build branch this condition is already false whenever the auto flag is set,
        // so in practice it only acts on current and newer builds. Example: installDays 5 and a
        // threshold of 3 turn it on.
        if ((!showAllBanner) && (config.getBoolean(ConfigKey.ERC_AUTO_SHOW_ALL_BANNER_BOOL))) {
            ConfigKey numDayShowAllBannerKey = ConfigKey.ERC_NUM_SHOW_ALL_BANNER_INT;
            int numDayShowAllBanner = config.getInt(numDayShowAllBannerKey);
            if (installDays >= numDayShowAllBanner) {
                showAllBanner = true;
            }
        }
        lst.add(new BoolConfigItem(ConfigKey.ERC_DIS_ALL_INTERS_BOOL, disAllInters));
        // The disabling setters stamp firstAdShownTime the first time any of them gets true, which
        // starts the 10-minute window.
        setAllIntersDisabled(disAllInters);
        ConfigKey firstTimeDetailKey = ConfigKey.ERC_DIS_INTERS_FIRST_TIME_DETAIL_BOOL;
        boolean isInterFirstTimeDetail = config.getBoolean(firstTimeDetailKey);
        lst.add(new BoolConfigItem(firstTimeDetailKey, isInterFirstTimeDetail));
        // Stored as read; isInterFirstTimeDetail returns the inverse of this flag.
        setInterFirstTimeDetail(isInterFirstTimeDetail);
        lst.add(new BoolConfigItem(ConfigKey.ERC_DIS_REWARD_BOOL, disReward));
        setRewardDisabled(disReward);
        lst.add(new BoolConfigItem(ConfigKey.ERC_DIS_BANNER_BOOL, disBanner));
        setBannerDisabled(disBanner);
        lst.add(new BoolConfigItem(ConfigKey.ERC_DIS_NATIVE_AD_BOOL, disNativeAd));
        setNativeAdDisabled(disNativeAd);
        lst.add(new BoolConfigItem(allBannerKey, showAllBanner));
        setAllBannerShown(showAllBanner);
        // With auto-show set, the recommended apps stay hidden until installDays is strictly
        // greater than maxDay. Under tmp, maxDay is dayForce, so with dayForce 6 they reappear on
        // day 7.
        if (disRCMApp) {
            if (config.getBoolean(ConfigKey.ERC_AUTO_SHOW_RCM_APP_BOOL)) {
                int maxDay = (isTmpDisabled() ? dayForce :
                                    config.getInt(ConfigKey.ERC_NUM_DAY_SHOW_RCM_APP_INT));
                if (installDays > maxDay) {
                    disRCMApp = false;
                }
            }
        }
        lst.add(new BoolConfigItem(ConfigKey.ERC_HIDE_RCM_APP_BOOL, disRCMApp));
        ConfigKey rcmAppArrKey = ConfigKey.ERC_LIST_RCM_APP_JS_ARR;
        // Added only when the filter returns non-null.
        String rcmAppArr = RcmAppFilter.getInstance().filter(config.getString(rcmAppArrKey));
        if (rcmAppArr != null) {
            lst.add(new StringConfigItem(rcmAppArrKey, rcmAppArr));
        }
        ConfigKey nativeKey = ConfigKey.ERC_NUM_NATIVE_AD_INT;
        int nativeAdCount = config.getInt(nativeKey);
        // getNativeAdCount may load and clamp the stored value. A remote 0 compared with a cached
        // 20 counts as changed, yet the setter keeps 20 while the list receives 0.
        if (isNativeAdChanged(nativeAdCount)) {
            setNativeAdCount(nativeAdCount);
            lst.add(new IntConfigItem(nativeKey, nativeAdCount));
        }
        ConfigKey gridKey = ConfigKey.ERC_NUM_SHOW_NATIVE_GRID_INT;
        int nativeGrid = config.getInt(gridKey);
        if (isNativeGridChanged(nativeGrid)) {
            setNativeGridCount(nativeGrid);
            lst.add(new IntConfigItem(gridKey, nativeGrid));
        }
        ConfigKey gridStartKey = ConfigKey.ERC_START_INDEX_NATIVE_GRID_INT;
        int gridStart = config.getInt(gridStartKey);
        if (isGridStartChanged(gridStart)) {
            setNativeGridStartIndex(gridStart);
            lst.add(new IntConfigItem(gridStartKey, gridStart));
        }
        ConfigKey interOrderKey = ConfigKey.ERC_ORDER_INTERS_AD;
        String interOrder = config.getString(interOrderKey);
        lst.add(new StringConfigItem(interOrderKey, interOrder));
        ConfigKey rwOrderKey = ConfigKey.ERC_ORDER_REWARD_AD;
        String rwOrder = config.getString(rwOrderKey);
        lst.add(new StringConfigItem(rwOrderKey, rwOrder));
        ConfigKey bannerArrKey = ConfigKey.ERC_LIST_BANNER_AD_JS_ARR;
        // The old value comes from the ConfigManager store before this refresh. The entry is added
        // only when the text differs, and two nulls count as equal.
        String oldBannerArr = getRemoteString(bannerArrKey);
        String bannerArr = config.getString(bannerArrKey);
        if (isStringChanged(oldBannerArr, bannerArr)) {
            lst.add(new StringConfigItem(bannerArrKey, bannerArr));
        }
        ConfigKey interArrKey = ConfigKey.ERC_LIST_INTERS_AD_JS_ARR;
        String oldInterArr = getRemoteString(interArrKey);
        String interArr = config.getString(interArrKey);
        if (isStringChanged(oldInterArr, interArr)) {
            lst.add(new StringConfigItem(interArrKey, interArr));
        }
        ConfigKey rwArrKey = ConfigKey.ERC_LIST_REWARD_AD_JS_ARR;
        String oldRwArr = getRemoteString(rwArrKey);
        String rwArr = config.getString(rwArrKey);
        if (isStringChanged(oldRwArr, rwArr)) {
            lst.add(new StringConfigItem(rwArrKey, rwArr));
        }
        ConfigKey natAdArrKey = ConfigKey.ERC_LIST_NATIVE_AD_JS_ARR;
        String oldNatAdArr = getRemoteString(natAdArrKey);
        String natAdArr = config.getString(natAdArrKey);
        if (isStringChanged(oldNatAdArr, natAdArr)) {
            lst.add(new StringConfigItem(natAdArrKey, natAdArr));
        }
        ConfigKey refreshBannerKey = ConfigKey.ERC_NUM_S_REFRESH_BANNER_INT;
        int refreshBannerSeconds = config.getInt(refreshBannerKey);
        lst.add(new IntConfigItem(refreshBannerKey, refreshBannerSeconds));
        ConfigKey umpKey = ConfigKey.ERC_TYPE_CHECK_UMP_INT;
        int newUmpType = config.getInt(umpKey);
        // A change in UMP type is written straight to the field, not through a setter, and is
        // reported through reportUmpInfo.
        if (newUmpType != getUmpType()) {
            this.umpType = newUmpType;
            lst.add(new IntConfigItem(umpKey, newUmpType));
            reportUmpInfo();
        }
        // isTmpDisabled here returns the state set earlier in this same call.
        return new ConfigResult(lst, isEnableDisFuncVersion, isTmpDisabled(),
                bannerArr, interArr, rwArr, natAdArr);
    }

    public void resetFlags() {
        adLoadingFlag = false;
        adShowingFlag = false;
        adClickedFlag = false;
    }

    /**
     * Clearing firstRun lets checkFirstRunInterstitial consult config once more.
     */
    public void resetAll() {
        firstRun = true;
        resetFlags();
    }

    public void setInterFirstTimeDetail(boolean disabled) {
        this.interFirstTimeDetail = disabled ? 1 : 0;
    }

    public void setTimeoutDisabled(boolean disabled) {
        this.timeoutDisabled = disabled ? 1 : 0;
    }

    /**
     * Turning a type back on never clears firstAdShownTime, so the window started by the first
     * disable keeps running. The next three setters behave the same way.
     */
    public void setBannerDisabled(boolean disabled) {
        this.bannerDisabled = disabled ? 1 : 0;
        if ((disabled) && (firstAdShownTime == 0L)) {
            firstAdShownTime = System.currentTimeMillis();
        }
    }

    public void setAllIntersDisabled(boolean disabled) {
        this.allIntersDisabled = disabled ? 1 : 0;
        if ((disabled) && (firstAdShownTime == 0L)) {
            firstAdShownTime = System.currentTimeMillis();
        }
    }

    public void setNativeAdDisabled(boolean disabled) {
        this.nativeAdDisabled = disabled ? 1 : 0;
        if ((disabled) && (firstAdShownTime == 0L)) {
            firstAdShownTime = System.currentTimeMillis();
        }
    }

    public void setRewardDisabled(boolean disabled) {
        this.rewardDisabled = disabled ? 1 : 0;
        if ((disabled) && (firstAdShownTime == 0L)) {
            firstAdShownTime = System.currentTimeMillis();
        }
    }

    public void setAllBannerShown(boolean show) {
        this.allBannerShown = show ? 1 : 0;
    }

    /**
     * Non-positive counts fall back to 20.
     */
    public void setNativeAdCount(int count) {
        this.nativeAdCount = (count > 0 ? count : 20);
    }

    public void setPreloadNativeCount(int count) {
        this.preloadNativeCount = (count > 0 ? count : 3);
    }

    public void setGgPreloadCount(int count) {
        this.ggPreloadCount = count;
    }

    public void setAdBhCount(int count) {
        // Zero is kept; only negative counts fall back to 3.
        this.adBhCount = (count >= 0 ? count : 3);
    }

    public void setFullAdCount(int count) {
        this.fullAdCount = (count > 0 ? count : 10);
    }

    public void setNativeGridCount(int count) {
        // Counts below 2 fall back to 10, matching getNativeGridCount.
        this.nativeGridCount = (count >= 2 ? count : 10);
    }

    /**
     * Below API 31 nothing is stored. isSkipDelaySetWp returns true there before it ever reads
     * this field.
     */
    public void setManufacturerRule(String str) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        this.manufacturerAllowed = checkManufacturerRule(str);
    }

    public void setNativeGridStartIndex(int index) {
        // Values below 2 are raised to 2: 0 becomes 2, and 5 stays 5.
        this.nativeGridStartIndex = Math.max(index, 2);
    }

    /**
     * Returns a label: "UnKnown" when no installer is recorded, "GgS" for the Play Store package,
     * otherwise the installer's package name.
     */
    public String getInstallerSource(Context context) {
        PackageManager pkgMgr = context.getPackageManager();
        String installer = pkgMgr.getInstallerPackageName(context.getPackageName());
        if (TextUtils.isEmpty(installer)) {
            installer = "UnKnown";
        }
        if ("com.android.vending".equals(installer)) {
            installer = "GgS";
            installedFromStore = 0;
        } else {
            installedFromStore = 1;
        }
        return installer;
    }

    public void setTmpDisabled(boolean disabled) {
        this.tmpDisabled = disabled ? 1 : 0;
    }

    public void setGgAdManagerType(int type) {
        this.ggAdManagerType = type;
    }

    /**
     * Unlike the -1 sentinels, any value of 0 or less triggers a reload here, and a failed or
     * non-positive read falls back to 3.
     */
    public int getPreloadNativeCount(Context context) {
        if (preloadNativeCount <= 0) {
            try {
                preloadNativeCount = ConfigManager.getInstance(context)
                                              .getInt(ConfigKey.ERC_NUM_PRELOAD_NATIVE_INT);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (preloadNativeCount <= 0) {
                preloadNativeCount = 3;
            }
        }
        return preloadNativeCount;
    }

    public void setSystemExitEnabled(boolean enabled) {
        this.systemExitEnabled = (enabled ? 1 : 0);
    }

    /**
     * Only -1 triggers a read. 5 is the default handed to ConfigManager, and whatever comes back
     * is stored without clamping.
     */
    public int getGgPreloadCount() {
        if (ggPreloadCount == -1) {
            try {
                ggPreloadCount = ConfigManager.getInstance(MyApplication.getContext())
                                              .getInt(ConfigKey.ERC_NUM_PRELOAD_GG_AD_MANAGER_INT, 5);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ggPreloadCount;
    }

    /**
     * Logs one analytics value: umpType, then the locale country, then a source suffix. "_1" marks
     * a country from the network and "_2" one from the SIM. When neither is two letters long, the
     * form is umpType, "_3", locale country. Example: type 1, network "de", locale "US" gives
     * "1US_1DE". With no usable network or SIM country it gives "1_3US".
     */
    public final void reportUmpInfo()  {
        try {
            Context context = MyApplication.getContext();
            String countrySuffix = "";
            String country = "";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String networkCountry = telephonyManager.getNetworkCountryIso();
                if ((networkCountry == null) || (networkCountry.length() != 2)) {
                    String simCountry = telephonyManager.getSimCountryIso();
                    if ((simCountry != null) && (simCountry.length() == 2)) {
                        // Locale upper-cases the region, so "de" becomes "DE".
                        country = (new Locale("", simCountry)).getCountry();
                        countrySuffix = "_2" + country;
                    }
                } else {
                    country = (new Locale("", networkCountry)).getCountry();
                    countrySuffix = "_1" + country;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Read even when a telephony country was found, because both branches of the param
            // include it.
            String localeCountry = context.getResources().getConfiguration().locale.getCountry();
            String param = (TextUtils.isEmpty(country) ? (umpType + "_3" + localeCountry)
                                                        : (umpType + localeCountry + countrySuffix));
            Analytics.logEvent("UMPInfo", false, true,
                    new AnalyticsEvent("OtherActions", param));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A negative value is the sentinel here, so a stored 0 is kept as valid.
     */
    public int getAdBhCount(Context context) {
        if (adBhCount < 0) {
            try {
                adBhCount = ConfigManager.getInstance(context)
                                         .getInt(ConfigKey.ERC_NUM_SHOW_AD_BH_INT);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (adBhCount < 0) {
                adBhCount = 3;
            }
        }
        return adBhCount;
    }

    public int getFullAdCount(Context context) {
        if (fullAdCount <= 0) {
            try {
                fullAdCount = ConfigManager.getInstance(context)
                                           .getInt(ConfigKey.ERC_NUM_SHOW_FULL_AD_INT);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (fullAdCount <= 0) {
                fullAdCount = 10;
            }
        }
        return fullAdCount;
    }

    public int getNativeGridCount() {
        if (nativeGridCount <= 0) {
            try {
                nativeGridCount = ConfigManager.getInstance(MyApplication.getContext())
                                               .getInt(ConfigKey.ERC_NUM_SHOW_NATIVE_GRID_INT);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The threshold is 2 rather than 0, matching setNativeGridCount.
            if (nativeGridCount < 2) {
                nativeGridCount = 10;
            }
        }
        return nativeGridCount;
    }

    public int getNativeAdCount() {
        if (nativeAdCount <= 0) {
            try {
                nativeAdCount = ConfigManager.getInstance(MyApplication.getContext())
                                             .getInt(ConfigKey.ERC_NUM_NATIVE_AD_INT);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (nativeAdCount <= 0) {
                nativeAdCount = 20;
            }
        }
        return nativeAdCount;
    }

    public final ConfigManager getRemoteConfig() {
        return ConfigManager.getInstance(MyApplication.getContext());
    }

    /**
     * Reloads only while the value is negative; results below 2 are raised to 2, as in the setter.
     */
    public int getNativeGridStartIndex() {
        if (nativeGridStartIndex < 0) {
            try {
                nativeGridStartIndex = ConfigManager.getInstance(MyApplication.getContext())
                                                    .getInt(ConfigKey.ERC_START_INDEX_NATIVE_GRID_INT, -1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (nativeGridStartIndex < 2) {
                nativeGridStartIndex = 2;
            }
        }
        return nativeGridStartIndex;
    }

    /**
     * Storing the -1 default means later calls skip the read.
     */
    public final int getUmpType() {
        if (umpType == -2) {
            try {
                umpType = ConfigManager.getInstance(MyApplication.getContext())
                                       .getInt(ConfigKey.ERC_TYPE_CHECK_UMP_INT, -1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return umpType;
    }

    /**
     * Defaults to 1 when the store has no value; -1 is the only value that triggers a read.
     */
    public int getGgAdManagerType(Context context) {
        if (ggAdManagerType == -1) {
            try {
                ggAdManagerType = ConfigManager.getInstance(context)
                                               .getInt(ConfigKey.ERC_TYPE_GG_AD_MANAGER_INT, 1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ggAdManagerType;
    }

    /**
     * These comparisons go through the clamping getters, so a raw remote value below the clamp
     * always compares as changed.
     */
    public boolean isNativeGridChanged(int nativeGrid) {
      return nativeGrid != getNativeGridCount();
    }

    public boolean isGridStartChanged(int start) {
        return start != getNativeGridStartIndex();
    }

    /**
     * Null-safe inequality: null against null is false, and null against any string is true.
     */
    public final boolean isStringChanged(String oldStr, String newStr) {
        if (oldStr == null) {
            return (newStr != null);
        }
        return (!(oldStr.equals(newStr)));
    }

    public boolean isNativeAdChanged(int nativeAd) {
      return nativeAd != getNativeAdCount();
    }

    public boolean isTimeoutDisabled(Context context) {
        if (timeoutDisabled == -1) {
            try {
                timeoutDisabled = ConfigManager.getInstance(context)
                                            .getBoolean(ConfigKey.ERC_DIS_TIMEOUT_DIS_AD_BOOL,
                                                        false) ? 1 : 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return timeoutDisabled == 1;
    }

    /**
     * The disabled state holds only inside the 10-minute window, unless timeouts are disabled, in
     * which case it holds indefinitely.
     */
    public boolean isBannerDisabled(Context context) {
        if (bannerDisabled == -1) {
            try {
                bannerDisabled = ConfigManager.getInstance(context)
                                           .getBoolean(ConfigKey.ERC_DIS_BANNER_BOOL) ? 1 : 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ((bannerDisabled == 1) && (!isTimeLimitPassed(context)));
    }

    public boolean isAllIntersDisabled(Context context) {
        if (allIntersDisabled == -1) {
            try {
                allIntersDisabled = ConfigManager.getInstance(context)
                                              .getBoolean(ConfigKey.ERC_DIS_ALL_INTERS_BOOL) ? 1 : 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ((allIntersDisabled == 1) && (!isTimeLimitPassed(context)));
    }

    /**
     * The ad-block check overrides config. Unlike banners, interstitials and rewards, this result
     * ignores the time window.
     */
    public boolean isNativeAdDisabled(Context context) {
        if (AdBlockChecker.getInstance().isBlocked(context)) {
            return true;
        }
        if (nativeAdDisabled == -1) {
            try {
                nativeAdDisabled = ConfigManager.getInstance(context)
                                             .getBoolean(ConfigKey.ERC_DIS_NATIVE_AD_BOOL) ? 1 : 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return (nativeAdDisabled == 1);
    }

    public boolean isRewardDisabled(Context context) {
        if (rewardDisabled == -1) {
            try {
                rewardDisabled = ConfigManager.getInstance(context)
                                                 .getBoolean(ConfigKey.ERC_DIS_REWARD_BOOL) ? 1 : 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ((rewardDisabled == 1) && (!isTimeLimitPassed(context)));
    }

    /**
     * Returns true when the stored flag is off, and also when the read failed and the field is
     * still -1.
     */
    public final boolean isInterFirstTimeDetail(Context context) {
        if (interFirstTimeDetail == -1) {
            try {
                interFirstTimeDetail = ConfigManager.getInstance(context)
                                        .getBoolean(ConfigKey.ERC_DIS_INTERS_FIRST_TIME_DETAIL_BOOL) ? 1 : 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return (interFirstTimeDetail != 1);
    }

    // True once more than 10 minutes have passed since an ad type was first disabled.
    public boolean isTimeLimitPassed(Context context) {
        // A set timeout-disabled flag means the window never ends.
        if (isTimeoutDisabled(context)) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Example: stamped at T, checked at T + 601000 ms gives true. With no stamp (0), any
        // current time passes.
        if ((now - this.firstAdShownTime) > 600000L) {
            return true;
        }
        return false;
    }

    /**
     * Circular ordering over getNativeAdCount slots. With count 20: pos -1 always gives true, pos
     * 19 with idx 0 wraps to true, pos 0 with idx 19 gives false, and otherwise pos < idx decides.
     */
    public boolean isNextIndex(int pos, int idx) {
        if (pos == -1) {
            return true;
        }
        int count = getNativeAdCount();
        if ((pos == 0) && (idx == (count - 1))) {
            return false;
        }
        if ((pos == (count - 1)) && (idx == 0)) {
            return true;
        }
        return (pos < idx);
    }

    public boolean hasPendingFlags() {
        return ((adShowingFlag) || (adClickedFlag));
    }

    public boolean hasAnyFlag() {
        return ((adLoadingFlag) || (adShowingFlag) || (adClickedFlag));
    }
}
