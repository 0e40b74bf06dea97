/*
 * Lists the device's launchable apps in a six-column focusable grid and shows their count.
 * onCreate builds the grid, adapter and count label in setupGrid, then showApps fills them from
 * queryApps, which reads the package manager. A focused click opens the video category screen, and
 * a focused long press asks the system to uninstall that app. The grid's adapter and the count
 * label are shared between setup and loading, so setup must come first.
 */
package com.file.function.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.file.function.base.BaseActivity;
import com.file.function.bean.AppInfo;
import com.file.function.presenter.AppInfoPresenter;
import com.file.function.util.DensityUtils;
import com.file.function.widgets.AppVerticalGridView;
import com.file.function.widgets.adapter.ClickBridgeAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppInstalledActivity extends BaseActivity {

    private AppVerticalGridView gridView;
    private TextView countView;
    /**
     * Holds AppInfo items rendered by AppInfoPresenter and wrapped by the click bridge set on the
     * grid.
     */
    private ArrayObjectAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, AppInstalledActivity.class);
        context.startActivity(intent);
    }

    private void showApps() {
        List<AppInfo> appsInfo = queryApps(getApplicationContext());
        // queryApps as written always returns a list, so an empty device list shows a count of 0
        // and an empty grid.
        if (appsInfo == null) return;
        countView.setText(String.valueOf(appsInfo.size()));
        // Inserts at index 0 of an adapter that is still empty, since this runs once from
        // onCreate.
        adapter.addAll(0, appsInfo);
    }

    private void setupGrid() {
        gridView = (AppVerticalGridView) findViewById(R.id.grid_view);
        countView = (TextView) findViewById(R.id.app_text_count);

        gridView.setColumnNumbers(6);
        // Spacing is given in dp and turned into pixels for the current screen density.
        gridView.setHorizontalSpacing(DensityUtils.dp2px(this, 53));
        gridView.setVerticalSpacing(DensityUtils.dp2px(this, 20));
        adapter = new ArrayObjectAdapter(new AppInfoPresenter());
        ClickBridgeAdapter clickBridgeAdapter = new ClickBridgeAdapter(adapter) {
            @Override
            public ItemClickListener getItemClickListener() {
                return new ItemClickListener() {
                    @Override
                    public void onItemClick(View v, Presenter.ViewHolder vh, Object obj, int pos) {
                        // Only the view that holds focus reacts, so clicks reaching an unfocused
                        // cell are ignored.
                        if (v.hasFocus()) {
                            if (obj instanceof AppInfo) {
                                // Opens the category screen for any app item; the clicked AppInfo
                                // is not passed along.
                                VideoCategoryActivity.start(AppInstalledActivity.this);
                            }
                        }
                    }
                };
            }

            @Override
            public ItemLongClickListener getItemLongClickListener() {
                return new ItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(View v, Presenter.ViewHolder vh, Object obj) {
                        if (v.hasFocus()) {
                            if (obj instanceof AppInfo) {
                                AppInfo value = (AppInfo) obj;
                                if (!TextUtils.isEmpty(value.packageName)) {
                                    // For a package name such as com.example.app this builds the
                                    // URI "package:com.example.app", which ACTION_DELETE uses to
                                    // show the system uninstall prompt.
                                    final Uri packageToUninstall = Uri.parse("package:" + value.packageName);
                                    Intent uninstaller = new Intent(Intent.ACTION_DELETE, packageToUninstall);
                                    // Starts the uninstall prompt in a new task.
                                    uninstaller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(uninstaller);
                                }
                            }
                        }
                        // Always reports the long press as handled, even when no uninstall was
                        // started.
                        return true;
                    }
                };
            }
        };

        gridView.setAdapter(clickBridgeAdapter);
        // Focused cells zoom by the medium factor, and false turns off dimming of unfocused cells.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(clickBridgeAdapter,
                FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
    }

    public List<AppInfo> queryApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager
                .getInstalledPackages(0); //获取全部的Package信息
        List<AppInfo> appsInfo = new ArrayList<AppInfo>();
        for (PackageInfo installedPackageInfo : packageInfos) {
            // Packages with no launcher intent, such as most background services, are skipped, so
            // only apps that can be opened are listed.
            Intent intentByPackage = packageManager.getLaunchIntentForPackage(installedPackageInfo.packageName);
            if (intentByPackage == null) {
                continue;
            }
            AppInfo tmpAppInfo = new AppInfo();
            ApplicationInfo appInfo = installedPackageInfo.applicationInfo;

            // loadLabel and loadIcon read the app's resources through the package manager for each
            // listed package.
            tmpAppInfo.name = appInfo.loadLabel(packageManager).toString();
            tmpAppInfo.icon = appInfo.loadIcon(packageManager);
            tmpAppInfo.packageName = installedPackageInfo.packageName;

            tmpAppInfo.versionName = installedPackageInfo.versionName;
            tmpAppInfo.versionCode = installedPackageInfo.versionCode;

            // isRom is true unless the app is installed on external storage.
            tmpAppInfo.isRom = (appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != ApplicationInfo.FLAG_EXTERNAL_STORAGE;
            // isUser is true only when the system flag is clear; a preinstalled system app gives
            // false.
            tmpAppInfo.isUser = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM;

            appsInfo.add(tmpAppInfo);
        }
        return appsInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_installed);

        // setupGrid creates the adapter and count label that showApps writes to, so the order
        // matters.
        setupGrid();
        showApps();
    }
}
