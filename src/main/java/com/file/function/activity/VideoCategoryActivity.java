/*
 * Shows a video browser: a one-column tab list beside a five-column grid of videos, both fed by
 * leanback ArrayObjectAdapters through click-aware bridge adapters. onCreate must run initViews
 * before setupTabs, because initViews creates the handler, tag list, adapters and filter dialog
 * that loadVideos and the tab clicks use. The shared tags list and pageNumber together describe
 * the current query. Tab clicks, the filter dialog and the grid's load-more each rewrite them and
 * call CategoryLoader.loadPage, whose callback replaces the grid on a first page, appends on a
 * next page, or rolls the page back on failure.
 */
package com.file.function.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.file.function.base.BaseActivity;
import com.file.function.content.CategoryLoader;
import com.file.function.util.DensityUtils;
import com.file.function.presenter.video.TabPresenter;
import com.file.function.presenter.video.VideoInfoPresenter;
import com.file.function.bean.TabInfo;
import com.file.function.widgets.AppVerticalGridView;
import com.file.function.widgets.adapter.ClickBridgeAdapter;
import com.file.function.widgets.FilterDialog;
import com.owen.player.info.CommonVideoVo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 视频分类
 */
public class VideoCategoryActivity extends BaseActivity {

    // 视频页码
    private int pageNumber;

    // 主页面
    private AppVerticalGridView mainGrid;

    // tab列表
    private AppVerticalGridView tabGrid;
    // 进度指示器
    private ProgressBar progressBar;

    // 视频列表加载器
    private CategoryLoader videoLoader;

    // 主表格适配器
    private ArrayObjectAdapter videoAdapter;
    // 切换表格适配器
    private ArrayObjectAdapter tabAdapter;

    /**
     * Query parameters handed to CategoryLoader.loadPage. They are built as six entries by
     * initViews, the tab click and the handler, or replaced by the list the filter dialog returns.
     */
    private ArrayList<String> tags;
    /**
     * Created in initViews. The filter tab shows it, and its result comes back through
     * applyFilter.
     */
    private FilterDialog filterDialog;

    /**
     * Receives the delayed tab selections posted by the tab click listener. It is created in
     * initViews on the UI thread, so its messages are handled there.
     */
    private CategoryHandler handler;


