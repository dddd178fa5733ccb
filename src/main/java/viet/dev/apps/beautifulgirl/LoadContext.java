/*
 * Immutable bundle of task info, parameters and config, carried as RequestConfig's callback field.
 */
package viet.dev.apps.beautifulgirl;

public final class LoadContext {
    public final TaskInfo info;

    public final TaskParams params;

    public final TaskConfig config;

    public LoadContext(TaskInfo info, TaskParams params, TaskConfig config) {
        this.info = info;
        this.params = params;
        this.config = config;
    }
}
