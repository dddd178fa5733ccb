/*
 * Holds the ad container and placeholder views of a native ad list item, looked up by id once when
 * bind receives the item's root. If an id is absent from that tree, its field is left null.
 */
package viet.dev.apps.beautifulgirl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * View binding for item_native_ad, written in the generated style.
 */
public final class ItemNativeAdBinding {
    private final View rootView;
    public final FrameLayout adContainer;
    public final TextView adPlaceholder;

    private ItemNativeAdBinding(View rootView) {
        this.rootView = rootView;
        adContainer = rootView.findViewById(R.id.adContainer);
        adPlaceholder = rootView.findViewById(R.id.adPlaceholder);
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemNativeAdBinding bind(View rootView) {
        return new ItemNativeAdBinding(rootView);
    }
}
