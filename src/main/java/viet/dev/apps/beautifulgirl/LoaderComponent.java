/*
 * Gives access to a TaskLoader; LoaderBuilder.build returns one.
 */
package viet.dev.apps.beautifulgirl;

public interface LoaderComponent {
    TaskLoader getLoader();
}
