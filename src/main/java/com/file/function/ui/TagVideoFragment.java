/*
 * Shows one row of tag names above a six-column grid of videos. Videos arrive one at a time
 * through addVideo, and each adds its origin tag to the tag row the first time that tag is seen.
 * Until a tag is clicked the grid shows every video. A click filters the grid to videos with that
 * tag, and after that addVideo stores new videos without refreshing the grid. Clicking a focused
 * video opens its detail screen. addVideo needs the view to have been created first, because
 * initViews creates the lists and adapters.
 */
package com.file.function.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.file.function.activity.VideoDetailCenter;
import com.file.function.bean.AppInfo;
import com.file.function.presenter.video.StringPresenter;
import com.file.function.presenter.video.VideoInfoPresenter;
import com.file.function.util.DensityUtils;
import com.file.function.widgets.WithBackVerticalGridView;
import com.file.function.widgets.adapter.ClickBridgeAdapter;
import com.owen.player.info.CommonVideoVo;

import java.util.ArrayList;

public class TagVideoFragment extends Fragment {
    private HorizontalGridView tagGrid;

    private WithBackVerticalGridView videoGrid;

    /**
     * Every video received, in arrival order; it is the source for both the unfiltered grid and
     * each filter.
     */
    private ArrayList<CommonVideoVo> allVideos;

    /**
     * Distinct origin tags in first-seen order, kept in step with the tag adapter.
     */
    private ArrayList<String> tagNames;

    /**
     * Rebuilt on every tag click and handed to the video adapter as its item list.
     */
    private ArrayList<CommonVideoVo> filteredVideos;

    private ArrayObjectAdapter videoAdapter;

    private ArrayObjectAdapter tagAdapter;

    /**
     * Null until the first tag click; once set, addVideo no longer updates the grid.
     */
    private String selectedTag;

