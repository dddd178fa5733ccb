/*
 * Immutable pair of category and action that Analytics writes to the log.
 */
package viet.dev.apps.beautifulgirl;

public class AnalyticsEvent {
    public final String category;
    public final String action;

    public AnalyticsEvent(String category, String action) {
        this.category = category;
        this.action = action;
    }
}
