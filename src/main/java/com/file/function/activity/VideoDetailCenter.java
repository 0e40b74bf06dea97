/*
 * Shows a movie's details with an embedded player and plays its episodes. The movie arrives as a
 * CommonVideoVo intent extra and fills the text views. The saved episode index and favorite state
 * are then restored, and EngineDispatcher is asked for the full record with its episode groups.
 * When that arrives, the group and episode grids are filled and the current episode is parsed and
 * played. Every way of choosing what to play (an episode card, the player menu or a source dialog)
 * resolves a URL and headers and hands them to PlayerController.playUrl on the UI thread. RxBus
 * events report parse log lines, a page URL and candidate sources, which are gathered in the
 * shared PlayerManager.dataSourceList. onCreate binds views before initData and registers on RxBus
 * last; onDestroy saves the player, resets the static indexes and releases the parsers.
 */
package com.file.function.activity;

import io.reactivex.Observable;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.thread.EventThread;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;
import com.file.function.R;
import com.file.function.adapter.ReversibleItemListAdapter;
import com.file.function.base.BaseActivity;
import com.file.function.content.ContentBuilder;
import com.file.function.search.engine.EngineDispatcher;
import com.file.function.search.engine.SearchEngine;
import com.file.function.util.DensityUtils;
import com.file.function.util.ToastUtil;
import com.file.function.presenter.GroupSelectPresenter;
import com.file.function.presenter.VideoPresenter;
import com.file.function.application.MyApplication;
import com.file.function.bean.zx.GroupVo;
import com.file.function.widgets.ChoiceListDialog;
import com.file.function.widgets.ExternalPlayerDialog;
import com.file.function.widgets.GroupSelectDialog;
import com.file.function.widgets.MovieInfoDialog;
import com.file.function.widgets.ParseLineDialog;
import com.file.function.widgets.PlayerSettingsDialog;
import com.file.function.widgets.SkipSettingDialog;
import com.file.function.widgets.adapter.ClickBridgeAdapter;
import com.google.gson.Gson;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.owen.player.PlayerController;
import com.owen.player.PlayerManager;
import com.owen.player.network.PlayerSettings;
import com.owen.player.parse.Parser;
import com.owen.player.parse.ParserRegistry;
import com.owen.player.parse.ParseCallback;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.model.nangua.ParseEvent;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.FavorDao;
import com.owen.player.room.data.FavorInfo;
import com.owen.player.room.data.FavorVo;
import com.owen.player.room.data.HistoryInfo;
import com.owen.player.room.data.HistoryVo;
import com.owen.player.room.data.ParseInfo;
import com.owen.player.rule.bean.OEvent;
import com.owen.player.settings.AppSettings;
import com.owen.player.settings2.CodecSettingsDialog;
import com.owen.player.utils.DisplayUtil;
import com.owen.player.utils.KeyUtils;
import com.owen.player.utils.ParseResult;
import com.owen.player.utils.VideoParseManager;
import com.owen.player.utils.VideoParser;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 影视详细页
 */
public class VideoDetailCenter extends BaseActivity implements View.OnClickListener {
    private FrameLayout playerFrame;
    private HorizontalGridView episodeGrid;
    private HorizontalGridView groupGrid;
    private TextView favorButton;

    /**
     * Starts as the intent extra and is replaced by the dispatcher's result in initData; later
     * reads of getGroupVideos() and getGroupFlag() see whichever value is current.
     */
    private CommonVideoVo movieInfo;

    /**
     * Host view of the player: tv_open_all sets its ConstraintLayout percent size to 1 with zero
     * margins, and the back key in dispatchKeyEvent puts back 0.5 with margins of 40dp and 20dp.
     */
    private FrameLayout playerContainer;
    private TextView titleView;
    private TextView metaView;
    private TextView actorView;

    /**
     * Made visible while a parse runs and hidden again by the success or failure callbacks;
     * bindViews starts it INVISIBLE so it keeps its space in the layout.
     */
    private LinearLayout parseProgressLayout;
    private TextView parseStatusView;
    /**
     * Shows the number of collected play sources; an episode click hides it, and the
     * res_parse_result handler shows it again once the list is non-empty.
     */
    private TextView sourceCountView;

    /**
     * Set by tv_open_all and cleared by the back key; while it is true, dispatchKeyEvent sends key
     * presses to the player before the activity sees them.
     */
    private boolean fullscreenMode;
    private boolean adReady;
    /**
     * Last group-grid position that gained focus, so a focus event on the same position does no
     * work.
     */
    private int lastGroupPosition = 0;
    private PlayerController playerController;
    private TextView synopsisView;
    private TextView fullscreenButton;
    private TextView settingsButton;
    private TextView sourceButton;
    /**
     * Last page URL reported by the parse_result_oringver event; the 换源 dialog parses it again
     * with the chosen line, and a nested page found during that parse replaces it.
     */
    private String parsedUrl;
    /**
     * Encoded cache key of the whole movie: it identifies the movie-level history record in
     * restoreEpisodeIndex and is passed to attach and loadSkipInfo.
     */
    private String videoKey;
    private TextView displayButton;

    private PlayerSettingsDialog playerMenu;
    private UiModeManager uiModeManager;
    private ReversibleItemListAdapter episodeAdapter;
    private TextView shareButton;
    private TextView moreEpisodesButton;
    private SkipSettingDialog settingsDialog;
    /**
     * Static, so its value outlives the activity until onDestroy sets it back to 0.
     */
    public static int initialGroupIndex;
    private ReversibleItemListAdapter groupAdapter;
    /**
     * Position in the selected group's list, not in the possibly reversed grid; it is restored
     * from history, set by clicks and menu choices, and passed to playUrl as the episode index.
     */
    private int currentEpisodeIndex = 0;
    /**
     * Static index into getGroupVideos(); the dispatch callback sets it to 0 and onDestroy resets
     * it, so a new instance starts from the first group.
     */
    public static int selectedGroupIndex;
    private TextView sourceFlagView;
    /**
     * Holds the result of whichever history lookup ran last; both lookup methods overwrite it.
     */
    private long progressMillis;
    private AVLoadingIndicatorView loadingIndicator;
    /**
     * Lets the player report the URL it is playing; setPlayUrl then refreshes the menu and moves
     * the episode grid selection.
     */
    PlayerController.OnPlayUrlListener playUrlListener = new PlayerController.OnPlayUrlListener() {
        @Override
        public void onPlayUrl(String playUrl) {
            setPlayUrl(playUrl);
        }
    };


