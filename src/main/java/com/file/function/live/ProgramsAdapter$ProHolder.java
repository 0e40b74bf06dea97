/*
 * Row holder for the programs list, keeping the root layout and the name text view that
 * ProgramsAdapter$ProHolder_ViewBinding assigns.
 */
package com.file.function.live;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.file.function.R;

import butterknife.BindView;

public class ProgramsAdapter$ProHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_name)
    TextView tvName;
    protected ProgramsAdapter$ProHolder(View itemView) {
        super(itemView);
    }
}
