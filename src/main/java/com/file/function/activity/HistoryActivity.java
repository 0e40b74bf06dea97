/*
 * Shows the watch history from the local Room database as a six-column grid of video cards, and
 * lets the user open, delete or clear entries. Each time the screen resumes, loadHistory reads
 * every HistoryInfo row and convertToVideos parses each row's JSON payload into a CommonVideoVo.
 * The results replace the contents of the shared adapter behind the grid. Clicking a focused card
 * opens its detail screen. A long press asks for confirmation, then deletes the matching row and
 * its card. The clear button asks for confirmation, then deletes all rows and cards.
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
import com.file.function.presenter.video.VideoCardPresenter;
import com.file.function.util.DensityUtils;
import com.file.function.widgets.AppVerticalGridView;
import com.file.function.widgets.ConfirmDialog2;
import com.file.function.widgets.MultipleStatusView;
import com.file.function.widgets.adapter.ClickBridgeAdapter;
import com.google.gson.Gson;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.HistoryDao;
import com.owen.player.room.data.HistoryInfo;
import com.owen.player.room.data.HistoryVo;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {

    /**
     * 搜索结果标题
     */
    @BindView(R.id.search_title)
    TextView searchTitle;

    /**
     * Grid of history cards; it reads `adapter` through the bridge adapter built in
     * createItemBridgeAdapter.
     */
    @BindView(R.id.vg_vod_list)
    AppVerticalGridView vgVodList;

    /**
     * Switches between the card grid and the empty-history message.
     */
    @BindView(R.id.statusview)
    MultipleStatusView statusview;

    /**
     * Clear-all button; it only opens a confirmation dialog, and clearing happens on confirm.
     */
    @BindView(R.id.clear)
    TextView clear;

    /**
     * Single list of CommonVideoVo shared by loading, single deletion and clearing; the grid sees
     * every change to it.
     */
    private ArrayObjectAdapter adapter;

    /**
     * Created once in onCreate and reused to parse each history row's JSON payload.
     */
    private Gson gson;

    /**
     * Opens the history screen from any context with no extras, since everything it shows is read
     * from the database.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history);
        ButterKnife.bind(this);
        gson = new Gson();
        // Six cards per row, with 20dp gaps both across and down.
        vgVodList.setColumnNumbers(6);
        vgVodList.setHorizontalSpacing(DensityUtils.dpToPx(this, 20));
        vgVodList.setVerticalSpacing(DensityUtils.dpToPx(this, 20));

        // Must exist before createItemBridgeAdapter runs, because the bridge wraps this exact
        // instance; loadHistory fills it later.
        adapter = new ArrayObjectAdapter(new VideoCardPresenter());
        ItemBridgeAdapter headerAdapter = createItemBridgeAdapter();
        vgVodList.setAdapter(headerAdapter);
        vgVodList.requestFocus();
        clear.setOnClickListener(this::onClearClicked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only once in onCreate, so rows written while another screen
        // was in front appear when the user comes back.
        loadHistory();
    }

    /**
     * Reads all history rows on the calling thread. With at least one row, the status view shows
     * content and the adapter's items are replaced. With none, a toast and the empty state are
     * shown, and the adapter is left as it was.
     */
    private void loadHistory() {
        HistoryDao historyDao = AppDbManager.getInstance(this).historyDao();
        List<HistoryInfo> list = historyDao.getAll();
        if (list.size() > 0) {
            if (adapter != null) {
                statusview.showContent();
                // Both callbacks return false, so the adapter treats every new item as different
                // from every old one and rebinds all cards instead of keeping matches.
                adapter.setItems(convertToVideos(list), new DiffCallback() {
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
        } else {
            Toast.makeText(this, "暂无观看记录哦", Toast.LENGTH_SHORT).show();
            if (statusview != null) {
                statusview.showEmpty("暂无观看记录哦");
            }
        }
    }

    /**
     * Turns each row into a card model. Rows with empty movieData, or whose parsed HistoryVo has
     * no voData, are skipped, so the result can be shorter than the input. For example, three rows
     * where the second has empty movieData yield two cards. The row's id fields, the saved episode
     * index and the progress are copied onto the video.
     */
    private List<CommonVideoVo> convertToVideos(List<HistoryInfo> list) {
        List<CommonVideoVo> dataBeans = new ArrayList<CommonVideoVo>();
        for (HistoryInfo historyInfo : list) {
            String movieData = historyInfo.getMovieData();
            if (TextUtils.isEmpty(movieData)) {
                continue;
            }
            HistoryVo historyVo = gson.fromJson(movieData, HistoryVo.class);
            int index = historyVo.getCurrIndex();
            CommonVideoVo vod = historyVo.getVoData();
            if (vod == null) {
                continue;
            }
            vod.setMd5Id(historyInfo.getUrlMd5());
            vod.setIndex(index);
            vod.setVodIdPre(historyInfo.getVodIdPro());
            vod.setDuration(historyVo.getProgress());
            // Wraps the single saved episode list as the one group in the nested list that
            // setGroupVideos takes.
            ArrayList<ArrayList<VideoVo>> cloneCollectionData = new ArrayList<ArrayList<VideoVo>>();
            cloneCollectionData.add(historyVo.getVideoVos());
            vod.setGroupVideos(cloneCollectionData);
            dataBeans.add(vod);
        }
        return dataBeans;
    }

    /**
     * Builds the click bridge over `adapter`: a click opens details, and a long press deletes one
     * entry after confirmation.
     */
    private ItemBridgeAdapter createItemBridgeAdapter() {
        ItemBridgeAdapter bridgeAdapter = new ClickBridgeAdapter(adapter) {
            @Override
            public ItemClickListener getItemClickListener() {
                return this::openDetail;
            }

            private void openDetail(View view, Presenter.ViewHolder viewHolder, Object o, int position) {
                // Ignores clicks on cards that don't hold focus and on items that aren't
                // CommonVideoVo.
                if (view.hasFocus() && (o instanceof CommonVideoVo)) {
                    VideoDetailCenter.start((CommonVideoVo) o, position, HistoryActivity.this);
                }
            }

            @Override
            public ItemLongClickListener getItemLongClickListener() {
                return new ClickBridgeAdapter.ItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(View view, Presenter.ViewHolder viewHolder, Object item) {
                        // Deletion runs only inside the dialog's confirm callback; cancelling
                        // leaves both the row and the card untouched.
                        if (item instanceof CommonVideoVo) {
                            ConfirmDialog2.show(HistoryActivity.this, "确定删除当前记录？", new ConfirmDialog2.ConfirmListener() {
                                @Override
                                public void confirm() {
                                    CommonVideoVo vo = (CommonVideoVo) item;
                                    String vodIdPro = vo.getVodIdPre();
                                    if (!TextUtils.isEmpty(vodIdPro)) {
                                        HistoryDao historyDao = AppDbManager.getInstance(HistoryActivity.this).historyDao();
                                        // Only the first row returned for this id is deleted, and
                                        // no row is deleted if the id is empty. The card is still
                                        // removed from the grid in every confirmed case.
                                        List<HistoryInfo> list = historyDao.getByVodIdPro(vodIdPro);
                                        if (list != null && list.size() > 0) {
                                            HistoryInfo info = list.get(0);
                                            historyDao.delete(info);
                                        }
                                    }
                                    HistoryActivity.this.adapter.remove(item);
                                }
                            }).show();
                        }
                        // Returning true consumes the long press for every item, including items
                        // that get no dialog.
                        return true;
                    }
                };
            }
        };
        return bridgeAdapter;
    }

    private void onClearClicked(View view) {
        ConfirmDialog2.show(view.getContext(), "确定清空所有记录？", new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm() {
                clearHistory();
            }
        }).show();
    }

    /**
     * Deletes each row returned by getAllIngoreRepeat one at a time, then empties the adapter so
     * the grid clears without a reload.
     */
    private void clearHistory() {
        HistoryDao historyDao = AppDbManager.getInstance(this).historyDao();
        List<HistoryInfo> list = historyDao.getAllIngoreRepeat();
        for (HistoryInfo historyInfo : list) {
            historyDao.delete(historyInfo);
        }
        adapter.clear();
    }
}
