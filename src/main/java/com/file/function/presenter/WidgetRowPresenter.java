/*
 * Lays out a TypeSeven's widgets in a horizontal grid of two rows, where the first widget spans
 * both rows and the rest fill columns of two. Binding builds a fresh WidgetCardPresenter with the
 * listener given to the constructor, wraps it in a WidgetItemAdapter so clicks can reach the
 * widget list, and fills it with the item's widgets. An item decoration adds margins by position
 * so that columns are spaced apart.
 */
package com.file.function.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.function.bean.Content;
import com.file.function.bean.TypeSeven;
import com.file.function.util.DensityUtils;
import com.file.function.widgets.adapter.ClickBridgeAdapter;

import java.util.List;

/**
 * 两行横向组件列表，首项占两行
 */
public class WidgetRowPresenter extends Presenter {
    /**
     * Passed to every WidgetCardPresenter this presenter creates, and kept for the presenter's
     * whole life.
     */
    private WidgetCardPresenter.WidgetActionListener listener;
    /**
     * Taken from the first parent and reused for every later inflation.
     */
    private Context context;

    public WidgetRowPresenter(WidgetCardPresenter.WidgetActionListener listener){
        this.listener = listener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(2131558761, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if(item instanceof TypeSeven){
            RowViewHolder rowViewHolder = (RowViewHolder) viewHolder;
            rowViewHolder.bindWidgets(((TypeSeven)item).getWidgetsBeanList(),listener);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public static class RowViewHolder extends ViewHolder {
        private final HorizontalGridView gridView;
        private GridLayoutManager layoutManager;
        @SuppressLint("RestrictedApi")
        public RowViewHolder(View view) {
            super(view);
            gridView = view.findViewById(2131362120);
            // Two rows are set both here and in the GridLayoutManager below, and the span lookup
            // relies on that count.
            gridView.setNumRows(2);
            layoutManager = new GridLayoutManager(view.getContext(),2,GridLayoutManager.HORIZONTAL,false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Span size 2 makes position 0 fill both rows of the first column, so from
                    // position 1 on, odd positions land in the top row and even ones in the bottom
                    // row.
                    return position == 0 ? 2 : 1;
                }
            });
            gridView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    RecyclerView.Adapter adapter = parent.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    // spanCount holds the item count, not the number of spans.
                    int spanCount = adapter.getItemCount();
                    int viewIndex = parent.getChildAdapterPosition(view);
                    // Offsets in dp: item 0 gets 24 on the right. In the last column the bottom
                    // item gets 12 on top and the top item gets 12 at the bottom. Other even positions get
                    // 12 on top and 24 on the right, and odd ones get 12 at the bottom and 24 on
                    // the right. With 5 items, 1 and 2 get the right margin, 3 gets only 12 at the
                    // bottom and 4 gets only 12 on top.
                    if (viewIndex == 0) {
                        outRect.set(0, 0, DensityUtils.dpToPx(view.getContext(),24), 0);
                    } else if (viewIndex == spanCount - 1 && viewIndex % 2 == 0) {
                        outRect.set(0, DensityUtils.dpToPx(view.getContext(),12), 0, 0);
                    } else if (viewIndex == spanCount - 1 || (viewIndex == spanCount -2 && viewIndex % 2 == 1)){
                        outRect.set(0, 0, 0, DensityUtils.dpToPx(view.getContext(),12));
                    }else{
                        if(viewIndex%2==0){
                            outRect.set(0,DensityUtils.dpToPx(view.getContext(),12),DensityUtils.dpToPx(view.getContext(),24),0);
                        }else{
                            outRect.set(0,0,DensityUtils.dpToPx(view.getContext(),24),DensityUtils.dpToPx(view.getContext(),12));
                        }
                    }
                }
            });
            gridView.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ALIGNED);
            gridView.setLayoutManager(layoutManager);
        }
        /**
         * Creates the widget adapter and binds the widget list to the grid.
         */
        private void bindWidgets(List<Content.DataBean.WidgetsBean> widgets, WidgetCardPresenter.WidgetActionListener listener) {

            // A new card presenter and adapter are built on each bind, so nothing is shared
            // between rows.
            WidgetCardPresenter widgetsPresenter = new WidgetCardPresenter(listener);

            ArrayObjectAdapter widgetsAdapter = new ArrayObjectAdapter(widgetsPresenter);

            // The same widgets list goes to the click adapter and, below, to the object adapter,
            // so each click position indexes the matching widget.
            ClickBridgeAdapter clickBridgeAdapter = new WidgetItemAdapter(this, widgetsAdapter, widgets);

            gridView.setAdapter(clickBridgeAdapter);

            widgetsAdapter.addAll(0, widgets);

        }
    }
}
