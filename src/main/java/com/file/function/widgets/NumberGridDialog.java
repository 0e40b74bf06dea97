/*
 * Offers the numbers 0 to 59 as a one-column vertical list, hands the clicked number to a listener
 * and then closes. The constructor sets the content view before calling initViews. initViews fills
 * an IntegerPresenter-backed adapter, wraps it in a BridgeAdapter whose click handler looks the
 * value up by position, and attaches it to the grid.
 */
package com.file.function.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import com.file.function.R;
import com.file.function.presenter.IntegerPresenter;
import com.file.function.widgets.adapter.BridgeAdapter;

import java.util.ArrayList;

/**
 * 数字网格选择弹窗
 * 用于显示0-59的数字列表
 */
public class NumberGridDialog extends Dialog {
    
    private VerticalGridView gridView;
    private ArrayObjectAdapter adapter;
    
    // 回调
    private OnNumberSelectListener listener;
    
    /**
     * 数字选择回调接口
     */
    public interface OnNumberSelectListener {
        void onNumberSelected(int number);
    }
    
    /**
     * 构造函数
     * @param context 上下文
     * @param listener 选择监听器
     */
    public NumberGridDialog(@NonNull Context context, OnNumberSelectListener listener) {
        super(context, 2131951855);
        setContentView(2131558466);
        
        this.listener = listener;
        
        // 初始化视图和数据
        initViews();
    }
    
    /**
     * 创建数字网格弹窗
     * @param context 上下文
     * @param listener 选择监听器
     * @return 对话框实例
     */
    public static NumberGridDialog create(Context context, OnNumberSelectListener listener) {
        return new NumberGridDialog(context, listener);
    }
    
    /**
     * 初始化视图组件
     */
    private void initViews() {
        // 创建数字列表
        ArrayList<Integer> numbers = new ArrayList<>();
        
        // 获取RecyclerView
        gridView = findViewById(R.id.recycler_container);
        gridView.setNumColumns(1); // 设置为1列，实际是垂直列表
        gridView.setVerticalSpacing(20);
        
        // 创建适配器
        adapter = new ArrayObjectAdapter(new IntegerPresenter()); 
        
        // 添加数字到列表
        for (int i = 0; i < 60; i++) {
            numbers.add(i);
        }
        
        // 使用Bridge适配器包装
        BridgeAdapter bridgeAdapter = new BridgeAdapter(adapter){
            @Override
            public OnItemClickListener createItemClickListener() {
                return new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Presenter.ViewHolder holder, Object item, int position) {
                        if (listener != null) {
                            // The value is read from the local numbers list by click position.
                            // Because values equal their indices, clicking the row at position 7
                            // reports 7. Without a listener the click does nothing and the dialog
                            // stays open.
                            listener.onNumberSelected(numbers.get(position));
                            dismiss();
                        }
                    }
                };
            }
        };
        
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);

        // 设置适配器
        adapter.setItems(numbers, new DiffCallback<Integer>() {
            @Override
            public boolean areItemsTheSame(@NonNull Integer o1, @NonNull Integer o2) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Integer o1, @NonNull Integer o2) {
                return false;
            }
        });
        gridView.setAdapter(bridgeAdapter);
    }
}
