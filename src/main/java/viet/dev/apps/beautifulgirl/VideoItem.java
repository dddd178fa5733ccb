package viet.dev.apps.beautifulgirl;

/**
 * A cell of the home grid: a video, or a native ad slot when isNativeAd is set.
 */
public class VideoItem {
    public boolean isNativeAd;
    public int adIndex;
    public int position;
    public String videoUrl;
    public String thumbnailUrl;
    public boolean badge;

    public boolean hasBadge() {
        return badge;
    }
}
