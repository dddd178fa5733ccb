/*
 * Untyped Future returned by TaskLoader.load and AdTaskBase.createAdTask.
 */
package viet.dev.apps.beautifulgirl;

import java.util.concurrent.Future;

public interface TaskFuture extends Future<Object> {
}
