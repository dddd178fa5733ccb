package viet.dev.apps.beautifulgirl.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.function.Consumer;

import viet.dev.apps.beautifulgirl.AdManager;
import viet.dev.apps.beautifulgirl.AdRemoteConfig;
import viet.dev.apps.beautifulgirl.Analytics;
import viet.dev.apps.beautifulgirl.AnalyticsEvent;
import viet.dev.apps.beautifulgirl.HomeFragment;
import viet.dev.apps.beautifulgirl.PendingItem;
import viet.dev.apps.beautifulgirl.R;
import viet.dev.apps.beautifulgirl.VideoItem;
import viet.dev.apps.beautifulgirl.VideoListListener;
import viet.dev.apps.beautifulgirl.app.MyApplication;

/**
 * The launcher: hosts the home screen and holds its albums and the current album's videos, loaded
 * page by page from the content server.
 */
public class MainActivity extends Activity {

    public HomeFragment homeFragment;
    public boolean homeReady;
    public ArrayList<PendingItem> albums = new ArrayList<>();
    /**
     * The server's album list while getAlbums has not handed it out yet.
     */
    public ArrayList<PendingItem> fetchedAlbums;
    public boolean albumsRequested;
    public int currentAlbumIndex;
    public ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Last page of the current album held in videos, and the counts the ad pattern goes on from.
     */
    public int page;
    public int videoTotal;
    public int adTotal;
    public boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The home screen is rebuilt from the saved bundle below, not restored by the fragment
        // manager, so there is one HomeFragment.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        PendingItem recommended = new PendingItem();
        recommended.title = getString(R.string.album_recommended);
        albums.add(recommended);
        AdManager.getInstance().activity = this;

        homeFragment = HomeFragment.newInstanceFromBundle(savedInstanceState);
        getFragmentManager().beginTransaction().replace(R.id.container, homeFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle homeState = homeFragment.saveInstanceState();
        if (homeState != null) {
            outState.putAll(homeState);
        }
    }

    @Override
    protected void onDestroy() {
        if (AdManager.getInstance().activity == this) {
            AdManager.getInstance().activity = null;
        }
        super.onDestroy();
    }

    public void onHomeReady() {
        homeReady = true;
        if (!videos.isEmpty()) {
            homeFragment.reloadVideos();
        }
    }

    public void initAlbums() {
        if (albumsRequested) {
            return;
        }
        albumsRequested = true;
        PendingItem recommended = albums.get(0);
        MyApplication.NETWORK.execute(() -> {
            try {
                JSONArray array = new JSONArray(MyApplication.downloadText("albums"));
                ArrayList<PendingItem> list = new ArrayList<>();
                list.add(recommended);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    PendingItem album = new PendingItem();
                    album.albumId = json.getInt("albumId");
                    album.title = json.getString("title");
                    album.version = json.getInt("version");
                    list.add(album);
                }
                MyApplication.MAIN.post(() -> fetchedAlbums = list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public ArrayList<PendingItem> getAlbums() {
        if (fetchedAlbums != null) {
            albums = fetchedAlbums;
            fetchedAlbums = null;
        }
        return albums;
    }

    public boolean hasAlbumUpdate() {
        return fetchedAlbums != null;
    }

    public PendingItem getCurrentAlbum() {
        return albums.get(currentAlbumIndex);
    }

    public int getCurrentAlbumIndex() {
        return currentAlbumIndex;
    }

    /**
     * Switching album drops the videos of the previous one.
     */
    public void setCurrentAlbumIndex(int index) {
        currentAlbumIndex = index;
        videos = new ArrayList<>();
        page = 0;
        videoTotal = 0;
        adTotal = 0;
        loadingMore = false;
    }

    public int getVideoCount() {
        return videos.size();
    }

    public ArrayList<VideoItem> getVideos() {
        return videos;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void fetchVideos(String source) {
        trackAction(source);
        loadPage(items -> {
            if (homeReady) {
                homeFragment.reloadVideos();
            }
        });
    }

    public void requestVideos(VideoListListener listener) {
        loadPage(items -> listener.onVideosLoaded(getVideos(), 0, 0));
    }

    /**
     * Always ends in onMoreVideosLoaded: null on failure, empty after the last page.
     */
    public void loadMoreVideos(VideoListListener listener) {
        loadingMore = true;
        loadPage(items -> {
            loadingMore = false;
            listener.onMoreVideosLoaded(items);
        });
    }

    /**
     * Loads the page after the last one held, in the background, appends it with its ad cells to
     * videos and hands the new items to done on the main thread: null on failure, or for a page
     * that no longer follows the last one held (the album changed, or another load got there first).
     */
    public void loadPage(Consumer<ArrayList<VideoItem>> done) {
        PendingItem album = getCurrentAlbum();
        int nextPage = page + 1;
        MyApplication.NETWORK.execute(() -> {
            ArrayList<VideoItem> loaded = null;
            try {
                JSONArray array = new JSONArray(MyApplication.downloadText(
                        "videos?album=" + album.albumId + "&page=" + nextPage));
                loaded = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    VideoItem video = new VideoItem();
                    video.videoUrl = json.getString("videoUrl");
                    video.thumbnailUrl = json.getString("thumbnailUrl");
                    video.badge = json.optBoolean("badge");
                    loaded.add(video);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<VideoItem> result = loaded;
            MyApplication.MAIN.post(() -> {
                ArrayList<VideoItem> items = result == null || album != getCurrentAlbum() || nextPage != page + 1 ? null : withAdCells(result);
                if (items != null && !items.isEmpty()) {
                    page = nextPage;
                    videos.addAll(items);
                }
                done.accept(items);
            });
        });
    }

    /**
     * Unless native ads are off, an ad cell goes before the video at the grid start index and
     * after every grid count of videos from there; ad indexes wrap at the native ad count.
     */
    public ArrayList<VideoItem> withAdCells(ArrayList<VideoItem> page) {
        AdRemoteConfig config = AdRemoteConfig.getInstance();
        boolean adsOn = !config.isNativeAdDisabled(this);
        ArrayList<VideoItem> items = new ArrayList<>();
        for (VideoItem video : page) {
            int sinceStart = videoTotal - config.getNativeGridStartIndex();
            if (adsOn && sinceStart >= 0 && sinceStart % config.getNativeGridCount() == 0) {
                VideoItem ad = new VideoItem();
                ad.isNativeAd = true;
                ad.adIndex = adTotal++ % config.getNativeAdCount();
                items.add(ad);
            }
            items.add(video);
            videoTotal++;
        }
        return items;
    }

    /**
     * Called by AdManager when a native ad slot finished loading.
     */
    public void onNativeAdLoaded(int adIndex) {
        if (homeFragment != null) {
            homeFragment.onNativeAdChanged(adIndex);
        }
    }

    public boolean shouldHideOptionalView() {
        return AdRemoteConfig.getInstance().isBannerDisabled(this);
    }

    public boolean shouldShuffleAd(int lastAdIndex, int nextAdIndex) {
        return AdRemoteConfig.getInstance().isNextIndex(lastAdIndex, nextAdIndex);
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void trackAction(String action) {
        Analytics.logEvent(new AnalyticsEvent("Actions", action));
    }

    public int getThemeColor() {
        return getResources().getColor(R.color.theme_color, getTheme());
    }

    public void openVideo(VideoItem item) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(item.videoUrl), "video/*");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