    /**
     * Called once with the intent data and again after the dispatcher supplies the full record, so
     * both passes must set every view they own.
     */
    private void bindMovieInfo() {
        titleView.setText(movieInfo.getMovName());
        // Each non-empty part is joined with " | ": year 2020, area X and tag Y give "2020 | X |
        // Y"; with no tag the text ends in " | ".
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(movieInfo.getMovYear())) {
            builder.append(movieInfo.getMovYear() + " | ");
        }
        if (!TextUtils.isEmpty(movieInfo.getMovArea())) {
            builder.append(movieInfo.getMovArea() + " | ");
        }
        if (!TextUtils.isEmpty(movieInfo.getOriginTag())) {
            builder.append(movieInfo.getOriginTag());
        }
        metaView.setText(builder.toString());

        // When the actor text is empty the view keeps whatever the layout gave it.
        if (!TextUtils.isEmpty(movieInfo.getMovActor())) {
            String s = "演员：" + movieInfo.getMovActor();
            actorView.setText(s);
        }

        if (!TextUtils.isEmpty(movieInfo.getMovDesc())) {
            String s = "简介：" + movieInfo.getMovDesc();
            synopsisView.setText(s);
            // The listener reads the movieInfo field at click time, so the dialog shows the record
            // the dispatcher supplied if it has arrived by then.
            synopsisView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MovieInfoDialog movieInfoDialog = new MovieInfoDialog(v.getContext(), movieInfo);
                    movieInfoDialog.show();
                }
            });
        } else {
            String s = "简介：" + "暂无介绍";
            synopsisView.setText(s);
        }
    }


    /**
     * Runs from the parse success callback of playCurrentEpisode. Nothing is loaded on television
     * UI modes or when AppSettings.version is 1. Setting AppSettings.firstLaunch before the load
     * means later calls skip it while that flag stays true.
     */
    private void tryShowRewardAd() {
        if (uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION) {
            if (AppSettings.version != 1) {
                FrameLayout frameLayout = findViewById(android.R.id.content);
                if (!AppSettings.firstLaunch) {
                    AppSettings.firstLaunch = true;

                    TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId("945951450")
                            .setExpressViewAcceptedSize(500, 500)
                            .setOrientation(TTAdConstant.HORIZONTAL)
                            .build();
                    // A loaded ad is shown at once from this activity; caching only sets adReady.
                    adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {

                        }

                        @Override
                        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                            adReady = false;
                            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onAdShow() {

                                }

                                @Override
                                public void onAdVideoBarClick() {

                                }

                                @Override
                                public void onAdClose() {

                                }

                                @Override
                                public void onVideoComplete() {
                                    // Only when the foreground activity, as MyApplication records
                                    // it, is the SDK's reward activity: a tip is shown and that
                                    // activity is finished 3000 ms later.
                                    if (MyApplication.currentActivity instanceof TTRewardExpressVideoActivity) {
                                        ToastUtil.showToast(getString(R.string.ad_tips));
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                MyApplication.currentActivity.finish();
                                            }
                                        }, 3000);
                                    }
                                }

                                @Override
                                public void onVideoError() {

                                }

                                @Override
                                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                                }

                                @Override
                                public void onSkippedVideo() {

                                }
                            });
                            if (ad != null) {
                                ad.showRewardVideoAd(VideoDetailCenter.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                            }

                        }

                        @Override
                        public void onRewardVideoCached() {
                            adReady = true;
                        }
                    });
                }
            }

        }
    }

    /**
     * Replaces the episode cards with the list of selectedGroupIndex. Any missing input leaves the
     * old cards untouched: a null record, null groups, an index past the end (3 groups with index
     * 3 returns) or an empty list.
     */
    private void refreshEpisodeList(CommonVideoVo suggestion) {
        if (suggestion == null) {
            return;
        }
        if (suggestion.getGroupVideos() == null) {
            return;
        }

        if (suggestion.getGroupVideos().size() <= selectedGroupIndex) {
            return;
        } else {
            List<VideoVo> episodeList = suggestion.getGroupVideos()
                    .get(selectedGroupIndex);
            if (episodeList == null || episodeList.size() == 0) {
                return;
            }
            episodeAdapter.clear();
            episodeAdapter.addAll(0, episodeList);
        }

    }


    /**
     * 显示解析进度
     */
    private void showParseProgress(String logMessage) {
        // Fed by the vod_parse_event subscriber; does nothing until bindViews has set the status
        // view.
        if (parseStatusView == null) {
            return;
        }
        String log = "";
        log += logMessage;
        parseStatusView.setText("正在解析：" + logMessage);
    }

    /**
     * 加载历史观看进度
     */
    private long loadHistoryProgress() {
        // Per-episode progress: the key joins the movie cache key with currentEpisodeIndex, so
        // episode 2 looks up encodeWithIndex(key, 2). The first record's JSON becomes a HistoryVo.
        // With no record, or when Gson yields null, the result is 0.
        String md5 = KeyUtils.encodeWithIndex(KeyUtils.buildCacheKey(movieInfo), currentEpisodeIndex);
        List<HistoryInfo> historyInfos = AppDbManager.getInstance(this).historyDao()
                .getByVodIdPro(md5);
        if (historyInfos != null && historyInfos.size() > 0) {
            HistoryInfo vo = historyInfos.get(0);
            String movieData = vo.getMovieData();
            HistoryVo historyVo = new Gson().fromJson(movieData, HistoryVo.class);
            if (historyVo != null) {
                progressMillis = historyVo.getProgress();
            } else {
                progressMillis = 0;
            }
        } else {
            progressMillis = 0;
        }
        String log = "";
        log += progressMillis;
        log = log + " v " + currentEpisodeIndex;

        return progressMillis;
    }


    /**
     * 加载历史观看进度
     */
    private long loadHistoryProgressFor(int currIndex) {
        // Same lookup as loadHistoryProgress, but for the given index instead of
        // currentEpisodeIndex; both store their result in progressMillis as well as returning it.
        String md5 = KeyUtils.encodeWithIndex(KeyUtils.buildCacheKey(movieInfo), currIndex);
        List<HistoryInfo> historyInfos = AppDbManager.getInstance(this).historyDao()
                .getByVodIdPro(md5);
        if (historyInfos != null && historyInfos.size() > 0) {
            HistoryInfo vo = historyInfos.get(0);
            String movieData = vo.getMovieData();
            HistoryVo historyVo = new Gson().fromJson(movieData, HistoryVo.class);
            if (historyVo != null) {
                progressMillis = historyVo.getProgress();
            } else {
                progressMillis = 0;
            }
        } else {
            progressMillis = 0;
        }
        String log = "";
        log += progressMillis;
        log = log + " v " + currentEpisodeIndex;

        return progressMillis;
    }

    /**
     * The button is selected exactly when the favorites table has a row for movId, the same key
     * toggleFavor inserts and deletes by.
     */
    private void refreshFavorState(CommonVideoVo voData) {
        List<FavorInfo> infosList = AppDbManager.getInstance(VideoDetailCenter.this)
                .favorDao().getById(voData.getMovId());
        favorButton.setSelected(infosList != null && infosList.size() > 0);
    }

    @SuppressLint("CheckResult")
    private void initData() {
        // The parser is attached first because the dispatch at the end of this method can start a
        // parse.
        VideoParser.getInstance().attach(this);
        // The key matches the one start() writes.
        movieInfo = (CommonVideoVo) getIntent().getSerializableExtra("com.movie.data");
        videoKey = KeyUtils.encodeString(KeyUtils.buildCacheKey(movieInfo));

        // On a null extra the method stops before the controller and grids exist, so
        // playerController stays null and the null checks elsewhere skip player work.
        if (movieInfo == null) {
            return;
        }
        // Used by tryShowRewardAd to tell television UI modes apart.
        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        playerController = new PlayerController(playUrlListener);


        // History and favorite reads run here, before the dispatch callback below, which reads
        // currentEpisodeIndex.
        Observable.just("")
                .subscribe(suggestions -> onLoadComplete(suggestions));

        //player_parent_view
        playerContainer = findViewById(R.id.player_parent_view);
        int width = playerContainer.getLayoutParams().width;
        int height = playerContainer.getLayoutParams().height;

        actorView = findViewById(R.id.tv_actor);
        titleView = findViewById(R.id.tv_title);
        metaView = findViewById(R.id.tv_year);
        playerFrame = findViewById(R.id.info_parent);
        // First fill from the intent data so the page has text before the dispatcher answers.
        bindMovieInfo();

        //添加主播放框
        playerController.attach(videoKey, this.playerContainer, this.playerFrame, movieInfo, VideoDetailCenter.this);

        //影片剧集选择
        initEpisodeGrid();
        initGroupGrid();


        //使用多源解析器
        EngineDispatcher.dispatchVideo(movieInfo.getOriginTag(), movieInfo, new SearchEngine.VideoCallback() {
            @Override
            public void onVideo(CommonVideoVo suggestion) {

                // The dispatcher may answer off the main thread, so the field is replaced here and
                // every view update is posted to the UI thread. With no groups the loading
                // indicator stays and nothing else changes.
                movieInfo = suggestion;
                if (movieInfo.getGroupVideos() != null && movieInfo.getGroupVideos().size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //获取解析数据
                            loadingIndicator.hide();
                            //默认显示解析器
                            parseProgressLayout.setVisibility(View.VISIBLE);
                            //播放模组
                            playerController.setVideoList((ArrayList<VideoVo>) movieInfo.getGroupVideos().get(0), 0);
                            selectedGroupIndex = 0;
                            // More than 8 episodes in the group reveals the 倒序 button, whose click
                            // reverses both adapters.
                            if (movieInfo.getGroupVideos().get(selectedGroupIndex).size() > 8) {
                                moreEpisodesButton.setVisibility(View.VISIBLE);
                            }
                            // Order matters: the adapters are filled before playCurrentEpisode,
                            // which plays the restored index, and updateSourceFlag reads the
                            // selectedGroupIndex just set.
                            updateGroups(movieInfo);
                            bindMovieInfo();
                            playCurrentEpisode();
                            updateSourceFlag();
                            //全屏播放焦点
                            fullscreenButton.postDelayed(() -> requestFullscreenFocus(), 500);
                        }

                        private void requestFullscreenFocus() {
                            fullscreenButton.requestFocus();
                        }
                    });
                }

            }
        });

    }


    /**
     * The group grid shows GroupVo page entries built by ContentBuilder.buildPageGroups; up from
     * it leads to the episode grid.
     */
    @SuppressLint("RestrictedApi")
    private void initGroupGrid() {
        groupGrid.setItemAnimator(null);
        groupGrid.setHorizontalSpacing(DensityUtils.dpToPx(this, 6));
        groupGrid.setNextFocusUpId(R.id.hgv_jj);
        groupAdapter = new ReversibleItemListAdapter(new GroupSelectPresenter());
        ClickBridgeAdapter clickAdapter = new ClickBridgeAdapter(groupAdapter) {
            @Override
            public ItemFocusListener getFocusListener() {
                return (itemView, viewHolder, item, hasFocus, position) -> onGroupFocused(itemView, viewHolder, item, hasFocus, position);
            }

            private void onGroupFocused(View itemView, Presenter.ViewHolder viewHolder, Object item, boolean hasFocus, int position) {
                // Work happens only when focus moves to another position, and the episode list is
                // refreshed only for VideoVo items.
                if (lastGroupPosition != position) {
                    lastGroupPosition = position;
                    if (item instanceof VideoVo) {
                        refreshEpisodeList(movieInfo);
                    }

                }
            }

            @Override
            public ItemClickListener getClickListener() {
                return (itemView, viewHolder, item, position) -> onGroupClicked(itemView, viewHolder, item, position);
            }

            private void onGroupClicked(View itemView, Presenter.ViewHolder viewHolder, Object item, int position) {
                // A click marks the group in GroupSelectPresenter.selectedIndex and redraws every
                // card so only that one looks selected. It then scrolls the episode grid to the
                // entry's index plus 4, so an entry with index 10 scrolls to position 14.
                if (item instanceof GroupVo) {
                    GroupVo data = (GroupVo) item;
                    GroupSelectPresenter.selectedIndex = data.getIndex();
                    groupAdapter.notifyArrayItemRangeChanged(0, groupAdapter.size());
                    if (episodeGrid != null) {
                        episodeGrid.setSelectedPositionSmooth(data.getIndex() + 4);
                    }
                }
            }
        };
        groupGrid.setAdapter(clickAdapter);
        FocusHighlightHelper.setupBrowseItemFocusHighlight(clickAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
    }


    /**
     * Episode cards: a click parses and plays that episode from its saved progress, and a long
     * press offers the URL already playing to an external player.
     */
    @SuppressLint("RestrictedApi")
    private void initEpisodeGrid() {
        episodeGrid.setItemAnimator(null);
        episodeGrid.setHorizontalSpacing(DensityUtils.dpToPx(this, 6));
        episodeAdapter = new ReversibleItemListAdapter(new VideoPresenter());
        ClickBridgeAdapter clickBridgeAdapter = new ClickBridgeAdapter(episodeAdapter) {
            @Override
            public ItemClickListener getClickListener() {
                return (itemView, viewHolder, item, position) -> onEpisodeClicked(itemView, viewHolder, item, position);
            }

            private void onEpisodeClicked(View itemView, Presenter.ViewHolder viewHolder, Object item, int position) {
                if (item instanceof VideoVo) {
                    VideoVo vo = (VideoVo) item;
                    // Cards without a page URL are refused before any state changes.
                    if (TextUtils.isEmpty(vo.getPlayUrl())) {
                        ToastUtil.showToast("播放地址为空");
                        return;
                    }
                    // The card's place in the player's list, which 倒序 does not reverse.
                    currentEpisodeIndex = movieInfo.getGroupVideos().get(selectedGroupIndex).indexOf(vo);
                    if (playerController != null && movieInfo.getGroupVideos()
                            .get(selectedGroupIndex).size() > currentEpisodeIndex) {
                        // The shared source list is emptied so the source dialog offers nothing
                        // from the previous episode until new res_parse_result events arrive.
                        parseProgressLayout.setVisibility(View.VISIBLE);
                        parseStatusView.setText("");
                        if (PlayerManager.dataSourceList != null && PlayerManager.dataSourceList.size() > 0) {
                            PlayerManager.dataSourceList.clear();
                        }
                        sourceCountView.setVisibility(View.GONE);

                        // Progress is read before the parse and captured in the callback, so a
                        // slow parse still resumes from this episode's saved point.
                        long dur = loadHistoryProgressFor(currentEpisodeIndex);
                        ParserRegistry.dispatch(vo, new Parser.Callback() {
                            @Override
                            public void onSuccess(String realUrl, Map<String, String> headers) {
                                // Parsers may call back on any thread; playback starts on the UI
                                // thread.
                                runOnUiThread(() -> onParsed(dur, realUrl, vo, headers));
                            }

                            @Override
                            public void onFailure() {
                                showParseFailure();
                            }

                            private void onParsed(long dur, String playUrl, VideoVo vo, Map<String, String> headers) {
                                if (parseProgressLayout != null) {
                                    parseProgressLayout.setVisibility(View.GONE);
                                }
                                // The title joins the movie name and episode title with a space.
                                playerController.playUrl(currentEpisodeIndex, dur, playUrl, movieInfo.getMovName() + " " + vo.getTitle(), headers);
                                // setPlayUrl gets the card's page URL, not the parsed stream URL.
                                setPlayUrl(vo.getPlayUrl());
                            }
                        });
                        // Shown as soon as the item is clicked.
                        Toast.makeText(VideoDetailCenter.this, "正在切换播放，请稍后", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public ItemLongClickListener getLongClickListener() {
                return new ItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(View itemView, Presenter.ViewHolder viewHolder, Object item) {
                        if (playerController != null) {
                            if (!TextUtils.isEmpty(playerController.getCurrentPlayUrl())) {
                                ExternalPlayerDialog externalPlayerDialog = ExternalPlayerDialog.show(VideoDetailCenter.this,
                                        playerController.getCurrentPlayUrl(), playerController.getCurrentTitle());
                                externalPlayerDialog.show();
                            }
                        }
                        // The long press is consumed even when nothing is playing.
                        return true;
                    }
                };
            }
        };
        episodeGrid.setAdapter(clickBridgeAdapter);
        FocusHighlightHelper.setupBrowseItemFocusHighlight(clickBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
    }

    /**
     * Must run before initData: initData and the grid setup read the grids, buttons and status
     * views found here.
     */
    private void bindViews() {
        parseProgressLayout = findViewById(R.id.parse_layout);
        parseProgressLayout.setVisibility(View.INVISIBLE);


        shareButton = (TextView) findViewById(R.id.tv_app_update);
        parseStatusView = findViewById(R.id.tv_run_log);
        moreEpisodesButton = findViewById(R.id.tv_ser_reversal);
        fullscreenButton = (TextView) findViewById(R.id.tv_open_all);
        fullscreenButton.requestFocus();
        favorButton = (TextView) findViewById(R.id.tv_save_dy);
        displayButton = (TextView) findViewById(R.id.tv_app_code);
        sourceFlagView = (TextView) findViewById(R.id.tv_run_info);
        //点击播放链接
        sourceCountView = findViewById(R.id.tv_ser_log);
        synopsisView = (TextView) findViewById(R.id.tv_app_remark);
        settingsButton = (TextView) findViewById(R.id.tv_sk_setting);
        sourceButton = (TextView) findViewById(R.id.tv_play_update);


        fullscreenButton.requestFocus();
        fullscreenButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        sourceCountView.setOnClickListener(this);

        favorButton.setOnClickListener(this);

        moreEpisodesButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        sourceButton.setOnClickListener(this);
        sourceFlagView.setOnClickListener(this);
        displayButton.setOnClickListener(this);
        // Focus moves from the buttons down into the episode grid, and from the synopsis down to
        // the fullscreen button.
        episodeGrid = (HorizontalGridView) findViewById(R.id.hgv_jj);
        groupGrid = (HorizontalGridView) findViewById(R.id.hgv_gr);
        displayButton.setNextFocusDownId(R.id.hgv_jj);
        favorButton.setNextFocusDownId(R.id.hgv_jj);
        synopsisView.setNextFocusDownId(R.id.tv_open_all);
        fullscreenButton.setNextFocusDownId(R.id.hgv_jj);
    }


    /**
     * Uses the movie-level videoKey, without an episode index, and copies the stored current
     * index; with no record, currentEpisodeIndex keeps its value.
     */
    private void restoreEpisodeIndex() {
        List<HistoryInfo> historyInfosList = AppDbManager.getInstance(VideoDetailCenter.this)
                .historyDao().getById(videoKey);
        if (historyInfosList != null && historyInfosList.size() > 0) {
            HistoryInfo vo = historyInfosList.get(0);
            String movieData = vo.getMovieData();
            HistoryVo historyVo = new Gson().fromJson(movieData, HistoryVo.class);
            int index = historyVo.getCurrIndex();
            currentEpisodeIndex = index;
        }
    }

    private void focusPlayButton() {
        fullscreenButton.requestFocus();
    }

    /**
     * Runs in initData, before the video is dispatched.
     */
    private void onLoadComplete(String s) throws Exception {
        //加载保存的历史观看目录
        restoreEpisodeIndex();
        // Reads the intent record, since this runs before the dispatcher replaces movieInfo.
        refreshFavorState(movieInfo);
    }

    /**
     * Returns without changes when there is no player, the index is past the end, or that group is
     * null or empty.
     */
    private void onGroupSelected(int index, GroupVo group) {
        if (playerController == null || movieInfo.getGroupVideos().size() <= index || movieInfo.getGroupVideos().get(index) == null || movieInfo.getGroupVideos().get(index).size() <= 0) {
            return;
        }
        // The controller gets the chosen group's list, and the views are rebuilt from movieInfo
        // before the episode is played.
        playerController.setVideoList((ArrayList<VideoVo>) movieInfo.getGroupVideos().get(index), index);
        updateSourceFlag();
        updateGroups(movieInfo);
        playCurrentEpisode();
    }

    /**
     * Skip settings edited in the dialog are reloaded into the running player when it closes.
     */
    private void onSettingsDismiss(DialogInterface dialog) {
        if (playerController != null) {
            playerController.loadSkipInfo(videoKey);
        }
    }

    private void setPlayUrl(String playUrl) {
        // The URL is kept in AppSettings.userName, which onCreate and onDestroy clear.
        AppSettings.userName = playUrl;
        if (playerMenu != null) {
            playerMenu.refreshAdapter(playUrl);
        }
        if (episodeGrid != null) {
            // After 500 ms every episode card is redrawn and the grid scrolls to
            // currentEpisodeIndex, so the playing episode is marked and in view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    episodeAdapter.notifyItemRangeChanged(0, episodeAdapter.size());
                    episodeGrid.setSelectedPositionSmooth(currentEpisodeIndex);
                }
            }, 500);
        }
    }

    private void updateSourceFlag() {
        // Hidden with one group or none, or with no flags; otherwise it names the flag of the
        // selected group, so flags [a, b] with index 1 show "片源（b）".
        if (movieInfo.getGroupVideos().size() <= 1 || movieInfo.getGroupFlag().size() <= 0) {
            sourceFlagView.setVisibility(View.GONE);
        } else {
            sourceFlagView.setVisibility(View.VISIBLE);
            String text = String.format("片源（%s）", movieInfo.getGroupFlag().get(selectedGroupIndex));
            sourceFlagView.setText(text);
        }
    }

    private void handleParsedUrl(String oUrl) {
        if (TextUtils.isEmpty(oUrl)) {
            return;
        }
    }

    /**
     * A parse that found no stream: the progress layout goes and "解析失败" is shown. Parsers may
     * call back on any thread.
     */
    private void showParseFailure() {
        runOnUiThread(() -> {
            parseProgressLayout.setVisibility(View.GONE);
            ToastUtil.showToast("解析失败");
        });
    }

    /**
     * Parses and plays the episode at selectedGroupIndex and currentEpisodeIndex. Each guard shows
     * a toast and returns: "数据异常2" when the adapter, the groups or the group index is missing, and
     * "数据异常" when the episode index is past the end. For example, index 12 in a 12-episode group
     * is refused.
     */
    private void playCurrentEpisode() {
        if (groupAdapter == null) {
            ToastUtil.showToast("数据异常2");
            return;
        }

        if (movieInfo.getGroupVideos() == null) {
            ToastUtil.showToast("数据异常2");
            return;
        }
        if (movieInfo.getGroupVideos().size() <= selectedGroupIndex) {
            ToastUtil.showToast("数据异常2");
            return;
        }
        if (movieInfo.getGroupVideos().get(selectedGroupIndex).size() <= currentEpisodeIndex) {
            ToastUtil.showToast("数据异常");
            return;

        }
        VideoVo videoVo = movieInfo.getGroupVideos().get(selectedGroupIndex).get(currentEpisodeIndex);
        if (videoVo == null) {
            ToastUtil.showToast("数据为空");
            return;
        }

        // Logs and swallows any exception thrown while the progress UI is set up and the parse is
        // dispatched.
        try {
            //显示解析进度
            parseProgressLayout.setVisibility(View.VISIBLE);
            parseStatusView.setText("");
            // Saved progress is read before dispatch and captured for the callback.
            long progress = loadHistoryProgress();
            ParserRegistry.dispatch(videoVo, new Parser.Callback() {
                @Override
                public void onFailure() {
                    showParseFailure();
                }

                @Override
                public void onSuccess(String playUrl, Map<String, String> headers) {
                    String log = "";
                    log = log + videoVo.getPlayUrl();
                    // The ad attempt runs in the parser's callback, before playback is posted to
                    // the UI thread.
                    tryShowRewardAd();
                    runOnUiThread(() -> startPlayback(videoVo, headers, progress, playUrl));
                }

                private void startPlayback(VideoVo video, Map<String, String> headers, long progress, String playUrl) {
                    parseProgressLayout.setVisibility(View.GONE);
                    if (playerController != null) {
                        // The parser's headers are stored on the episode and also passed to
                        // playUrl.
                        video.setExtra((HashMap<String, String>) headers);
                        // Here the movie name and episode title are joined with no separator.
                        String realTitle = movieInfo.getGroupVideos().size() > 0 ? (movieInfo.getMovName() + video.getTitle())
                                : movieInfo.getMovName();
                        setPlayUrl(video.getPlayUrl());
                        playerController.playUrl(currentEpisodeIndex, progress, playUrl, realTitle, headers);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the group pages for the selected group and then the episode cards.
     */
    private void updateGroups(CommonVideoVo suggestion) {
        groupAdapter.clear();
        ArrayList<GroupVo> list = ContentBuilder.buildPageGroups(suggestion, selectedGroupIndex);

        if (list != null) {
            groupAdapter.addAll(0, list);
            // Fewer than 10 episodes hides the group grid, so 9 episodes hide it; nothing here
            // shows it again.
            if (suggestion.getGroupVideos().get(selectedGroupIndex).size() < 10) {
                groupGrid.setVisibility(View.GONE);
            }
        }
        refreshEpisodeList(suggestion);
    }

    /**
     * Builds the player menu but does not show it; showMenuIfNeeded shows it. dispatchKeyEvent
     * creates it lazily on the first fullscreen key press.
     */
    private void showPlayerMenu() {
        if (movieInfo == null) {
            return;
        }
        playerMenu = new PlayerSettingsDialog(this, episodeAdapter, groupAdapter, selectedGroupIndex,
                movieInfo, new PlayerSettingsDialog.PlayerActionListener() {

            @Override
            public void onGroupSelected(int index) {
                if (episodeGrid != null) {
                    episodeGrid.setSelectedPositionSmooth(index);
                }
            }

            @Override
            public void onSourceChanged(String source) {
                // Loads skip points under the key the dialog passes.
                if (playerController != null) {
                    playerController.loadSkipInfo(source);
                }
            }

            @Override
            public void onEpisodeSelected(VideoVo vo, int index, String source) {
                // The episode's position comes from the selected group's list. The progress used
                // for playback is read for the index the dialog passes.
                currentEpisodeIndex = movieInfo.getGroupVideos().get(selectedGroupIndex).indexOf(vo);
                loadHistoryProgress();
                long dur = loadHistoryProgressFor(index);

                //解析
                ParserRegistry.dispatch(vo, new Parser.Callback() {
                    @Override
                    public void onSuccess(String realUrl, Map<String, String> headers) {
                        if (playerController != null) {
                            runOnUiThread(() -> onParsed(vo, dur, realUrl, headers));
                        }
                    }

                    // A failed parse leaves the menu open and the player unchanged.
                    @Override
                    public void onFailure() {
                    }

                    private void onParsed(VideoVo vo, long dur, String playUrl, Map<String, String> headers) {
                        setPlayUrl(vo.getPlayUrl());
                        playerController.playUrl(currentEpisodeIndex, dur, playUrl, movieInfo.getMovName() + " " + vo.getTitle(), (HashMap<String, String>) headers);
                        // The menu closes only after playback of the new URL has started.
                        playerMenu.dismiss();
                    }
                });
            }

            @Override
            public void onAspectRatioChanged(AspectRatio aspectRatio) {
                if (playerController != null) {
                    playerController.setAspectRatio(aspectRatio);
                }
            }

            @Override
            public void onSpeedChanged(float speed) {
                if (playerController != null) {
                    playerController.setSpeed(speed);
                }
            }
        });
        // Sets the slide animation on the dialog window's attributes before it is first shown.
        Window window = playerMenu.getWindow();
        if (window != null) {
            WindowManager.LayoutParams oo = window.getAttributes();
            oo.windowAnimations = R.style.video_list_dialog_anim;
        }
    }

    /**
     * Moves the menu's selection to the playing episode before showing it; a menu already on
     * screen is left alone.
     */
    private void showMenuIfNeeded() {
        if (playerMenu != null && !playerMenu.isShowing()) {
            playerMenu.setSelectedEpisodeIndex(currentEpisodeIndex);
            playerMenu.show();
        }
    }


    /**
     * Stops pending and rule-based parses and empties the shared source list, so a later screen
     * starts with no sources.
     */
    private void releaseResources() {
        ParserRegistry.disposeRuleParsers();
        VideoParser.getInstance().cancelAll();
        if (PlayerManager.dataSourceList != null && PlayerManager.dataSourceList.size() > 0) {
            PlayerManager.dataSourceList.clear();
        }
    }


    /**
     * Puts the record under the key initData reads and starts the activity from the given context.
     */
    public static void start(CommonVideoVo data, int index, Context context) {
        Intent intent = new Intent(context, VideoDetailCenter.class);
        intent.putExtra("com.movie.data", data);
        context.startActivity(intent);
    }

    /**
     * Adds or removes the movie by movId. A favorite stores the JSON of a FavorVo wrapping the
     * current record, and removal deletes the first matching row. The button state is set to match
     * in both branches.
     */
    private void toggleFavor() {
        FavorDao dao = AppDbManager.getInstance(VideoDetailCenter.this)
                .favorDao();
        List<FavorInfo> infos = dao.getById(movieInfo.getMovId());

        if (infos != null && infos.size() > 0) {
            dao.delete(infos.get(0));
            Toast.makeText(VideoDetailCenter.this, "已取消收藏", Toast.LENGTH_SHORT).show();
            favorButton.setSelected(false);
        } else {
            FavorDao insertDao = AppDbManager.getInstance(VideoDetailCenter.this)
                    .favorDao();
            FavorVo vo2 = new FavorVo();
            vo2.setVoData(movieInfo);
            String jsonData = new Gson().toJson(vo2);
            if (!TextUtils.isEmpty(jsonData)) {
                FavorInfo info = new FavorInfo();
                info.setMovieData(jsonData);
                info.setUrlMd5(movieInfo.getMovId());
                insertDao.insert(info);
            }
            Toast.makeText(VideoDetailCenter.this, "已添加收藏", Toast.LENGTH_SHORT).show();
            favorButton.setSelected(true);
        }
    }

    /**
     * Each parse log line posted on vod_parse_event is shown in the progress layout.
     */
    @Subscribe(tags = {@Tag("vod_parse_event")}, thread = EventThread.MAIN_THREAD)
    public void OnlisenLogOut(ParseEvent event) {
        if (event == null) {
            return;
        }
        showParseProgress(event.getConsoleLog());
    }

    /**
     * Stores the page URL used later by the 换源 dialog.
     */
    @Subscribe(tags = {@Tag("parse_result_oringver")}, thread = EventThread.MAIN_THREAD)
    public void OnlisenOutParse(OEvent event) {
        if (event == null) {
            return;
        }
        parsedUrl = event.oUrl;
        handleParsedUrl(parsedUrl);
    }

    /**
     * Collects each play source reported while parsing into the shared list, which is created on
     * first use. Results already in the list, by equals, are skipped. Three distinct results show
     * "播放源（3个）".
     */
    @Subscribe(tags = {@Tag("res_parse_result")}, thread = EventThread.MAIN_THREAD)
    public void OnlisenOutParse(ParseResult result) {
        if (result == null) {
            return;
        }

        if (PlayerManager.dataSourceList == null) {
            PlayerManager.dataSourceList = new ArrayList<>();
        }
        if (!PlayerManager.dataSourceList.contains(result)) {

            PlayerManager.dataSourceList.add(result);
            String log = "";

            log = log + result.getUrl();

        }

        if (PlayerManager.dataSourceList.size() > 0 && sourceCountView != null) {
            sourceCountView.setVisibility(View.VISIBLE);
            sourceCountView.setText(MessageFormat.format("播放源（{0}个）", PlayerManager.dataSourceList.size()));
        }
    }

    /**
     * Intercepts keys only in fullscreen mode. fullscreenMode is set only when playerController
     * exists, so the controller call below has a player. Other keys fall through to the default
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        String log = "";
        log = log + event.getKeyCode();
        if (fullscreenMode) {
            if (fullscreenMode && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back first closes an open menu; only the next back leaves fullscreen.
                if (playerMenu != null && playerMenu.isShowing()) {
                    playerMenu.dismiss();
                    return true;
                }
                fullscreenMode = false;
                // Focus goes to the fullscreen button after the layout change is posted.
                fullscreenButton.post(() -> focusPlayButton());
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playerContainer.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dpToPx(this, 40);
                layoutParams.topMargin = DisplayUtil.dpToPx(this, 20);
                layoutParams.matchConstraintPercentWidth = 0.5f;
                layoutParams.matchConstraintPercentHeight = 0.5f;
                playerContainer.setLayoutParams(layoutParams);
                playerContainer.requestLayout();
                return true;
            }
            // Only key-down events reach the player. Its handler builds the menu if needed and
            // opens it on DPAD_DOWN when it is not showing.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                PlayerController.OnKeyHandler handler = new PlayerController.OnKeyHandler() {
                    @Override
                    public void onKey(int keyCode) {
                        if (playerMenu == null)
                            showPlayerMenu();
                        if (fullscreenMode && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && playerMenu != null && !playerMenu.isShowing()) {
                            showMenuIfNeeded();
                        }
                    }
                };

                if (playerController.handleKeyEvent(event.getKeyCode(), event, handler)) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Cases that break show their dialog after the switch; cases that return show their own
        // dialog or need none.
        Dialog dialog = null;
        switch (v.getId()) {
            // 换源: the chosen parse line resolves the page the last parse reported, and its result
            // plays from the current position.
            case R.id.tv_play_update:
                dialog = ParseLineDialog.show2(this, movieInfo, new ParseLineDialog.ParseSelectListener() {
                    @Override
                    public void onParseSelected(int position, ParseInfo vo) {
                        // Nothing happens until a parse_result_oringver event has supplied a page
                        // URL.
                        if (!TextUtils.isEmpty(parsedUrl)) {
                            VideoParser.getInstance().parseByMethod(vo, parsedUrl, new ParseCallback() {
                                @Override
                                public void onUrlParsed(String playUrl, String videoName, Map<String, String> headers) {
                                    // The new stream resumes at the player's current position
                                    // under the current title.
                                    runOnUiThread(() -> playerController.playUrl(currentEpisodeIndex, playerController.getCurrentPosition(),
                                            playUrl, playerController.getCurrentTitle(), headers));
                                }

                                @Override
                                public void onVideoUrl(String realUrl) {
                                    // A page behind the page: the same line resolves it, once.
                                    if (!realUrl.equals(parsedUrl)) {
                                        parsedUrl = realUrl;
                                        VideoParser.getInstance().parseByMethod(vo, realUrl, this);
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.tv_open_all:
                if (playerController != null) {
                    // A second press while in fullscreen is ignored; the back key restores the
                    // small size.
                    if (fullscreenMode) {
                        return;
                    }
                    fullscreenMode = true;
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playerContainer.getLayoutParams();
                    layoutParams.leftMargin = 0;
                    layoutParams.topMargin = 0;
                    layoutParams.matchConstraintPercentWidth = 1f;
                    layoutParams.matchConstraintPercentHeight = 1f;
                    playerContainer.setLayoutParams(layoutParams);
                    playerContainer.requestLayout();
                }
                return;
            case R.id.tv_save_dy:
                toggleFavor();
                return;
            case R.id.tv_app_update:
                // The external player needs a URL that is already playing.
                if (playerController == null || TextUtils.isEmpty(playerController.getCurrentPlayUrl())) {
                    return;
                }
                dialog = ExternalPlayerDialog.show(VideoDetailCenter.this,
                        playerController.getCurrentPlayUrl(), playerController.getCurrentTitle());
                break;
            case R.id.tv_run_info:
                dialog = GroupSelectDialog.create(VideoDetailCenter.this, movieInfo, (index, group) -> onGroupSelected(index, group));
                break;
            case R.id.tv_ser_log:
                // An empty source list opens no dialog.
                if (PlayerManager.dataSourceList != null && PlayerManager.dataSourceList.isEmpty()) {
                    return;
                }
                ChoiceListDialog choiceListDialog = ChoiceListDialog.create(VideoDetailCenter.this,
                        PlayerManager.dataSourceList, new ChoiceListDialog.OnItemSelectListener() {

                    @Override
                    public void onItemSelected(String playUrl, Map<String, String> headers) {
                        if (playerController != null) {
                            // Playback resumes from the later of the current position and the
                            // saved progress: at 30000 ms with 120000 ms saved, it starts at
                            // 120000 ms.
                            long progressMs = loadHistoryProgressFor(currentEpisodeIndex);
                            runOnUiThread(() -> onChoiceSaved(progressMs, playUrl, headers));
                        }
                    }

                    private void onChoiceSaved(long progressMs, String playUrl, Map<String, String> headers) {
                        // The title is the movie name plus the episode index as a number, such as
                        // "Name 3".
                        playerController.playUrl(currentEpisodeIndex, Math.max(playerController.getCurrentPosition(), progressMs),
                                playUrl, String.format("%s %s", movieInfo.getMovName(), currentEpisodeIndex), headers);

                    }
                });
                choiceListDialog.show();
                // The playing URL is preselected in the list.
                choiceListDialog.selectByName(playerController.getCurrentPlayUrl());
                return;
            case R.id.tv_app_code:
                dialog = new CodecSettingsDialog(VideoDetailCenter.this, new CodecSettingsDialog.Callback() {
                    @Override
                    public void setCodecType(int type) {
                        if (playerController != null) {
                            // A codec change is stored globally and the player restarts from
                            // history so the new codec takes effect.
                            PlayerSettings.setCodecModes(type);
                            playerController.resumeFromHistory();
                        }
                    }

                    @Override
                    public void setTextMode(boolean textMode) {
                        if (playerController != null) {
                            PlayerSettings.setRenderMode(textMode);
                            playerController.setHardwareDecode(textMode);
                        }
                    }

                    @Override
                    public void setBottomSeekBar(boolean value) {
                        if (playerController != null) {
                            playerController.setProgressVisible(value);

                        }
                    }

                    @Override
                    public void setHevcEnabled(boolean enabled) {
                        if (playerController != null) {
                            PlayerSettings.setCodecEnabled(enabled);
                            playerController.toggleRenderMode(enabled);
                        }
                    }

                });
                break;
            case R.id.tv_ser_reversal:
                // Only the display order changes; currentEpisodeIndex still indexes the unreversed
                // group list.
                episodeAdapter.reverseItems();
                groupAdapter.reverseItems();
                return;
            case R.id.tv_sk_setting:
                settingsDialog = SkipSettingDialog.create(VideoDetailCenter.this, movieInfo);
                // Closing the skip dialog reloads skip points into the player.
                settingsDialog.setOnDismissListener(dialog1 -> onSettingsDismiss(dialog1));
                settingsDialog.show();
                return;
            default:
                // Unknown ids return here so the dialog.show() after the switch is never reached
                // with a null dialog.
                return;
        }
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_center);
        //设置调试模式
        AppSettings.debugMode = false;
        // The indicator spins until the dispatch callback in initData hides it.
        loadingIndicator = findViewById(R.id.parse_loading);
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.show();
        AppSettings.userName = "";
        bindViews();
        // Attached before initData, whose dispatch may parse the first episode: the signature
        // checker made here gates that parse too.
        VideoParseManager.getInstance().attachActivity(VideoDetailCenter.this);
        // initData needs the views bound above. RxBus registration follows it, so events posted
        // before that point reach no handler here.
        initData();
        RxBus.get().register(this);
    }

    @Override
    protected void onDestroy() {
        // The player saves its state before the static indexes are reset.
        if (playerController != null) {
            playerController.saveAndRelease();
        }
        // The statics are reset so the next instance starts at the first group and episode, with
        // nothing selected.
        initialGroupIndex = 0;
        selectedGroupIndex = 0;
        currentEpisodeIndex = 0;
        AppSettings.debugMode = true;
        AppSettings.userName = "";
        GroupSelectPresenter.selectedIndex = 0;

        // Parsers are released and the RxBus subscription is removed before the activity goes
        // away.
        releaseResources();
        VideoParser.getInstance().release();
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerController != null) {
            // Paused here and again in onStop, so playback is held whenever the screen loses the
            // foreground.
            playerController.pauseOrStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerController != null) {
            // Playback resumes or restarts each time the screen returns.
            playerController.resumeOrRestart();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerController != null) {
            playerController.pauseOrStop();
        }
    }


}
