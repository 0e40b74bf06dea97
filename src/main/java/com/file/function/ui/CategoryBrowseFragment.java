/*
 * Shows a category as a single row of tags above a six-column grid of video cards. Videos arrive
 * one at a time through addVideo, which stores each one, adds its tag to the strip when new, and
 * refreshes the grid with every video until a tag is chosen. Clicking a focused tag rebuilds
 * filteredVideos from allVideos and shows only those, while clicking a focused video opens its
 * detail screen. initViews, run from onCreateView, creates the lists and adapters, so addVideo and
 * clearAll rely on the view already existing.
 */
package com.file.function.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;

import com.file.function.R;

import com.file.function.activity.VideoDetailCenter;
import com.file.function.bean.AppInfo;
import com.file.function.presenter.video.SubtitlePresenter;
import com.file.function.presenter.video.VideoInfoPresenter;
import com.file.function.util.DensityUtils;
import com.file.function.widgets.WithBackVerticalGridView;
import com.file.function.widgets.adapter.ClickBridgeAdapter;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.utils.DisplayUtil;

import java.util.ArrayList;

public class CategoryBrowseFragment extends Fragment {
    private HorizontalGridView tagGrid;  //顶部标签列表
    private WithBackVerticalGridView videoGrid; //视频列表
    private ArrayObjectAdapter videoAdapter;  //视频适配器
    private ArrayObjectAdapter tagAdapter;
    /**
     * Every video received since the last clearAll, in arrival order; the source for filtering.
     */
    private ArrayList<CommonVideoVo> allVideos; //视频
    /**
     * The videos whose tag equals selectedTag, rebuilt on each tag click.
     */
    private ArrayList<CommonVideoVo> filteredVideos; //过滤后的视频

    /**
     * Distinct tags in first-seen order, kept in step with tagAdapter.
     */
    private ArrayList<String> tagList; //视频标签
    /**
     * Empty or null means no filter; while it is set, addVideo stores new videos without redrawing
     * the grid.
     */
    private String selectedTag; //选中的标签

