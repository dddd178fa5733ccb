/*
 * Robolectric tests of the native ad cells in the home grid. start() launches the home screen with
 * the given config items stored over the server's. adCell waits until a position is laid out and
 * casts its holder. headline reads the headline of the first view in an ad container.
 * AdManager.getInstance().slots exposes each ad index's load, so tests can wait for a slot to
 * finish before rebinding a cell. The grid counts and ad units come from the test server's config
 * unless start() overrides them.
 */
package viet.dev.apps.beautifulgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import viet.dev.apps.beautifulgirl.HomeFragment.RcmVideoAdapter.NativeAdViewHolder;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    HomeFragment home;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.ensureStarted();
    }

    /**
     * Starts the home screen with these settings stored over the server's.
     */
    void start(ConfigItem... items) {
        // With no items, the server's settings apply as they are.
        home = TestServer.startHome(items).get().homeFragment;
    }

    NativeAdViewHolder adCell(int position) {
        TestServer.waitFor(() -> home.binding.videoList.findViewHolderForAdapterPosition(position) != null);
        return (NativeAdViewHolder) home.binding.videoList.findViewHolderForAdapterPosition(position);
    }

    String headline(NativeAdViewHolder cell) {
        // The ad view is the container's first child, so this fails while the container is empty.
        return ((TextView) cell.binding.adContainer.getChildAt(0).findViewById(R.id.adHeadline)).getText().toString();
    }

    @Test
    public void adCellsFollowTheConfiguredPatternAndSpanBothColumns() {
        start();
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) home.binding.videoList.getLayoutManager()).getSpanSizeLookup();
        // Start index 4, then one after every 6 videos; ad indexes wrap at 3.
        int[] adPositions = {4, 11, 18};
        // Cells 4, 11 and 18 carry ad indexes 0, 1 and 2 and span both columns; video cell 5 spans
        // one.
        for (int i = 0; i < adPositions.length; i++) {
            VideoItem item = home.videoAdapter.getItem(adPositions[i]);
            assertTrue(item.isNativeAd);
            assertEquals(i, item.adIndex);
            assertEquals(2, spans.getSpanSize(adPositions[i]));
        }
        assertEquals(1, spans.getSpanSize(5));
        // After the next page, 18 + 7 gives 25 for the next ad, and index 3 wraps to 0.
        home.loadNextPage();
        TestServer.waitFor(() -> !home.loading);
        assertEquals(0, home.videoAdapter.getItem(25).adIndex);
    }

    @Test
    public void aCellBoundBeforeTheLoadShowsTheAdOnceLoaded() {
        start();
        // Before the load finishes, the cell shows the placeholder.
        assertEquals(View.VISIBLE, adCell(4).binding.adPlaceholder.getVisibility());
        // The load's end rebinds the cell (as a new holder).
        TestServer.waitFor(() -> adCell(4).binding.adContainer.getChildCount() > 0);
        assertEquals(View.GONE, adCell(4).binding.adPlaceholder.getVisibility());
        assertTrue(headline(adCell(4)).endsWith(" of native-unit-a"));
    }

    @Test
    public void aFailedSlotShowsTheFallbackAd() {
        // Slot 1 gets an empty unit, so its load ends without an ad.
        start(new StringConfigItem(ConfigKey.ERC_LIST_NATIVE_AD_JS_ARR, "[\"native-unit-a\",\"\"]"));
        TestServer.waitFor(() -> adCell(4).binding.adContainer.getChildCount() > 0);
        home.binding.videoList.scrollToPosition(11);
        TestServer.waitFor(() -> AdManager.getInstance().slots.get(1) != null
                && AdManager.getInstance().slots.get(1).isLoaded());
        // Rebinds cell 11 once slot 1 is done; it shows the ad of the "native-unit-a" unit in
        // place of its own.
        home.videoAdapter.notifyItemChanged(11);
        NativeAdViewHolder cell = adCell(11);
        TestServer.waitFor(() -> cell.binding.adContainer.getChildCount() > 0);
        assertTrue(headline(cell).endsWith("native-unit-a"));
    }

    @Test
    public void thePlaceholderShowsWhenNoAdCanBeHad() {
        // With the only unit empty, slot 0 finishes without an ad and nothing can stand in for it.
        start(new StringConfigItem(ConfigKey.ERC_LIST_NATIVE_AD_JS_ARR, "[\"\"]"));
        TestServer.waitFor(() -> AdManager.getInstance().slots.get(0) != null
                && AdManager.getInstance().slots.get(0).isLoaded());
        home.videoAdapter.notifyItemChanged(4);
        NativeAdViewHolder cell = adCell(4);
        assertEquals(View.VISIBLE, cell.binding.adPlaceholder.getVisibility());
        assertEquals(0, cell.binding.adContainer.getChildCount());
    }

    @Test
    public void noAdCellsWhileNativeAdsAreOff() {
        start(new BoolConfigItem(ConfigKey.ERC_DIS_NATIVE_AD_BOOL, true));
        for (int i = 0; i < home.videoAdapter.getItemCount(); i++) {
            assertTrue(!home.videoAdapter.getItem(i).isNativeAd);
        }
        // The 20 videos alone, with no ad cells inserted.
        assertEquals(20, home.videoAdapter.getItemCount());
    }

    @Test
    public void aDisabledBannerHidesTheOptionalView() {
        // The timeout flag keeps the stored banner flag in force; on its own, the stored flag
        // would count as already lapsed.
        start(new BoolConfigItem(ConfigKey.ERC_DIS_BANNER_BOOL, true),
                new BoolConfigItem(ConfigKey.ERC_DIS_TIMEOUT_DIS_AD_BOOL, true));
        assertEquals(View.GONE, home.binding.optionalView.getVisibility());
    }
}
