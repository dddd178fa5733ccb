/*
 * createRequest supplies a request, which load turns into a TaskFuture.
 */
package viet.dev.apps.beautifulgirl;

public interface TaskLoader {
    TaskRequest createRequest();

    TaskFuture load(TaskRequest request);
}
