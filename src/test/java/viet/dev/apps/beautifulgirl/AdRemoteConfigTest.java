/*
 * Robolectric tests that pin down how AdRemoteConfig turns a JSON config, the install age in days
 * and the version code into ad flags, and how its runtime checks answer. setUp and build() both
 * clear the cached AdRemoteConfig.instance, so each getInstance() call makes a fresh object from
 * the currently stored config, and assertions read that object's fields directly. The TestServer
 * starts once per class, before any Application exists. Some tests change process-wide state
 * (manufacturer, fingerprint, SDK_INT, installer package, network country), and SDK_INT is
 * restored in a finally block.
 */
package viet.dev.apps.beautifulgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import viet.dev.apps.beautifulgirl.secrets.SecretUtils;

@RunWith(RobolectricTestRunner.class)
public class AdRemoteConfigTest {

    /**
     * Robolectric's application context, fetched again for every test.
     */
    private Context app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Before any Application is made, so MyApplication's fetch at start reaches the server.
        TestServer.ensureStarted();
    }

    @Before
    public void setUp() {
        // Without this reset, a test would read an instance left behind by an earlier test, with
        // that test's flags and ten-minute window.
        AdRemoteConfig.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    // Builds from a fresh AdRemoteConfig; its cache (AdRemoteConfig.instance) holds the outcome.
    private ConfigResult build(String json, int installDays, int versionCode) throws Exception {
        AdRemoteConfig.instance = null;
        // An empty item list goes in, so the tests look only at the flags. Flags set on the result
        // are read from ConfigResult, and per-feature flags from the cached instance.
        return AdRemoteConfig.getInstance().buildRemoteConfigList(
                new RemoteConfig(new JSONObject(json)), new ArrayList<>(), installDays, versionCode);
    }

    @Test
    public void startStoresServerConfigForGetters() {
        // Waits until the start-up fetch has saved its items; reading earlier would see the store
        // before the save.
        TestServer.awaitConfig();
        assertEquals("[\"native-unit-a\",\"native-unit-b\"]",
                ConfigManager.getInstance(app).getString(ConfigKey.ERC_LIST_NATIVE_AD_JS_ARR));
        // A new instance reads the values just stored, so 6, 4, 3 and 1 are the server config's
        // grid count, start index, ad count and consent type.
        AdRemoteConfig.instance = null;
        AdRemoteConfig rc = AdRemoteConfig.getInstance();
        assertEquals(6, rc.getNativeGridCount());
        assertEquals(4, rc.getNativeGridStartIndex());
        assertEquals(3, rc.getNativeAdCount());
        assertEquals(1, rc.getUmpType());
        assertEquals("abc_1$zzz", new SecretUtils().getTestDeviceId(app));
    }

    @Test
    public void tmpDisabledTriplesDayThresholdAndForcesAllBannerOff() throws Exception {
        String tmp = "{ERC_TMP_VER_INT:22,ERC_TMP_DIS_BOOL:true,ERC_IS_SHOW_ALL_BANNER_BOOL:true,"
                + "ERC_NUM_DAY_ENABLE_ALL_FUNC_INT:5,ERC_AUTO_ENABLE_BANNER_BOOL:true}";
        // tmp version 22 equals version code 22, so the tmp flag applies. With a threshold of 5
        // days and a 14-day install, banner and native stay disabled, and all-banner is forced to
        // 0 although the config asks for 1. At 15 days the banner clears, which matches the
        // threshold being tripled to 15.
        assertTrue(build(tmp, 14, 22).tmpDisabled);
        assertEquals(1, AdRemoteConfig.instance.bannerDisabled);
        assertEquals(1, AdRemoteConfig.instance.nativeAdDisabled);
        assertEquals(0, AdRemoteConfig.instance.allBannerShown);
        build(tmp, 15, 22);
        assertEquals(0, AdRemoteConfig.instance.bannerDisabled);
        // A build older than the tmp version ignores the tmp flag; the build of that version not.
        assertFalse(build(tmp.replace(":22", ":23"), 0, 22).tmpDisabled);
        // With the tmp flag ignored, all-banner follows the config's true.
        assertEquals(1, AdRemoteConfig.instance.allBannerShown);
        assertTrue(build(tmp.replace(":22", ":23"), 0, 23).tmpDisabled);
    }

    @Test
    public void autoEnableAfterDaysClearsOnlyFlagsWithTheirOwnKey() throws Exception {
        String cfg = "{ERC_DIS_ALL_INTERS_BOOL:true,ERC_DIS_REWARD_BOOL:true,"
                + "ERC_NUM_DAY_ENABLE_ALL_FUNC_INT:3,ERC_AUTO_ENABLE_INTERS_BOOL:true}";
        // At 2 days, under the threshold of 3, interstitials stay off. At 3 days they clear, but
        // reward stays off because no auto-enable key is set for it.
        build(cfg, 2, 1);
        assertEquals(1, AdRemoteConfig.instance.allIntersDisabled);
        build(cfg, 3, 1);
        assertEquals(0, AdRemoteConfig.instance.allIntersDisabled);
        assertEquals(1, AdRemoteConfig.instance.rewardDisabled);
    }

    @Test
    public void olderVersionThanThresholdClearsEveryDisableFlag() throws Exception {
        String cfg = "{ERC_VER_CODE_ENABLE_ALL_FUNC_INT:25,ERC_TMP_DIS_BOOL:true,ERC_DIS_BANNER_BOOL:true}";
        // Version code 24 is below the threshold of 25, so every disable flag sums to 0, even with
        // tmp and banner disable set. At exactly 25 the banner flag survives.
        assertTrue(build(cfg, 0, 24).enableAllFunction);
        AdRemoteConfig rc = AdRemoteConfig.instance;
        assertEquals(0, rc.bannerDisabled + rc.allIntersDisabled + rc.rewardDisabled + rc.nativeAdDisabled);
        assertFalse(build(cfg, 0, 25).enableAllFunction);
        assertEquals(1, AdRemoteConfig.instance.bannerDisabled);
    }

    @Test
    public void disableFlagsHoldOnlyForTenMinutes() {
        AdRemoteConfig rc = AdRemoteConfig.getInstance();
        // Setting the flag starts its window, so it holds right away.
        rc.setBannerDisabled(true);
        assertTrue(rc.isBannerDisabled(app));
        // 600,001 ms is one millisecond past ten minutes, so the flag has lapsed.
        rc.firstAdShownTime = System.currentTimeMillis() - 600_001L;
        assertFalse(rc.isBannerDisabled(app));
        // The timeout flag keeps the disable in force past the window.
        rc.setTimeoutDisabled(true);
        assertTrue(rc.isBannerDisabled(app));
        // A stored flag alone starts no window, so it has already passed.
        ConfigManager.getInstance(app).saveItems(
                Collections.singletonList(new BoolConfigItem(ConfigKey.ERC_DIS_REWARD_BOOL, true)));
        AdRemoteConfig.instance = null;
        // A fresh instance has no first-ad time, so a flag loaded from storage counts as already
        // expired.
        assertFalse(AdRemoteConfig.getInstance().isRewardDisabled(app));
    }

    @Test
    public void manufacturerRuleFirstMatchDecidesWithinBounds() {
        // Manufacturer names match regardless of case. The 'x' rule misses, and the 'ACME' rule
        // with min = max = current SDK answers 1.
        ShadowBuild.setManufacturer("Acme");
        AdRemoteConfig rc = AdRemoteConfig.getInstance();
        int sdk = Build.VERSION.SDK_INT;
        assertEquals(1, rc.checkManufacturerRule("[{manu:'x'},{manu:'ACME',min:" + sdk + ",max:" + sdk + "}]"));
        // SDK below min, or above max, gives 0. In the last case the first matching rule decides,
        // even though a later unbounded 'acme' rule would pass.
        assertEquals(0, rc.checkManufacturerRule("[{manu:'acme',min:" + (sdk + 1) + "}]"));
        assertEquals(0, rc.checkManufacturerRule("[{manu:'acme',max:" + (sdk - 1) + "}]"));
        assertEquals(0, rc.checkManufacturerRule("[{manu:'acme',max:" + (sdk - 1) + "},{manu:'acme'}]"));
        // No match falls back to the emulator check.
        assertEquals(0, rc.checkManufacturerRule("[{manu:'x'}]"));
        // With this fingerprint set, the unmatched list answers 1 instead of 0, and unparsable
        // JSON also answers 1.
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:15");
        assertEquals(1, rc.checkManufacturerRule("[{manu:'x'}]"));
        assertEquals(1, rc.checkManufacturerRule("not json"));
    }

    @Test
    public void skipDelaySetWpAlwaysBelowAndroid12() {
        // An empty skip list gives false on the current SDK. With SDK_INT forced to Android 11
        // (R), the answer is true with the same list.
        ConfigManager.getInstance(app).saveItems(Collections.singletonList(
                new StringConfigItem(ConfigKey.ERC_LIST_SKIP_DELAY_SET_WP_JS_ARR, "[]")));
        assertFalse(AdRemoteConfig.getInstance().isSkipDelaySetWp(app));
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            AdRemoteConfig.instance = null;
            assertTrue(AdRemoteConfig.getInstance().isSkipDelaySetWp(app));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @SuppressWarnings("deprecation")
    @Test
    public void installerSourceMarksOnlyPlayStoreAsNotFromStore() {
        AdRemoteConfig rc = AdRemoteConfig.getInstance();
        // With no installer recorded, the source reads "UnKnown" and the app counts as installed
        // from the store.
        assertEquals("UnKnown", rc.getInstallerSource(app));
        assertTrue(rc.isInstalledFromStore(app));
        // After the installer is set to the store package, the app no longer counts as from the
        // store and the source reads "GgS".
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        AdRemoteConfig.instance = null;
        assertFalse(AdRemoteConfig.getInstance().isInstalledFromStore(app));
        assertEquals("GgS", AdRemoteConfig.getInstance().getInstallerSource(app));
    }

    @Test
    public void changedUmpTypeIsReportedOnce() throws Exception {
        // Both builds run on one instance with consent type 2 and country "de"; the change is
        // logged once, not on the second identical build.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("de");
        AdRemoteConfig rc = AdRemoteConfig.getInstance();
        rc.buildRemoteConfigList(new RemoteConfig(new JSONObject("{ERC_TYPE_CHECK_UMP_INT:2}")),
                new ArrayList<>(), 0, 1);
        rc.buildRemoteConfigList(new RemoteConfig(new JSONObject("{ERC_TYPE_CHECK_UMP_INT:2}")),
                new ArrayList<>(), 0, 1);
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").stream()
                .filter(l -> l.msg.contains("OtherActions / 2US_1DE")).count());
    }

    @Test
    public void nextIndexWrapsAroundTheRing() {
        AdRemoteConfig rc = AdRemoteConfig.getInstance();
        // On a ring of 20: -1 to 7 is accepted, 19 to 0 wraps forward, 0 to 19 is not next, 5 to 7
        // moves forward, and 7 to 5 moves back.
        rc.setNativeAdCount(20);
        assertTrue(rc.isNextIndex(-1, 7));
        assertTrue(rc.isNextIndex(19, 0));
        assertFalse(rc.isNextIndex(0, 19));
        assertTrue(rc.isNextIndex(5, 7));
        assertFalse(rc.isNextIndex(7, 5));
    }

    @Test
    public void testDeviceIsFalseWithoutNativeLibraryAndProcessLives() {
        SecretUtils secrets = new SecretUtils();
        // The first store of a value returns true; storing the same value again returns false.
        assertTrue(secrets.setTestDeviceId(app, "skip_me$QUJDRA=="));
        assertFalse(secrets.setTestDeviceId(app, "skip_me$QUJDRA=="));
        // Decrypting QUJDRA== fails here; without exit the check answers false and the JVM goes on.
        assertFalse(secrets.isTestDevice(app));
    }
}
