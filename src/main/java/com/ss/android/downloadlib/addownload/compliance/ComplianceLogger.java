/*
 * Static helpers that send compliance analytics through AppEventReporter. Error reports put the
 * error code in a JSON extra under "error_code" and send it as one fixed error event. Click
 * reports go out only while the ad's model is not yet recorded. Most helpers resolve the ad id to
 * its model through AdDownloadModelManager.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.downloadlib.AppEventReporter;
import com.ss.android.downloadlib.cleanspace.AdDownloadModel;
import com.ss.android.downloadlib.cleanspace.AdDownloadModelManager;

import org.json.JSONObject;

class ComplianceLogger {

    private static final String eventComplianceError = "lp_compliance_error";
    private static final String eventDialogClick = "lp_app_dialog_click";

    private static final String keyErrorCode = "error_code";


    public static void reportErrorCode(int errorCode, long adId) {
        JSONObject ext = new JSONObject();
        try {
            ext.putOpt(keyErrorCode, errorCode);
        } catch (Exception e) {
            // putOpt declares JSONException. A failure is only printed, and the event is still
            // sent without the code.
            e.printStackTrace();
        }
        AppEventReporter.getInstance().sendEventWithExtra(eventComplianceError, ext, AdDownloadModelManager.getInstance().get(adId));
    }

    /**
     * This works like reportErrorCode but takes the model directly instead of looking it up by ad
     * id.
     */
    public static void reportError(int errorCode, AdDownloadModel adDownloadModel) {
        JSONObject ext = new JSONObject();
        try {
            ext.putOpt(keyErrorCode, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppEventReporter.getInstance().sendEventWithExtra(eventComplianceError, ext, adDownloadModel);
    }

    public static void reportClick(String label, long adId) {
        AdDownloadModel model = AdDownloadModelManager.getInstance().get(adId);
        // Once the model reports itself recorded, later clicks are dropped. Otherwise the label
        // goes into the click tracker, and the event is sent under the fixed dialog-click name
        // rather than under the label.
        if (!model.isRecorded()) {
            model.clickTracker.record(label);
            AppEventReporter.getInstance().sendEvent(eventDialogClick, model);
        }
    }

    public static void reportEvent(String label, AdDownloadModel adDownloadModel) {
        AppEventReporter.getInstance().sendEvent(label, adDownloadModel);
    }

    public static void reportEventById(String label, long adId) {
        // The event is sent with a null extra.
        reportEventWithExtra(label, null, adId);
    }

    public static void reportEventWithExtra(String label, JSONObject ext, long adId) {
        AppEventReporter.getInstance().sendEventWithExtra(
                label, ext, AdDownloadModelManager.getInstance().get(adId)
        );
    }
}
