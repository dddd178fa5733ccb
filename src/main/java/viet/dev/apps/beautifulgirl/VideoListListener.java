/*
 * Receives the full video list from MainActivity.requestVideos, then each page from
 * loadMoreVideos.
 */
package viet.dev.apps.beautifulgirl;

import java.util.ArrayList;

public interface VideoListListener {
    void onVideosLoaded(ArrayList<VideoItem> items, int selectedPosition, int offset);

    void onMoreVideosLoaded(ArrayList<VideoItem> moreItems);
}
