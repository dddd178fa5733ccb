/*
 * Turns a stack trace array into a filtered one.
 */
package viet.dev.apps.beautifulgirl;

public interface StackTraceFilter {
    StackTraceElement[] filter(StackTraceElement[] stackTrace);
}
