/*
 * Callback that receives one event object through dispatchEvent.
 */
package viet.dev.apps.beautifulgirl;

public interface ListenerTask {
    void dispatchEvent(Object object);
}