    private void initViews(View view) {
        // With no context nothing is created, so addVideo must not be called after an early return
        // here.
        if (getContext() == null) {
            return;
        }

        allVideos = new ArrayList<>();
        filteredVideos = new ArrayList<>();
        tagGrid = view.findViewById(R.id.tag_grid);
        videoGrid = view.findViewById(R.id.video_grid);
        tagNames = new ArrayList<>();

        videoAdapter = new ArrayObjectAdapter(new VideoInfoPresenter());
        tagAdapter = new ArrayObjectAdapter(new StringPresenter());
        // The bridge adapters take the item adapters from their fields, so they must be built
        // after the two adapters above exist.
        ItemBridgeAdapter videoBridgeAdapter = createVideoBridgeAdapter();
        ItemBridgeAdapter tagBridgeAdapter = createTagBridgeAdapter();

        tagGrid.setNumRows(1);
        videoGrid.setColumnNumbers(6);
        tagGrid.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 10.0F));
        videoGrid.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 10.0F));
        videoGrid.setVerticalSpacing(DensityUtils.dp2px(getContext(), 10.0F));
        videoGrid.setAdapter(videoBridgeAdapter);
        tagGrid.setAdapter(tagBridgeAdapter);
        // Only the video grid gets the browse-style focus zoom, and without dimming; tags get no
        // highlight.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(videoBridgeAdapter, 2, false);
    }

    private ItemBridgeAdapter createTagBridgeAdapter() {
        return new ClickBridgeAdapter(tagAdapter) {
            @Override
            public ItemClickListener getOnItemClickListener() {
                return (view, viewHolder, item, position) -> onTagClicked(view, viewHolder, item, position);
            }

            @Override
            public ItemLongClickListener getOnItemLongClickListener() {
                return (view, viewHolder, item) -> {
                    if (view.hasFocus()) {
                        if (!(item instanceof CommonVideoVo)) {
                            return true;
                        }
                        AppInfo appInfo = (AppInfo) item;
                        boolean anInt = !TextUtils.isEmpty(appInfo.packageName);
                    }
                    return true;
                };
            }

            private void onTagClicked(View view, Presenter.ViewHolder viewHolder, Object item, int position) {
                // selectedTag is set before filtering, which is what stops later addVideo calls
                // from replacing the filtered grid.
                if (view.hasFocus() && item instanceof String) {
                    selectedTag = (String) item;
                    filterVideosByTag((String) item);
                }
            }
        };
    }

    private void filterVideosByTag(String selectTag) {
        // The same list instance is cleared and refilled rather than replaced. For example, with
        // videos v1 tagged A, v2 tagged B and v3 tagged A, clicking A gives [v1, v3].
        if (filteredVideos != null && filteredVideos.size() > 0) {
            filteredVideos.clear();
        }
        for (CommonVideoVo videoVo : allVideos) {
            // Tags are compared with equals on the origin tag, so matching is exact and
            // case-sensitive.
            if (videoVo.getOriginTag().equals(selectTag)) {
                filteredVideos.add(videoVo);
            }
        }
        if (videoAdapter != null) {
            // Both callbacks return false, so every old item counts as removed and every new one
            // as inserted, and the whole grid is rebound on each filter.
            videoAdapter.setItems(filteredVideos, new DiffCallback() {
                @Override
                public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                    return false;
                }

                @Override
                public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                    return false;
                }
            });
        }
    }

    private ItemBridgeAdapter createVideoBridgeAdapter() {
        return new ClickBridgeAdapter(videoAdapter) {
            @Override
            public ItemClickListener getOnItemClickListener() {
                return (view, viewHolder, item, position) -> onVideoClicked(view, viewHolder, item, position);
            }

            @Override
            public ItemLongClickListener getOnItemLongClickListener() {
                return (view, viewHolder, item) -> {
                    // Long presses on videos are always consumed by returning true, so no other
                    // long-press handling runs.
                    if (view.hasFocus() && item instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) item;
                        boolean anInt = !TextUtils.isEmpty(appInfo.packageName);
                    }
                    return true;
                };
            }

            private void onVideoClicked(View view, Presenter.ViewHolder viewHolder, Object item, int position) {
                // Only a focused view holding a CommonVideoVo opens the detail screen; other items
                // are ignored.
                if (view.hasFocus() && item instanceof CommonVideoVo) {
                    VideoDetailCenter.start((CommonVideoVo) item, 0, getContext());
                }
            }
        };
    }

    private void addTagName(CommonVideoVo videoVo) {
        // Duplicates are found with a linear contains on the list, and a new tag is added to both
        // the list and the adapter in the same order.
        if (!tagNames.contains(videoVo.getOriginTag())) {
            tagNames.add(videoVo.getOriginTag());
            tagAdapter.add(videoVo.getOriginTag());
        }
    }

    public static TagVideoFragment newInstance() {
        return new TagVideoFragment();
    }

    public void addVideo(CommonVideoVo videoVo) {
        addTagName(videoVo);
        tagAdapter.setItems(tagNames, new DiffCallback<String>() {
            @Override
            public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                return oldItem.equals(newItem);
            }
        });
        // allVideos is null only if initViews returned early.
        if (allVideos != null) {
            allVideos.add(videoVo);
        }
        // While a tag is selected the new video is only stored, and it appears once its tag is
        // clicked again.
        if (!TextUtils.isEmpty(selectedTag)) {
            return;
        }
        // Items match by equals, and their contents count as unchanged when the movie names are
        // equal. An updated video with the same name and equal identity is therefore not rebound.
        videoAdapter.setItems(allVideos, new DiffCallback() {
            @Override
            public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                CommonVideoVo oldItem1 = (CommonVideoVo) oldItem;
                CommonVideoVo newItem1 = (CommonVideoVo) newItem;
                return oldItem1.getMovName().equals(newItem1.getMovName());
            }

            @Override
            public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                return oldItem.equals(newItem);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_tag, container, false);
        // initViews runs each time the view is created, so a recreated view starts with empty
        // video and tag lists.
        initViews(view);
        return view;
    }
}
