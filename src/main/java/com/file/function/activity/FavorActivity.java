/*
 * Shows the saved favourite videos in a six-column grid and lets the user open, delete or clear
 * them. Each favourite row holds JSON that toVideoList parses with Gson into a video object for
 * the adapter. onResume reloads from the database every time the screen returns, a focused click
 * opens the detail screen, a long press confirms and deletes one favourite, and the clear button
 * confirms and deletes all. The database and the grid adapter are both changed on deletion so they
 * stay in step.
 */
package com.file.function.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.file.function.R;
import com.file.function.base.BaseActivity;
import com.file.function.presenter.video.VideoInfoPresenter;
import com.file.function.util.DensityUtils;
import com.file.function.widgets.AppVerticalGridView;
import com.file.function.widgets.ConfirmDialog2;
import com.file.function.widgets.MultipleStatusView;
import com.file.function.widgets.adapter.ClickBridgeAdapter;
import com.google.gson.Gson;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.FavorDao;
import com.owen.player.room.data.FavorInfo;
import com.owen.player.room.data.FavorVo;

import java.util.ArrayList;
import java.util.List;

public class FavorActivity extends BaseActivity {
    @BindView(R.id.search_title)
    TextView searchTitle;
    @BindView(R.id.vg_vod_list)
    AppVerticalGridView vgVodList;
    @BindView(R.id.statusview)
    MultipleStatusView statusview;
    @BindView(R.id.clear)
    TextView clear;

    /**
     * Holds CommonVideoVo items rendered by VideoInfoPresenter; created in onCreate before
     * onResume first loads it.
     */
    private ArrayObjectAdapter adapter;
    /**
     * Created in onCreate, before onResume calls toVideoList, which needs it.
     */
    private Gson gson;

    /**
     * Rows with empty JSON, JSON that parses to null, or no embedded video data are skipped, so
     * the result can be shorter than the input.
     */
    private List<CommonVideoVo> toVideoList(List<FavorInfo> favors) {
        List<CommonVideoVo> items = new ArrayList<>();
        for (FavorInfo item : favors) {
            String movieData = item.getMovieData();
            if (TextUtils.isEmpty(movieData)) {
                continue;
            }
            FavorVo favorVo = gson.fromJson(movieData, FavorVo.class);
            if (favorVo == null) {
                continue;
            }
            CommonVideoVo commonVideoVo = favorVo.getVoData();
            if (commonVideoVo == null) {
                continue;
            }
            items.add(commonVideoVo);
        }
        return items;
    }

    /**
     * Deletes every favourite row one at a time, then empties the grid; the status view is left as
     * it was.
     */
    private void clearFavors() {
        FavorDao favorDao = AppDbManager.getInstance(this).favorDao();
        List<FavorInfo> strings = favorDao.getAll();
        for (FavorInfo param : strings) {
            favorDao.delete(param);
        }
        adapter.clear();
    }

    /**
     * The returned bridge adapter sends item clicks and long presses from the grid to the handlers
     * below, which act on the shared adapter.
     */
    private ItemBridgeAdapter createAdapter() {
        return new ClickBridgeAdapter(adapter) {

            private void handleItemClick(View v, Presenter.ViewHolder vh, Object obj, int pos) {
                // Only the focused cell opens the detail screen.
                if (!v.hasFocus()) {
                    return;
                }
                if (obj instanceof CommonVideoVo) {
                    VideoDetailCenter.start((CommonVideoVo) obj, 0, FavorActivity.this);
                }
            }

            // Unlike the click, a long press is handled without a focus check and is always
            // reported as consumed.
            private boolean handleItemLongClick(View v, Presenter.ViewHolder vh, Object obj) {
                if (obj instanceof CommonVideoVo) {
                    ConfirmDialog2.show(FavorActivity.this, "确定删除当前记录？", () -> deleteFavor(obj)).show();
                }
                return true;
            }

            // Runs when the delete dialog is confirmed; a video with no movie id is left alone.
            private void deleteFavor(Object obj) {
                String videoId = ((CommonVideoVo) obj).getMovId();
                if (TextUtils.isEmpty(videoId)) {
                    return;
                }
                FavorDao favorDao = AppDbManager.getInstance(FavorActivity.this).favorDao();
                List<FavorInfo> favorInfos = favorDao.getAll();
                for (FavorInfo favorInfo : favorInfos) {
                    // A row matches when its stored getUrlMd5 value equals the movie id; each
                    // matching row is deleted and the item is removed from the grid, and a repeat
                    // remove finds nothing more to take out.
                    if (favorInfo.getUrlMd5().equals(videoId)) {
                        favorDao.delete(favorInfo);
                        FavorActivity.this.adapter.remove(obj);
                    }
                }
            }

            @Override
            public ItemClickListener getItemClickListener() {
                return (v, vh, obj, pos) -> handleItemClick(v, vh, obj, pos);
            }

            @Override
            public ItemLongClickListener getItemLongClickListener() {
                return (v, vh, obj) -> handleItemLongClick(v, vh, obj);
            }
        };
    }

    /**
     * Reads all favourite rows on every call, so changes made on other screens show up when this
     * screen resumes.
     */
    private void loadFavors() {
        FavorDao favorDao = AppDbManager.getInstance(this).favorDao();
        List<FavorInfo> favors = favorDao.getAll();
        // With no rows, the user gets a toast and the empty state, and the adapter keeps whatever
        // it held.
        if (favors == null || favors.size() <= 0 || adapter == null) {
            Toast.makeText(this, "暂无收藏记录哦", Toast.LENGTH_SHORT).show();
            statusview.showEmpty("暂无收藏记录哦");
            return;
        }
        statusview.showContent();
        // Both callbacks return false, so every old item counts as different and setItems replaces
        // the whole list on each load.
        adapter.setItems(toVideoList(favors), new DiffCallback() {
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

    private void confirmClear(View view) {
        ConfirmDialog2.show(view.getContext(), "确定清空所有记录？", () -> clearFavors()).show();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FavorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor);
        ButterKnife.bind(this);

        searchTitle.setText("我收藏的影片");
        gson = new Gson();

        //一行显示六个海报
        vgVodList.setColumnNumbers(6);
        vgVodList.setHorizontalSpacing(DensityUtils.dp2px(this, 20));
        vgVodList.setVerticalSpacing(DensityUtils.dp2px(this, 20));
        adapter = new ArrayObjectAdapter(new VideoInfoPresenter());
        // The adapter must exist before createAdapter wraps it.
        ItemBridgeAdapter itemBridgeAdapter = createAdapter();
        vgVodList.setAdapter(itemBridgeAdapter);
        // Puts focus on the grid so remote keys move through the posters at once.
        vgVodList.requestFocus();

        // Clearing always goes through a confirmation dialog first.
        clear.setOnClickListener(view -> confirmClear(view));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, also refreshes the list after returning from the detail
        // screen.
        loadFavors();
    }
}
