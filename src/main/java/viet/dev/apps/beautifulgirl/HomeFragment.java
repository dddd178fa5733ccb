/*
 * Home screen fragment with an album picker and a two-column grid of videos mixed with native ad
 * slots. When its view is created, it reads a scroll target from its arguments, either a saved
 * Bundle or a serialized HomeState. It then builds the grid and adapters and asks the activity
 * field for videos. Results come back through the VideoListListener callbacks, and an idle scroll
 * at the end of the list requests the next page. Nearly every method catches and prints exceptions
 * instead of passing them on.
 */
package viet.dev.apps.beautifulgirl;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import viet.dev.apps.beautifulgirl.activities.SettingActivity;

public class HomeFragment extends BaseFragment implements VideoListListener {

    /**
     * True while a next-page request is outstanding. Only loadNextPage sets it, and only
     * onMoreVideosLoaded or the offline branch clears it, so paging stays blocked until that
     * callback runs.
     */
    public boolean loading;
    /**
     * Scroll target kept when loadVideos has to fetch first; reloadVideos applies it, together
     * with pendingOffset, once the activity has videos.
     */
    public int pendingPosition;
    public int pendingOffset;
    public FragmentHomeBinding binding;
    public AlbumAdapter albumAdapter;
    public RcmVideoAdapter videoAdapter;
    public Animation topInAnim;
    public Animation listTopOutAnim;
    public Animation rotate45Anim;
    public Animation rotateResetAnim;

