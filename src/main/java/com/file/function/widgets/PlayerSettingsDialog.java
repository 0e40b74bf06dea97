/*
 * Shows a TV-style player settings dialog built from Leanback horizontal grids: a row of playback
 * speeds, a row of episodes, a row of episode groups, five aspect-ratio buttons and an optional
 * source button. The dialog applies none of these choices itself; each pick is passed to the host
 * through PlayerActionListener. The host supplies the episode and group adapters; onCreate queues
 * a message on messageHandler, which fills the group adapter and then the episode adapter for the
 * group in VideoDetailCenter.selectedGroupIndex. When focus moves to a different group, another
 * message refills only the episodes. The chosen aspect index is saved under "key_aspect_index" and
 * restored into the buttons' selected state on each create.
 */
package com.file.function.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.file.function.adapter.ReversibleItemListAdapter;
import com.file.function.content.ContentBuilder;
import com.file.function.presenter.GroupSelectPresenter;
import com.file.function.presenter.StringOptionPresenter;
import com.file.function.activity.VideoDetailCenter;
import com.file.function.bean.zx.GroupVo;
import com.file.function.widgets.adapter.ClickBridgeAdapter;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.owen.player.PlayerManager;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.utils.KeyUtils;
import com.owen.player.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class PlayerSettingsDialog extends Dialog {

    /**
     * Bound to the looper of the thread that builds the dialog, and handles only the two message
     * codes below, so any list refresh sent through it runs on a later pass of that loop, not
     * inline.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler;
    /**
     * Backs speedGrid and is rebuilt from speedLabels each time initSpeedGrid runs.
     */
    private ArrayObjectAdapter speedAdapter;
    /**
     * 刷新选集列表
     */
    private static final int MESSAGE_LOAD_URL_CACHE = 10011;
    /**
     * 加载组和选集
     */
    private static final int MESSAGE_LOAD_GROUP_CACHE = 10010;
    /**
     * The five aspect views are found in onCreate, and clearAspectSelection dereferences all of
     * them, so no aspect method may run before onCreate.
     */
    private View aspectFillView;
    private View aspectMatchView;
    private View aspectOriginView;
    /**
     * 选集
     */
    private HorizontalGridView episodeGrid;
    /**
     * 组按钮
     */
    private HorizontalGridView groupGrid;
    /**
     * 倍速按钮
     */
    private HorizontalGridView speedGrid;
    /**
     * 选集adapter
     */
    private ReversibleItemListAdapter videoAdapter;
    /**
     * 当前获得焦点的组位置
     */
    private int selectedGroupIndex = 0;
    /**
     * 当前选中的第几集
     */
    private int selectedEpisodeIndex;
    private ReversibleItemListAdapter groupAdapter;

    private CommonVideoVo video;

    private TextView sourceButton;
    /**
     * Parallel to speedLabels by index: the click handler finds a label's position and reads the
     * speed at that same position, so both arrays must keep the same length and order.
     */
    private final float[] speedValues = {1.0f, 1.3f, 1.5f, 1.8f, 2.0f};
    // 对应倍速的文本
    public static final String[] speedLabels = {"x 1.0倍", "x 1.3倍", "x 1.5倍", "x 1.8倍", "x 2.0倍"};
    //构造时传入的组索引
    private int initialGroupIndex;
    private View aspect43View;
    private View aspect169View;
    private PlayerActionListener playerListener;

    /**
     * Host callbacks; every call in this class checks for null first, so with a null listener the
     * dialog only shows the lists and does nothing with the user's picks.
     */
    public interface PlayerActionListener {

        void onSpeedChanged(float speed);

        void onAspectRatioChanged(AspectRatio ratio);

        void onEpisodeSelected(VideoVo video, int index, String title);

        void onGroupSelected(int index);

        void onSourceChanged(String play);
    }

    /**
     * Only stores the arguments and builds the handler; no view is looked up until onCreate, which
     * runs on the first show().
     */
    public PlayerSettingsDialog(
            @NonNull VideoDetailCenter context,
            ReversibleItemListAdapter videoAdapter,
            ReversibleItemListAdapter
                    groupAdapter,
            int initialGroupIndex,
            CommonVideoVo video,
            PlayerActionListener listener
    ) {
        super(context, R.style.SettingDialogStyle);
        messageHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Unknown codes fall through the switch and are ignored.
                switch (msg.what) {
                    case MESSAGE_LOAD_GROUP_CACHE:
                        CommonVideoVo videoVo = (CommonVideoVo) msg.obj;
                        if (videoVo == null)
                            return;
                        // arg1 == 1 also rebuilds the group list; onCreate sets it, while the
                        // group-focus message leaves arg1 at its default 0, so that path refreshes
                        // only the episodes.
                        if (msg.arg1 == 1) {
                            groupAdapter.clear();
                            groupAdapter.addAll(0, ContentBuilder.buildPageGroups(videoVo, VideoDetailCenter.selectedGroupIndex));
                            // Range check before get(): if initialGroupIndex is past the end,
                            // groupGrid keeps whatever visibility it already had.
                            if (videoVo.getGroupVideos().size() > initialGroupIndex) {
                                // 该组剧集数小于10时不显示组列表
                                ArrayList<VideoVo> groupVideos = videoVo.getGroupVideos().get(initialGroupIndex);
                                // For example, a group of 8 episodes hides the group row and a
                                // group of 12 shows it.
                                if (groupVideos.size() < 10) {
                                    groupGrid.setVisibility(View.GONE);
                                } else {
                                    groupGrid.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Runs whether or not the groups were rebuilt, so both message paths end
                        // with a fresh episode list.
                        refreshEpisodes(videoVo);
                        break;
                    case MESSAGE_LOAD_URL_CACHE:
                        // No null check here because refreshEpisodes returns early on null.
                        CommonVideoVo video1 = (CommonVideoVo) msg.obj;
                        refreshEpisodes(video1);
                        break;
                }
            }
        };
        playerListener = listener;
        this.videoAdapter = videoAdapter;
        this.groupAdapter = groupAdapter;
        this.initialGroupIndex = initialGroupIndex;
        this.video = video;
    }

    /**
     * 更新选集适配器的数据
     *
     * @param videoVo 视频对象
     */
    private void refreshEpisodes(CommonVideoVo videoVo) {
        if (videoVo == null) return;
        //选中的剧集范围
        ArrayList<VideoVo> videoVoList = videoVo.getGroupVideos().get(VideoDetailCenter.selectedGroupIndex);
        // A null or empty group leaves the episodes already in the adapter in place instead of
        // clearing them.
        if (videoVoList == null || videoVoList.size() == 0)
            return;
        videoAdapter.clear();
        videoAdapter.addAll(0, videoVoList);
    }

    /**
     * 根据存储的比例索引选择对应的比例按钮
     */
    private void selectAspectButton(int aspectIndex) {
        // Clearing first leaves at most one button selected.
        clearAspectSelection();
        View targetView = null;
        switch (aspectIndex) {
            case 0:
                targetView = aspectMatchView;
                break;
            case 1:
                targetView = aspectFillView;
                break;
            case 2:
                targetView = aspect43View;
                break;
            case 3:
                targetView = aspect169View;
                break;
            case 4:
                targetView = aspectOriginView;
                break;
        }
        // An index outside 0–4, such as a stale saved value of 7, leaves every button unselected.
        if (targetView != null) {
            targetView.setSelected(true);
        }
    }

    /**
     * 初始化剧集列表（HorizontalGridView）
     */
    @SuppressLint("RestrictedApi")
    private void initEpisodeGrid() {
        // Assigned before the adapter null check, so scrollToSelectedEpisode and the group click
        // handler can still use the grid when no adapter was given.
        episodeGrid = findViewById(R.id.episodeCarousel);
        episodeGrid.setHorizontalSpacing(20);

        if (videoAdapter == null) {
            return;
        }
        ClickBridgeAdapter clickBridgeAdapter = new ClickBridgeAdapter(videoAdapter) {
            @Override
            public ItemClickListener createClickListener() {
                return (itemView, holder, item, position) -> {
                    if (item instanceof VideoVo) {
                        // Empties the static PlayerManager.dataSourceList before the host is told
                        // to switch episodes.
                        if (PlayerManager.dataSourceList != null
                                && PlayerManager.dataSourceList.size() > 0) {
                            PlayerManager.dataSourceList.clear();

                        }
                        if (playerListener != null) {
                            playerListener.onEpisodeSelected((VideoVo) item, position, ((VideoVo) item).getTitle());
                        }
                        // Rebinds every item over the full range so each presenter can redraw
                        // after the switch.
                        videoAdapter.notifyArrayItemRangeChanged(0, videoAdapter.size());
                        Toast.makeText(getContext(), "已切换播放，请稍后", Toast.LENGTH_SHORT).show();
                    }
                };
            }
        };
        episodeGrid.setAdapter(clickBridgeAdapter);
        episodeGrid.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ALIGNED);
        FocusHighlightHelper.setupBrowseItemFocusHighlight(clickBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
    }

    /**
     * 初始化倍速列表
     */
    private void initSpeedGrid() {
        speedAdapter = new ArrayObjectAdapter(new StringOptionPresenter());
        speedGrid = findViewById(R.id.speed_row);
        speedGrid.setHorizontalSpacing(20);
        speedGrid.setNextFocusDownId(R.id.episodeCarousel);
        speedAdapter.clear();
        // Because both callbacks return false, setItems treats every label as changed and rebinds
        // all of them.
        speedAdapter.setItems(Arrays.asList(speedLabels), new DiffCallback() {
            @Override
            public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                return false;
            }
        });
        ClickBridgeAdapter clickBridgeAdapter = new ClickBridgeAdapter(speedAdapter) {
            @Override
            public ItemFocusListener createFocusListener() {
                return new ItemFocusListener() {
                    @Override
                    public void onItemFocused(View view, Presenter.ViewHolder viewHolder, Object item, boolean hasFocus, int position) {

                    }
                };
            }

            @Override
            public ItemClickListener createClickListener() {
                return (itemView, holder, item, position) -> {
                    if (item instanceof String) {
                        // Recovers the index from the label text; for example "x 1.8倍" gives 3,
                        // and speedValues[3] is 1.8f.
                        int pos = Arrays.asList(speedLabels).indexOf(item.toString());
                        if (pos >= 0) {
                            if (playerListener != null) {
                                float speed = speedValues[pos];
                                VideoDetailCenter.initialGroupIndex = pos;
                                playerListener.onSpeedChanged(speed);
                            }
                        }
                        // The rebind and the toast happen even when no listener is set or the
                        // label was not found.
                        speedAdapter.notifyArrayItemRangeChanged(0, speedAdapter.size());
                        Toast.makeText(getContext(), "已生效", Toast.LENGTH_SHORT).show();
                    }
                };
            }
        };
        if (speedGrid != null) {
            speedGrid.setAdapter(clickBridgeAdapter);
            FocusHighlightHelper.setupBrowseItemFocusHighlight(clickBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
        }
    }

    /**
     * 初始化组列表
     */
    @SuppressLint("RestrictedApi")
    private void initGroupGrid() {
        groupGrid = findViewById(R.id.group_grid);
        groupGrid.setHorizontalSpacing(20);
        // Moving up from the group row goes to the episode row, and the speed row's down focus
        // also targets the episode row.
        groupGrid.setNextFocusUpId(R.id.episodeCarousel);

        if (groupAdapter == null)
            return;

        ClickBridgeAdapter clickBridgeAdapter = new ClickBridgeAdapter(groupAdapter) {
            @Override
            public ItemFocusListener createFocusListener() {
                return new ItemFocusListener() {
                    @Override
                    public void onItemFocused(View view, Presenter.ViewHolder viewHolder, Object item, boolean hasFocus, int position) {

                        // selectedGroupIndex starts at 0, so first focusing position 0 sends
                        // nothing; only moving to a different position queues a refresh.
                        if (selectedGroupIndex != position) {
                            selectedGroupIndex = position;
                            if (item instanceof GroupVo) {
                                Message msg = Message.obtain();
                                // 10011 equals MESSAGE_LOAD_URL_CACHE, so the handler refreshes
                                // episodes without rebuilding groups, and the list it loads comes
                                // from VideoDetailCenter.selectedGroupIndex, not from the focused
                                // position.
                                msg.what = 10011;
                                msg.obj = video;
                                messageHandler.sendMessageDelayed(msg, 0);
                            }
                        }
                    }
                };
            }

            @Override
            public ItemClickListener createClickListener() {
                return new ItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, Presenter.ViewHolder holder, Object item, int groupIndex) {
                        if (item instanceof GroupVo) {
                            if (playerListener != null) {
                                playerListener.onGroupSelected(((GroupVo) item).getIndex());
                            }
                            GroupVo data = (GroupVo) item;
                            // The static index is written before the full-range notify below, so
                            // the group items rebind after it has changed.
                            GroupSelectPresenter.selectedIndex = data.getIndex();
                            // Scrolls the episode row to the position equal to the group's index.
                            episodeGrid.setSelectedPositionSmooth(data.getIndex());
                            groupAdapter.notifyArrayItemRangeChanged(0, groupAdapter.size());
                        }
                    }
                };
            }
        };
        groupGrid.setAdapter(clickBridgeAdapter);
        groupGrid.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ALIGNED);
        FocusHighlightHelper.setupBrowseItemFocusHighlight(clickBridgeAdapter, FocusHighlight.ZOOM_FACTOR_LARGE, false);
    }

    /**
     * Each aspect handler saves its index, marks its button and then tells the listener; indices 0
     * match, 1 fill, 2 4:3, 3 16:9 and 4 original must stay in step with the switch in
     * selectAspectButton.
     */
    private void onAspectMatchClick(View view) {
        clearAspectSelection();
        PrefsUtil.putInt(getContext(), "key_aspect_index", 0);
        selectAspectButton(0);
        applyAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT); // 匹配视图
    }

    private void onAspectFillClick(View view) {
        clearAspectSelection();
        PrefsUtil.putInt(getContext(), "key_aspect_index", 1);
        selectAspectButton(1);
        applyAspectRatio(AspectRatio.AspectRatio_FILL_PARENT); // 铺满屏幕
    }

    private void onAspect43Click(View view) {
        clearAspectSelection();
        PrefsUtil.putInt(getContext(), "key_aspect_index", 2);
        selectAspectButton(2);
        applyAspectRatio(AspectRatio.AspectRatio_4_3); // 4:3
    }

    private void onAspect169Click(View view) {
        clearAspectSelection();
        PrefsUtil.putInt(getContext(), "key_aspect_index", 3);
        selectAspectButton(3);
        applyAspectRatio(AspectRatio.AspectRatio_16_9); // 16:9
    }

    private void onAspectOriginClick(View view) {
        clearAspectSelection();
        PrefsUtil.putInt(getContext(), "key_aspect_index", 4);
        selectAspectButton(4);
        applyAspectRatio(AspectRatio.AspectRatio_ORIGIN); // 原始比例
    }

    /**
     * 平滑滚动到选中的剧集
     */
    private void scrollToSelectedEpisode() {
        // Uses selectedEpisodeIndex, which is 0 unless setSelectedEpisodeIndex was called.
        episodeGrid.setSelectedPositionSmooth(selectedEpisodeIndex);
    }

    /**
     * 清除所有比例按钮的选中状态
     */
    private void clearAspectSelection() {
        aspectMatchView.setSelected(false);
        aspectFillView.setSelected(false);
        aspect43View.setSelected(false);
        aspect169View.setSelected(false);
        aspectOriginView.setSelected(false);
    }

    /**
     * 通知监听器切换画面比例
     */
    private void applyAspectRatio(AspectRatio ratio) {
        if (playerListener != null) {
            playerListener.onAspectRatioChanged(ratio);
        }
    }

    /**
     * Touches only the episode adapter, so it can be called before onCreate; every item over the
     * full range is marked changed and rebinds.
     */
    public void refreshAdapter(String path) {
        if (videoAdapter != null) {
            videoAdapter.notifyItemRangeChanged(0, videoAdapter.size());
        }
    }

    /**
     * Must be called before show() for the delayed scroll to reach this position.
     */
    public void setSelectedEpisodeIndex(int position) {
        this.selectedEpisodeIndex = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every view ID looked up in this class; each lookup is
        // dereferenced without a null check.
        setContentView(R.layout.player_settings_dialog);


        TextView episodeInfoText = findViewById(R.id.episodeInfoText);
        sourceButton = findViewById(R.id.sourceButton);
        View sourceRow = findViewById(R.id.sourceRow);

        //由视频生成的标识，切换片源时回传给监听器
        String play = KeyUtils.encodeString(KeyUtils.buildCacheKey(video));

        // 初始化倍速Grid
        initSpeedGrid();

        // 初始化选集Grid
        initEpisodeGrid();

        // 初始化组Grid
        initGroupGrid();

        // 加载视频列表数据
        Message msg = Message.obtain();
        // Queued rather than run inline, so the adapters are filled after onCreate returns, by
        // which time all three grids already have their adapters.
        msg.what = MESSAGE_LOAD_GROUP_CACHE;
        msg.obj = video;
        msg.arg1 = 1; // 1 代表加载组数据
        messageHandler.sendMessageDelayed(msg, 0);
        // 10010 代表加载数据的handle

        // 初始化比例按钮
        aspectMatchView = findViewById(R.id.aspectMatch);
        aspectFillView = findViewById(R.id.aspectFill);
        aspect43View = findViewById(R.id.aspect43);
        aspect169View = findViewById(R.id.aspect169);
        aspectOriginView = findViewById(R.id.aspectOrigin);
        // Method references bind each button to its handler; the button order here does not matter
        // because each handler writes its own fixed index.
        aspectMatchView.setOnClickListener(this::onAspectMatchClick);
        aspectFillView.setOnClickListener(this::onAspectFillClick);
        aspect43View.setOnClickListener(this::onAspect43Click);
        aspect169View.setOnClickListener(this::onAspect169Click);
        aspectOriginView.setOnClickListener(this::onAspectOriginClick);

        // Falls back to 0, the match-parent button, when nothing has been saved yet.
        int position = PrefsUtil.getInt(getContext(), "key_aspect_index", 0);

        // The source button is wired only when the first group has more than one entry; otherwise
        // the row keeps its layout visibility and does nothing on click.
        if (video.getGroupVideos() != null && video.getGroupVideos().size() > 0) {
            ArrayList<VideoVo> videoVoArrayList = video.getGroupVideos().get(0);

            if (videoVoArrayList != null && videoVoArrayList.size() > 1) {
                sourceRow.setVisibility(View.VISIBLE);
                sourceButton.setVisibility(View.VISIBLE);

                sourceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 创建并显示跳过设置对话框
                        SkipSettingDialog skipDialog = SkipSettingDialog.create(getContext(), video);
                        // 设置对话框消失监听器
                        skipDialog.setOnDismissListener(dialog -> {
                            // The listener is told only after the skip dialog is dismissed, and it
                            // receives the play key computed once in onCreate.
                            applySource(play, dialog);
                        });
                        skipDialog.show();
                    }

                    /**
                     * 对话框关闭后通知监听器切换片源
                     *
                     * @param play 片源标识
                     * @param dialog 已关闭的对话框
                     */
                    private void applySource(String play, DialogInterface dialog) {
                        // Same null guard as every other callback.
                        if (playerListener != null) {
                            playerListener.onSourceChanged(play);
                        }
                    }
                });
            }
        }
        // Restores only the buttons' selected state; applyAspectRatio is not called, so opening
        // the dialog does not notify the listener.
        selectAspectButton(position);
    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, so episodeGrid exists only after this
        // call; the scroll is then posted 200 ms later on the grid.
        super.show();
        // 对话框显示后延迟滚动到选中项
        episodeGrid.postDelayed(this::scrollToSelectedEpisode, 200);
    }

}
