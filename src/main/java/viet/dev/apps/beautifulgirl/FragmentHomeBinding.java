/*
 * Holds the home layout's views, each looked up once by id when bind receives the inflated root.
 * findViewById returns null for an id missing from that view tree, so a field for an absent view
 * is null instead of bind failing.
 */
package viet.dev.apps.beautifulgirl;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding for fragment_home, written in the generated style.
 */
public final class FragmentHomeBinding {
    private final View rootView;
    public final RecyclerView videoList;
    public final Button settingsButton;
    public final View optionalView;
    public final ListView albumList;
    public final View albumToggle;
    public final TextView albumTitle;
    public final TextView toggleIcon;
    public final TextView emptyView;

    /**
     * The lookups run only here, so the binding reflects the view tree at bind time; views added
     * later are not picked up.
     */
    private FragmentHomeBinding(View rootView) {
        this.rootView = rootView;
        videoList = rootView.findViewById(R.id.videoList);
        settingsButton = rootView.findViewById(R.id.settingsButton);
        optionalView = rootView.findViewById(R.id.optionalView);
        albumList = rootView.findViewById(R.id.albumList);
        albumToggle = rootView.findViewById(R.id.albumToggle);
        albumTitle = rootView.findViewById(R.id.albumTitle);
        toggleIcon = rootView.findViewById(R.id.toggleIcon);
        emptyView = rootView.findViewById(R.id.emptyView);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentHomeBinding bind(View rootView) {
        return new FragmentHomeBinding(rootView);
    }
}
