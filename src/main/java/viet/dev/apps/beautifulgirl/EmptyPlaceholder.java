/*
 * An empty final class with no members.
 */
package viet.dev.apps.beautifulgirl;

public final class EmptyPlaceholder {
}
