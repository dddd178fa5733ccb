/*
 * Mutable builder for RequestConfig. Each setter replaces its field, and build passes on the
 * current three values, so unset ones stay null and the builder can be reused.
 */
package viet.dev.apps.beautifulgirl;

import android.os.Bundle;

public final class RequestConfigBuilder {
    private TaskRequest request;

    private Bundle extras;

    private LoadContext callback;

    public void setRequest(TaskRequest request) {
        this.request = request;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setCallback(LoadContext callback) {
        this.callback = callback;
    }

    public RequestConfig build() {
        return new RequestConfig(request, extras, callback);
    }
}
