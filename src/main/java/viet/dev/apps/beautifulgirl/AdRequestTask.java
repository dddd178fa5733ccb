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

    /**
     * Each call gets a new loader builder from the factory. The single shared adBuilder is
     * overwritten with this call's request, extras and callback before build(). It returns the
     * future from loading the loader's own request.
     */
    @Override
    public final TaskFuture createAdTask(TaskRequest adRequest, Bundle adSize, TaskParams adParams, TaskInfo adInfo) {
        LoaderBuilder loaderFactory = adLoaderFactory.newLoaderBuilder();

        RequestConfigBuilder adBuilder = this.adBuilder;
        adBuilder.setRequest(adRequest);
        adBuilder.setExtras(adSize);
        adBuilder.setCallback(new LoadContext(adInfo, adParams, adConfig));

        loaderFactory.setRequestConfig(adBuilder.build());

        loaderFactory.setListener(adListener);
        loaderFactory.setRequestBuilder(requestBuilder);
        loaderFactory.setExtra(new ExtraParams(null));

        TaskLoader adLoader = loaderFactory.build().getLoader();

        return adLoader.load(adLoader.createRequest());
    }
}
