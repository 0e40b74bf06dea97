/*
 * Shows one lazily loaded tab page as a vertical list of widget rows. onAttach takes the host
 * activity and sets up the handler and fetcher. onCreate reads the position and tab code from the
 * arguments, and onCreateView builds the grid and its listeners. loadData shows a spinner,
 * observes the CategoryViewModel's content and asks it to load the tab. Results can arrive through
 * that LiveData or through dataCallback, which posts them to ContentHandler. Either way, each
 * DataBean becomes a row, a blank footer follows, and the grid is revealed. Selection changes tell
 * the activity to show or hide its title bar.
 */
package com.file.function.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.PresenterSelector;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.file.function.R;
import com.file.function.base.LazyLoadFragment;
import com.file.function.content.CategoryViewModel;
import com.file.function.content.ContentBuilder;
import com.file.function.content.VideoFetcher;
import com.file.function.presenter.video.WidgetCardPresenter;
import com.file.function.presenter.video.WidgetIconPresenter;
import com.file.function.activity.MainActivity;
import com.file.function.bean.Content;
import com.file.function.bean.Footer;
import com.file.function.bean.zx.KanDto;
import com.file.function.ui.RowPresenterSelector;
import com.file.function.util.DensityUtils;
import com.file.function.widgets.TabVerticalGridView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 页面内容
 */
public class ContentFragment extends LazyLoadFragment {
    /**
     * Inflated in onCreateView; initGrid finds the spinner and grid inside it, so it must be set
     * first.
     */
    private View rootView;
    private OnFragmentInteractionListener listener;
    private AVLoadingIndicatorView loadingIndicator;
    private TabVerticalGridView videoGrid;
    private MainActivity mainActivity;

    /**
     * Read from the arguments in onCreate; 0 when the arguments carry no position.
     */
    private int position;       // 当前索引
    /**
     * Key passed to loadCategory; stays null if the fragment has no arguments.
     */
    private String tabCode;
    /**
     * Row objects backing the grid; addItem appends to it and the presenter selector renders each
     * entry.
     */
    private ArrayObjectAdapter rowAdapter;
    /**
     * Created in onAttach as a ContentHandler; onDestroy clears its queue.
     */
    private Handler handler;

    private VideoFetcher repository;
    private CategoryViewModel viewModel;

    /**
     * Converts a fetched KanDto into Content and hands it to the handler instead of touching views
     * here. A null build result is dropped, so the spinner stays visible.
     */
    VideoFetcher.HomeDataCallback dataCallback = new VideoFetcher.HomeDataCallback() {
        @Override
        public void onHomeData(String tabCode, KanDto kanDto) {
            Content content = ContentBuilder.buildByKey(tabCode, kanDto);
            if (content == null) {
                return;
            }

            Message msg = Message.obtain();
            // 100 is the case ContentHandler turns into rows; the bundle key must match the one
            // read there.
            msg.what = 100;
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgBundleKeyItem", content);
            msg.setData(bundle);
            // Delivered after 500 ms; onDestroy removes any message still pending so it never
            // reaches a destroyed view.
            handler.sendMessageDelayed(msg, 500);
        }
    };

