/*
 * Builds a TaskFuture from request, size bundle, parameters and info.
 */
package viet.dev.apps.beautifulgirl;

import android.os.Bundle;

public abstract class AdTaskBase {
    public abstract TaskFuture createAdTask(TaskRequest adRequest, Bundle adSize, TaskParams adParams, TaskInfo adInfo);
}
