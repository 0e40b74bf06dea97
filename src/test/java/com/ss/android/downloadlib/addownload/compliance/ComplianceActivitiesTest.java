/*
 * Tests the compliance screens against AppInfo2 records kept in the AppInfoManager singleton,
 * which the screens look up by the "app_info_id" intent extra. The detail activity lists one row
 * per permission pair. Its download button passes the ad id to ComplianceManager's download
 * starter, sends a click event, and finishes both itself and the host activity registered with
 * onComplianceAction. The dialog shows the app name, opens the detail page for its id, and
 * finishes the host on give-up. The privacy activity loads the record's URL in a WebView with
 * JavaScript on.
 */
package com.ss.android.downloadlib.addownload.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.ss.android.downloadlib.DownloadConfigurable.AppInfo2;
import com.ss.android.downloadlib.DownloadFacade;
import com.ss.android.downloadlib.R;
import com.ss.android.downloadlib.cleanspace.DownloadGlobals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComplianceActivitiesTest {

    /**
     * Registers the record in the shared AppInfoManager under id. It carries two permission pairs,
     * which is why the detail list expects two items. The app info id and the ad id differ on
     * purpose, so each assertion shows which of the two a screen passed on.
     */
    private static AppInfo2 appInfo(long id, long adId, String privacyUrl) {
        AppInfo2 info = new AppInfo2();
        info.appInfoId = id;
        info.adId = adId;
        info.appName = "Two";
        info.privacyUrl = privacyUrl;
        info.permissions = Arrays.asList(Pair.create("camera", "takes pictures"), Pair.create("storage", "saves files"));
        AppInfoManager.getInstance().put(info);
        return info;
    }

    /**
     * Every compliance screen reads the record to show from the long extra "app_info_id".
     */
    private static Intent intent(Class<?> cls, long appInfoId) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("app_info_id", appInfoId);
    }

    @Test
    public void detailPageListsPermissionsAndHandsDownloadOn() {
        appInfo(1, 71, null);
        final List<Long> started = new ArrayList<>();
        final List<JSONObject> events = new ArrayList<>();
        // The uploader lambda keeps every event, so the test can check the first one's label and
        // ad_id.
        DownloadGlobals.setUploader((label, event) -> events.add(event));
        // The starter records the ids it is given. The test expects the ad id, 71, not the app
        // info id, 1.
        ComplianceManager.getInstance().setDownloadStarter(started::add);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host registered here is the activity the test later expects to be finishing after
        // the download click.
        ComplianceManager.getInstance().onComplianceAction(host);

        Activity page = Robolectric.buildActivity(AppDetailInfoActivity.class, intent(AppDetailInfoActivity.class, 1)).setup().get();
        RecyclerView list = page.findViewById(R.id.permission_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // This one click is expected to start the download, send the event and finish both the
        // page and the host.
        page.findViewById(R.id.ll_download).performClick();

        assertEquals(Arrays.asList(71L), started);
        assertTrue(page.isFinishing());
        assertTrue(host.isFinishing());
        assertEquals("lp_app_dialog_click", events.get(0).optString("label"));
        assertEquals(71L, events.get(0).optLong("ad_id"));
    }

    @Test
    public void dialogShowsTheAppAndOpensItsDetailPage() {
        appInfo(3, 73, null);
        // The facade singleton is set up with the application before the dialog is built.
        DownloadFacade.getInstance(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfoDialog dialog = new AppInfoDialog(host, 3);
        dialog.show();
        assertEquals("Two", ((TextView) dialog.findViewById(R.id.tv_app_name)).getText().toString());

        dialog.findViewById(R.id.tv_app_detail).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AppDetailInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The detail intent carries the dialog's app info id, 3, under the same extra name the
        // screens read.
        assertEquals(3L, opened.getLongExtra("app_info_id", 0));

        // Giving up closes the host activity, not only the dialog.
        dialog.findViewById(R.id.tv_give_up).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void privacyPageLoadsThePolicyInItsWebView() {
        // The URL is never fetched. Robolectric's WebView shadow records the last URL passed to
        // it, and the test compares against that.
        appInfo(2, 72, "http://127.0.0.1:8/privacy.html");
        ActivityController<AppPrivacyPolicyActivity> page =
                Robolectric.buildActivity(AppPrivacyPolicyActivity.class, intent(AppPrivacyPolicyActivity.class, 2)).setup();
        WebView webView = page.get().findViewById(R.id.privacy_webview);
        assertEquals("http://127.0.0.1:8/privacy.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
