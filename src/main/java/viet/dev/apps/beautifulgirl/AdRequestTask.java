/*
 * Builds and starts the load for one ad request. Each createAdTask call fills the stored
 * RequestConfigBuilder with the request, the extras and a LoadContext that wraps the info, the
 * params and the stored TaskConfig. It builds that into a new LoaderBuilder from the
 * ComponentProvider, along with the stored listener and RequestModule. It then returns the
 * TaskFuture from loading the loader's own request.
 */
package viet.dev.apps.beautifulgirl;

import android.os.Bundle;

public final class AdRequestTask extends AdTaskBase {
    public final ComponentProvider adLoaderFactory;

    public final RequestModule requestBuilder;

    public final RequestConfigBuilder adBuilder;

    public final EventListenerSet adListener;

    public final TaskConfig adConfig;

    public AdRequestTask(ComponentProvider adLoaderFactory, RequestModule requestBuilder, RequestConfigBuilder adBuilder,
                         EventListenerSet adListener, TaskConfig adConfig) {
        this.adLoaderFactory = adLoaderFactory;
        this.requestBuilder = requestBuilder;
        this.adBuilder = adBuilder;
        this.adListener = adListener;
        this.adConfig = adConfig;
    }

    @Override
    public final TaskFuture createAdTask(TaskRequest adRequest, Bundle extras, TaskParams adParams, TaskInfo adInfo) {
        LoaderBuilder loaderBuilder = adLoaderFactory.newLoaderBuilder();

        // The same builder field is reused, so each call overwrites the values left by the
        // previous call before building.
        adBuilder.setRequest(adRequest);
        adBuilder.setExtras(extras);
        adBuilder.setCallback(new LoadContext(adInfo, adParams, adConfig));

        loaderBuilder.setRequestConfig(adBuilder.build());

        loaderBuilder.setListener(adListener);
        loaderBuilder.setRequestBuilder(requestBuilder);
        loaderBuilder.setExtra(new ExtraParams(null));

        TaskLoader adLoader = loaderBuilder.build().getLoader();

        return adLoader.load(adLoader.createRequest());
    }
}
