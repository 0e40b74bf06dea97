/*
 * Screen that lists two kinds of switchable rules in a four-column grid. Backup hosts come from
 * ServerConfig.hostBackupList, and their on/off state is kept in preferences keyed by the host
 * string. ResRuleDao rows keep their state in the database. loadRules merges both into
 * ruleDataList as RuleData tagged 100 or 101, and a click flips the flag and writes it back to the
 * store that type came from. The update button resets the stored rule version and asks RuleLoader
 * to reload; the grid is rebuilt only when a RuleEvent on "chenage_rule_event" arrives.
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
import com.file.function.application.MyApplication;
import com.file.function.base.BaseActivity;
import com.file.function.bean.RuleData;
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
import com.owen.player.network.ServerConfig;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.ResRuleDao;
import com.owen.player.room.data.ResRuleInfo;
import com.owen.player.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class RuleManageActivity extends BaseActivity {
    @BindView(R.id.update)
    FrameLayout update;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rule_grid)
    AppVerticalGridView ruleGrid;
    private ArrayObjectAdapter adapter;
    /**
     * Rows for the grid, hosts first and then DAO rules; loadRules only appends, so the list must
     * be cleared before each reload.
     */
    private ArrayList<RuleData>ruleDataList;
    private ResRuleDao ruleDao;

    private ItemBridgeAdapter createAdapter() {
        ItemBridgeAdapter itemBridgeAdapter = new ClickBridgeAdapter(adapter) {
            private void handleItemClick(View item, Presenter.ViewHolder itemViewHolder, Object data, int position) {
                // Clicks on views without focus are ignored.
                if(item.hasFocus()) {
                    if(data instanceof RuleData) {
                        RuleData item1 = (RuleData) data;
                        item1.setEnable(!item1.isEnable());
                        // Type 101 came from ResRuleDao and is saved by name to the first matching
                        // row. Any other type is a host, whose flag is a preference named after
                        // it.
                        if(item1.getRuleType()==101){
                            List<ResRuleInfo> resRuleInfos=ruleDao.getName(item1.getName());
                            if(resRuleInfos!=null&&resRuleInfos.size()>0){
                                resRuleInfos.get(0).setEnable(item1.isEnable());
                                ruleDao.update(resRuleInfos.get(0));

                            }
                        }else {
                            PrefsUtil.putBoolean(RuleManageActivity.this, item1.getName(), item1.isEnable());
                        }
                        ToastUtil.showToast(item1.isEnable()?"已开启":"已关闭");
                        // Refreshes the clicked cell and the one after it.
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
        Intent intent = new Intent(context, RuleManageActivity.class);
        context.startActivity(intent);
    }

    private void loadRules() {

        ArrayList<String> list = ServerConfig.hostBackupList;
        if (list != null && list.size() > 0) {
            for (String s : ServerConfig.hostBackupList) {
                RuleData ruleData=new RuleData();
                ruleData.setName(s);
                ruleData.setRuleType(100);
                // A host that was never toggled has no stored preference and reads as enabled.
                ruleData.setEnable(PrefsUtil.getBoolean(this,s,true));
                ruleDataList.add(ruleData);
            }
        }
        List<ResRuleInfo>videoItems=ruleDao.getAll();
        if(videoItems!=null&&videoItems.size()>0){
            for (ResRuleInfo videoItem : videoItems) {
                RuleData ruleData=new RuleData();
                ruleData.setEnable(videoItem.isEnable());
                ruleData.setRuleType(101);
                ruleData.setName(videoItem.getName());
                ruleDataList.add(ruleData);
            }
        }

        // Detaches the previous bridge from the shared adapter before a fresh one is installed.
        if (ruleGrid.getAdapter() instanceof ItemBridgeAdapter) {
            ((ItemBridgeAdapter) ruleGrid.getAdapter()).clear();
        }
        ItemBridgeAdapter bridgeAdapter = createAdapter();
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
        ruleGrid.setAdapter(bridgeAdapter);
        adapter.setItems(ruleDataList, new DiffCallback<RuleData>() {
            @Override
            public boolean areItemsTheSame(@NonNull RuleData oldItem, @NonNull RuleData newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull RuleData oldItem, @NonNull RuleData newItem) {
                // Always false, so each matched item is rebound whenever the list is set.
                return false;
            }
        });
        // Sets the same medium zoom again, replacing the handler installed before setAdapter.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_manage);
        ButterKnife.bind(this);
        RxBus.get().register(this);
        ruleDataList=new ArrayList<>();
        ruleDao = AppDbManager.getInstance(this).resRuleDao();
        adapter = new ArrayObjectAdapter(new SwitchPresenter());
        ruleGrid.setNumColumns(4);
        ruleGrid.setHorizontalSpacing(DensityUtils.dp2px(this, 18));
        ruleGrid.setVerticalSpacing(DensityUtils.dp2px(this, 12));
        loadRules();
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored version is reset to 0 before the reload starts, and the toast tells
                // the user the update is running.
                PrefsUtil.putInt(MyApplication.getAppContext(), "RuleVersion", 0);
                ToastUtil.showToast("正在更新请稍后");

                // The grid is not refreshed here; it waits for the RuleEvent handled in startVod.
                new RuleLoader(v.getContext()).loadRules(true);
            }
        });

    }



    @Override
    protected void onDestroy() {

        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread; a non-null event empties ruleDataList and rebuilds the grid from
     * both sources.
     */
    @Subscribe(tags = {@Tag("chenage_rule_event")}, thread = EventThread.MAIN_THREAD)
    public void startVod(RuleEvent eventMessage) {
        if (eventMessage != null) {
            ruleDataList.clear();
            loadRules();
        }

    }
}