    /**
     * Turns a tab position carried in msg.obj into a fresh query. Each case from 2 to 7 resets
     * pageNumber to 0, stores a new six-entry tag list and loads page 0. Positions match tabNames,
     * so case 2 is the third tab, 电影, and case 7 is 热播排行, which uses a different first entry and
     * no category name. Messages with another what, and positions 0 and 1, do nothing.
     */
    @SuppressLint("HandlerLeak")
    private class CategoryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String[] tags;
            if (msg.what == 2019) {
                switch ((Integer) msg.obj) {
                    case 2: {
                        pageNumber = 0;
                        tags = new String[]{"U", "0,10", "电影", "", "", ""};
                        VideoCategoryActivity.this.tags = toList(tags);
                        videoLoader.loadPage(VideoCategoryActivity.this.tags, pageNumber);
                        break;
                    }
                    case 3: {
                        pageNumber = 0;
                        tags = new String[]{"U", "0,10", "电视剧", "", "", ""};
                        VideoCategoryActivity.this.tags = toList(tags);
                        videoLoader.loadPage(VideoCategoryActivity.this.tags, pageNumber);
                        break;
                    }
                    case 4: {
                        pageNumber = 0;
                        tags = new String[]{"U", "0,10", "综艺", "", "", ""};
                        VideoCategoryActivity.this.tags = toList(tags);
                        videoLoader.loadPage(VideoCategoryActivity.this.tags, pageNumber);
                        break;
                    }
                    case 5: {
                        pageNumber = 0;
                        tags = new String[]{"U", "0,10", "动漫", "", "", ""};
                        VideoCategoryActivity.this.tags = toList(tags);
                        videoLoader.loadPage(VideoCategoryActivity.this.tags, pageNumber);
                        break;
                    }
                    case 6: {
                        pageNumber = 0;
                        tags = new String[]{"U", "0,10", "豆瓣高分", "", "", ""};
                        VideoCategoryActivity.this.tags = toList(tags);
                        videoLoader.loadPage(VideoCategoryActivity.this.tags, pageNumber);
                        break;
                    }
                    case 7: {
                        pageNumber = 0;
                        tags = new String[]{"R", "0,10", "", "", "", ""};
                        VideoCategoryActivity.this.tags = toList(tags);
                        videoLoader.loadPage(VideoCategoryActivity.this.tags, pageNumber);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Position 0 opens search with an empty query and position 1 shows the filter dialog. Any
     * other position is posted to the handler after 300 ms, and pending messages are removed
     * first, so quick successive clicks load only the last one. For example, clicks on positions 3
     * then 4 within 300 ms load only 综艺.
     */
    private ItemBridgeAdapter createTabAdapter() {
        return new ClickBridgeAdapter(tabAdapter) {
            @Override
            public ItemClickListener getItemClickListener() {
                return new ItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, Presenter.ViewHolder itemViewHolder, Object itemData, int itemPosition) {
                        // Clicks are ignored unless the item view holds focus and its data is a
                        // tab.
                        if (itemView.hasFocus() && itemData instanceof TabInfo) {
                            if (itemPosition == 0) {
                                // 搜索
                                VideoSearchActivity.start(VideoCategoryActivity.this, "");
                            } else if (itemPosition == 1) {
                                // 筛选
                                if (filterDialog != null) {
                                    filterDialog.show();
                                }
                            } else {
                                String[] tags;
                                handler.removeCallbacksAndMessages(null);
                                // The tags are reset at once to a list with no category. When the
                                // delayed message arrives, the handler overwrites them with the
                                // chosen category.
                                tags = new String[]{"U", "0,10", "", "", "", ""};
                                VideoCategoryActivity.this.tags = toList(tags);
                                Message msg = Message.obtain();
                                msg.what = 2019;
                                msg.obj = itemPosition;
                                handler.sendMessageDelayed(msg, 300);
                            }
                        }
                    }
                };
            }
        };
    }

    /**
     * Opening a video passes only its name to ShowResultActivity.
     */
    private ItemBridgeAdapter createVideoAdapter() {
        return new ClickBridgeAdapter(videoAdapter) {
            @Override
            public ItemClickListener getItemClickListener() {
                return new ItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, Presenter.ViewHolder itemViewHolder, Object itemData, int itemPosition) {
                        if (itemView.hasFocus() && itemData instanceof CommonVideoVo) {
                            CommonVideoVo vo = (CommonVideoVo) itemData;
                            ShowResultActivity.start(VideoCategoryActivity.this, vo.getMovName());
                        }
                    }
                };
            }
        };
    }

    /**
     * Copies the entries into a new ArrayList, so applyFilter can later clear and refill the list.
     */
    @NotNull
    private ArrayList<String> toList(String[] tags) {
        ArrayList<String> tagList = new ArrayList<>();
        for (String tag : tags) {
            tagList.add(tag);
        }
        return tagList;
    }

    /**
     * Creates the loader and immediately requests the page described by tags and pageNumber,
     * showing the progress bar until a callback hides it. Every callback also clears the grid's
     * loading flag, which onLoadMore set.
     */
    private void loadVideos() {
        progressBar.setVisibility(View.VISIBLE);
        videoLoader = new CategoryLoader(
                new CategoryLoader.ListCallback() {
                    @Override
                    public void onFirstPage(ArrayList<CommonVideoVo> data) {
                        if (mainGrid != null) {
                            mainGrid.setLoading(false);
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        // setItems diffs the new page against the current items. Equal objects
                        // count as the same item, and matching movie names count as unchanged
                        // content.
                        videoAdapter.setItems(data,new DiffCallback<CommonVideoVo>() {
                            @Override
                            public boolean areItemsTheSame(@NonNull CommonVideoVo oldItem, @NonNull CommonVideoVo newItem) {
                                return oldItem.equals(newItem);
                            }

                            @Override
                            public boolean areContentsTheSame(@NonNull CommonVideoVo oldItem, @NonNull CommonVideoVo newItem) {
                                return oldItem.getMovName().equals(newItem.getMovName());
                            }
                        });
                    }

                    @Override
                    public void onNextPage(ArrayList<CommonVideoVo> data) {
                        if (mainGrid != null) {
                            mainGrid.setLoading(false);
                        }
                        // Appends after the current end and notifies only the added range. For
                        // example, 20 existing items plus 10 new ones give a start of 20 and a
                        // count of 10.
                        int size = videoAdapter.size();
                        videoAdapter.addAll(videoAdapter.size(), data);
                        videoAdapter.notifyItemRangeChanged(size, videoAdapter.size() - size);
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onFailed() {
                        if (mainGrid != null) {
                            mainGrid.setLoading(false);
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        // onLoadMore advanced pageNumber before sending the request, so a failed
                        // page is rolled back and the next load-more asks for it again. A failure
                        // on page 0 leaves it at 0.
                        if (pageNumber > 0) {
                            pageNumber--;
                        }
                    }
                }
        );
        videoLoader.loadPage(tags, pageNumber);
    }

    /**
     * Builds one TabInfo per tabNames entry, in order, so a tab's adapter position equals its
     * index in tabNames.
     */
    private List<TabInfo> buildTabs() {
        ArrayList<TabInfo> rets = new ArrayList<>();
        String[] tabInfos = tabNames;
        for (String name : tabInfos) {
            TabInfo info = new TabInfo();
            info.name = name;
            rets.add(info);
        }
        return rets;
    }

    /**
     * Order matters: the click listener and the handler's cases rely on positions 0 and 1 being
     * search and filter and 2 to 7 being the categories.
     */
    String tabNames[] = {"搜索", "筛选", "电影", "电视剧", "综艺", "动漫", "豆瓣高分", "热播排行"};

    /**
     * The initial load starts before the tabs are filled. videoLoader must exist before
     * applyFilter or onLoadMore will do anything.
     */
    private void setupTabs() {
        loadVideos();
        List<TabInfo> currentTabs = buildTabs();
        tabAdapter.addAll(0, currentTabs);
    }

    /**
     * Called by the filter dialog. It restarts at page 0 with the dialog's tags copied into the
     * existing list, and does nothing if the loader has not been created yet.
     */
    private void applyFilter(ArrayList
                                     tags) {
        if (videoLoader != null) {
            pageNumber = 0;
            this.tags.clear();
            this.tags.addAll(tags);
            videoLoader.loadPage(this.tags, pageNumber);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        this.handler = new CategoryHandler();
        // The initial query is 电影 at page 0, matching the tab selected at position 2 below.
        pageNumber = 0;
        tags = new ArrayList<>();
        tags.add("U");
        tags.add("0,10");
        tags.add("电影");
        tags.add("");
        tags.add("");
        tags.add("");
        mainGrid = findViewById(R.id.main_page_list);
        tabGrid = findViewById(R.id.main_page_switcher_list);
        progressBar = findViewById(R.id.progress_bar);
        RelativeLayout root_view = findViewById(R.id.parent);
        tabGrid.setNumColumns(1);
        tabGrid.setSelectedPosition(2);
        tabGrid.setVerticalSpacing(DensityUtils.dp2px(this, 10f));
        mainGrid.setColumnNumbers(5);
        // Spacing is given in dp and converted to pixels for the current screen density.
        mainGrid.setHorizontalSpacing(DensityUtils.dp2px(this, 20f));
        mainGrid.setVerticalSpacing(DensityUtils.dp2px(this, 20f));
        videoAdapter = new ArrayObjectAdapter(new VideoInfoPresenter());
        tabAdapter = new ArrayObjectAdapter(new TabPresenter());
        ItemBridgeAdapter mainBridgeAdapter = createVideoAdapter();
        ItemBridgeAdapter tabBridgeAdapter = createTabAdapter();
        mainGrid.setAdapter(mainBridgeAdapter);
        tabGrid.setAdapter(tabBridgeAdapter);
        // Only load-more is handled; refresh does nothing.
        mainGrid.setListener(new AppVerticalGridView.LoadListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                mainGrid.setLoading(true);
                // The page number advances only when a request is actually sent. For example, from
                // page 0 this requests page 1, and onFailed undoes the step if that page fails.
                int next = pageNumber + 1;
                if (videoLoader != null && tags != null) {
                    pageNumber = next;
                    videoLoader.loadPage(tags, pageNumber);
                }
            }
        });
        // The dialog's callback sends the chosen tags into applyFilter.
        filterDialog = FilterDialog.create(this,
                tags1 -> applyFilter(tags1)
        );
    }

    public static void start(Context context) {
        // No extras are added, so the screen always opens on the default movie query.
        Intent intent = new Intent(context, VideoCategoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_category);
        initViews();
        setupTabs();
    }
}
