/*
 * Collects a request config, listener, request builder and extras; build then returns a
 * LoaderComponent.
 */
package viet.dev.apps.beautifulgirl;

public interface LoaderBuilder {
    void setRequestConfig(RequestConfig requestConfig);

    void setListener(EventListenerSet listener);

    void setRequestBuilder(RequestModule requestBuilder);

    void setExtra(ExtraParams extra);

    LoaderComponent build();
}
