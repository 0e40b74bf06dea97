/*
 * Runs the home screen: a horizontal grid of tab titles above a ViewPager of fragments, plus
 * navigation buttons and a network status icon. Startup goes from onCreate through the permission
 * request to loadData, which reads the titles from an asset JSON and posts them as message 100.
 * TitleHandler then fills the title grid and builds the pager. Grid selection and pager paging
 * drive each other through currentPosition, skipTabFromViewPager and currentTab. Each side checks
 * currentPosition so that a change made by one does not bounce back from the other. Fragments hide
 * or show the title bar through onUriChanged, and the nav buttons open the other screens.
 */
package com.file.function.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.file.function.R;
import com.file.function.adapter.TabPagerAdapter;
import com.file.function.base.BaseActivity;
import com.file.function.bean.Title;
import com.file.function.fragment.ContentFragment;
import com.file.function.fragment.GridFragment;
import com.file.function.fragment.TabVideoFragment;
import com.file.function.http.RuleLoader;
import com.file.function.presenter.TitlePresenter;
import com.file.function.util.DensityUtils;
import com.file.function.util.DeviceIdUtil;
import com.file.function.util.JsonAssetUtil;
import com.file.function.util.ToastUtil;
import com.owen.player.PlayerManager;
import com.owen.player.utils.VideoParser;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class MainActivity extends BaseActivity implements GridFragment.OnFragmentInteractionListener, TabVideoFragment.OnFragmentInteractionListener, ContentFragment.OnFragmentInteractionListener, ViewTreeObserver.OnGlobalFocusChangeListener, View.OnKeyListener, View.OnClickListener {
    private HorizontalGridView titleGrid;

    private ViewPager viewPager;

    private Group titleGroup;

    private ImageView networkIcon;

    private ConstraintLayout navSearch;

    private ConstraintLayout navHistory;

    private ConstraintLayout navFavor;

    private ConstraintLayout navPreferences;

    private ConstraintLayout navExtra;


    /**
     * Backs the title grid; TitleHandler inserts the loaded titles at its front.
     */
    private ArrayObjectAdapter rowAdapter;
    private NetworkReceiver networkReceiver;
    /**
     * Title text of the tab last marked as selected; it is restyled back to plain when another tab
     * takes over.
     */
    private TextView currentTab;
    /**
     * True until the pager's first page selection, so the page set while the pager is being built
     * does not mark a restyle.
     */
    private boolean isFirstPage = true;

    /**
     * Page index both the grid listener and the pager listener compare against, so neither repeats
     * a change the other caused.
     */
    private int currentPosition = 0;

    /**
     * Set by each pager selection after the first; the next grid selection callback then restyles
     * tabs and clears it.
     */
    private boolean skipTabFromViewPager = false;

    private Handler handler = new TitleHandler(this);
    private Thread loaderThread = new Thread(new Runnable() {
        @Override
        public void run() {
            String titleStr = JsonAssetUtil.readAsset(MainActivity.this, "MyTitle.json");
            Title titleObj = JsonAssetUtil.fromJson2(titleStr, Title.class);
            List<Title.DataBean> titleList = titleObj.getData();
            if (titleList != null && titleList.size() > 0) {
                Message message = Message.obtain();
                message.what = 100;
                message.obj = titleList;
                handler.sendMessage(message);
            }
        }
    });

    /**
     * Applies loaded titles on the main thread. It holds the activity weakly, so a queued message
     * neither keeps a finished activity alive nor touches one already collected.
     */
    private static class TitleHandler extends Handler {
        private final WeakReference<MainActivity> activityRef;
        TitleHandler(MainActivity mainActivity) {
            activityRef = new WeakReference<>(mainActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // 100 must match the `what` set by the sender in loadData.
            if (msg.what == 100) {
                final List<Title.DataBean> titleList = (List<Title.DataBean>)msg.obj;
                ArrayObjectAdapter headerRowAdapter = activity.getRowAdapter();
                if (headerRowAdapter != null) {
                    headerRowAdapter.addAll(0, titleList);
                    activity.setupViewPager(titleList);
                    HorizontalGridView titleGrid =  activity.getTitleGrid();
                    // With two or more titles the second one starts selected; with exactly one,
                    // the first. The grid's child view at that index becomes currentTab, and
                    // nothing is recorded if that child is not laid out yet.
                    if (titleList.size() > 1) {
                        if(titleGrid == null) {
                            return;
                        }
                        titleGrid.setSelectedPositionSmooth(1);
                        View view = titleGrid.getChildAt(1);
                        if(view == null){
                            return;
                        }
                        activity.currentTab = view.findViewById(R.id.title_text);
                    } else if (titleList.size() > 0) {
                        if(activity.getTitleGrid() == null){
                            return;
                        }
                        titleGrid.setSelectedPositionSmooth(0);
                        View view = titleGrid.getChildAt(0);
                        if(view == null){
                            return;
                        }
                        activity.currentTab = view.findViewById(R.id.title_text);
                    }
                }
            }
        }
    }

    /**
     * Starts the player, clears its download folder on a background thread, queues the tab titles
     * for TitleHandler, then loads rules and parse config. Failures in player setup are only
     * printed, so title loading still runs.
     */
    private void loadData() {
        try {
            PlayerManager.init(this);//delete dir for download movie
            new Thread(() -> {
                String downDir = PlayerManager.getMovieDownPath(PlayerManager.getAppContext());
                if (!TextUtils.isEmpty(downDir)) {
                    File file = new File(downDir);
                    if (file.exists() && file.isDirectory()) {
                        try {
                            FileUtils.deleteDirectory(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String titleStr = JsonAssetUtil.readAsset(this, "MyTitle.json");
        Title titleObj = JsonAssetUtil.fromJson2(titleStr, Title.class);
        List<Title.DataBean> titleList = titleObj.getData();
        // A null or empty title list sends no message, leaving the grid and pager empty.
        if (titleList != null && titleList.size() > 0) {
            Message message = Message.obtain();
            message.what = 100;
            message.obj = titleList;
            handler.sendMessage(message);
        }
        RuleLoader ruleLoader = new RuleLoader(this);
        ruleLoader.loadRules(false);
        ruleLoader.loadParseConfig();
        VideoParser.getInstance().attach(this);
    }

    /**
     * Returns early when the group is already in the requested state, to avoid redundant
     * visibility changes.
     */
    private void setTitleVisible(boolean visible) {
        if (visible) {
            if (titleGroup.getVisibility() == View.VISIBLE) {
                return;
            }
            titleGroup.setVisibility(View.VISIBLE);
        } else {
            if (titleGroup.getVisibility() == View.GONE) {
                return;
            }
            titleGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Creates one fragment page per title and links paging back to the title grid.
     */
    private void setupViewPager(List<Title.DataBean> titleList) {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.setTabs(titleList);
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String TAG = "onPageSelected";
                String log = TAG + " position: " + position;
                // The first selection only clears isFirstPage; each later one marks the grid to
                // restyle tabs on its next selection callback.
                if (isFirstPage) {
                    isFirstPage = false;
                } else {
                    skipTabFromViewPager = true;//后边的执行
                }
                // Example: a swipe from page 2 to 3 with currentPosition 2 moves the grid to 3.
                // Its listener then restyles the tabs and calls switchPage(3), which records 3.
                // When the grid caused the change, currentPosition already equals the position, so
                // nothing is sent back.
                if (position != currentPosition) {
                    titleGrid.setSelectedPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come before bindListeners, which attaches listeners to the views it
        // finds. Titles arrive through a queued message, so they are applied only after this
        // method returns.
        setContentView(R.layout.activity_main);
        initViews();
        requestPermissions();
        bindListeners();
        registerNetworkReceiver();
        com.hwangjr.rxbus.RxBus.get().register(this);
    }

    /**
     * On API 23 and above, data loads only after the runtime request succeeds. Below that,
     * permissions are granted at install, so it loads directly.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE).subscribe(this::onPermissionResult);
        } else {
            loadData();
        }
    }

    /**
     * Registered here and unregistered in onDestroy; each connectivity broadcast updates the
     * network icon.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Back-key handling is attached to all five nav buttons; onClick is attached to the same five.
     */
    private void bindListeners() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        titleGrid.addOnChildViewHolderSelectedListener(tabSelectedListener);
        navSearch.setOnClickListener(this);
        navHistory.setOnClickListener(this);
        navFavor.setOnClickListener(this);
        navExtra.setOnClickListener(this);
        navSearch.setOnKeyListener(this);
        navHistory.setOnKeyListener(this);
        navFavor.setOnKeyListener(this);
        navExtra.setOnKeyListener(this);
        navPreferences.setOnClickListener(this);
        navPreferences.setOnKeyListener(this);
    }

    private void initViews() {
        titleGrid = findViewById(R.id.vg_title);
        viewPager = findViewById(R.id.view_pager);
        titleGroup = findViewById(R.id.group_title);
        networkIcon = findViewById(R.id.network_icon);
        navSearch = findViewById(R.id.nav_search);
        navHistory = findViewById(R.id.nav_history);
        navFavor = findViewById(R.id.nav_favor);
        navExtra = findViewById(R.id.nav_extra);
        navPreferences = findViewById(R.id.nav_preferences);
        TextView appTitle = findViewById(R.id.app_title);
        String appName = "极光影院";
        String version = DeviceIdUtil.getVersionName(this);
        String title = String.format("%s %s", appName, version);
        appTitle.setText(title);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        titleGrid.setHorizontalSpacing(DensityUtils.dpToPx(this, 10));
        rowAdapter = new ArrayObjectAdapter(new TitlePresenter());
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(rowAdapter);
        titleGrid.setAdapter(bridgeAdapter);
    }

    /**
     * RxPermissions reports true only when every requested permission is granted. Otherwise a
     * toast is shown and no data is loaded.
     */
    private void onPermissionResult(Boolean granted) {
        if (!granted) {
            ToastUtil.showToast("你没有授予存储权限，app将无法正常使用");
        } else{
            loadData();
        }
    }

    /**
     * Records the new position before changing the page, so the pager callback it triggers sees an
     * equal position and does not move the grid again.
     */
    private void switchPage(int position) {
        if (viewPager == null) {
            return;
        }
        if (position != currentPosition) {
            currentPosition = position;
            viewPager.setCurrentItem(position);
        }
    }

    private final OnChildViewHolderSelectedListener tabSelectedListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
            // Restyles only when the selection really changes and a pager selection has set the
            // flag: the old tab goes white and plain, the new one theme-coloured and bold.
            // currentTab is updated in either case.
            if (child != null && (position != currentPosition)) {
                String TAG = "onChildViewHolderSelected";
                String log = TAG + ": 000 isSkipTabFromViewPager" + skipTabFromViewPager;
                TextView titleTextView = child.itemView.findViewById(R.id.title_text);
                if (skipTabFromViewPager) {
                    if (currentTab != null) {
                        currentTab.setTextColor(getResources().getColor(R.color.text_color_white));
                        TextPaint paint = currentTab.getPaint();
                        if(paint != null) {
                            paint.setFakeBoldText(false);
                            currentTab.invalidate();
                        }
                    }
                    titleTextView.setTextColor(getResources().getColor(R.color.color_theme_normal));
                    TextPaint paint = titleTextView.getPaint();
                    if(paint != null) {
                        paint.setFakeBoldText(true);
                        titleTextView.invalidate();
                    }
                }
                currentTab = titleTextView;
            }
            // Cleared on every callback, so one pager selection causes at most one restyle.
            skipTabFromViewPager = false;
            boolean isNotNull = viewPager != null;
            String TAG = "onChildViewHolderSelected";
            String log = TAG + " mViewPager != null: " + isNotNull
                    + " position:" + position;
            switchPage(position);
        }
    };

    @Override
    public void onUriChanged(Uri uri) {
        String TAG = "onFragmentInteraction";
        String log = TAG + ": " + uri;
        // Fragments signal with these fixed URI strings; any other URI is ignored.
        switch (uri.toString()) {
            case "uriHideTitle":
                setTitleVisible(false);
                break;
            case "uriShowTitle":
                setTitleVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * Shows Wi-Fi or Ethernet for an available network and a no-network icon when none is active.
     * Any other network type leaves the icon unchanged.
     */
    class NetworkReceiver extends BroadcastReceiver   {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isAvailable()) {
                int networkType = networkInfo.getType();
                switch (networkType)    {
                    case ConnectivityManager.TYPE_WIFI://Wifi
                        networkIcon.setImageResource(R.mipmap.icon_wifi);
                        break;
                    case ConnectivityManager.TYPE_ETHERNET://Ethernet
                        networkIcon.setImageResource(R.mipmap.icon_eth);
                        break;
                    default:
                        break;
                }
            } else {
                networkIcon.setImageResource(R.mipmap.icon_noeth);
            }
        }
    }

    /**
     * Read by TitleHandler to apply titles once they are loaded.
     */
    public ArrayObjectAdapter getRowAdapter() {
        return rowAdapter;
    }

    public HorizontalGridView getTitleGrid() {
        return titleGrid;
    }

    public Group getTitleGroup() {
        return titleGroup;
    }

    @Override
    public void onClick(View v) {
        // Each nav button opens its screen; search starts with an empty query.
        switch (v.getId()) {
            case R.id.nav_search:
                VideoSearchActivity.start(this, "");
                break;
            case R.id.nav_history:
                HistoryActivity.start(this);
                break;
            case R.id.nav_favor:
                FavorActivity.start(this);
                break;
            case R.id.nav_preferences:
                PreferencesActivity.start(this);
                break;
            case R.id.nav_extra:
                AppInstalledActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any queued title message so it cannot reach the activity after teardown.
        handler.removeCallbacksAndMessages(null);
        titleGrid.removeOnChildViewHolderSelectedListener(tabSelectedListener);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        if(loaderThread != null) {
            loaderThread.interrupt();
        }
        // Pairs with the registration in registerNetworkReceiver.
        unregisterReceiver(networkReceiver);//取消注册
        com.hwangjr.rxbus.RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onGlobalFocusChanged(View view, View view1) {//控制title 字体粗细变化
        // Focus moving between two views that aren't titles changes nothing.
        if (view1 == null || view == null) {
            return;
        }
        // Between titles, the focused one turns bold and the one left turns plain, both white.
        // Entering the titles from elsewhere bolds the new one. Leaving them keeps the last title
        // bold in the theme colour, so it still shows which tab is current.
        if (view1.getId() == R.id.title_text && view.getId() == R.id.title_text) {
            TextView cur = (TextView) view1;
            TextView pre = (TextView) view;
            cur.setTextColor(getResources().getColor(R.color.text_color_white));
            cur.getPaint().setFakeBoldText(true);
            pre.setTextColor(getResources().getColor(R.color.text_color_white));
            pre.getPaint().setFakeBoldText(false);
        } else if (view1.getId() == R.id.title_text && view.getId() != R.id.title_text) {
            TextView cur = (TextView) view1;
            cur.setTextColor(getResources().getColor(R.color.text_color_white));
            cur.getPaint().setFakeBoldText(true);
        } else if (view1.getId() != R.id.title_text && view.getId() == R.id.title_text) {
            TextView pre = (TextView) view;
            pre.setTextColor(getResources().getColor(R.color.color_theme_normal));
            pre.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back pressed on a nav button moves focus up to the title grid and is consumed. Other
        // keys and views fall through.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            switch (v.getId()) {
                case R.id.nav_search:
                case R.id.nav_history:
                case R.id.nav_favor:
                case R.id.nav_preferences:
                case R.id.nav_extra:
                    if (titleGrid != null) {
                        titleGrid.requestFocus();
                    }
                    ret = true;
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String key = event.getKeyCode() + "-";
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