    /**
     * Stores position and tab code under the keys that onCreate reads back.
     */
    public static ContentFragment newInstance(int position, String tabCode) {
        String positionMessage = "ContentMyFragment pos:" + position;
        String instanceMessage = "new Instance status: " + position + " tab:" + tabCode;
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putInt("bundleKeyPosition", position);
        args.putString("bundleKeyTabCode", tabCode);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Toggles the activity's title bar from key direction plus the selected row. Pressing up onto
     * row 0 sends uriShowTitle; pressing down onto row 1 sends uriHideTitle; other moves send
     * nothing.
     */
    private final OnChildViewHolderSelectedListener selectListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
            String message = "onChildViewHolderSelected: " + position;
            if (videoGrid == null) {
                return;
            }

            String pressMessage = "onChildViewHolderSelected: 　isPressUp:" + videoGrid.isPressUp() + " isPressDown:" + videoGrid.isPressDown();
            if (videoGrid.isPressUp() && position == 0) {
                listener.onUriChanged(Uri.parse("uriShowTitle"));
            } else if (videoGrid.isPressDown() && position == 1) {
                listener.onUriChanged(Uri.parse("uriHideTitle"));
            }
        }
    };

    /**
     * Appended after the data rows in both load paths, so it is always the last entry.
     */
    private void addFooter() {
        Footer footer = new Footer();
        addItem(footer);
    }

    /**
     * 添加一个item实体
     *
     * @param data DataBean
     */
    protected void addRow(Content.DataBean data) {
        // The content code picks the row type: 101 gives a card row capped at 4 widgets, 102 an
        // icon row capped at 3, and any other code adds nothing.
        int contentCode = data.getContentCode();
        Object row = null;
        switch (contentCode) {
            case 101:
                ArrayObjectAdapter iconPresenter = new ArrayObjectAdapter(new WidgetCardPresenter());
                List<Content.DataBean.WidgetsBean> widgets = data.getWidgets();
                // A null widget list skips the whole entry; no row and no header are added.
                if (widgets == null) {
                    return;
                }
                // 每个banner下面最多显示4个内容
                iconPresenter.addAll(0, widgets.size() > 4 ? widgets.subList(0, 4) : widgets);

                // A null header yields a ListRow without a title when getShowTitle is false.
                HeaderItem adBannerHeader = null;
                if (data.getShowTitle()) {
                    adBannerHeader = new HeaderItem(data.getTitle());
                }
                row = new ListRow(adBannerHeader, iconPresenter);
                break;

            case 102:
                ArrayObjectAdapter iconListPresenter = new ArrayObjectAdapter(new WidgetIconPresenter());
                List<Content.DataBean.WidgetsBean> widgetsList = data.getWidgets();
                if (widgetsList == null) {
                    return;
                }
                // 每个banner下面最多显示3个内容
                iconListPresenter.addAll(0, widgetsList.size() > 3 ? widgetsList.subList(0, 3) : widgetsList);


                HeaderItem adIconHeader = null;
                if (data.getShowTitle()) {
                    adIconHeader = new HeaderItem(data.getTitle());
                }
                row = new ListRow(adIconHeader, iconListPresenter);
                break;
            default:
                break;
        }
        if (row != null) {
            addItem(row);
        }
    }


    /**
     * 添加一个对象实体
     *
     * @param object Object
     */
    protected void addItem(Object object) {
        // An item offered while the RecyclerView is computing layout is dropped, not retried.
        // Exceptions, including a null grid before initGrid, are printed and swallowed.
        try {
            if (!videoGrid.isComputingLayout()) {
                rowAdapter.add(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化视频列表
     */
    private void initGrid() {
        // Requires rootView to be inflated and mainActivity to be set by onAttach.
        loadingIndicator = rootView.findViewById(R.id.loading_indicator);

        videoGrid = rootView.findViewById(R.id.tab_content_grid);
        // Hands the activity's title grid and title group to the grid view.
        videoGrid.setTabView(mainActivity.getTitleGrid());
        videoGrid.setGroup(mainActivity.getTitleGroup());

        // 24 dp is converted to pixels for the current screen density.
        videoGrid.setVerticalSpacing(DensityUtils.dp2px(mainActivity, 24));

        PresenterSelector presenterSelector = createPresenterSelector();
        // The selector picks the presenter for each row object, including the Footer.
        rowAdapter = new ArrayObjectAdapter(presenterSelector);
        // Bridges rowAdapter to the RecyclerView-based grid, so rows added later appear without
        // resetting the adapter.
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(rowAdapter);
        videoGrid.setAdapter(bridgeAdapter);
    }


    /**
     * The rows' presenters: RowPresenterSelector, whose nav rows open the screens of their ids.
     */
    protected PresenterSelector createPresenterSelector() {
        return new RowPresenterSelector();
    }


    /**
     * mainActivity is registered for scroll-state changes, so the host must accept those events.
     */
    private void setupListeners() {
        // 选中监听
        videoGrid.addOnChildViewHolderSelectedListener(selectListener);
        // 滚动监听
        videoGrid.addOnScrollStateListener(mainActivity);
    }

    /**
     * Hides the grid and shows the spinner until one of the two result paths reveals them.
     */
    private void loadContent() {
        loadingIndicator.setVisibility(View.VISIBLE);
        videoGrid.setVisibility(View.INVISIBLE);

        // Scoped to this fragment, so the same ViewModel instance is returned while the fragment
        // lives.
        viewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);
        viewModel.getContent().observe(this, new Observer<Content>() {
            @Override
            public void onChanged(Content content) {
                if (content == null) {
                    return;
                }

                List<Content.DataBean> list = content.getData();
                // Three DataBeans with codes 101, 102 and 999 produce two rows, then the footer,
                // for three items.
                for (int i = 0; i < list.size(); i++) {
                    Content.DataBean data = list.get(i);
                    addRow(data);
                }
                // 底部添加一个空白布局
                addFooter();

                loadingIndicator.setVisibility(View.GONE);
                videoGrid.setVisibility(View.VISIBLE);
            }
        });
        // The fetcher and dataCallback are passed along, so results may also come back through the
        // handler rather than the LiveData.
        viewModel.loadCategory(tabCode, repository, dataCallback);
    }

    /**
     * fragment切换时需要使用
     */
    private void scrollToTop() {
        // Resets to the first row and re-shows the title group if selectListener had hidden it, so
        // the tab reappears in its top state.
        if (null != videoGrid) {
            videoGrid.scrollToPosition(0);
            if (mainActivity.getTitleGroup() != null && mainActivity.getTitleGroup().getVisibility() != View.VISIBLE) {
                mainActivity.getTitleGroup().setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void loadData() {
        loadContent();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener and also be a MainActivity. Any
        // other context throws here, and a listener that is not a MainActivity fails at the cast.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
            mainActivity = (MainActivity) context;
            handler = new ContentHandler();
            new ArrayList<>();
            repository = new VideoFetcher();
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
        // Missing keys leave position at 0 and tabCode null.
        position = getArguments().getInt("bundleKeyPosition");
        tabCode = getArguments().getString("bundleKeyTabCode");

        String positionMessage = "ContentMyFragment pos:" + position;
        String tabMessage = " tabCode: " + tabCode;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_tab_content, container, false);
        initGrid();
        setupListeners();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, including delayed what-100
        // messages from dataCallback.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        // Guarded because the view may never have been created.
        if (null != videoGrid) {
            videoGrid.removeOnChildViewHolderSelectedListener(selectListener);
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
     * 处理message消息
     */
    @SuppressLint("HandlerLeak")
    private class ContentHandler extends Handler {
        /**
         * Same row-building steps as the LiveData observer: rows for each DataBean, then the
         * footer, then reveal the grid. Case 101 only hides the spinner.
         */
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 100:
                    Bundle bundle = msg.getData();
                    Content homeFull = (Content) bundle.getSerializable("msgBundleKeyItem");
                    // A missing Content leaves the spinner showing and adds nothing.
                    if (null == homeFull) return;
                    List<Content.DataBean> list = homeFull.getData();
                    for (int i = 0; i < list.size(); i++) {
                        Content.DataBean data = list.get(i);
                        addRow(data);
                    }

                    // 底部添加一个空白布局
                    addFooter();

                    loadingIndicator.setVisibility(View.GONE);
                    videoGrid.setVisibility(View.VISIBLE);
                    break;

                case 101:
                    loadingIndicator.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Receives uriShowTitle or uriHideTitle from selectListener.
     */
    public interface OnFragmentInteractionListener {
        void onUriChanged(Uri uri);
    }
}
