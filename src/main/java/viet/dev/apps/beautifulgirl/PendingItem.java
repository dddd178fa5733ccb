package viet.dev.apps.beautifulgirl;

/**
 * An album of the home screen's album list.
 */
public class PendingItem {
    public String title;
    public int albumId;
    public int version;
}
