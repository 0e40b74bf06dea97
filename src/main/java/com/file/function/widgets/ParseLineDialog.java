/*
 * Lets the user pick a parsing line for playback from the rows stored in the app database. The
 * constructor loads all stored lines into a single-row grid and preselects the one whose id
 * matches the static selectedParseId, which persists across dialog instances. A click records the
 * new id and reports it to the listener. It then clears the player's shared data source list and
 * closes the dialog.
 */
package com.file.function.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.file.function.activity.VideoDetailCenter;
import com.file.function.presenter.ParseInfoPresenter;
import com.file.function.widgets.adapter.ClickBridgeAdapter;
import com.owen.player.PlayerManager;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.data.ParseInfo;

import java.util.List;

public class ParseLineDialog extends Dialog {

    private HorizontalGridView parseGrid;
    private ParseSelectListener listener;
    private CommonVideoVo videoVo;
    private ArrayObjectAdapter parseAdapter;

    // 当前选中的解析线路ID
    public static int selectedParseId = 0;

    public ParseLineDialog(@NonNull Context context, CommonVideoVo videoVo, ParseSelectListener listener) {
        super(context, R.style.MyDialog2);
        this.listener = listener;
        this.videoVo = videoVo;
        setContentView(R.layout.dialog_parse_line);
        setupViews();
        initParseList();
    }

    private void setupViews() {
    }

    private void initParseList() {
        TextView titleText = findViewById(R.id.head_title);
        titleText.setText("选择解析线路");
        parseGrid = findViewById(R.id.group_grid);
        parseGrid.setNumRows(1);
        parseGrid.setHorizontalSpacing(20);
        parseAdapter = new ArrayObjectAdapter(new ParseInfoPresenter());
        // Read synchronously during construction, on whichever thread builds the dialog.
        List<ParseInfo> list = AppDbManager.getInstance(getContext()).parserDao().getAll();
        // The list is shown only for a grouped video with at least one group entry; otherwise the
        // grid stays empty and nothing can be picked.
        if (videoVo != null && videoVo.getGroupFlag() != null) {
            // 如果是多集视频，初始化解析线路列表
            if (videoVo.getGroupVideos() != null && videoVo.getGroupVideos().size() > 0) {
                // Always-false callbacks make the adapter treat every row as new.
                parseAdapter.setItems(list, new DiffCallback() {
                    @Override
                    public boolean areItemsTheSame(@NonNull Object if1, @NonNull Object if2) {
                        return false;
                    }
                    @Override
                    public boolean areContentsTheSame(@NonNull Object if1, @NonNull Object if2) {
                        return false;
                    }
                });
            }
        }
        ClickBridgeAdapter bridgeAdapter = new ClickBridgeAdapter(parseAdapter) {
            @Override
            public ItemClickListener createItemClickListener() {
                return (itemView, viewHolder, item, position) -> {
                    handleParseSelected(itemView, viewHolder, item, position);
                };
            }

            private void handleParseSelected(View itemView, Presenter.ViewHolder viewHolder, Object item, int position) {
                if (!(item instanceof ParseInfo)) {
                    return;
                }
                ParseInfo parseInfo = (ParseInfo) item;
                // Stored before the listener check, so the id changes even when no listener is
                // set.
                selectedParseId = parseInfo.getId();
                // Without a listener the click only updates the id: no toast, no refresh, and the
                // dialog stays open.
                if (listener != null) {
                    listener.onParseSelected(selectedParseId, parseInfo);
                    Toast.makeText(getContext(), "已切换：" + parseInfo.getName() + " 解析,请稍候", Toast.LENGTH_SHORT).show();
                    // Rebinds every row so the whole strip is redrawn after the switch.
                    parseAdapter.notifyArrayItemRangeChanged(0, parseAdapter.size());
                    // Empties the shared static source list after the listener has been told and
                    // before the dialog closes.
                    if(PlayerManager.dataSourceList!=null && PlayerManager.dataSourceList.size()>0){
                        PlayerManager.dataSourceList.clear();
                    }
                    dismiss();
                }
            }

            @Override
            public ItemFocusListener createItemFocusListener() {
                // Focus changes trigger no action.
                return new ItemFocusListener() {
                    @Override
                    public void onItemFocused(View itemView, Presenter.ViewHolder viewHolder, Object item, boolean hasFocus, int position) {
                    }
                };
            }

        };
        parseGrid.setAdapter(bridgeAdapter);
        // Initial focus follows selectedParseId.
        for (int i = 0; i < parseAdapter.size(); i++) {
            Object o = parseAdapter.get(i);
            // The type check is needed because the adapter holds plain Objects; if no id matches,
            // the grid keeps its default position.
            if (o instanceof ParseInfo && ((ParseInfo) o).getId() == selectedParseId) {
                parseGrid.setSelectedPosition(i);
                break;
            }
        }
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, 2,false);
    }

    /**
     * Only builds the dialog; the caller still has to show it.
     */
    public static ParseLineDialog show2(Context context, CommonVideoVo videoVo, ParseSelectListener listener) {
        ParseLineDialog dialog = new ParseLineDialog(context, videoVo, listener);
        return dialog;
    }

    // 解析选择监听器
    public interface ParseSelectListener {
        /**
         * Receives the chosen line together with its id, which equals parseInfo.getId().
         */
        void onParseSelected(int parseId, ParseInfo parseInfo);
    }
}
