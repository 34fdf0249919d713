/*
 * Handles the reply to the face-detection request of one FaceDetectionLoginFragment, reading and
 * writing that fragment's state through its static accessors. On success it copies settings from
 * the data map's "prompt" entry into the fragment. When the resulting specified value is positive,
 * it picks the first action for the online preview and starts the preview 200 ms later. On error
 * it fills the fragment's shared error dialog in one of three ways (retry error, network error,
 * anything else) and wires its two buttons to the static handlers below. Those handlers dismiss
 * the dialog, set hasError and then restart detection, go back or jump to a configured URL. Each
 * method except the constructor first lets PatchProxy dispatch to a replacement held in
 * changeQuickRedirect, and returns early when one is supported.
 */
package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.android.yoda.bean.AESKeys;
import com.meituan.android.yoda.bean.FaceResult;
import com.meituan.android.yoda.bean.S3Parameter;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ErrorChecker;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ResUtil;
import com.meituan.android.yoda.xxtea.XXTEAHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectionLoginFragment$2 implements ResponseListener<YodaResult> {
    /**
     * Hook that PatchProxy checks at the top of each method; when it supports the call, the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The single fragment whose fields, error dialog and preview views every handler here reads
     * and updates.
     */
    public final FaceDetectionLoginFragment fragment;

    public FaceDetectionLoginFragment$2(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        this.fragment = faceDetectionLoginFragment;
    }

    @Override
    public void onSuccess(String str, @NonNull YodaResult yodaResult) {
        Object[] objArr = {str, yodaResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f4676cc93a5163768606ef8368bea4b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f4676cc93a5163768606ef8368bea4b9");
            return;
        }
        // Loading is hidden before any parsing, so an exception later in the prompt handling still
        // leaves the spinner off.
        this.fragment.hideLoading();
        // Nothing in this block runs unless data holds a non-null prompt, and that value must be a
        // Map because it is cast to one.
        if (yodaResult.data != null && yodaResult.data.get("prompt") != null) {
            // Apply the liveness settings sent in the prompt
            JSONObject jSONObject = new JSONObject((Map) yodaResult.data.get("prompt"));
            // Keys are read in a fixed order inside one try. A JSONException outside the inner try
            // blocks, e.g. a non-numeric specified, skips every key after it, while settings
            // already applied stay set.
            try {
                if (jSONObject.has("specified")) {
                    FaceDetectionLoginFragment.setSpecified(this.fragment, jSONObject.getInt("specified"));
                }
                if (jSONObject.has("faceAction")) {
                    jSONObject.getInt("faceAction");
                }
                if (jSONObject.has("s3")) {
                    // The s3 string goes through XXTEAHelper.decrypt together with the str this
                    // callback received, and Gson parses the result into S3Parameter; only
                    // JSONException is caught around these calls.
                    String string = jSONObject.getString("s3");
                    if (string != null) {
                        String decrypted = XXTEAHelper.decrypt(string, str);
                        FaceDetectionLoginFragment.setS3Parameter(this.fragment, new Gson().fromJson(decrypted, S3Parameter.class));
                    }
                }
                if (jSONObject.has("livenessAction")) {
                    try {
                        // Expects comma-separated integers, e.g. "1,3,2" gives {1, 3, 2}. Spaces
                        // or an empty entry make parseInt throw, and the partly filled array is
                        // dropped again, so the preview falls back to specified.
                        String[] split = jSONObject.getString("livenessAction").split(",");
                        // The array is stored on the fragment before it is filled, so the loop
                        // writes straight into the fragment's own array. Input "," splits into
                        // zero entries and leaves a zero-length array here.
                        FaceDetectionLoginFragment.setActionSeq(this.fragment, new int[split.length]);
                        for (int i = 0; i < split.length; i++) {
                            FaceDetectionLoginFragment.getActionSeq(this.fragment)[i] = Integer.parseInt(split[i]);
                        }
                        // Reached only when every entry parsed; after a failure the online preview
                        // view keeps whatever sequence it had before.
                        FaceDetectionLoginFragment.getOnlinePreviewView(this.fragment).setActionSeq(FaceDetectionLoginFragment.getActionSeq(this.fragment));
                    } catch (Exception e) {
                        e.printStackTrace();
                        FaceDetectionLoginFragment.setActionSeq(this.fragment, (int[]) null);
                    }
                }
                if (jSONObject.has("returnImage")) {
                    // getDouble accepts fractional values and intValue truncates toward zero, e.g.
                    // 2.9 gives index 2 and -0.5 gives 0.
                    Double returnImage = jSONObject.getDouble("returnImage");
                    FaceDetectionLoginFragment.setReturnImageIndex(this.fragment, returnImage.intValue());
                }
                if (jSONObject.has("videoRecord")) {
                    int i2;
                    try {
                        i2 = jSONObject.getInt("videoRecord");
                    } catch (Exception unused) {
                        // A malformed value turns recording off
                        i2 = 0;
                    }
                    // Any positive value enables recording, e.g. 1 or 3 gives true, while 0 or -2
                    // gives false.
                    FaceDetectionLoginFragment.getOnlinePreviewView(this.fragment).videoRecord = i2 > 0;
                }
                // This try swallows every exception, so a failed decrypt or parse leaves the
                // fragment's AES keys as they were and feLiveType is still read.
                try {
                    if (jSONObject.has("imageSecretKey")) {
                        String decryptedKeys = XXTEAHelper.decrypt(jSONObject.getString("imageSecretKey"), str);
                        // A null or empty decrypt result is skipped rather than parsed.
                        if (!TextUtils.isEmpty(decryptedKeys)) {
                            FaceDetectionLoginFragment.setAesKeys(this.fragment, new Gson().fromJson(decryptedKeys, AESKeys.class));
                        }
                    }
                } catch (Exception unused2) {
                }
                if (jSONObject.has("feLiveType")) {
                    String string = jSONObject.getString("feLiveType");
                    // The raw feLiveType string is wrapped in one FaceResult, which is stored on
                    // the fragment and also given to the online preview view.
                    FaceDetectionLoginFragment.setFaceResult(this.fragment, new FaceResult(string));
                    FaceDetectionLoginFragment.getOnlinePreviewView(this.fragment).setFeLiveType(FaceDetectionLoginFragment.getFaceResult(this.fragment));
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        // Runs even when data or its prompt was null, using whatever specified value the fragment
        // already holds.
        // A value of 0 or less means no preview is started.
        if (FaceDetectionLoginFragment.getSpecified(this.fragment) > 0) {
            FaceDetectionLoginFragment.getOnlinePreviewView(this.fragment).setWhich(FaceDetectionLoginFragment.getSpecified(this.fragment));
            // Example: specified 2 with livenessAction "3,1" ends with which set to 3. With no
            // sequence, or the zero-length one that "," produces, which stays 2.
            if (FaceDetectionLoginFragment.getActionSeq(this.fragment) == null || FaceDetectionLoginFragment.getActionSeq(this.fragment).length <= 0) {
                FaceDetectionLoginFragment.getOnlinePreviewView(this.fragment).setWhich(FaceDetectionLoginFragment.getSpecified(this.fragment));
            } else {
                FaceDetectionLoginFragment.getOnlinePreviewView(this.fragment).setWhich(FaceDetectionLoginFragment.getActionSeq(this.fragment)[0]);
            }
            // The preview is not started here; resumePreview runs 200 ms later from the preview
            // view's message queue.
            FaceDetectionLoginFragment.getPreviewView(this.fragment).postDelayed(() -> resumePreview(this), 200L);
        }
    }

    /**
     * Starts the online preview and sets fragment.startTime to the current wall-clock time. A
     * startPreview exception is printed and swallowed, and startTime is set even then.
     */
    public static void resumePreview(FaceDetectionLoginFragment$2 faceDetectionLoginFragment$2) {
        Object[] objArr = {faceDetectionLoginFragment$2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ae771085af113fb6805c52a078139bb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ae771085af113fb6805c52a078139bb8");
            return;
        }
        try {
            FaceDetectionLoginFragment.getOnlinePreviewView(faceDetectionLoginFragment$2.fragment).startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        faceDetectionLoginFragment$2.fragment.startTime = System.currentTimeMillis();
    }

    @Override
    public void onError(String str, @NonNull Error error) {
        String str2;
        Error error2 = error;
        Object[] objArr = {str, error2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69cfa7088eeac6c9355ead864645da51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69cfa7088eeac6c9355ead864645da51");
            return;
        }
        // As in onSuccess, loading is hidden before the error is classified.
        this.fragment.hideLoading();
        List list = null;
        // Icons are attached only for codes that ErrorChecker.shouldShowIcons accepts. Then the
        // error's own icons win, and a null or empty list falls back to the fragment's defaults;
        // otherwise list stays null and the dialog gets null icons.
        if (ErrorChecker.shouldShowIcons(error2.code)) {
            if (error2.icons == null || error.icons.isEmpty()) {
                list = FaceDetectionLoginFragment.getDefaultIcons(this.fragment);
            } else {
                list = error2.icons;
            }
        }
        // Checks run in order: retry errors first, then network errors, then the generic case. An
        // error that matches both checks therefore gets the retry dialog, and isNetworkError is
        // not called for it.
        if (this.fragment.isRetryError(str, error2)) {
            FaceDetectionLoginFragment faceDetectionLoginFragment = this.fragment;
            faceDetectionLoginFragment.hasError = true;
            // The negative button shows cancelActionTitle and runs onCancelClick with this str;
            // the positive button shows the retry text and runs onSwitchClick.
            FaceDetectionLoginFragment.getErrorDialog(faceDetectionLoginFragment).setMessage(error2.message, 17.0f).setTitleVisibility(8).setNegativeButton(this.fragment.cancelActionTitle, 17, view -> onCancelClick(this, str, view)).setPositiveButton(ResUtil.getString(R.string.yoda_face_verify_retry), 17, view -> onSwitchClick(this, view)).setIcons(list).show();
        } else if (this.fragment.isNetworkError(str, error2, false)) {
            // Removes the fragment's error runnable from the preview view's queue, so it will not
            // run after this point if it is still pending.
            FaceDetectionLoginFragment.getPreviewView(this.fragment).removeCallbacks(FaceDetectionLoginFragment.getErrorRunnable(this.fragment));
            // With no error dialog on the fragment, this branch shows nothing; only the loading
            // was hidden. The generic branch below behaves the same.
            if (FaceDetectionLoginFragment.getErrorDialog(this.fragment) != null) {
                if (FaceDetectionLoginFragment.getErrorDialog(this.fragment).isShowing()) {
                    FaceDetectionLoginFragment.getErrorDialog(this.fragment).dismiss();
                }
                // The label depends on hasRetried: cancelActionTitle after a retry, the help text
                // before one. onCancelWithFallback uses the same flag to choose between jumping
                // and going back.
                if (this.fragment.hasRetried) {
                    str2 = this.fragment.cancelActionTitle;
                } else {
                    str2 = ResUtil.getString(R.string.yoda_face_verify_help);
                }
                FaceDetectionLoginFragment.getErrorDialog(this.fragment).setMessage(ResUtil.getString(R.string.yoda_net_check_error_tips2), 17.0f).setTitleVisibility(8).setPositiveButton(ResUtil.getString(R.string.yoda_face_verify_retry), 17, view -> schedulePreview(this, view)).setNegativeButton(str2, 17, view -> onCancelWithFallback(this, str, view)).setIcons(list).show();
            }
        } else {
            // Marks the same Error object that both buttons of this dialog later pass to
            // callback.onError.
            error2.YODErrorUserInteractionKey = 1;
            FaceDetectionLoginFragment faceDetectionLoginFragment2 = this.fragment;
            faceDetectionLoginFragment2.hasError = true;
            if (FaceDetectionLoginFragment.getErrorDialog(faceDetectionLoginFragment2) != null) {
                if (FaceDetectionLoginFragment.getErrorDialog(this.fragment).isShowing()) {
                    FaceDetectionLoginFragment.getErrorDialog(this.fragment).dismiss();
                }
                // Here the help text is on the negative button, which runs onErrorRetry, and
                // errorActionTitle is on the positive button, which runs onErrorFallback.
                FaceDetectionLoginFragment.getErrorDialog(this.fragment).setMessage(error2.message, 17.0f).setTitleVisibility(8).setNegativeButton(ResUtil.getString(R.string.yoda_face_verify_help), 17, view -> onErrorRetry(this, str, error2, view)).setPositiveButton(this.fragment.errorActionTitle, 17, view -> onErrorFallback(this, str, error2, view)).setIcons(list).show();
            }
        }
    }

    /**
     * Cancel button of the retry-error dialog: it dismisses the dialog, jumps to
     * cancelActionJumpUrl and, if a callback is set, reports onCancel with the str given to
     * onError. hasError is true while dismiss runs and false from then on.
     */
    public static void onCancelClick(FaceDetectionLoginFragment$2 faceDetectionLoginFragment$2, String str, View view) {
        Object[] objArr = {faceDetectionLoginFragment$2, str, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "af35ccb503208a0a205209b40a273d6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "af35ccb503208a0a205209b40a273d6e");
            return;
        }
        faceDetectionLoginFragment$2.fragment.hasError = true;
        FaceDetectionLoginFragment.getErrorDialog(faceDetectionLoginFragment$2.fragment).dismiss();
        faceDetectionLoginFragment$2.fragment.hasError = false;
        FaceDetectionLoginFragment.jumpTo(faceDetectionLoginFragment$2.fragment, faceDetectionLoginFragment$2.fragment.cancelActionJumpUrl);
        if (faceDetectionLoginFragment$2.fragment.callback != null) {
            faceDetectionLoginFragment$2.fragment.callback.onCancel(str);
        }
    }

    /**
     * Retry button of the retry-error dialog. hasError stays true, and the restart goes to
     * restartDetection without the dismiss and stopPreview that restartPreview performs.
     */
    public static void onSwitchClick(FaceDetectionLoginFragment$2 faceDetectionLoginFragment$2, View view) {
        Object[] objArr = {faceDetectionLoginFragment$2, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "740fa60aa34a1c884ba88100756e969f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "740fa60aa34a1c884ba88100756e969f");
            return;
        }
        faceDetectionLoginFragment$2.fragment.hasError = true;
        FaceDetectionLoginFragment.restartDetection(faceDetectionLoginFragment$2.fragment);
    }

    /**
     * Retry button of the network dialog. The restart is posted to the preview view, so it runs on
     * a later pass of that view's queue rather than inside the click.
     */
    public static void schedulePreview(FaceDetectionLoginFragment$2 faceDetectionLoginFragment$2, View view) {
        Object[] objArr = {faceDetectionLoginFragment$2, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6ef26ffe9a3cc13b01414941cb10ae3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6ef26ffe9a3cc13b01414941cb10ae3e");
            return;
        }
        FaceDetectionLoginFragment.getPreviewView(faceDetectionLoginFragment$2.fragment).post(() -> restartPreview(faceDetectionLoginFragment$2));
    }

    /**
     * Dismisses the dialog and clears hasError, then stops the online preview and restarts
     * detection, in that order.
     */
    public static void restartPreview(FaceDetectionLoginFragment$2 faceDetectionLoginFragment$2) {
        Object[] objArr = {faceDetectionLoginFragment$2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2d7b6a2379c91f55f23f1ffdb54ec857", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2d7b6a2379c91f55f23f1ffdb54ec857");
            return;
        }
        FaceDetectionLoginFragment.getErrorDialog(faceDetectionLoginFragment$2.fragment).dismiss();
        faceDetectionLoginFragment$2.fragment.hasError = false;
        FaceDetectionLoginFragment.getOnlinePreviewView(faceDetectionLoginFragment$2.fragment).stopPreview();
        FaceDetectionLoginFragment.restartDetection(faceDetectionLoginFragment$2.fragment);
    }

    /**
     * Negative button of the network dialog. After dismissing and clearing hasError, a fragment
     * that has already retried jumps to cancelActionJumpUrl and one that has not goes back. Either
     * way callback.onCancel receives str if a callback is set.
     */
    public static void onCancelWithFallback(FaceDetectionLoginFragment$2 faceDetectionLoginFragment$2, String str, View view) {
        Object[] objArr = {faceDetectionLoginFragment$2, str, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "154094e99f6a3d79447672c5b7403e82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "154094e99f6a3d79447672c5b7403e82");
            return;
        }
        FaceDetectionLoginFragment.getErrorDialog(faceDetectionLoginFragment$2.fragment).dismiss();
        faceDetectionLoginFragment$2.fragment.hasError = false;
        if (faceDetectionLoginFragment$2.fragment.hasRetried) {
            FaceDetectionLoginFragment.jumpTo(faceDetectionLoginFragment$2.fragment, faceDetectionLoginFragment$2.fragment.cancelActionJumpUrl);
        } else {
            faceDetectionLoginFragment$2.fragment.goBack();
        }
        if (faceDetectionLoginFragment$2.fragment.callback != null) {
            faceDetectionLoginFragment$2.fragment.callback.onCancel(str);
        }
    }

    /**
     * Negative (help) button of the generic error dialog: it goes back and reports the same Error
     * to callback.onError.
     */
    public static void onErrorRetry(FaceDetectionLoginFragment$2 faceDetectionLoginFragment$2, String str, Error error, View view) {
        Object[] objArr = {faceDetectionLoginFragment$2, str, error, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ef26c14e594e3b7e3e1164d429fd42e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ef26c14e594e3b7e3e1164d429fd42e1");
            return;
        }
        FaceDetectionLoginFragment.getErrorDialog(faceDetectionLoginFragment$2.fragment).dismiss();
        faceDetectionLoginFragment$2.fragment.hasError = false;
        faceDetectionLoginFragment$2.fragment.goBack();
        if (faceDetectionLoginFragment$2.fragment.callback != null) {
            faceDetectionLoginFragment$2.fragment.callback.onError(str, error);
        }
    }

    /**
     * Positive button of the generic error dialog: it jumps to errorActionJumpUrl, then reports
     * the Error to callback.onError if a callback exists.
     */
    public static void onErrorFallback(FaceDetectionLoginFragment$2 faceDetectionLoginFragment$2, String str, Error error, View view) {
        Object[] objArr = {faceDetectionLoginFragment$2, str, error, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cbe23a4165356284fddced4f75e17c0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cbe23a4165356284fddced4f75e17c0c");
            return;
        }
        FaceDetectionLoginFragment.getErrorDialog(faceDetectionLoginFragment$2.fragment).dismiss();
        faceDetectionLoginFragment$2.fragment.hasError = false;
        FaceDetectionLoginFragment.jumpTo(faceDetectionLoginFragment$2.fragment, faceDetectionLoginFragment$2.fragment.errorActionJumpUrl);
        if (faceDetectionLoginFragment$2.fragment.callback != null) {
            faceDetectionLoginFragment$2.fragment.callback.onError(str, error);
        }
    }
}
