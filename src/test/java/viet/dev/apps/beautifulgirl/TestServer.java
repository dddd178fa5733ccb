package viet.dev.apps.beautifulgirl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.ContentServer;
import viet.dev.apps.beautifulgirl.activities.MainActivity;
import viet.dev.apps.beautifulgirl.app.MyApplication;

/**
 * Runs the content server stand-in on the port that the server_url resource names, once per test
 * run, and waits for the app's background work.
 */
public final class TestServer {
    public static HttpServer server;

    public static synchronized void ensureStarted() throws IOException {
        if (server == null) {
            try {
                server = ContentServer.start(8765, Path.of("stubs/server"));
            } catch (BindException e) {
                // Already started by a test class of another Robolectric sandbox.
            }
        }
    }

    /**
     * Runs the main looper, its clock 10 ms a step, until the condition holds; fails after ten
     * seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Lets the fetches of earlier tests' apps end (a late one would apply its config here), then
     * clears the process-wide ad state and the stored config, and fetches the config as the app
     * does at start until it is stored.
     */
    public static void awaitConfig() {
        ThreadPoolExecutor network = (ThreadPoolExecutor) MyApplication.NETWORK;
        waitFor(() -> network.getActiveCount() == 0 && network.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        AdRemoteConfig.instance = null;
        AdManager.instance = null;
        MyApplication app = MyApplication.instance;
        app.getSharedPreferences("remote_config", 0).edit().clear().commit();
        app.fetchRemoteConfig();
        waitFor(() -> ConfigManager.getInstance(app).getString(ConfigKey.ERC_LIST_NATIVE_AD_JS_ARR) != null);
    }

    /**
     * Waits for the config fetched at start, stores the given items over it, and starts the home
     * screen, with the ad settings read from what is stored, once its grid has items.
     */
    public static ActivityController<MainActivity> startHome(ConfigItem... overrides) {
        awaitConfig();
        ConfigManager.getInstance(MyApplication.getContext()).saveItems(Arrays.asList(overrides));
        AdRemoteConfig.instance = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = controller.get().homeFragment;
        waitFor(() -> home.videoAdapter.getItemCount() > 0);
        return controller;
    }
}
