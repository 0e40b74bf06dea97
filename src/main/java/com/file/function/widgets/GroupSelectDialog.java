/*
 * Shows the groups of a CommonVideoVo as a one-row horizontal list and switches the active group
 * when one is clicked. Everything is built in the constructor: initGroupGrid turns the video's
 * group flags into GroupVo items, installs them and pre-selects the item whose index equals the
 * shared VideoDetailCenter.selectedGroupIndex. A click writes the chosen index back to that static
 * field and informs the listener. It then shows a toast, redraws every row, empties
 * PlayerManager.dataSourceList and dismisses the dialog.
 */
package com.file.function.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.file.function.activity.VideoDetailCenter;
import com.file.function.bean.zx.GroupVo;
import com.file.function.presenter.GroupPresenter;
import com.file.function.widgets.adapter.BridgeAdapter;
import com.owen.player.PlayerManager;
import com.owen.player.info.CommonVideoVo;

import java.util.ArrayList;

/**
 * 分组选择弹窗
 * 用于显示影视剧的分组列表，提供分组切换功能
 */
public class GroupSelectDialog extends Dialog {
    
    // 回调
    private OnGroupSelectListener listener;
    /**
     * Source of the group flags and group video lists. When it is null the grid stays empty.
     */
    private CommonVideoVo video;
    // UI组件
    private HorizontalGridView gridView;
    
    // 适配器
    private ArrayObjectAdapter adapter;
    
    /**
     * 分组选择回调接口
     */
    public interface OnGroupSelectListener {
        void onGroupSelected(int groupIndex, GroupVo groupItem);
    }
    
    /**
     * 构造函数
     * @param context 上下文
     * @param video 视频对象
     * @param listener 选择监听器
     */
    public GroupSelectDialog(@NonNull Context context, CommonVideoVo video, OnGroupSelectListener listener) {
        super(context, 2131951855);
        this.listener = listener;
        this.video = video;
        // The layout must be set before initGroupGrid, which looks up text_title and
        // group_grid_view in it.
        setContentView(2131558495);
        
        initEmptyState();
        
        // 初始化分组列表
        initGroupGrid();
    }

    /**
     * Builds one GroupVo for each group that has a non-empty flag. It only considers indices below
     * both getGroupVideos().size() and getGroupFlag().size(), and each item keeps its original
     * group index. Example: flags ["A", "", "C"] with three group video lists yield items with
     * indices 0 and 2, shown as A and C.
     */
    private ArrayList<GroupVo>  buildGroupItems(CommonVideoVo video) {
        // 创建分组数据
        ArrayList<GroupVo> groupItems = new ArrayList<>();

        for (int i = 0; i < video.getGroupVideos().size(); i++) {
            if (video.getGroupFlag().size() > i) {

                GroupVo item = new GroupVo();
                item.setIndex(i);

                // The item already has its index, but it is dropped on continue. Skipped groups
                // therefore leave gaps in the indices rather than shifting later groups down.
                if (TextUtils.isEmpty(video.getGroupFlag().get(i)))
                   continue;
                item.setShowText(video.getGroupFlag().get(i));
                groupItems.add(item);
            }
        }
        return groupItems;
    }
    
    private void initEmptyState() {
    }
    
    /**
     * 初始化分组列表
     */
    private void initGroupGrid() {
        // 设置标题
        TextView titleText = findViewById(R.id.text_title);
        titleText.setText("选择播放线路");
        
        // 获取RecyclerView
        gridView = findViewById(R.id.group_grid_view);
        gridView.setNumRows(1); // 设置为1行，实际是水平列表
        gridView.setHorizontalSpacing(20);
        
        // 创建适配器
        adapter = new ArrayObjectAdapter(new GroupPresenter());
        
        // 添加分组数据
        if (this.video != null && this.video.getGroupFlag() != null && this.video.getGroupVideos() != null && this.video.getGroupVideos().size() > 0) {
            ArrayList<GroupVo> items = buildGroupItems(this.video);
            // With both callbacks returning false, no entry is treated as matching an existing
            // one.
            adapter.setItems(items, new DiffCallback() {
                @Override
                public boolean areItemsTheSame(@androidx.annotation.NonNull Object o1, @androidx.annotation.NonNull Object o2) {
                    return false;
                }

                @Override
                public boolean areContentsTheSame(@androidx.annotation.NonNull Object o1, @androidx.annotation.NonNull Object o2) {
                    return false;
                }
            });

        }

        BridgeAdapter bridgeAdapter = new BridgeAdapter(adapter){
            @Override
            public OnItemFocusListener createItemFocusListener() {
                // Focus changes trigger no action here.
                return new OnItemFocusListener() {
                    @Override
                    public void onItemFocusChanged(View view, Presenter.ViewHolder holder, Object item, boolean hasFocus, int position) {
                    }
                };
            }

            @Override
            public OnItemClickListener createItemClickListener() {
                return this::handleItemClick;
            }

            private void handleItemClick(View view, Presenter.ViewHolder viewHolder, Object item, int position) {
                if (item instanceof GroupVo ) {
                    GroupVo groupItem = (GroupVo) item;
                    // The static field is updated before the listener runs, so the listener and
                    // any later dialog see the new group. Without a listener, only this assignment
                    // happens: there is no toast, redraw, list clearing or dismissal.
                    VideoDetailCenter.selectedGroupIndex=groupItem.getIndex();
                    if (listener != null) {
                        listener.onGroupSelected(VideoDetailCenter.selectedGroupIndex, groupItem);
                        Toast.makeText(getContext(),"已切换"+groupItem.getShowText(),Toast.LENGTH_SHORT).show();
                        // Rebinds every row, from 0 to adapter.size(), so each is drawn again
                        // after the selected index changed.
                        adapter.notifyArrayItemRangeChanged(0,adapter.size());
                        // The shared data source list is emptied only when it holds entries. A
                        // null list is left as it is.
                        if(PlayerManager.dataSourceList!=null&&PlayerManager.dataSourceList.size()>0){
                            PlayerManager.dataSourceList.clear();
                        }
                        dismiss();
                    }
                }
            }
        };
        gridView.setAdapter(bridgeAdapter);
        // Maps the stored group index to a list position, because skipped groups make the two
        // differ. With items at indices 0 and 2 and selectedGroupIndex 2, position 1 is selected.
        // If no item matches, position 0 is kept.
        int selectedPosition = 0;
        for (int i = 0; i < adapter.size(); i++) {
            if (((GroupVo) adapter.get(i)).getIndex() == VideoDetailCenter.selectedGroupIndex) {
                selectedPosition = i;
                break;
            }
        }
        gridView.setSelectedPosition(selectedPosition);
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);

    }
    
    /**
     * 创建分组选择弹窗
     * @param context 上下文
     * @param video 视频对象
     * @param listener 选择监听器
     * @return 对话框实例
     */
    public static GroupSelectDialog create(Context context, CommonVideoVo video, OnGroupSelectListener listener) {
        return new GroupSelectDialog(context, video, listener);
    }
}
