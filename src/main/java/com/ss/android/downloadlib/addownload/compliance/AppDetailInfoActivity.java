/*
 * Shows the permission list from one app info record and lets the user close the screen or start
 * that app's download. onCreate sets the layout first. loadAppInfo then reads the record id from
 * the launch intent and keeps the record's ad id and permission pairs. initViews comes last and
 * wires the views, because it reads both of those fields. The back arrow and the system back key
 * report the same close label. The download row reports a click, starts the download through
 * ComplianceManager and finishes two activities.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.downloadlib.DownloadConfigurable.AppInfo2;
import com.ss.android.downloadlib.R;
import com.ss.android.socialbase.appdownloader.ApkInstallHelper;

import java.util.List;

public class AppDetailInfoActivity extends Activity {
    private ImageView ivBack;
    private TextView tvEmpty;
    private RecyclerView rvPermission;
    private LinearLayout llDownload;
    private long appInfoId;
    private long adId;
    /**
     * Each pair holds a permission name and its description. PermissionAdapter reads this list
     * directly instead of keeping its own copy.
     */
    private List<Pair<String, String>> permissions;

    private void loadAppInfo() {
        // The value is 0 when the extra is absent. start() writes the extra under the same
        // "app_info_id" key.
        appInfoId = getIntent().getLongExtra("app_info_id", 0);
        AppInfo2 appInfo = AppInfoManager.getInstance().getAppInfo(appInfoId);
        adId = appInfo.adId;
        permissions = appInfo.permissions;
    }

    /**
     * The extra key must stay identical to the one loadAppInfo reads, or the lookup receives 0.
     */
    public static void start(Activity activity, long appInfoId) {
        Intent intent = new Intent(activity, AppDetailInfoActivity.class);
        intent.putExtra("app_info_id", appInfoId);
        activity.startActivity(intent);
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_detail_back);
        tvEmpty = findViewById(R.id.tv_empty);
        rvPermission = findViewById(R.id.permission_list);
        llDownload = findViewById(R.id.ll_download);

        // With no permissions the list is hidden and the empty text is shown instead. No layout
        // manager or adapter is attached in that case.
        if (permissions.isEmpty()) {
            rvPermission.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvPermission.setLayoutManager(layoutManager);
            PermissionAdapter adapter = new PermissionAdapter();
            rvPermission.setAdapter(adapter);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceLogger.reportClick("lp_app_detail_click_close", adId);
                finish();
            }
        });

        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceLogger.reportClick("lp_app_detail_click_download", adId);
                // The download starts before any screen closes. The click report above is sent
                // before that.
                ComplianceManager.getInstance().startDownload(adId);
                ApkInstallHelper.finishActivity(AppDetailInfoActivity.this);
                // This finishes the activity that ComplianceManager currently reports as the top
                // one, after this screen has been finished.
                ApkInstallHelper.finishActivity(ComplianceManager.getInstance().getTopActivity());
            }
        });
    }

    @Override
    public void onBackPressed() {
        ComplianceLogger.reportClick("lp_app_detail_click_close", adId);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdownloader_activity_app_detail_info);
        // loadAppInfo must run before initViews, which reads permissions and adId.
        loadAppInfo();
        initViews();
    }

    private class PermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a plain TextView built in code, with no item layout. It spans the full
            // width and wraps its height around the two-line text.
            TextView itemView = new TextView(parent.getContext());
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each entry pairs a permission name with its description
            Pair<String, String> permission = permissions.get(position);
            ((TextView) holder.itemView).setText(permission.first + "\n" + permission.second);
        }

        @Override
        public int getItemCount() {
            // This always matches the list size. The adapter is only attached when the list is
            // non-empty, so the count is at least 1.
            return permissions.size();
        }
    }
}
