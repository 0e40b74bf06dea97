/*
 * Shows one tab of video posters in a six-column grid that loads more pages on demand. onAttach
 * creates the shared videoList and a DoubanListLoader wired to videoCallback. onCreate reads the
 * tag, category and request path from the arguments. loadData requests page 0, and each onLoadMore
 * requests the next page. Every page is appended to videoList, and the full list is diffed into
 * rowAdapter. A failed load rolls the page counter back. Clicking a focused poster opens
 * ShowResultActivity for that title, and selection near the top row toggles the activity's title
 * bar.
 */
package com.file.function.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.file.function.R;
import com.file.function.base.LazyLoadFragment;
import com.file.function.content.DoubanListLoader;
import com.file.function.content.ResultCallback;
import com.file.function.presenter.video.VideoInfoPresenter;
import com.file.function.activity.MainActivity;
import com.file.function.activity.ShowResultActivity;
import com.file.function.bean.AppInfo;
import com.file.function.util.DensityUtils;
import com.file.function.widgets.AppVerticalGridView;
import com.file.function.widgets.TabVerticalGridView;
import com.file.function.widgets.adapter.ClickBridgeAdapter;
import com.owen.player.info.CommonVideoVo;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * 说明：视频列表
 */
public class TabVideoFragment extends LazyLoadFragment {
    private OnFragmentInteractionListener listener;
    private TabVerticalGridView gridView;
    private MainActivity mainActivity;

    /**
     * Read from the arguments in onCreate; 0 when the arguments carry no position.
     */
    private int position;       // 当前索引
    private String tabCode;
    private ArrayObjectAdapter rowAdapter;

    // video list
    private DoubanListLoader videoLoader;
    /**
     * Accumulates every page received; setItems is always given the whole list, not just the
     * latest page.
     */
    private ArrayList<CommonVideoVo> videoList;
    private String tabTag;
    private String category;
    private String requestPath;
    /**
     * Index of the last page requested: incremented before each load-more request and stepped back
     * on failure.
     */
    private int page = 0;
    private AVLoadingIndicatorView loadingIndicator;
    private ItemBridgeAdapter bridgeAdapter;

    /**
     * Receives pages from videoLoader. Both success paths append to videoList, clear the grid's
     * loading flag and diff the full list into rowAdapter.
     */
    ResultCallback videoCallback = new ResultCallback() {
        @Override
        public void onNextPage(ArrayList<CommonVideoVo> list) {
            gridView.setVisibility(View.VISIBLE);
            if (null != gridView) {
                gridView.setLoading(false);
            }
            videoList.addAll(list);
            loadingIndicator.setVisibility(View.INVISIBLE);

            // Items match when originTag plus poster string are equal, and contents match when
            // movie names are equal. Matching entries from earlier pages are therefore kept, not
            // rebound.
            rowAdapter.setItems(videoList, new DiffCallback() {
                @Override
                public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                    return (((CommonVideoVo) oldItem).getOriginTag() + ((CommonVideoVo) oldItem).getMovPoster()).equals(((CommonVideoVo) newItem).getOriginTag() + ((CommonVideoVo) newItem).getMovPoster());
                }

                @Override
                public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {

                    return ((CommonVideoVo) oldItem).getMovName().equals(((CommonVideoVo) newItem).getMovName());
                }
            });
        }

