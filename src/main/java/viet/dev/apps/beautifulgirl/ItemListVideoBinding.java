/*
 * Holds the thumbnail and badge views of one video list item, looked up by id once when bind is
 * given the item's root. If a view is missing from that tree, its field is left null.
 */
package viet.dev.apps.beautifulgirl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View binding for item_list_video, written in the generated style.
 */
public final class ItemListVideoBinding {
    private final View rootView;
    public final ImageView thumbnail;
    public final TextView badge;

    private ItemListVideoBinding(View rootView) {
        this.rootView = rootView;
        thumbnail = rootView.findViewById(R.id.thumbnail);
        badge = rootView.findViewById(R.id.badge);
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemListVideoBinding bind(View rootView) {
        return new ItemListVideoBinding(rootView);
    }
}
