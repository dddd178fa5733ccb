/*
 * Immutable holder of a TaskRequest, an extras Bundle and a LoadContext callback, as assembled by
 * RequestConfigBuilder.
 */
package viet.dev.apps.beautifulgirl;

import android.os.Bundle;

public final class RequestConfig {
    public final TaskRequest request;

    public final Bundle extras;

    public final LoadContext callback;

    public RequestConfig(TaskRequest request, Bundle extras, LoadContext callback) {
        this.request = request;
        this.extras = extras;
        this.callback = callback;
    }
}