        @Override
        public void onFirstPage(ArrayList<CommonVideoVo> list) {
            // Same update as onNextPage, except the spinner is hidden before the grid is shown.
            loadingIndicator.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
            if (null != gridView) {
                gridView.setLoading(false);
            }
            videoList.addAll(list);


            // Uses the same identity and content rules as onNextPage.
            rowAdapter.setItems(videoList, new DiffCallback() {
                @Override
                public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                    return (((CommonVideoVo) oldItem).getOriginTag() + ((CommonVideoVo) oldItem).getMovPoster()).equals(((CommonVideoVo) newItem).getOriginTag() + ((CommonVideoVo) newItem).getMovPoster());
                }

                @Override
                public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {

                    return ((CommonVideoVo) oldItem).getMovName().equals(((CommonVideoVo) newItem).getMovName());
                }
            });
        }

        @Override
        public void onFailed() {
            loadingIndicator.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setLoading(false);
            // If page 2 fails, page returns to 1, so the next onLoadMore requests page 2 again;
            // page never goes below 0.
            if (page > 0) {
                page--;
            }
        }
    };

    /**
     * Built after rowAdapter exists, because the adapter is passed in.
     */
    private ItemBridgeAdapter createBridgeAdapter() {
        return new ClickBridgeAdapter(rowAdapter) {
            @Override
            public ItemClickListener getItemClickListener() {
                return new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, Presenter.ViewHolder viewHolder, Object item, int position) {
                        // Only a focused view reacts, and only CommonVideoVo items open
                        // ShowResultActivity, keyed by the movie name.
                        if (view.hasFocus()) {
                            if (item instanceof CommonVideoVo) {
                                CommonVideoVo videoVo = (CommonVideoVo) item;
                                ShowResultActivity.start(getActivity(), videoVo.getMovName());
                            }
                        }
                    }
                };
            }

            @Override
            public ItemLongClickListener getItemLongClickListener() {
                return new ItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(View view, Presenter.ViewHolder viewHolder, Object item) {
                        // Returns true in every case, so the long press is always reported as
                        // handled.
                        if (view.hasFocus()) {
                            if (item instanceof AppInfo) {
                                AppInfo appInfo = (AppInfo) item;
                                String pkg = appInfo.packageName;
                                TextUtils.isEmpty(pkg);
                            }
                        }
                        return true;
                    }
                };
            }
        };
    }


    /**
     * With six columns, positions 0–5 form the first row. Pressing up onto position 3 sends
     * uriShowTitle, and pressing down onto position 8 sends uriHideTitle.
     */
    private final OnChildViewHolderSelectedListener selectListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
            String message = "onChildViewHolderSelected: " + position;
            if (gridView == null) {
                return;
            }

            String pressMessage = "onChildViewHolderSelected: 　isPressUp:" + gridView.isPressUp() + " isPressDown:" + gridView.isPressDown();
            if (gridView.isPressUp() && position <= 5) {
                listener.onUriChanged(Uri.parse("uriShowTitle"));
            } else if (gridView.isPressDown() && position > 5) {
                listener.onUriChanged(Uri.parse("uriHideTitle"));
            }
        }
    };

    /**
     * Stores each value under the key onCreate reads. category goes to tab_type_category and
     * tagType to tab_type_tag.
     */
    public static TabVideoFragment newInstance(int position, String tabCode, String category, String tagType, String url) {
        TabVideoFragment fragment = new TabVideoFragment();
        Bundle args = new Bundle();
        args.putInt("bundleKeyPosition", position);
        args.putString("bundleKeyTabCode", tabCode);

        args.putString("tab_type_tag", tagType);
        args.putString("tab_type_category", category);
        args.putString("tab_request_path", url);

        fragment.setArguments(args);
        return fragment;
    }

    private void setupListeners() {
        // 选中监听
        gridView.addOnChildViewHolderSelectedListener(selectListener);
        // 刷新加载监听
        gridView.setListener(new AppVerticalGridView.LoadListener() {
            @Override
            public void onRefresh() {
            }

            // Offline: shows a toast and returns without changing page or the loading flag.
            // Otherwise it requests the next page only when a first page is already in videoList;
            // with an empty list it just clears the loading flag.
            @Override
            public void onLoadMore() {
                if (null != videoLoader) {
                    if (!com.kk.taurus.playerbase.utils.NetworkUtils.isNetConnected(getContext())) {
                        Toast.makeText(mainActivity, "当前没有网络链接", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (null != videoList && videoList.size() > 0) {
                        // 表示正在加载中
                        gridView.setLoading(true);
                        // After page 0 has loaded, ++page makes this request page 1.
                        videoLoader.loadList(tabTag, category, requestPath, ++page);
                    } else {
                        gridView.setLoading(false);
                    }
                }
            }
        });

        // 滚动监听
        gridView.addOnScrollStateListener(mainActivity);
    }

    /**
     * Shows the spinner and hides the grid first. A null tabCode returns here and leaves that
     * state in place.
     */
    private void loadData2() {
        loadingIndicator.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.INVISIBLE);

        if (tabCode == null) {
            return;
        }

        page = 0;

        // Requests page 0 only when both tag and request path are non-empty; category may be
        // empty.
        if (!TextUtils.isEmpty(tabTag) && !TextUtils.isEmpty(requestPath)) {
            videoLoader.loadList(tabTag, category, requestPath, page);
        }
    }

    /**
     * Requires mainActivity from onAttach for the title views and the dp conversion.
     */
    private void initViews(View v) {
        loadingIndicator = v.findViewById(R.id.loading_indicator);

        gridView = v.findViewById(R.id.tab_video_grid);
        gridView.setTabView(mainActivity.getTitleGrid());
        gridView.setGroup(mainActivity.getTitleGroup());

        gridView.setVerticalSpacing(DensityUtils.dp2px(mainActivity, 24));
        gridView.setHorizontalSpacing(DensityUtils.dp2px(mainActivity, 28));
        // Six columns, which is why selectListener treats positions 0–5 as the top row.
        gridView.setColumnNumbers(6);

        // Each CommonVideoVo in rowAdapter is rendered by VideoInfoPresenter.
        rowAdapter = new ArrayObjectAdapter(new VideoInfoPresenter());
        bridgeAdapter = createBridgeAdapter();

        // Plays the anim_ctrl_all layout animation when the grid lays out its children.
        gridView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.anim_ctrl_all));
        gridView.setAdapter(bridgeAdapter);
    }


    /**
     * fragment切换时需要使用
     */
    private void scrollToTop() {
        // Returns to the first poster and re-shows the title group if it was hidden, so the tab
        // reappears in its top state.
        if (null != gridView) {
            gridView.scrollToPosition(0);
            if (mainActivity.getTitleGroup() != null && mainActivity.getTitleGroup().getVisibility() != View.VISIBLE) {
                mainActivity.getTitleGroup().setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void loadData() {
        loadData2();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener and be a MainActivity; otherwise
        // this throws or fails at the cast.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
            mainActivity = (MainActivity) context;
            videoList = new ArrayList<>();
            // The loader reports every result through videoCallback.
            videoLoader = new DoubanListLoader(videoCallback);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }

        // Missing keys leave position at 0 and the strings null; loadData2 then skips the request.
        position = getArguments().getInt("bundleKeyPosition");
        tabCode = getArguments().getString("bundleKeyTabCode");
        tabTag = getArguments().getString("tab_type_tag");
        category = getArguments().getString("tab_type_category");
        requestPath = getArguments().getString("tab_request_path");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_tab_video, container, false);
        initViews(v);
        setupListeners();
        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the view may never have been created.
        if (null != gridView) {
            gridView.removeOnChildViewHolderSelectedListener(selectListener);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // After this, selectListener has no activity to notify.
        listener = null;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String message = "setUserVisibleHint mCurrentTabPosition: " + position + " isVisibleToUser:" + isVisibleToUser;
        // Scrolls back to the top when the tab is hidden.
        if (!isVisibleToUser) {
            // 初始化到顶部
            scrollToTop();
        }
    }


    /**
     * Receives uriShowTitle or uriHideTitle from selectListener.
     */
    public interface OnFragmentInteractionListener {
        void onUriChanged(Uri uri);
    }
}
