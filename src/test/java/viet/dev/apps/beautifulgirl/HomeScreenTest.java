/*
 * Robolectric tests of the home screen against the local test server. Each test starts
 * MainActivity through TestServer.startHome, drives HomeFragment's views and scroll listener
 * directly, and waits on asynchronous loads with TestServer.waitFor. goOffline clears the active
 * network, holderAt waits until a position has been laid out, and selectAlbum waits for album
 * data, opens the list and clicks an entry. Titles, counts and addresses come from the test
 * server's data; the ad cell positions come from the server's grid settings.
 */
package viet.dev.apps.beautifulgirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import viet.dev.apps.beautifulgirl.activities.MainActivity;
import viet.dev.apps.beautifulgirl.activities.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * The fragment held by the activity under test; rotation keeps it, recreation replaces it.
     */
    HomeFragment home;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.ensureStarted();
    }

    @Before
    public void start() {
        controller = TestServer.startHome();
        activity = controller.get();
        home = activity.homeFragment;
    }

    void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen acts as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    RecyclerView.ViewHolder holderAt(int position) {
        // Holders exist only after layout, which may follow an asynchronous load, so the lookup is
        // repeated until it succeeds.
        TestServer.waitFor(() -> home.binding.videoList.findViewHolderForAdapterPosition(position) != null);
        return home.binding.videoList.findViewHolderForAdapterPosition(position);
    }

    void selectAlbum(int index) {
        TestServer.waitFor(activity::hasAlbumUpdate);
        // The toggle is clicked first, as a user would do, before picking an entry. The position
        // is the album index and the id is index + 1.
        home.binding.albumToggle.performClick();
        home.binding.albumList.performItemClick(null, index, index + 1);
    }

    @Test
    public void startShowsTheRecommendedAlbumAndATwoColumnGrid() {
        assertEquals("Recommended videos", home.binding.albumTitle.getText().toString());
        assertEquals(View.GONE, home.binding.albumList.getVisibility());
        assertEquals(View.VISIBLE, home.binding.optionalView.getVisibility());
        assertEquals(2, ((GridLayoutManager) home.binding.videoList.getLayoutManager()).getSpanCount());
        // 20 videos of the server's first page and the ad cells among them.
        assertEquals("http://127.0.0.1:8765/video/0/0.mp4", home.videoAdapter.getItem(0).videoUrl);
        // Ads sit at 4, 11 and 18: 4 videos, an ad, 6 videos, an ad, 6 videos, an ad, then the
        // last 4 videos, which gives 20 + 3 = 23 cells.
        assertEquals(23, home.videoAdapter.getItemCount());
    }

    @Test
    public void toggleExpandsAndCollapsesTheAlbumList() {
        TestServer.waitFor(activity::hasAlbumUpdate);
        home.binding.albumToggle.performClick();
        assertEquals(View.VISIBLE, home.binding.albumList.getVisibility());
        assertSame(home.topInAnim, home.binding.albumList.getAnimation());
        assertSame(home.rotate45Anim, home.binding.toggleIcon.getAnimation());
        // The test server lists four albums.
        assertEquals(4, home.albumAdapter.getCount());

        home.binding.albumToggle.performClick();
        assertSame(home.listTopOutAnim, home.binding.albumList.getAnimation());
        assertSame(home.rotateResetAnim, home.binding.toggleIcon.getAnimation());
    }

    @Test
    public void selectingAnAlbumLoadsItsFirstPage() {
        // Album index 1 is "City Walks", whose videos live under /video/7/. Its selection is
        // logged with that id.
        selectAlbum(1);
        assertSame(home.listTopOutAnim, home.binding.albumList.getAnimation());
        TestServer.waitFor(() -> activity.getVideoCount() > 0);
        assertEquals("City Walks", home.binding.albumTitle.getText().toString());
        assertTrue(home.videoAdapter.getItem(0).videoUrl.endsWith("/video/7/0.mp4"));
        assertTrue(ShadowLog.getLogsForTag(Analytics.TAG).stream()
                .anyMatch(log -> log.msg.equals("PhotoRcmActions / SelectAlbum_7_v2")));
    }

    @Test
    public void selectingAnAlbumOfflineOnlyCollapsesTheList() {
        goOffline();
        // The list still collapses, but the album index stays 0 and the title is unchanged, so no
        // load was started.
        selectAlbum(1);
        assertSame(home.listTopOutAnim, home.binding.albumList.getAnimation());
        assertEquals(0, activity.getCurrentAlbumIndex());
        assertEquals("Recommended videos", home.binding.albumTitle.getText().toString());
    }

    @Test
    public void anAlbumWithoutVideosShowsTheEmptyView() {
        // The server's album 3 has no videos, so the grid stays empty and the empty view appears.
        selectAlbum(3);
        TestServer.waitFor(() -> home.binding.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, home.videoAdapter.getItemCount());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() {
        RecyclerView list = home.binding.videoList;
        // Each idle event at the last cell appends a page: 23 becomes 46 with another 20 videos
        // and 3 ads, then 52 with the shorter last page.
        for (int expected : new int[] {46, 52}) {
            list.scrollToPosition(home.videoAdapter.getItemCount() - 1);
            holderAt(home.videoAdapter.getItemCount() - 1);
            home.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
            TestServer.waitFor(() -> !home.loading);
            assertEquals(expected, home.videoAdapter.getItemCount());
        }
        // Past the last page nothing is added and paging is not left blocked.
        list.scrollToPosition(51);
        holderAt(51);
        // Waiting on !loading ends only if the empty answer clears the flag. The activity's count
        // matches the adapter's, ad cells included.
        home.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        TestServer.waitFor(() -> !home.loading);
        assertEquals(52, home.videoAdapter.getItemCount());
        assertEquals(52, activity.getVideoCount());
    }

    @Test
    public void aPageAskedAgainWhileTheNewAlbumLoadsIsHeldOnce() {
        RecyclerView list = home.binding.videoList;
        // Cell 22 is the end of the first page, so the grid stays at its end while the album
        // changes.
        list.scrollToPosition(22);
        holderAt(22);
        selectAlbum(1);
        // The old grid, still at its end, asks for the next page of the new album.
        home.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        // Only the new album's first page is shown; the extra request added no second copy, so
        // both counts stay at 23.
        TestServer.waitFor(() -> !home.loading && home.videoAdapter.getItem(0).videoUrl.endsWith("/7/0.mp4"));
        assertEquals(23, activity.getVideoCount());
        assertEquals(23, home.videoAdapter.getItemCount());
    }

    @Test
    public void rotatingKeepsTheChosenAlbum() {
        selectAlbum(1);
        TestServer.waitFor(() -> activity.getVideoCount() > 0);
        // Swaps width and height into a landscape configuration. assertSame below shows the
        // activity handles the change itself and is not recreated.
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(turned);
        assertSame(activity, controller.get());
        assertEquals("City Walks", home.binding.albumTitle.getText().toString());
    }

    @Test
    public void tappingAThumbnailOpensTheVideo() {
        // Position 1 is the second video; position 4 is the first ad.
        HomeFragment.RcmVideoAdapter.VideoViewHolder holder = (HomeFragment.RcmVideoAdapter.VideoViewHolder) holderAt(1);
        holder.binding.thumbnail.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        assertEquals("http://127.0.0.1:8765/video/0/1.mp4", intent.getDataString());

        // Offline, the same tap starts nothing.
        goOffline();
        holder.binding.thumbnail.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsButtonOpensTheSettingsScreen() {
        home.binding.settingsButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the screen from the intent that was actually sent, to check that it opens with
        // its title.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("Settings", settings.getTitle().toString());
        assertTrue(settings.findViewById(R.id.settingsTitle).isShown());
    }

    @Test
    public void recreatingKeepsTheScrollPosition() {
        GridLayoutManager layout = (GridLayoutManager) home.binding.videoList.getLayoutManager();
        // A negative offset places cell 9 30 px above the list's top. getHomeState captures
        // position 9 together with that offset.
        layout.scrollToPositionWithOffset(9, -30);
        holderAt(9);
        HomeState state = home.getHomeState();
        assertEquals(9, state.position);

        // Recreation gives a new fragment that must restore both the position and the offset once
        // its data has loaded.
        controller.recreate();
        HomeFragment restored = controller.get().homeFragment;
        assertNotEquals(home, restored);
        TestServer.waitFor(() -> restored.getFirstVisiblePosition() == 9);
        assertEquals(-30, restored.getScrollOffset());

        HomeFragment fromState = HomeFragment.newInstanceFromState(state);
        controller.get().homeFragment = fromState;
        // Fragment state set through newInstanceFromState must also restore the position and
        // offset; commitNow applies the swap right away.
        controller.get().getFragmentManager().beginTransaction().replace(R.id.container, fromState).commitNow();
        TestServer.waitFor(() -> fromState.getFirstVisiblePosition() == 9);
        assertEquals(-30, fromState.getScrollOffset());
    }

    @Test
    public void aThumbnailShowsItsColourThenOnlyTheImageOfItsCurrentAddress() {
        ImageView view = new ImageView(activity);
        ThumbnailLoader.load(view, "http://127.0.0.1:8765/thumb/0/1.png", Color.RED);
        // The colour is set at once, before any download; the bitmap replaces it later.
        assertEquals(Color.RED, ((ColorDrawable) view.getDrawable()).getColor());
        TestServer.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);

        ThumbnailLoader.load(view, "http://127.0.0.1:8765/thumb/0/2.png", Color.RED);
        // A second load binds the view to 999.png, so the image for 2.png must not land when it
        // arrives. 999.png yields no image within 500 ms, so the blue colour stays.
        ThumbnailLoader.load(view, "http://127.0.0.1:8765/thumb/0/999.png", Color.BLUE);
        long end = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(Color.BLUE, ((ColorDrawable) view.getDrawable()).getColor());
    }
}
