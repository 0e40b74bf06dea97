/*
 * Screen that lists stored parse entries in a four-column grid and lets the user toggle each one.
 * loadRules copies every ParserDao row into parseInfos and rebuilds the grid adapter, and a click
 * flips the entry's enable flag and writes it back through the DAO. The update button starts
 * RuleLoader.loadParseConfig, after which startVod clears parseInfos and calls loadRules again.
 * The RxBus registration in onCreate is paired with the unregister call in onDestroy.
 */
package com.file.function.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.file.function.R;
import com.file.function.base.BaseActivity;
import com.file.function.event.RuleEvent;
import com.file.function.http.RuleLoader;
import com.file.function.presenter.video.SwitchPresenter;
import com.file.function.util.DensityUtils;
import com.file.function.util.ToastUtil;
import com.file.function.widgets.AppVerticalGridView;
import com.file.function.widgets.adapter.ClickBridgeAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.ParserDao;
import com.owen.player.room.data.ParseInfo;
import com.owen.player.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class ParseManageActivity extends BaseActivity {
    @BindView(R.id.update)
    FrameLayout update;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rule_grid)
    AppVerticalGridView ruleGrid;
    @BindView(R.id.tips)
    TextView tips;

    /**
     * Item source shared by every bridge adapter that loadRules creates; SwitchPresenter draws
     * each ParseInfo.
     */
    private ArrayObjectAdapter adapter;
    /**
     * Backing list for the grid; loadRules only appends to it, so callers must clear it first or
     * entries appear twice.
     */
    private ArrayList<ParseInfo>parseInfos;
    private ParserDao parserDao;

    private ItemBridgeAdapter createAdapter() {
        ItemBridgeAdapter itemBridgeAdapter = new ClickBridgeAdapter(adapter) {
            // Acts only on the focused item, so a click that reaches an unfocused view changes
            // nothing.
            private void handleItemClick(View item, Presenter.ViewHolder itemViewHolder, Object data, int position) {
                if(item.hasFocus()) {
                    if(data instanceof ParseInfo) {
                        ParseInfo item1 = (ParseInfo) data;
                        // The toggle is applied to the shown item first and then copied onto the
                        // first DAO row with the same parse value; if no row matches, only the
                        // in-memory item changes.
                        item1.setEnable(!item1.isEnable());

                        List<ParseInfo> parseInfos=parserDao.getById(item1.getParse());
                        if(parseInfos!=null&&parseInfos.size()>0){
                            parseInfos.get(0).setEnable(item1.isEnable());
                            parserDao.update(parseInfos.get(0));

                        }
                        // Re-reads the row and toasts the stored flag, so the message shows what
                        // the database now holds.
                        List<ParseInfo> asd=parserDao.getById(item1.getParse());
                        if(asd!=null&&asd.size()>0){
                            ToastUtil.showToast("现在结果 "+asd.get(0).isEnable());
                        }

                        // Rebinds this cell and the one after it; e.g. position 5 refreshes cells
                        // 5 and 6.
                        adapter.notifyItemRangeChanged(position, 2);
                    }
                }
            }



            @Override
            public ItemClickListener createItemClickListener() {
                return (item, itemViewHolder, data, position) -> handleItemClick(item, itemViewHolder, data, position);
            }
        };
        return itemBridgeAdapter;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ParseManageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Appends all DAO rows, detaches any previous bridge adapter, installs a new one and hands the
     * list to the shared adapter.
     */
    private void loadRules() {

        List<ParseInfo>videoItems=parserDao.getAll();
        if(videoItems!=null&&videoItems.size()>0){
            for (ParseInfo videoItem : videoItems) {
                parseInfos.add(videoItem);
            }
        }

        // clear disconnects the old bridge from the shared adapter before the new bridge replaces
        // it.
        if (ruleGrid.getAdapter() instanceof ItemBridgeAdapter) {
            ((ItemBridgeAdapter) ruleGrid.getAdapter()).clear();
        }
        ItemBridgeAdapter bridgeAdapter = createAdapter();
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
        ruleGrid.setAdapter(bridgeAdapter);
        adapter.setItems(parseInfos, new DiffCallback<ParseInfo>() {
            @Override
            public boolean areItemsTheSame(@NonNull ParseInfo oldItem, @NonNull ParseInfo newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull ParseInfo oldItem, @NonNull ParseInfo newItem) {
                // Always false, so every matched item is treated as changed and rebound.
                return false;
            }
        });
        // This call replaces the handler set before setAdapter, so items zoom at the large factor.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_LARGE, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_manage);
        ButterKnife.bind(this);
        // Matched by the unregister call in onDestroy; without it the bus would keep holding this
        // activity.
        RxBus.get().register(this);
        // The list and the DAO must exist before loadRules runs below.
        parseInfos=new ArrayList<>();
        parserDao = AppDbManager.getInstance(this).parserDao();
        adapter = new ArrayObjectAdapter(new SwitchPresenter());
        ruleGrid.setNumColumns(4);
        ruleGrid.setHorizontalSpacing(DensityUtils.dp2px(this, 18));
        ruleGrid.setVerticalSpacing(DensityUtils.dp2px(this, 12));
        loadRules();
        title.setText("解析规则管理");
        tips.setText("建议最多开启3个，因电视配置普遍较低，开启过多会拖慢解析速度");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid reloads only when a RuleEvent arrives on the tag "chenage_parse_event".
                // Version 0 makes the file import again, as the rules screen's update does.
                PrefsUtil.putInt(v.getContext(), "parse_result_ver", 0);
                new RuleLoader(v.getContext()).loadParseConfig();
            }
        });

    }



    @Override
    protected void onDestroy() {

        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Subscribe(tags = {@Tag("chenage_parse_event")}, thread = EventThread.MAIN_THREAD)
    public void startVod(RuleEvent eventMessage) {
        // A null event is ignored; otherwise the list is emptied before reloading so that rows are
        // not duplicated.
        if (eventMessage != null) {
            parseInfos.clear();
            loadRules();
        }

    }
}