    /**
     * Pages only when scrolling settles, and skips both while this fragment's own request is
     * pending and while the activity reports that it is already loading more.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (loading) return;

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                try {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

                    if (activity.isLoadingMore()) {
                        return;
                    }

                    // Estimates the index just past the last visible item. For example, first
                    // visible 10 with 6 attached children gives 16, so an adapter of 16 items
                    // triggers the next page. The estimate can overshoot because the attached
                    // children can include views laid out outside the visible area.
                    int lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() + recyclerView.getChildCount();
                    int totalItemCount = videoAdapter.getItemCount();

                    if (totalItemCount > 0 && lastVisibleItemPosition >= totalItemCount) {
                        loadNextPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Arguments are set only when a state is given; with null the fragment has no arguments and
     * onViewCreated starts at the top.
     */
    public static HomeFragment newInstanceFromState(HomeState homeState) {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        if (homeState != null) {
            args.putSerializable("EXTRA_HOME_INSTANCE_STATE", homeState);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Stores the whole bundle, in which onViewCreated looks for the nested "data_video_rcm" bundle
     * that saveInstanceState writes.
     */
    public static HomeFragment newInstanceFromBundle(Bundle bundle) {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        if (bundle != null) {
            args.putBundle("EXTRA_SAVE_INSTANCE_STATE", bundle);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public boolean hasOptionsMenu() {
        return false;
    }

    @Override
    public String getName() {
        return "Home";
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = FragmentHomeBinding.bind(view);

        int selectedPosition = 0;
        int firstItemOffset = 0;

        // The saved-bundle key is checked before the HomeState key, and whichever is used is
        // removed, so a later view recreation does not jump back to the same spot.
        if (getArguments() != null) {
            if (getArguments().containsKey("EXTRA_SAVE_INSTANCE_STATE")) {
                Bundle activityState = getArguments().getBundle("EXTRA_SAVE_INSTANCE_STATE");
                Bundle videoBundle = activityState == null ? null : activityState.getBundle("data_video_rcm");
                getArguments().remove("EXTRA_SAVE_INSTANCE_STATE");
                if (videoBundle != null) {
                    // The offset is read only when a position is present; a bundle with an offset
                    // alone leaves both values at 0.
                    if (videoBundle.containsKey("extraCurrentPosition")) {
                        selectedPosition = videoBundle.getInt("extraCurrentPosition");
                        if (videoBundle.containsKey("extraCurrentOffset")) {
                            firstItemOffset = videoBundle.getInt("extraCurrentOffset");
                        }
                    }
                }
            } else if (getArguments().containsKey("EXTRA_HOME_INSTANCE_STATE")) {
                HomeState videoState = (HomeState) getArguments().getSerializable("EXTRA_HOME_INSTANCE_STATE");
                if (videoState != null) {
                    selectedPosition = videoState.position;
                    firstItemOffset = videoState.offset;
                }
                getArguments().remove("EXTRA_HOME_INSTANCE_STATE");
            }
        }

        // Two spans. The lookup gives native ad items the full row (2) and everything else one
        // cell. A null adapter, an index past the end or any error falls back to 1.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                try {
                    if (videoAdapter == null) {
                        return 1;
                    }

                    if (i < videoAdapter.getItemCount()) {
                        if (videoAdapter.getItem(i).isNativeAd) {
                            return 2;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return 1;
            }
        });

        // use a grid layout manager
        binding.videoList.setLayoutManager(layoutManager);
        binding.videoList.setHasFixedSize(false);

        binding.videoList.addOnScrollListener(scrollListener);

        // Created after the scroll listener is attached, which is why that listener's body runs
        // inside a try. The constructor reads the theme color from the activity.
        videoAdapter = new RcmVideoAdapter();
        binding.videoList.setAdapter(videoAdapter);

        setupViews();
        // Passing false means an empty activity list triggers fetchVideos, and the restored
        // position is kept for reloadVideos.
        loadVideos(selectedPosition, firstItemOffset, false);

        setOnClick(binding.settingsButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingsClick(v);
            }
        });

        // Called last, after the binding, the adapters and the click handlers exist.
        activity.onHomeReady();
    }

    private void onSettingsClick(View v) {
        try {
            Intent intent = new Intent(activity, SettingActivity.class);
            startActivity(intent);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * If the activity already holds videos, they are shown and scrolled to the given spot.
     * Otherwise forceLoadFromServer selects requestVideos with this fragment as the listener, so
     * the result arrives in onVideosLoaded. Without that flag, it saves the target and calls
     * fetchVideos instead.
     */
    public final void loadVideos(int selectedPosition, int firstItemOffset, boolean forceLoadFromServer) {
        try {
            if (activity.getVideoCount() > 0) {
                videoAdapter.setItems(activity.getVideos(), selectedPosition, firstItemOffset);
            } else {
                if (forceLoadFromServer) {
                    activity.requestVideos(this);
                } else {
                    pendingPosition = selectedPosition;
                    pendingOffset = firstItemOffset;
                    activity.fetchVideos("VideoRcm");
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * initAlbums runs before getAlbums builds the adapter. The four animations must be loaded
     * before any toggle, because collapseAlbumList and expandAlbumList use them directly.
     */
    public final void setupViews() {
        try {
            binding.optionalView.setVisibility(activity.shouldHideOptionalView() ? View.GONE : View.VISIBLE);

            activity.initAlbums();

            albumAdapter = new AlbumAdapter(activity.getAlbums());
            binding.albumList.setAdapter(albumAdapter);

            binding.albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    onAlbumItemClick(adapterView, view, i, l);
                }
            });

            topInAnim = AnimationUtils.loadAnimation(activity, R.anim.top_in);
            listTopOutAnim = AnimationUtils.loadAnimation(activity, R.anim.list_rcm_photo_top_out);
            rotate45Anim = AnimationUtils.loadAnimation(activity, R.anim.rotation_45);
            rotateResetAnim = AnimationUtils.loadAnimation(activity, R.anim.rotation_reset_45);

            // The list is hidden only when the out animation ends, so it stays visible while it
            // slides away.
            listTopOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        binding.albumList.setVisibility(View.GONE);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            setOnClick(binding.albumToggle, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onToggleClick(view);
                }
            });

            binding.albumTitle.setText(activity.getCurrentAlbum().title);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onToggleClick(View view) {
        toggleAlbumList();
    }

    /**
     * The list is toggled first on every click, which collapses it because it is showing. Picking
     * the current album does nothing more. When offline, the index stays unchanged. Otherwise it
     * switches the index and reloads from the server at position 0. The logged name joins album id
     * and version; for example, album 3 at version 2 gives "SelectAlbum_3_v2".
     */
    private void onAlbumItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            toggleAlbumList();

            if (activity.getCurrentAlbumIndex() != i) {
                if (!activity.isConnected()) {
                    return;
                }

                activity.setCurrentAlbumIndex(i);
                loadVideos(0, 0, true);
                PendingItem item = activity.getCurrentAlbum();

                binding.albumTitle.setText(item.title);

                Analytics.logEvent(new AnalyticsEvent("PhotoRcmActions", "SelectAlbum_" + item.albumId + "_v" + item.version));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The direction comes from isShown, which is false whenever the list or any ancestor is not
     * visible.
     */
    public void toggleAlbumList() {
        try {
            if (isAlbumListShown()) {
                collapseAlbumList();
            } else {
                expandAlbumList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void collapseAlbumList() {
        binding.albumList.startAnimation(listTopOutAnim);
        binding.toggleIcon.startAnimation(rotateResetAnim);
    }

    /**
     * The adapter is refreshed only when the activity reports an album update. A failure there is
     * caught on its own, so the list still expands and the action is still tracked.
     */
    public void expandAlbumList() {
        try {
            if (activity.hasAlbumUpdate()) {
                albumAdapter.setItems(activity.getAlbums());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        binding.toggleIcon.startAnimation(rotate45Anim);
        binding.albumList.setVisibility(View.VISIBLE);
        binding.albumList.startAnimation(topInAnim);
        activity.trackAction("expandListRcm");
    }

    /**
     * Falls back to false on error, which makes toggleAlbumList try to expand.
     */
    public final boolean isAlbumListShown() {
        try {
            return binding.albumList.isShown();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            activity.trackAction("Home.onResume");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The items argument is not used. The list is read from the activity instead, and a count of 0
     * clears the adapter and shows the empty view.
     */
    @Override
    public void onVideosLoaded(ArrayList<VideoItem> items, int selectedPosition, int offset) {
        try {
            if (activity.getVideoCount() > 0) {
                if (videoAdapter != null) {
                    videoAdapter.setItems(activity.getVideos(), selectedPosition, offset);
                }
            } else {
                if (videoAdapter != null) {
                    videoAdapter.clearItems();
                }

                binding.emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears loading outside the try, so even a failed or empty append lets the next scroll page
     * again.
     */
    @Override
    public void onMoreVideosLoaded(ArrayList<VideoItem> moreItems) {
        try {
            if (moreItems != null && !moreItems.isEmpty()) {
                if (videoAdapter != null) {
                    videoAdapter.appendItems(moreItems);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        loading = false;
    }

    /**
     * Pixel distance of the first attached child's top from the list's top padding. For example,
     * top 40 with padding 16 gives 24; the value is negative once the item is partly scrolled off.
     * It is 0 when there are no children or an error occurs.
     */
    public int getScrollOffset() {
        int firstItemOffset = 0;
        try {
            View firstItem = binding.videoList.getChildAt(0);
            if (firstItem != null) {
                firstItemOffset = firstItem.getTop() - binding.videoList.getPaddingTop();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return firstItemOffset;
    }

    /**
     * Can return RecyclerView.NO_POSITION (-1) for an empty list; setItems treats that as the top.
     * Returns 0 on error.
     */
    public int getFirstVisiblePosition() {
        try {
            GridLayoutManager layoutManager = (GridLayoutManager) binding.videoList.getLayoutManager();
            return layoutManager.findFirstVisibleItemPosition();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * loading is set before the connectivity check and reset when offline, so a later idle scroll
     * can try again.
     */
    public final synchronized void loadNextPage() {
        try {
            if (loading) {
                return;
            }

            loading = true;
            if (!activity.isConnected()) {
                loading = false;
                return;
            }

            activity.loadMoreVideos(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The constructor keeps the list it is given, while setItems stores a copy. Item ids are
     * position + 1.
     */
    public class AlbumAdapter extends BaseAdapter {
        public ArrayList<PendingItem> items;

        public AlbumAdapter(ArrayList<PendingItem> items) {
            this.items = items;
        }

        public void setItems(ArrayList<PendingItem> items) {
            this.items = new ArrayList<>(items);
            notifyDataSetChanged();
        }

        @Override
        public PendingItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position + 1;
        }

        /**
         * The row layout's root must be a TextView, since recycled and new views are both cast to
         * it.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_list_rcm_photo, viewGroup, false);
            }

            TextView textView = (TextView) view;
            PendingItem item = getItem(position);
            textView.setText(item.title);
            return view;
        }
    }

    /**
     * pendingAdPosition holds the index of an ad slot bound without a ready ad, or -1 for none;
     * only one slot is tracked at a time. lastAdIndex is the ad index of the most recently bound
     * slot and is used for the shuffle decision.
     */
    public class RcmVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public int pendingAdPosition = -1;
        public int lastAdIndex = -1;
        public ArrayList<VideoItem> items;
        public int themeColor;

        public RcmVideoAdapter() {
            items = new ArrayList<>();
            themeColor = activity.getThemeColor();
        }

        public VideoItem getItem(int position) {
            return items.get(position);
        }

        /**
         * When the adapter is empty, it delegates to setItems at the top, which also hides the
         * empty view. Otherwise it notifies only the new range; for example, 20 existing plus 10
         * new gives notifyItemRangeInserted(20, 10).
         */
        public void appendItems(ArrayList<VideoItem> items) {
            try {
                if (items != null && !items.isEmpty()) {
                    int n = getItemCount();
                    if (n == 0) {
                        setItems(items, 0, 0);
                        return;
                    }

                    this.items.addAll(items);
                    notifyItemRangeInserted(n, getItemCount() - n);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Copies the list and resets pendingAdPosition. A non-zero offset scrolls with that offset.
         * An offset of 0 with a position above 0 scrolls 50 ms later. Out-of-range or negative
         * positions go to the top.
         */
        public void setItems(ArrayList<VideoItem> items, int scrollToPosition, int scrollItemOffset) {
            try {
                this.items = new ArrayList<>();
                this.items.addAll(items);

                // The old pending index refers to the previous list, so it is dropped.
                pendingAdPosition = -1;
                notifyDataSetChanged();

                if (scrollToPosition < getItemCount()) {
                    if (scrollItemOffset != 0) {
                        //Scroll to the saved position
                        GridLayoutManager layoutManager = (GridLayoutManager) binding.videoList.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(scrollToPosition, scrollItemOffset);
                    } else if (scrollToPosition > 0) {
                        //Scroll to the saved item after a short delay
                        binding.videoList.postDelayed(()-> scrollToItem(scrollToPosition), 50);

                    } else {
                        binding.videoList.scrollToPosition(0);
                    }
                } else {
                    binding.videoList.scrollToPosition(0);
                }

                // Hidden on every call, including when the new list is empty.
                binding.emptyView.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void clearItems() {
            try {
                items = new ArrayList<>();
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Rebinds the pending slot only if it is still a native ad with the changed adIndex. The
         * rebind runs on a later layout pass, after the field is reset, so bindNativeAd can mark
         * the slot again if the ad is still not ready. An index beyond a shrunken list throws, and
         * the exception is caught and printed.
         */
        public void clearPendingAdAt(int adIndex) {
            try {
                if (pendingAdPosition == -1) {
                    return;
                }

                VideoItem item = getItem(pendingAdPosition);
                if (item.isNativeAd && item.adIndex == adIndex) {
                    notifyItemChanged(pendingAdPosition);
                    pendingAdPosition = -1;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        private void scrollToItem(int scrollToPosition) {
            try {
                binding.videoList.scrollToPosition(scrollToPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * View type 1 is a native ad, anything else a video. The click listener is attached once
         * per holder and looks up the position only at click time.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_native_ad, parent, false);
                return new NativeAdViewHolder(view);

            } else {
                View v = LayoutInflater.from(activity).inflate(R.layout.item_list_video, parent, false);
                VideoViewHolder holder = new VideoViewHolder(v);
                setOnClick(holder.binding.thumbnail, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(holder, view);
                    }
                });

                return holder;
            }
        }

        /**
         * getAdapterPosition is read at click time so recycled holders open the right item.
         * NO_POSITION makes getItem throw, which is caught. The position is stored on the item
         * before the activity opens it.
         */
        private void onItemClick(VideoViewHolder holder, View view) {
            try {
                if (!activity.isConnected()) {
                    return;
                }

                final int position = holder.getAdapterPosition();
                VideoItem item = getItem(position);
                item.position = position;
                activity.openVideo(item);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).isNativeAd ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 1) {
                bindNativeAd((NativeAdViewHolder) holder, position);
            } else {
                bindVideoItem((VideoViewHolder) holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * Loads the thumbnail with the theme color cached in the constructor, and shows the badge
         * only for items whose hasBadge is true.
         */
        public final void bindVideoItem(VideoViewHolder holder, int position) {
            try {
                VideoItem item = getItem(position);
                ThumbnailLoader.load(holder.binding.thumbnail, item.thumbnailUrl, themeColor);

                holder.binding.badge.setVisibility(item.hasBadge() ? View.VISIBLE : View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Tries the primary ad, then the fallback, then shows the placeholder. pendingAdPosition
         * marks slots that onNativeAdChanged may rebind later.
         */
        public final void bindNativeAd(NativeAdViewHolder holder, int position) {
            try {
                // A recycled holder may still hold the previous ad's view, so the container is
                // emptied first.
                holder.binding.adContainer.removeAllViews();
                VideoItem item = getItem(position);

                int nextAdIndex = item.adIndex;
                // The shuffle decision compares with the previously bound slot's ad index before
                // lastAdIndex moves on to this one.
                boolean shuffle = activity.shouldShuffleAd(lastAdIndex, nextAdIndex);
                lastAdIndex = nextAdIndex;

                //First try advanced ad type
                NativeAdSlot ad
                    = AdManager.getInstance().getNativeAd(0, nextAdIndex, shuffle);
                if (ad != null) {
                    View nativeAdView = ad.getAdView(activity);
                    if (nativeAdView != null) {
                        holder.binding.adPlaceholder.setVisibility(View.GONE);
                        holder.binding.adContainer.addView(nativeAdView);
                        // A primary ad can be shown before it has loaded; the slot then stays
                        // pending so onNativeAdChanged can rebind it.
                        pendingAdPosition = ad.isLoaded() ? -1 : position;

                        ad.markShown();

                        return;
                    }
                }

                ad = AdManager.getInstance().getFallbackNativeAd(0, nextAdIndex, shuffle);
                if (ad != null) {
                    View nativeAdView = ad.getAdView(activity);
                    if (nativeAdView != null) {
                        holder.binding.adPlaceholder.setVisibility(View.GONE);
                        holder.binding.adContainer.addView(nativeAdView);
                        // A fallback ad counts as final, so this slot is no longer pending.
                        pendingAdPosition = -1;
                        ad.markShown();
                        return;
                    }
                }

                // No ad view from either source: the placeholder shows and the slot waits for
                // onNativeAdChanged.
                pendingAdPosition = position;
                holder.binding.adPlaceholder.setVisibility(View.VISIBLE);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {

            public final ItemListVideoBinding binding;

            public VideoViewHolder(View v) {
                super(v);
                binding = ItemListVideoBinding.bind(v);
            }
        }

        public class NativeAdViewHolder extends RecyclerView.ViewHolder {

            public final ItemNativeAdBinding binding;

            public NativeAdViewHolder(View v) {
                super(v);
                binding = ItemNativeAdBinding.bind(v);
            }
        }
    }

    /**
     * Nests the video state under "data_video_rcm", the key onViewCreated reads through
     * newInstanceFromBundle. Returns null on error.
     */
    public Bundle saveInstanceState() {
        try {
            Bundle homeInstanceState = new Bundle();
            homeInstanceState.putBundle("data_video_rcm", saveVideoState());
            return homeInstanceState;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes the first visible position and the offset under the keys onViewCreated reads; the
     * offset is computed the same way as in getScrollOffset.
     */
    public Bundle saveVideoState() {
        try {
            Bundle videoInstanceState = new Bundle();

            //Get current position
            GridLayoutManager layoutManager = (GridLayoutManager) binding.videoList.getLayoutManager();
            int scrollPosition = layoutManager.findFirstVisibleItemPosition();
            videoInstanceState.putInt("extraCurrentPosition", scrollPosition);

            //Get the offset of the first visible item
            int firstItemOffset = 0;
            try {
                View firstItemView = binding.videoList.getChildAt(0);
                if (firstItemView != null) {
                    firstItemOffset = firstItemView.getTop() - binding.videoList.getPaddingTop();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            videoInstanceState.putInt("extraCurrentOffset", firstItemOffset);
            return videoInstanceState;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Serializable counterpart of saveInstanceState, consumed by newInstanceFromState.
     */
    public HomeState getHomeState() {
        HomeState homeState = new HomeState();
        try {
            homeState.position = getFirstVisiblePosition();
            homeState.offset = getScrollOffset();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return homeState;
    }

    /**
     * Does nothing if the adapter already has items. Otherwise, it applies the pending scroll
     * target from loadVideos when the activity now has videos. With no videos, or no adapter, it
     * shows the empty view.
     */
    public void reloadVideos() {
        try {
            if (videoAdapter != null && videoAdapter.getItemCount() > 0) {
                //Items are already loaded
                return;
            }

            if (activity.getVideoCount() > 0) {
                if (videoAdapter != null) {
                    videoAdapter.setItems(activity.getVideos(), pendingPosition, pendingOffset);
                    return;
                }
            }

            binding.emptyView.setVisibility(View.VISIBLE);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarded to the adapter, which rebinds its pending ad slot if that slot uses this adIndex.
     */
    public void onNativeAdChanged(int adIndex) {
        try {
            if (videoAdapter != null) {
                videoAdapter.clearPendingAdAt(adIndex);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
