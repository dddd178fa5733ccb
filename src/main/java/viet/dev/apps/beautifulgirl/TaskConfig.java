/*
 * Marker type for the config held in a LoadContext.
 */
package viet.dev.apps.beautifulgirl;

public interface TaskConfig {
}
