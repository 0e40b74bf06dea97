/*
 * Checks that a storage permission request made through DownloadCallbacks starts
 * TTDelegateActivity, and that the result the activity receives goes back to the request's
 * callback. The test builds that activity from the started intent and feeds it results by calling
 * onRequestPermissionsResult directly. A denial reaches onCompletedWith with the permission name.
 * A second result for the same request is dropped. An empty result counts as a denial.
 */
package com.ss.android.downloadlib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ss.android.downloadlib.cleanspace.DownloadGlobals;
import com.ss.android.downloadlib.utils.DownloadCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTDelegateActivityTest {

    /**
     * The ad layer's storage permission request goes through the delegate activity; each answer
     * reaches its own caller once.
     */
    @Test
    public void permissionAnswerReachesTheRequestingCallback() {
        Application app = RuntimeEnvironment.getApplication();
        // Both tests hand the application to DownloadGlobals before the request is made.
        DownloadGlobals.init(app);
        // Each callback call appends one entry, so the list records both the order and the number
        // of answers.
        final List<String> answers = new ArrayList<>();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        DownloadCallbacks.requestPermissions(storage, new DownloadCallbacks.Callback() {
            @Override
            public void onCompleted() {
                answers.add("granted");
            }

            @Override
            public void onCompletedWith(String data) {
                answers.add("denied " + data);
            }
        });
        // requestPermissions starts the activity from the application, and the shadow hands back
        // the intent it used.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TTDelegateActivity.class.getName(), started.getComponent().getClassName());
        // Building the activity from that same intent gives it whatever the request put into the
        // intent.
        TTDelegateActivity activity = Robolectric.buildActivity(TTDelegateActivity.class, started).setup().get();
        activity.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        // A second result, this time a grant, arrives after the denial; it must not reach the
        // callback again.
        activity.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(1, answers.size());
        // The denial carries the requested permission's name as its data.
        assertEquals("denied " + storage[0], answers.get(0));
    }

    @Test
    public void aCancelledPermissionRequestIsNotAGrant() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadGlobals.init(app);
        final List<String> answers = new ArrayList<>();
        DownloadCallbacks.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new DownloadCallbacks.Callback() {
            @Override
            public void onCompleted() {
                answers.add("granted");
            }

            @Override
            public void onCompletedWith(String data) {
                answers.add("denied");
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        TTDelegateActivity activity = Robolectric.buildActivity(TTDelegateActivity.class, started).setup().get();
        // Empty permission and result arrays stand for a dialog the user dismissed without
        // answering.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);

        // Comparing the whole list proves there is exactly one answer and that it went to the
        // denial path.
        assertEquals("[denied]", answers.toString());
    }
}