    /**
     * The tag strip's bridge; its focus listener does nothing, so only clicks change the
     * selection.
     */
    private ItemBridgeAdapter createTagBridge() {
        return new ClickBridgeAdapter(tagAdapter) {
            @Override
            public ItemFocusListener getFocusListener() {
                return new ItemFocusListener() {
                    @Override
                    public void onItemFocused(View view, Presenter.ViewHolder itemViewHolder, Object item, boolean hasFocus, int position) {
                    }
                };
            }

            // Clicks on an item that does not hold focus are ignored; only String items select a
            // tag.
            private void onTagItemClick(View itemView, Presenter.ViewHolder itemViewHolder, Object item, int position) {
                if (!itemView.hasFocus()) {
                    return;
                }
                if (item instanceof String) {
                    selectedTag = (String) item;
                    filterByTag(selectedTag);
                }

            }

            @Override
            public ItemClickListener getClickListener() {
                return this::onTagItemClick;
            }

            @Override
            public ItemLongClickListener getLongClickListener() {
                return new ItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(View itemView, Presenter.ViewHolder cardView, Object item) {
                        if (itemView.hasFocus() && item instanceof CommonVideoVo) {
                            TextUtils.isEmpty(((AppInfo) item).packageName);
                        }
                        return true;
                    }
                };
            }
        };
    }

    //根据标签过滤视频
    private void filterByTag(String tag) {
        // A video's tag is its findTag when non-empty and otherwise its originTag, the same rule
        // addTagFor uses, so each tag selects exactly the videos that produced it. For example, a
        // video with findTag "A" and originTag "8.5" matches only "A".
        if (filteredVideos != null && filteredVideos.size() > 0) {
            filteredVideos.clear();
        }
        for (CommonVideoVo vo : allVideos) {
            if (!TextUtils.isEmpty(vo.getFindTag())) {
                if (vo.getFindTag().equals(tag)) {
                    filteredVideos.add(vo);
                }
            } else {
                if (vo.getOriginTag().equals(tag)) {
                    filteredVideos.add(vo);
                }
            }

        }
        if (videoAdapter != null) {
            // Both checks return false, so every item counts as changed and the grid rebinds the
            // whole filtered list.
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

    private ItemBridgeAdapter createVideoBridge() {
        return new ClickBridgeAdapter(videoAdapter) {

            // As with tags, a click counts only when the card holds focus; the video is then
            // handed to the detail screen.
            private void onVideoItemClick(View itemView, Presenter.ViewHolder itemViewHolder, Object item, int position) {
                if (!itemView.hasFocus()) {
                    return;
                }
                if (item instanceof CommonVideoVo) {
                    VideoDetailCenter.start((CommonVideoVo) item, 0, getContext());
                }
            }

            @Override
            public ItemClickListener getClickListener() {
                return this::onVideoItemClick;
            }

            @Override
            public ItemLongClickListener getLongClickListener() {
                return new ItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(View itemView, Presenter.ViewHolder cardView, Object item) {
                        if (itemView.hasFocus() && item instanceof AppInfo) {
                            TextUtils.isEmpty(((AppInfo) item).packageName);
                        }
                        return true;
                    }
                };
            }
        };
    }


    /**
     * Picks the tag by the same findTag-then-originTag rule as filterByTag and appends it to both
     * tagList and tagAdapter only if it is not already present, so each tag shows once.
     */
    private void addTagFor(CommonVideoVo content) {
        if (!TextUtils.isEmpty(content.getFindTag())) {
            if (tagList.contains(content.getFindTag())) {
                return;
            }
            tagList.add(content.getFindTag());
            tagAdapter.add(content.getFindTag());
            return;
        }
        if (tagList.contains(content.getOriginTag())) {
            return;
        }
        tagList.add(content.getOriginTag());
        tagAdapter.add(content.getOriginTag());
    }

    /**
     * The title is stored under "video_title" and read back by initViews into the title view.
     */
    public static CategoryBrowseFragment newInstance(String title) {
        CategoryBrowseFragment fragment = new CategoryBrowseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("video_title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews(View view) {
        if (getContext() == null) {
            return;
        }
        if (getArguments() != null) {
            String title = getArguments().getString("video_title");
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }

        //初始化视频列表、标签列表
        allVideos = new ArrayList<>();
        filteredVideos = new ArrayList<>();
        LinearLayout ll_grid_parent = view.findViewById(R.id.ll_content);
        //动态配置宽度
        int totalWidth = DisplayUtil.getScreenWidth(getContext());
        int padding = DisplayUtil.dp2px(getContext(), 50f);
        // The content width is the screen width minus 50dp. If 50dp is 75px on a 1920px-wide
        // screen, the content is 1845px wide.
        ll_grid_parent.getLayoutParams().width = totalWidth - padding;
        tagGrid = view.findViewById(R.id.tagGrid);
        videoGrid = view.findViewById(R.id.videoGrid);

        tagList = new ArrayList<>();
        // Both adapters must exist before the bridges are built, because each bridge wraps its
        // adapter.
        videoAdapter = new ArrayObjectAdapter(new VideoInfoPresenter());
        tagAdapter = new ArrayObjectAdapter(new SubtitlePresenter());
        ItemBridgeAdapter videoBridge = createVideoBridge();
        ItemBridgeAdapter tagBridge = createTagBridge();

        tagGrid.setNumRows(1);
        videoGrid.setColumnNumbers(6);

        tagGrid.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 10f));
        videoGrid.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 10f));
        videoGrid.setVerticalSpacing(DensityUtils.dp2px(getContext(), 10f));

        videoGrid.setAdapter(videoBridge);
        tagGrid.setAdapter(tagBridge);
        // Only the video grid zooms the focused card; the tag strip has no focus highlight.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(videoBridge, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
    }

    /**
     * Reports whether the grid's first child view holds focus; false when the grid has no items or
     * the view was never created.
     */
    public boolean isVideoFocused() {
        if (videoAdapter != null && videoAdapter.size() > 0) {
            return videoGrid.getChildAt(0).isFocused();
        }
        return false;
    }

    /**
     * The tag is added first so the diff against tagList shows the new tag; equal strings count as
     * the same item, so existing tags are kept.
     */
    public void addVideo(CommonVideoVo video) {
        addTagFor(video);
        tagAdapter.setItems(tagList, new DiffCallback<String>() {
            @Override
            public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                return oldItem.equals(newItem);
            }
        });
        if (allVideos != null) allVideos.add(video);
        // With a tag selected, the new video is kept in allVideos but appears only after another
        // tag click re-runs the filter.
        if (!TextUtils.isEmpty(selectedTag)) {
            return;
        }

        // Items are matched by equals and their contents by movie name, so the grid updates only
        // the cards that changed.
        videoAdapter.setItems(allVideos, new DiffCallback() {
            @Override
            public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                return ((CommonVideoVo) oldItem).getMovName().equals(((CommonVideoVo) newItem).getMovName());
            }

        });
    }

    /**
     * Resetting selectedTag to "" lets the next addVideo show the full list again; the adapters
     * are cleared only when they hold something.
     */
    public void clearAll() {
        if (allVideos != null && allVideos.size() > 0) {
            allVideos.clear();
            videoAdapter.clear();
        }
        selectedTag = "";
        if (tagAdapter != null && tagAdapter.size() > 0) {
            tagAdapter.clear();
            tagList.clear();
        }
        if (filteredVideos != null && filteredVideos.size() > 0) {
            filteredVideos.clear();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run on the freshly inflated view before it is returned, since every later
        // call depends on the fields it sets.
        View view = inflater.inflate(R.layout.fragment_browse_result, container, false);
        initViews(view);
        return view;
    }

}
