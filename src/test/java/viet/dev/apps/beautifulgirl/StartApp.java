/*
 * The local server is started once per class, and startHome returns only after the config is
 * stored and the grid has items. A fixed stretch of looper time then lets later callbacks run
 * before the views are read and drawn to a PNG.
 */
package viet.dev.apps.beautifulgirl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import viet.dev.apps.beautifulgirl.activities.MainActivity;

/**
 * The start (mvn test -Pstart): runs the content server stand-in and MainActivity, prints what the
 * home screen shows and saves a screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.ensureStarted();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = TestServer.startHome().get();
        HomeFragment home = activity.homeFragment;
        // Time for the thumbnails and the native ads to arrive.
        long end = System.currentTimeMillis() + 1500;
        // waitFor advances the main looper 10 ms per step until 1.5 s of wall time has passed, so
        // delayed posts, such as the stub AdLoader's 100 ms answer, get to run.
        TestServer.waitFor(() -> System.currentTimeMillis() > end);

        System.out.println("Album: " + home.binding.albumTitle.getText());
        System.out.println("Grid items: " + home.videoAdapter.getItemCount());
        // Prints at most the first 8 grid items.
        for (int i = 0; i < Math.min(8, home.videoAdapter.getItemCount()); i++) {
            VideoItem item = home.videoAdapter.getItem(i);
            System.out.println("  " + i + ": " + (item.isNativeAd ? "native ad " + item.adIndex
                    : item.videoUrl + (item.hasBadge() ? " (badge)" : "")));
        }

        View screen = activity.getWindow().getDecorView();
        // The qualifiers set a 360x640 dp screen at mdpi, so the bitmap comes out at 360x640
        // pixels. NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
