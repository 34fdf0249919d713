/*
 * Receives the answer to the face-verification info request and turns it into settings on the
 * owning FaceDetectionSubFragment2 and its camera view, or into error dialogs. onSuccess reads the
 * "prompt" map one key at a time, decrypts several values with XXTEAHelper using requestCode, and
 * stores the results through the fragment's static setters. It then configures the shared liveness
 * detector and schedules the camera preview. onError picks one of three confirm dialogs whose
 * button handlers dismiss the shared fragment.dialog, clear the showing flag, and then restart,
 * leave or report. All state lives in the fragment, and delayed steps go through the fragment's
 * handler.
 */
package com.meituan.android.yoda.fragment.face;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.android.facedetection.algo.FaceLivenessConfig;
import com.meituan.android.facedetection.algo.FaceLivenessDet;
import com.meituan.android.yoda.bean.AESKeys;
import com.meituan.android.yoda.bean.FeLiveType;
import com.meituan.android.yoda.bean.S3Parameter;
import com.meituan.android.yoda.bean.VideoEncryptionParam;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ErrorIconConfig;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.UiUtil;
import com.meituan.android.yoda.widget.tool.EventTracker;
import com.meituan.android.yoda.widget.view.YodaDialog;
import com.meituan.android.yoda.xxtea.EncodingHelper;
import com.meituan.android.yoda.xxtea.XXTEAHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceDetectionSubFragment2Callback implements ResponseListener<YodaResult> {

    /**
     * Static hook that PatchProxy.isSupport checks at the start of onSuccess and onError.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment whose state every callback reads and writes, mostly through
     * FaceDetectionSubFragment2's static getters and setters.
     */
    private final FaceDetectionSubFragment2 fragment;

    public FaceDetectionSubFragment2Callback(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String requestCode, @NonNull YodaResult info) {
        // When PatchProxy.isSupport reports a dispatch target, the whole call goes to
        // accessDispatch with the same arguments and none of the parsing below runs.
        if (PatchProxy.isSupport(new Object[]{requestCode, info}, this, changeQuickRedirect, false, "33be87a71928bb947778a43b4e43a62c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, info}, this, changeQuickRedirect, false, "33be87a71928bb947778a43b4e43a62c");
            return;
        }
        YodaLogger.log("FaceSubFrag2", "info.onSuccess, requestCode = " + requestCode, true);
        // This is called before any parsing, so it runs even when a later step returns early or
        // throws.
        FaceDetectionSubFragment2.onInfoRequestFinished(this.fragment);
        if (info.data != null) {
            try {
                // These two lines sit inside the try, so an exception here reaches the 703
                // handler.
                Map map = (Map) info.data.get("prompt");
                JSONObject jsonObject = new JSONObject(map);
                // Each key is read only when it is present, and an absent key keeps the fragment's
                // earlier value. The exceptions are faceRay, videoEncryption, fileListLimitV2 and
                // fileRegex, which reset the fragment or camera-view value when they are missing.
                if (jsonObject.has("specified")) {
                    FaceDetectionSubFragment2.setSpecified(fragment, jsonObject.getInt("specified"));
                }
                if (jsonObject.has("faceAction")) {
                    // the value is read but not used
                    jsonObject.getInt("faceAction");
                }

                if (jsonObject.has("returnImageInWeakNetwork")) {
                    // optInt falls back to 0. The value is copied into the host's image config
                    // only when both the host and its config exist.
                    FaceDetectionSubFragment2.setReturnImageInWeakNetwork(fragment, jsonObject.optInt("returnImageInWeakNetwork", 0));
                    if (FaceDetectionSubFragment2.getHostFragment(fragment) != null && FaceDetectionSubFragment2.getHostFragment(fragment).getImageConfig() != null) {
                        FaceDetectionSubFragment2.getHostFragment(fragment).getImageConfig().setReturnImageInWeakNetwork(FaceDetectionSubFragment2.getReturnImageInWeakNetwork(fragment));
                    }
                }

                if (jsonObject.has("faceRay")) {
                    // The decrypted text is split on commas, so text with two commas gives a
                    // three-element array. An empty decrypt result gives a null array, the same as
                    // an empty or absent field.
                    String faceRay = jsonObject.optString("faceRay");
                    if (!TextUtils.isEmpty(faceRay)) {
                        String ray = XXTEAHelper.decrypt(faceRay, requestCode);
                        String[] rayArr = null;
                        if (!TextUtils.isEmpty(ray)) {
                            rayArr = ray.split(",");
                        }
                        FaceDetectionSubFragment2.getCameraView(fragment).setFaceRay(rayArr);
                    } else {
                        FaceDetectionSubFragment2.getCameraView(fragment).setFaceRay(null);
                    }
                } else {
                    FaceDetectionSubFragment2.getCameraView(fragment).setFaceRay(null);
                }

                if (jsonObject.has("faceLivenessPicNum")) {
                    // The clamp traced: 5 becomes 3, 0 becomes 3, and 2 is kept. The optInt
                    // default of 3 applies only when the value cannot be read as an int.
                    FaceDetectionSubFragment2.setFaceLivenessPicNum(fragment, jsonObject.optInt("faceLivenessPicNum", 3));
                    // 防止接口返回faceLivenessPicNum大于3或者异常
                    if (FaceDetectionSubFragment2.getFaceLivenessPicNum(fragment) < 1 || FaceDetectionSubFragment2.getFaceLivenessPicNum(fragment) > 3) {
                        FaceDetectionSubFragment2.setFaceLivenessPicNum(fragment, 3);
                    }
                }

                if (jsonObject.has("faceLivenessPicLeastNum")) {
                    // Unlike the picture count above, this value is stored as given, with no range
                    // check.
                    FaceDetectionSubFragment2.setFaceLivenessPicLeastNum(fragment, jsonObject.optInt("faceLivenessPicLeastNum", 1));
                }
                if (jsonObject.has("faceRayPicLeastNum")) {
                    FaceDetectionSubFragment2.setFaceRayPicLeastNum(fragment, jsonObject.optInt("faceRayPicLeastNum", 1));
                }
                if (jsonObject.has("faceRayDuration")) {
                    FaceDetectionSubFragment2.setFaceRayDuration(fragment, jsonObject.optInt("faceRayDuration", 700));
                }
                // The camera view gets these values every time, so when neither key arrives it
                // still receives the fragment's current values.
                if (FaceDetectionSubFragment2.getCameraView(fragment) != null) {
                    FaceDetectionSubFragment2.getCameraView(fragment).setFaceRayParam(FaceDetectionSubFragment2.getFaceRayPicLeastNum(fragment), FaceDetectionSubFragment2.getFaceRayDuration(fragment));
                }

                if (!jsonObject.has("videoEncryption")) {
                    FaceDetectionSubFragment2.setVideoEncryptionParam(fragment, (VideoEncryptionParam) null);
                } else {
                    // The decrypted text must be a JSON array: indices 0 to 2 are decoded into the
                    // three keys, and index 3 is read as an int flag. A missing index yields "" or
                    // 0 from optString and optInt rather than throwing. An empty field or a parse
                    // failure sends an EventTracker report and clears the parameter, so later code
                    // sees null rather than a partly filled object.
                    final String decryData = jsonObject.optString("videoEncryption");
                    if (!TextUtils.isEmpty(decryData)) {
                        final String decryptParams = XXTEAHelper.decrypt(decryData, requestCode);
                        try {
                            final JSONArray jsonArray = new JSONArray(decryptParams);
                            FaceDetectionSubFragment2.setVideoEncryptionParam(fragment, new VideoEncryptionParam());
                            FaceDetectionSubFragment2.getVideoEncryptionParam(fragment).primaryKey = EncodingHelper.decode(jsonArray.optString(0));
                            FaceDetectionSubFragment2.getVideoEncryptionParam(fragment).secondaryKey = EncodingHelper.decode(jsonArray.optString(1));
                            FaceDetectionSubFragment2.getVideoEncryptionParam(fragment).tertiaryKey = EncodingHelper.decode(jsonArray.optString(2));
                            FaceDetectionSubFragment2.getVideoEncryptionParam(fragment).keyFlag = jsonArray.optInt(3);
                        } catch (Exception e) {
                            EventTracker.track(19, 0, fragment.trackInfo);
                            FaceDetectionSubFragment2.setVideoEncryptionParam(fragment, (VideoEncryptionParam) null);
                            YodaLogger.log("FaceSubFrag2", "info, videoEncryption parse exception " + e.getMessage(), true);
                        }

                    } else {
                        EventTracker.track(19, 0, fragment.trackInfo);
                        FaceDetectionSubFragment2.setVideoEncryptionParam(fragment, (VideoEncryptionParam) null);
                    }
                }

                if (jsonObject.has("s3")) {
                    // The decrypted text is mapped to S3Parameter with Gson and applied at once by
                    // applyS3Parameter, which therefore has to run after the setter.
                    final String s3 = jsonObject.getString("s3");
                    if (s3 != null) {
                        final String decryptParam = XXTEAHelper.decrypt(s3, requestCode);
                        FaceDetectionSubFragment2.setS3Parameter(fragment, new Gson().fromJson(decryptParam, S3Parameter.class));
                        FaceDetectionSubFragment2.applyS3Parameter(fragment);
                    }
                }

                // A failure escaping the livenessAction handling is contained here. Parsing
                // continues with videoRecord and the rest.
                try {
                    // The return here leaves the whole onSuccess method, not just this try. The
                    // later keys and the preview tail are skipped, and the only follow-up is the
                    // 500 ms delayed error report posted on the fragment's handler.
                    if (!jsonObject.has("livenessAction") || TextUtils.isEmpty(jsonObject.getString("livenessAction"))) {
                        if (FaceDetectionSubFragment2.getHostFragment(fragment) != null) {
                            FaceDetectionSubFragment2.getHostFragment(fragment).recordLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
                            FaceDetectionSubFragment2.getHostFragment(fragment).commitLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
                        }
                        try {
                            UiUtil.showToast(fragment.getActivity(), "参数错误");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FaceDetectionSubFragment2.getHandler(fragment).postDelayed(() -> onLivenessActionMissing(requestCode), 500L);
                        return;
                    }

                    try {
                        String livenessAction = jsonObject.getString("livenessAction");
                        YodaLogger.log("FaceSubFrag2", "info, livenessAction = " + livenessAction, true);
                        // For example, "2,1,4" gives an action sequence of [2, 1, 4], and its
                        // first entry later picks the initial action. "1,x,3" allocates [0,0,0],
                        // fills [1,0,0], then throws; the sequence is then dropped and handled
                        // like a missing one.
                        String[] livenessActionArr = livenessAction.split(",");
                        if (livenessActionArr != null) {
                            FaceDetectionSubFragment2.setActionSeq(fragment, new int[livenessActionArr.length]);
                            for (int i = 0; i < livenessActionArr.length; ++i) {
                                FaceDetectionSubFragment2.getActionSeq(fragment)[i] = Integer.parseInt(livenessActionArr[i]);
                            }
                        }
                        // The camera view receives the same array object that is stored on the
                        // fragment.
                        FaceDetectionSubFragment2.getCameraView(fragment).setActionSeq(FaceDetectionSubFragment2.getActionSeq(fragment));
                    } catch (Exception e) {
                        // Unlike the branch for a missing action, this path shows no toast before
                        // posting the delayed report.
                        e.printStackTrace();
                        FaceDetectionSubFragment2.setActionSeq(fragment, (int[]) null);
                        if (FaceDetectionSubFragment2.getHostFragment(fragment) != null) {
                            FaceDetectionSubFragment2.getHostFragment(fragment).recordLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
                            FaceDetectionSubFragment2.getHostFragment(fragment).commitLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
                        }
                        FaceDetectionSubFragment2.getHandler(fragment).postDelayed(() -> onLivenessActionMissing(requestCode), 500L);
                        return;
                    }
                } catch (Exception ignored) {
                    // a failure here does not stop the remaining configuration
                }

                if (jsonObject.has("videoRecord")) {
                    // videoRecord traced: 2 gives true, and 0 or a negative value gives false. A
                    // non-integer value makes getInt throw, so videoRecord stays 0 and the result
                    // is false.
                    int videoRecord = 0;
                    try {
                        videoRecord = jsonObject.getInt("videoRecord");
                    } catch (Exception ignored){}
                    FaceDetectionSubFragment2.getCameraView(fragment).videoRecord = videoRecord > 0;
                }

                if (jsonObject.has("returnImage")) {
                    // The value is read as a double and truncated, so 1.9 stores 1. A non-numeric
                    // value makes getDouble throw into the outer handler, which records 703 and
                    // reports an error.
                    Double returnImage = jsonObject.getDouble("returnImage");
                    FaceDetectionSubFragment2.setReturnImage(fragment, returnImage.intValue());
                }

                // registDetLibrary starts at 0 and changes only when the detector is configured.
                // Only the result 1 lets setup go on without the config-error dialog. A missing
                // imageSecretKey, an empty decrypt result, an absent detector or a null edk all
                // leave it at 0.
                int registDetLibrary = 0;
                try {
                    if (jsonObject.has("imageSecretKey")) {
                        final String enc = jsonObject.getString("imageSecretKey");
                        final String keys = XXTEAHelper.decrypt(enc, requestCode);
                        if (!TextUtils.isEmpty(keys)) {
                            FaceDetectionSubFragment2.setImageKeys(fragment, new Gson().fromJson(keys, AESKeys.class));
                            // The detector comes from the shared FaceLivenessDetHolder instance,
                            // so configuring it here affects every user of that holder.
                            FaceLivenessDet faceLivenessDet = FaceLivenessDetHolder.getInstance().getDet();
                            if (faceLivenessDet != null && FaceDetectionSubFragment2.getImageKeys(fragment).getEdk() != null) {
                                YodaLogger.log("FaceSubFrag2", "info, face detection set kms edk.", true);
                                int brushFaceWillingness = 0;
                                int flagDetEyeOpen = 0;
                                try {
                                    // faceDetConfig is a JSON string nested inside prompt. optInt
                                    // yields 0 for a missing field, and a parse failure sets both
                                    // flags to 0, the same as when the key is absent.
                                    if (jsonObject.has("faceDetConfig")) {
                                        JSONObject configObj = new JSONObject(jsonObject.getString("faceDetConfig"));
                                        brushFaceWillingness = configObj.optInt("brushFaceWillingness");
                                        flagDetEyeOpen = configObj.optInt("flagDetEyeOpen");
                                    }
                                } catch (Exception e) {
                                    brushFaceWillingness = 0;
                                    flagDetEyeOpen = 0;
                                }
                                // String.getBytes() converts the edk with the platform default
                                // charset.
                                FaceLivenessConfig config = new FaceLivenessConfig(-1,
                                       brushFaceWillingness, FaceDetectionSubFragment2.getImageKeys(fragment).getEdk().getBytes(), flagDetEyeOpen);

                                registDetLibrary = faceLivenessDet.wrapFaceLivenessDetConfigure(config);

                                // -300: the detector has to be initialized again before configuring
                                if (registDetLibrary == -300) {
                                    YodaLogger.log("FaceSubFrag2", "retry init livenessDet.", true);
                                    // The configuration is retried once only. If the second call
                                    // also fails, its result stands and the check below shows the
                                    // dialog.
                                    FaceDetectionSubFragment2.reinitLivenessDet(fragment);
                                    registDetLibrary = faceLivenessDet.wrapFaceLivenessDetConfigure(config);
                                }
                                YodaLogger.log("FaceSubFrag2", "faceDet so config " + registDetLibrary, true);
                            }
                            // The image keys reach the host's image config whenever the decrypted
                            // keys are non-empty, even if the detector was not configured.
                            if (FaceDetectionSubFragment2.getHostFragment(fragment) != null && FaceDetectionSubFragment2.getHostFragment(fragment).getImageConfig() != null) {
                                FaceDetectionSubFragment2.getHostFragment(fragment).getImageConfig().setImageKeys(FaceDetectionSubFragment2.getImageKeys(fragment));
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception in this block, such as bad JSON, a Gson failure or a detector
                    // error, is only logged. registDetLibrary keeps its last value, for example 0
                    // if the throw came before configuring, so the dialog follows.
                    YodaLogger.log("FaceSubFrag2", "faceDet loading " + e.getMessage(), true);
                }

                // When fragment.dialog is null, setup continues as if configuration had succeeded.
                if (registDetLibrary != 1) {
                    if (fragment.dialog != null) {
                        if (fragment.dialog.isShowing()) {
                            fragment.dialog.dismiss();
                        }
                        // Any showing dialog is dismissed before it is rebuilt with retry and
                        // cancel buttons. Detection is then paused and the method returns, so the
                        // remaining keys and the preview tail wait until a retry restarts
                        // verification.
                        fragment.dialog.build(fragment.getContext(), YodaDialog.DialogType.CONFIRM)
                                .setMessage(UiUtil.getString(R.string.yoda_face_config_param_error), 17.0f)
                                .setTitleVisibility(8)
                                .setPositiveButton(UiUtil.getString(R.string.yoda_face_verify_retry), 17, this::onConfigRetryClick)
                                .setNegativeButton(UiUtil.getString(R.string.yoda_dialog_cancel), 17, this::onConfigCancelClick)
                                .show();
                        FaceDetectionSubFragment2.setDialogShowing(fragment, true);
                        FaceDetectionSubFragment2.pauseDetection(fragment);
                        return;
                    }
                }

                if (jsonObject.has("feLiveType")) {
                    String feLiveType = jsonObject.getString("feLiveType");
                    // A FeLiveType is built from the raw string, and the camera view receives the
                    // object stored on the fragment.
                    FaceDetectionSubFragment2.setFeLiveType(fragment, new FeLiveType(feLiveType));
                    FaceDetectionSubFragment2.getCameraView(fragment).setFeLiveType(FaceDetectionSubFragment2.getFeLiveType(fragment));
                }

                if (jsonObject.has("fileListLimitV2")) {
                    // The fragment's fileListLimit changes only when the key is present. Otherwise
                    // the camera view gets 0 and the fragment field is left unchanged.
                    FaceDetectionSubFragment2.setFileListLimit(fragment, jsonObject.optInt("fileListLimitV2", 0));
                    FaceDetectionSubFragment2.getCameraView(fragment).setFileLimit(FaceDetectionSubFragment2.getFileListLimit(fragment));
                } else {
                    FaceDetectionSubFragment2.getCameraView(fragment).setFileLimit(0);
                }

                if (jsonObject.has("fileRegex")) {
                    // optString falls back to "", the same value the camera view gets when the key
                    // is absent.
                    final String regex = jsonObject.optString("fileRegex", "");
                    FaceDetectionSubFragment2.getCameraView(fragment).setFileRegex(regex);
                } else {
                    FaceDetectionSubFragment2.getCameraView(fragment).setFileRegex("");
                }

            } catch (Exception e) {
                // This catches anything not handled deeper, such as a prompt that is not a map or
                // getString and getDouble type failures. It records and commits 703 and reports
                // "参数错误" to the listener at once, with no toast and no delay.
                if (FaceDetectionSubFragment2.getHostFragment(fragment) != null) {
                    FaceDetectionSubFragment2.getHostFragment(fragment).recordLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
                    FaceDetectionSubFragment2.getHostFragment(fragment).commitLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
                    if (FaceDetectionSubFragment2.getHostFragment(fragment).verifyListener != null) {
                        FaceDetectionSubFragment2.getHostFragment(fragment).verifyListener.onError(requestCode, new Error(-1, "参数错误"));
                    }
                }
            }
        } else {
            // When there is no prompt data, the same status is recorded and a toast is shown. The
            // listener is told 500 ms later through onPromptDataMissing.
            if (FaceDetectionSubFragment2.getHostFragment(fragment) != null) {
                FaceDetectionSubFragment2.getHostFragment(fragment).recordLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
                FaceDetectionSubFragment2.getHostFragment(fragment).commitLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
            }

            try {
                UiUtil.showToast(fragment.getActivity(), "参数错误");
            } catch (Exception e) {
                e.printStackTrace();
            }
            FaceDetectionSubFragment2.getHandler(fragment).postDelayed(() -> onPromptDataMissing(requestCode), 500L);
        }
        // This is reached by every path except the early returns.
        if (FaceDetectionSubFragment2.getCameraView(fragment) != null) {
            // The call passes the fragment's own requestCode and verifyPayload, not the
            // requestCode argument of this callback.
            FaceDetectionSubFragment2.getCameraView(fragment).setVerifyData(fragment.requestCode, fragment.verifyPayload);
        }
        // An initialAction of 0 or less schedules no preview here. Traced: actionSeq [2,1,4] with
        // initialAction 1 gives setWhich(2), and a null sequence with initialAction 3 gives
        // setWhich(3). The preview starts 200 ms later on the handler.
        if (FaceDetectionSubFragment2.getInitialAction(fragment) > 0) {
            if (FaceDetectionSubFragment2.getActionSeq(fragment) != null && FaceDetectionSubFragment2.getActionSeq(fragment).length > 0) {
                FaceDetectionSubFragment2.getCameraView(fragment).setWhich(FaceDetectionSubFragment2.getActionSeq(fragment)[0]);
            } else {
                FaceDetectionSubFragment2.getCameraView(fragment).setWhich(FaceDetectionSubFragment2.getInitialAction(fragment));
            }
            FaceDetectionSubFragment2.getHandler(fragment).postDelayed(this::startCameraPreview, 200L);
        }
    }

    /**
     * Runs 500 ms after a missing or unparsable livenessAction. The host and listener are checked
     * when it runs, not when it was posted, and the -1 error is reported only if both exist then.
     */
    private void onLivenessActionMissing(String requestCode) {
        if (FaceDetectionSubFragment2.getHostFragment(this.fragment) != null && FaceDetectionSubFragment2.getHostFragment(this.fragment).verifyListener != null) {
            FaceDetectionSubFragment2.getHostFragment(this.fragment).verifyListener.onError(requestCode, new Error(-1, "参数错误"));
        }
    }

    private void onConfigRetryClick(View view) {
        // Posting to the handler moves the dismiss and restart out of the click callback and into
        // a later message.
        FaceDetectionSubFragment2.getHandler(this.fragment).post(this::retryAfterConfigError);
    }

    /**
     * The showing flag is cleared before restartVerify runs, so it is already false by then.
     */
    private void retryAfterConfigError() {
        YodaLogger.log("FaceSubFrag2", "faceDet so config onError, click retry button.", true);
        this.fragment.dialog.dismiss();
        FaceDetectionSubFragment2.setDialogShowing(this.fragment, false);
        FaceDetectionSubFragment2.restartVerify(this.fragment);
    }

    /**
     * userCancelled is set before onBackPressed, so the back handling runs with the flag already
     * true. Without an activity, only the flags change.
     */
    private void onConfigCancelClick(View view) {
        this.fragment.dialog.dismiss();
        FaceDetectionSubFragment2.setDialogShowing(this.fragment, false);
        FaceDetectionSubFragment2.setUserCancelled(this.fragment, true);
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().onBackPressed();
        }
    }

    /**
     * Sends the same -1 "参数错误" report as onLivenessActionMissing, here for a response whose prompt
     * data was null.
     */
    private void onPromptDataMissing(String requestCode) {
        if (FaceDetectionSubFragment2.getHostFragment(this.fragment) != null && FaceDetectionSubFragment2.getHostFragment(this.fragment).verifyListener != null) {
            FaceDetectionSubFragment2.getHostFragment(this.fragment).verifyListener.onError(requestCode, new Error(-1, "参数错误"));
        }
    }

    /**
     * Runs 200 ms after onSuccess. startPreview is skipped, with a log line, while the fragment is
     * not active, and a thrown exception records 707. In every case previewStartTime is stamped
     * and the launch status is committed, so the commit covers 707 or whatever status was recorded
     * earlier.
     */
    private void startCameraPreview() {
        try {
            YodaLogger.log("FaceSubFrag2", "info.onSuccess, start preview.", true);
            if (this.fragment.isActive()) {
                FaceDetectionSubFragment2.getCameraView(this.fragment).startPreview();
            } else {
                YodaLogger.log("FaceSubFrag2", "info.onSuccess, prepare start preview, but activity paused. requestCode = " + this.fragment.requestCode, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (FaceDetectionSubFragment2.getHostFragment(this.fragment) != null) {
                FaceDetectionSubFragment2.getHostFragment(this.fragment).recordLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 707);
            }
        }
        this.fragment.previewStartTime = System.currentTimeMillis();
        if (FaceDetectionSubFragment2.getHostFragment(this.fragment) != null) {
            FaceDetectionSubFragment2.getHostFragment(this.fragment).commitLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
        }
    }

    @Override
    public void onError(String requestCode, @NonNull Error error) {
        // Same PatchProxy dispatch as in onSuccess: when a target exists, the handling below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "f9845fb0df26dbca6baf4a215d835e87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "f9845fb0df26dbca6baf4a215d835e87");
            return;
        }
        YodaLogger.log("FaceSubFrag2", "info.onError, requestCode = " + requestCode, true);
        // As in onSuccess, the request is marked finished before any dialog logic.
        FaceDetectionSubFragment2.onInfoRequestFinished(this.fragment);

        // 错误图标处理
        List icons = null;
        // Icons are set only for codes that ErrorIconConfig accepts. The error's own non-empty
        // list wins over the fragment's default icons, and otherwise null goes to setIcons.
        if(ErrorIconConfig.shouldShowIcons(error.code)) {
            if(error.icons != null && !error.icons.isEmpty()) {
                icons = error.icons;
            } else {
                icons = FaceDetectionSubFragment2.getDefaultIcons(fragment);
            }
        }

        // The three branches are tested in order, so an error that matches both the retry test and
        // the network test gets the retry dialog.
        if (this.fragment.shouldShowRetryDialog(requestCode, error)) {
            // The showing flag is set before the dialog is rebuilt. The negative button uses
            // fragment.secondaryButtonText, and the positive button restarts verification.
            FaceDetectionSubFragment2.setDialogShowing(this.fragment, true);
            if (this.fragment.dialog.isShowing()) {
                this.fragment.dialog.dismiss();
            }
            this.fragment.dialog.build(this.fragment.getContext(), YodaDialog.DialogType.CONFIRM)
                    .setMessage(error.message, 17.0f)
                    .setTitleVisibility(8)
                    .setNegativeButton(this.fragment.secondaryButtonText, 17, view -> onRetryDialogNegativeClick(error, view))
                    .setPositiveButton(UiUtil.getString(R.string.yoda_face_verify_retry), 17, this::onRetryDialogRetryClick)
                    .setIcons(icons)
                    .show();
        } else if (this.fragment.isNetworkError(requestCode, error, false)) {
            // Detection is paused before the dialog check, so it stays paused even when
            // fragment.dialog is null.
            FaceDetectionSubFragment2.pauseDetection(this.fragment);
            if (this.fragment.dialog != null) {
                if (this.fragment.dialog.isShowing()) {
                    this.fragment.dialog.dismiss();
                }
                String buttonText = this.fragment.secondaryButtonText;
                this.fragment.dialog.build(this.fragment.getContext(), YodaDialog.DialogType.CONFIRM)
                        .setMessage(UiUtil.getString(R.string.yoda_net_check_error_tips2), 17.0f)
                        .setTitleVisibility(8)
                        .setPositiveButton(UiUtil.getString(R.string.yoda_face_verify_retry), 17, this::onNetworkErrorRetryClick)
                        .setNegativeButton(buttonText, 17, view -> onNetworkErrorNegativeClick(error, view))
                        .setIcons(icons)
                        .show();
            }
        } else {
            // The flag is set on the error object itself, so the same object, forwarded to
            // verifyListener on confirm, carries it.
            error.YODErrorUserInteractionKey = 1;
            FaceDetectionSubFragment2.setDialogShowing(this.fragment, true);
            if (this.fragment.dialog != null) {
                if (this.fragment.dialog.isShowing()) {
                    this.fragment.dialog.dismiss();
                }
                this.fragment.dialog.build(this.fragment.getContext(), YodaDialog.DialogType.CONFIRM)
                        .setMessage(error.message, 17.0f)
                        .setTitleVisibility(8)
                        .setNegativeButton(UiUtil.getString(R.string.yoda_face_verify_help), 17, view -> onHelpClick(error, view))
                        .setPositiveButton(this.fragment.primaryButtonText, 17, view -> onErrorConfirmClick(requestCode, error, view))
                        .setIcons(icons)
                        .show();
            }
        }
    }

    /**
     * Records 704 when the host's isSpecialError accepts the error and 703 otherwise, then
     * commits. It then dismisses the dialog and runs performSecondaryAction, the same sequence as
     * the network-error and help handlers.
     */
    private void onRetryDialogNegativeClick(Error error, View v) {
        if (FaceDetectionSubFragment2.getHostFragment(this.fragment) != null) {
            if (FaceDetectionSubFragment2.getHostFragment(this.fragment).isSpecialError(error)) {
                FaceDetectionSubFragment2.getHostFragment(this.fragment).recordLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 704);
            } else {
                FaceDetectionSubFragment2.getHostFragment(this.fragment).recordLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
            }
            FaceDetectionSubFragment2.getHostFragment(this.fragment).commitLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
        }
        FaceDetectionSubFragment2.setDialogShowing(this.fragment, true);
        this.fragment.dialog.dismiss();
        FaceDetectionSubFragment2.setDialogShowing(this.fragment, false);
        FaceDetectionSubFragment2.performSecondaryAction(this.fragment);
    }

    private void onRetryDialogRetryClick(View v) {
        FaceDetectionSubFragment2.setDialogShowing(this.fragment, true);
        // Calls restartVerify directly inside the click, with no handler post and no stopPreview,
        // unlike the network retry.
        FaceDetectionSubFragment2.restartVerify(this.fragment);
    }

    private void onNetworkErrorRetryClick(View v) {
        // Like the config retry, the click only posts the work so that it runs in a later handler
        // message.
        FaceDetectionSubFragment2.getHandler(this.fragment).post(this::retryAfterNetworkError);
    }

    private void retryAfterNetworkError() {
        YodaLogger.log("FaceSubFrag2", "info.onError, click retry button.", true);
        this.fragment.dialog.dismiss();
        FaceDetectionSubFragment2.setDialogShowing(this.fragment, false);
        // The camera preview is stopped before restartVerify, so the restart begins without the
        // old preview running.
        FaceDetectionSubFragment2.getCameraView(this.fragment).stopPreview();
        FaceDetectionSubFragment2.restartVerify(this.fragment);
    }

    /**
     * Same status recording as the retry dialog's negative button, followed by dismiss and
     * performSecondaryAction.
     */
    private void onNetworkErrorNegativeClick(Error error, View v) {
        if (FaceDetectionSubFragment2.getHostFragment(this.fragment) != null) {
            if (FaceDetectionSubFragment2.getHostFragment(this.fragment).isSpecialError(error)) {
                FaceDetectionSubFragment2.getHostFragment(this.fragment).recordLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 704);
            } else {
                FaceDetectionSubFragment2.getHostFragment(this.fragment).recordLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
            }
            FaceDetectionSubFragment2.getHostFragment(this.fragment).commitLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
        }
        this.fragment.dialog.dismiss();
        FaceDetectionSubFragment2.setDialogShowing(this.fragment, false);
        FaceDetectionSubFragment2.performSecondaryAction(this.fragment);
    }

    /**
     * The help button ends the same way as the other negative buttons: it records the status,
     * dismisses the dialog and runs performSecondaryAction.
     */
    private void onHelpClick(Error error, View v) {
        if (FaceDetectionSubFragment2.getHostFragment(this.fragment) != null) {
            if (FaceDetectionSubFragment2.getHostFragment(this.fragment).isSpecialError(error)) {
                FaceDetectionSubFragment2.getHostFragment(this.fragment).recordLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 704);
            } else {
                FaceDetectionSubFragment2.getHostFragment(this.fragment).recordLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
            }
            FaceDetectionSubFragment2.getHostFragment(this.fragment).commitLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
        }
        this.fragment.dialog.dismiss();
        FaceDetectionSubFragment2.setDialogShowing(this.fragment, false);
        FaceDetectionSubFragment2.performSecondaryAction(this.fragment);
    }

    /**
     * deliverResult receives fragment.resultData first. The original requestCode and the error,
     * now carrying its interaction flag, are then forwarded to the listener if the host and
     * listener exist.
     */
    private void onErrorConfirmClick(String requestCode, Error error, View v) {
        this.fragment.dialog.dismiss();
        FaceDetectionSubFragment2.setDialogShowing(this.fragment, false);
        FaceDetectionSubFragment2.deliverResult(this.fragment, this.fragment.resultData);
        if (FaceDetectionSubFragment2.getHostFragment(this.fragment) != null && FaceDetectionSubFragment2.getHostFragment(this.fragment).verifyListener != null) {
            FaceDetectionSubFragment2.getHostFragment(this.fragment).verifyListener.onError(requestCode, error);
        }
    }
}
