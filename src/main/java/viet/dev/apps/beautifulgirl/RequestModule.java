/*
 * Marker interface for the request builder passed to LoaderBuilder.
 */
package viet.dev.apps.beautifulgirl;

public interface RequestModule {
}
