/*
 * Shows a titled, single-column list of tag strings whose contents arrive later through a
 * listener. Binding a VodStrVo builds a fresh StringPresenter adapter, wires the clear button and
 * registers a ListCallback with the item's TagListener. When the listener calls onItemsLoaded, the
 * strings are diffed into the adapter and the grid gets that adapter. Tag clicks go back through
 * onTagSelected, and the clear button calls onClear and also empties the list locally.
 */
package com.file.function.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.function.R;

import com.file.function.application.MyApplication;
import com.file.function.bean.VodStrVo;
import com.file.function.presenter.video.StringPresenter;
import com.file.function.widgets.AppVerticalGridView;
import com.file.function.widgets.adapter.ClickBridgeAdapter;
import com.owen.player.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 网格标签
 */
public class TagGridPresenter extends Presenter {
    private Context context;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }
        View contentView = LayoutInflater.from(context).inflate(2131558762, parent, false);
        return new GridViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, Object item) {
        if (item instanceof VodStrVo) {
            GridViewHolder gridViewHolder = (GridViewHolder) viewHolder;
             VodStrVo vodStrVo = (VodStrVo)item;
            // A new adapter and callback are created on each bind, so the holder shows what the
            // current item's listener delivers rather than the previous item's tags.
            gridViewHolder.setupAdapter(vodStrVo.bindListener, gridViewHolder);
            gridViewHolder.titleView.setText(vodStrVo.title);

            // Titles containing 热门 hide the clear button and all others show it; both branches are
            // needed because holders are reused across items.
            if(vodStrVo.title.contains("热门")){
                gridViewHolder.clearButton.setVisibility(View.GONE);
            } else {
                gridViewHolder.clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }


    /**
     * Sets up the grid's one column, spacing and layout manager once, while its adapter is
     * replaced on each bind.
     */
    public static class GridViewHolder extends Presenter.ViewHolder {
        private final AppVerticalGridView gridView;
        TextView titleView;
        TextView clearButton;

        private GridLayoutManager layoutManager;

        @SuppressLint("RestrictedApi")
        public GridViewHolder(View view) {
            super(view);
            gridView = view.findViewById(2131362334);
            titleView = view.findViewById(R.id.title);
            clearButton = view.findViewById(2131361953);
            gridView.setNumColumns(1);
            layoutManager = new GridLayoutManager(view.getContext(), 1, GridLayoutManager.VERTICAL, false);
            gridView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    RecyclerView.Adapter adapter = parent.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    // spanCount holds the adapter's item count, so spanCount - 1 is the last
                    // position.
                    int spanCount = adapter.getItemCount();
                    int viewIndex = parent.getChildAdapterPosition(view);
                    int bottom, top;
                    // The first item gets 8dp above and 4dp below, the last gets 4dp above and 6dp
                    // below, and the rest get 4dp on each side, so neighbours sit 8dp apart. With
                    // a single item, position 0 is also the last, and this first branch wins with
                    // 8dp and 4dp.
                    if (viewIndex == 0) {
                        top = DisplayUtil.dpToPx(MyApplication.getAppContext(), 8);
                        bottom = DisplayUtil.dpToPx(MyApplication.getAppContext(), 4);
                    } else if (viewIndex == spanCount - 1) {
                        top = DisplayUtil.dpToPx(MyApplication.getAppContext(), 4);
                        bottom = DisplayUtil.dpToPx(MyApplication.getAppContext(), 6);
                    } else {
                        top = DisplayUtil.dpToPx(MyApplication.getAppContext(), 4);
                        bottom = DisplayUtil.dpToPx(MyApplication.getAppContext(), 4);
                    }
                    outRect.set(0, top, 0, bottom);
                }
            });
            gridView.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ALIGNED);
            gridView.setLayoutManager(layoutManager);
        }


        /**
         * listener must not be null here: the clear click and setListCallback call it directly,
         * and only the tag click checks it.
         */
        private void setupAdapter(TagListener listener, GridViewHolder gridViewHolder) {
            ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(new StringPresenter());
            ClickBridgeAdapter clickBridgeAdapter = new ClickBridgeAdapter(arrayObjectAdapter) {
                @Override
                public ItemClickListener createItemClickListener() {
                    // A click forwards the tapped string to onTagSelected; non-string items are
                    // ignored.
                    return (ClickBridgeAdapter.ItemClickListener) (itemView, itemViewHolder, item, position) -> {
                        if (item instanceof String && Objects.nonNull(listener)) {
                            listener.onTagSelected((String) item);
                        }
                    };
                }
            };
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClear();
                    // The shown list is emptied right after onClear, without waiting for a new
                    // callback.
                    arrayObjectAdapter.clear();
                }
            });
            listener.setListCallback(new  ListCallback() {
                @Override
                public void onItemsLoaded(ArrayList<String> items) {
                    // Strings are compared with equals for both identity and contents, so
                    // unchanged strings keep their views and only additions, removals and moves
                    // are dispatched.
                    arrayObjectAdapter.setItems(items, new DiffCallback<String>() {
                        @Override
                        public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                            return oldItem.equals(newItem);
                        }

                        @Override
                        public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                            return oldItem.equals(newItem);
                        }
                    });
                    // The grid gets its adapter only when items arrive, so before the first
                    // callback it has none and the decoration's null check returns early.
                    GridViewHolder.this.gridView.setAdapter(clickBridgeAdapter);
                }
            });
        }
    }


    /**
     * Listener for selecting a tag or clearing the tag list.
     */
    public interface TagListener {
        /**
         * Called during bind with the callback that fills this holder's list; the listener keeps
         * it and calls onItemsLoaded when tags are ready.
         */
        public void setListCallback(ListCallback callback);

        public void onTagSelected(String tag);

        /**
         * The shown list is cleared right after this call, so the listener does not need to send
         * an empty list.
         */
        public void onClear();
    }

    /**
     * Callback that delivers the tag list to the presenter.
     */
    public interface ListCallback {
         void onItemsLoaded(ArrayList<String> items);
    }
}
