/*
 * The download and decode run as one task on MyApplication.NETWORK, and only the final bitmap swap
 * is posted through MyApplication.MAIN. The view's tag holds the address it currently expects.
 */
package viet.dev.apps.beautifulgirl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import viet.dev.apps.beautifulgirl.app.MyApplication;

/**
 * Shows the placeholder colour, then the downloaded image. A result is dropped when the view was
 * rebound to another address meanwhile.
 */
public final class ThumbnailLoader {

    public static void load(ImageView view, String url, int placeholderColor) {
        // The tag is set before the null check, so even a null url supersedes a download still
        // running for a recycled view.
        view.setTag(url);
        view.setImageDrawable(new ColorDrawable(placeholderColor));
        if (url == null) {
            return;
        }
        MyApplication.NETWORK.execute(() -> {
            try {
                byte[] data = MyApplication.download(url);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                MyApplication.MAIN.post(() -> {
                    // decodeByteArray returns null for undecodable data, which leaves the
                    // placeholder in place. A failed download only prints the stack trace.
                    if (bitmap != null && url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
