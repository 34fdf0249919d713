/*
 * Runs a camera-based face check screen from start to finish. Each resume opens the camera and
 * sends a pre-verify request whose reply supplies form-upload credentials and keys; only then does
 * preview start. The camera layer calls back with three captured frames. These are uploaded in
 * parallel on a four-thread pool, then the file names plus encrypted face boxes and key points are
 * submitted for server verification. A main-thread timeout task, the shared hasError flag and a
 * single reusable ResultDialog tie together the error, retry, cancel, help and timeout paths;
 * hasError decides whether a resume restarts the request.
 */
package com.meituan.android.yoda.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.facedetection.algo.FaceLivenessDet;
import com.meituan.android.privacy.interfaces.PermissionListener;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.yoda.YodaFaceDetectionResponseListener;
import com.meituan.android.yoda.bean.AESKeys;
import com.meituan.android.yoda.bean.FaceResult;
import com.meituan.android.yoda.bean.S3Parameter;
import com.meituan.android.yoda.callbacks.FragmentCallback;
import com.meituan.android.yoda.config.ErrorChecker;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.data.DataManager;
import com.meituan.android.yoda.data.RequestData;
import com.meituan.android.yoda.fragment.face.FaceDetectionManager;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.help.HelpUtil;
import com.meituan.android.yoda.interfaces.VerifyResultCallback;
import com.meituan.android.yoda.interfaces.YodaResponseListener;
import com.meituan.android.yoda.model.FaceFrame;
import com.meituan.android.yoda.plugins.NetEnvPlugin;
import com.meituan.android.yoda.plugins.PluginManager;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.retrofit.ErrorCode;
import com.meituan.android.yoda.util.FaceDetUtils;
import com.meituan.android.yoda.util.KeyboardUtils;
import com.meituan.android.yoda.util.NetUtil;
import com.meituan.android.yoda.util.OpenDetailPageUtil;
import com.meituan.android.yoda.util.ResUtil;
import com.meituan.android.yoda.util.TimeUtil;
import com.meituan.android.yoda.util.UploadStatUtil;
import com.meituan.android.yoda.util.WebUtil;
import com.meituan.android.yoda.widget.tool.CameraManager;
import com.meituan.android.yoda.widget.view.dialog.ResultDialog;
import com.meituan.android.yoda.xxtea.XxteaUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.android.ui.widget.LoadingToast;
import com.sankuai.mhotel.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the verification step, receiving results through VerifyResultCallback, and as the
 * camera detection listener, receiving frames and video files through CameraManager.IDetection.
 * The hosting activity reaches it through FragmentCallback in onAttach.
 */
public class FaceDetectionLoginFragment extends BaseFragment implements VerifyResultCallback, CameraManager.IDetection {
    /**
     * Every method in this class checks this static field at its start. When that check passes,
     * the method forwards its arguments and returns the forwarded result, and none of the body
     * below that check runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The map under "custom" is the same customParams object, put there in onCreate. Later writes
     * to customParams therefore also appear in every event that sends statParams.
     */
    public Map<String, Object> statParams = new HashMap<>();//记录pv和mv的参数
    public Map<String, Object> customParams = new HashMap<>();
    /**
     * Upload worker threads increment this counter and reportUploadResult reads it. onBitmapReady
     * sets it back to 0 once the submit parameters are built, so each capture round counts from
     * zero.
     */
    public AtomicInteger uploadSuccessCount = new AtomicInteger(0);
    private Handler mainHandler;
    public View loadingMask = null;//cover whole activity
    public LoadingToast loadingView = null;
    private CameraManager cameraManager;
    private String pageKey;
    private boolean cameraOpened = false;
    /**
     * A new latch is created for every onBitmapReady round, always with a count of 3. Each
     * ImageUploadTask counts it down once.
     */
    private CountDownLatch uploadLatch;
    /**
     * Kept from the last onBitmapReady call so that notifyFaceDetectionResponse can pass the
     * frames on to plugin listeners later.
     */
    private FaceFrame[] faceFrames;
    private S3Parameter s3Parameter;
    private AESKeys aesKeys;
    /**
     * Set only when the pre-verify request succeeds. onSuccess and TimeoutTask subtract it from
     * the current time to report how long detection took.
     */
    public long startTime;        //开启人脸识别界面的时间
    /**
     * setScreenBrightness writes the window's previous brightness here before each change. This
     * lets onPause put back the value that onResume replaced.
     */
    private float originalBrightness = 0;
    private ExecutorService uploadExecutor;
    private ViewGroup container;
    /**
     * At most one timeout task is posted on mainHandler at a time. cancelTimeoutTask and
     * closeCamera remove it and set this field to null; startVerifyRequest creates a new one.
     */
    private TimeoutTask timeoutTask = null;
    /**
     * Both preview sizes are computed in initCamera and passed to openCamera on every resume.
     */
    private int previewWidth;
    private int previewHeight;
    private JSONObject uiConfig = null; //ui配置
    public String cancelActionTitle = "返回"; //取消按钮的title
    public String cancelActionJumpUrl = "";
    public String errorActionTitle = "退出";
    public String errorActionJumpUrl = "";
    private ResultDialog resultDialog;
    /**
     * Used only in the video file name. It is set from outside through setUploadRound.
     */
    private int uploadRound;//视频文件名中的上传轮次
    public boolean hasError = false;
    /**
     * While this is true, onBackPressed pops the FAQ page instead of letting the host handle the
     * back key.
     */
    public boolean webViewShowing = false;//是否显示faq的webView,用于处理返回事件
    private int[] faceRects;
    public boolean faqEntryEnabled = false;//是否显示faq入口
    private TextView faqEntryView; //faq入口
    /**
     * The same 10-second value caps how long onBitmapReady waits for image uploads. It is also the
     * base of the overall verification timeout, which adds 20 seconds, giving 30 s.
     */
    private long timeoutMillis = 10 * 1000;
    private FragmentCallback callback;
    private FaceResult faceResult;
    /**
     * Set from outside through setFailCount. showRetryResult notifies plugin listeners only when
     * this is above zero.
     */
    private int failCount;
    public boolean hasRetried;
    private int maxRetry = 1;
    public boolean useCustomErrorTitle;

    public FaceDetectionLoginFragment() {
        // The no-argument constructor does nothing except the redirect check; all setup happens in
        // the lifecycle methods.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8048bb45d82809587389f823fcaeb64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8048bb45d82809587389f823fcaeb64");
        }
    }

    /**
     * Uploads one captured frame as a form post and then records the outcome in a JSON array
     * shared by all tasks of the same round. Tasks run on uploadExecutor, so several may append to
     * the array and count down the latch at the same time.
     */
    public class ImageUploadTask implements Runnable {
        public ChangeQuickRedirect changeQuickRedirect;
        public ByteArrayOutputStream responseBuffer = null;
        public int index = 0;
        public String fileName;
        public Bitmap bitmap;
        public CountDownLatch uploadLatch;
        public S3Parameter s3Parameter;
        public AESKeys aesKeys;
        /**
         * The same JsonArray instance is handed to every task in a round, which is why each task
         * appends to it under a lock on the array itself.
         */
        public JsonArray uploadTaskIndex;

        /**
         * index is the frame's position in the bitmaps array. onBitmapReady later uses it to look
         * the file name back up from its fileNames array.
         */
        public ImageUploadTask(String fileName, int index, Bitmap bitmap, S3Parameter s3Parameter, AESKeys aesKeys, CountDownLatch uploadLatch, JsonArray uploadTaskIndex) {
            if (PatchProxy.isSupport(new Object[]{FaceDetectionLoginFragment.this, fileName, Integer.valueOf(index), bitmap, s3Parameter, aesKeys, uploadLatch, uploadTaskIndex}, this, changeQuickRedirect, false, "dddcf728e81b5c6df30e6aa0b5806636", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{FaceDetectionLoginFragment.this, fileName, Integer.valueOf(index), bitmap, s3Parameter, aesKeys, uploadLatch, uploadTaskIndex}, this, changeQuickRedirect, false, "dddcf728e81b5c6df30e6aa0b5806636");
                return;
            }
            this.fileName = fileName;
            this.bitmap = bitmap;
            this.uploadLatch = uploadLatch;
            this.responseBuffer = new ByteArrayOutputStream();
            this.s3Parameter = s3Parameter;
            this.aesKeys = aesKeys;
            this.uploadTaskIndex = uploadTaskIndex;
            this.index = index;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b5b36b90e7b1763f5327753b5079871", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b5b36b90e7b1763f5327753b5079871");
                return;
            }
            // Both values start as failure and zero so that the finally block has something to
            // record even if the method returns early or throws.
            boolean success = false;
            int duration = 0;
            try {
                // Returning here still runs the finally block. The frame is then recorded with
                // status 0 and duration 0, and the latch is still counted down, so the waiting
                // caller is not held up by missing credentials.
                if (s3Parameter == null) {
                    return;
                }
                // Only fields whose credential values are non-empty are sent; an empty value
                // leaves its field out of the form entirely.
                HashMap<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(s3Parameter.dir)) {
                    // The object key is the directory prefix joined directly to the file name. For
                    // example, a dir of "face/" and a file named "v0-1700-0.jpeg" give the key
                    // "face/v0-1700-0.jpeg".
                    params.put("key", s3Parameter.dir + fileName);
                }
                if (!TextUtils.isEmpty(s3Parameter.accessid)) {
                    params.put("AWSAccessKeyId", s3Parameter.accessid);
                }
                if (!TextUtils.isEmpty(s3Parameter.policy)) {
                    params.put("policy", s3Parameter.policy);
                }
                if (!TextUtils.isEmpty(s3Parameter.signature)) {
                    params.put("signature", s3Parameter.signature);
                }
                // This local variable hides the fragment's startTime field; it times only this
                // upload.
                long startTime = System.currentTimeMillis();
                // The post is made at most twice. A single failed attempt is followed by one more
                // with the same parameters, and only a second failure leaves success false.
                success = FaceDetUtils.post(s3Parameter.url, null, params, fileName, bitmap, aesKeys);
                if (!success) {
                    success = FaceDetUtils.post(s3Parameter.url, null, params, fileName, bitmap, aesKeys);
                }
                // The shared counter is raised only on success and is atomic because several pool
                // threads can succeed at once.
                if (success) {
                    uploadSuccessCount.incrementAndGet();
                }

                long thisUploadFinishTime = System.currentTimeMillis();
                // The measured time covers both attempts when a retry happened. It is cast to int
                // for the status record.
                duration = (int) (thisUploadFinishTime - startTime);
            } catch (Exception e) {
                // An exception from the post lands here. Only a model-view event is written, and
                // the finally block still records the frame and releases the latch.
                Statistics.getChannel("techportal").writeModelView(AppUtil.generatePageInfoKey(FaceDetectionLoginFragment.this), "b_techportal_sftain21_mv", statParams, "c_qbkemhd7");
            } finally {
                // 无论成功与否都记录结果并释放计数
                JsonObject obj = new JsonObject();
                // Each record has the form {index, status 1 or 0, duration}. For example, frame 2
                // succeeding after 850 ms is recorded as {"index":2,"status":1,"duration":850}.
                obj.addProperty("index", index);
                if (success) {
                    obj.addProperty("status", 1);
                } else {
                    obj.addProperty("status", 0);
                }
                obj.addProperty("duration", duration);
                // The lock matches the synchronized block in onBitmapReady that copies this array.
                // That keeps a late task from appending while the caller is reading it.
                synchronized (uploadTaskIndex) {
                    uploadTaskIndex.add(obj);
                }
                // Counting down in finally ensures that every task, successful, failed or thrown,
                // releases one count. Three tasks therefore let the caller's await return before
                // its timeout.
                uploadLatch.countDown();
            }
        }
    }

    /**
     * fragment生命周期开始
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Prepares everything that does not need a view: the camera permission request, the
        // statistics parameters, the upload thread pool and the result dialog.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7afe9ca7fd758de67e66ed7739b72bb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7afe9ca7fd758de67e66ed7739b72bb9");
            return;
        }
        super.onCreate(savedInstanceState);
        // A check result of zero or below is treated as not granted, and the permission is
        // requested. permissionListener handles a refusal; a grant is acted on by the next
        // onResume.
        if (Privacy.createPermissionGuard().checkPermission(getContext(), "Camera", "PRIVACY_TOKEN_PLACEHOLDER") <= 0) {
            Privacy.createPermissionGuard().requestPermission(getActivity(), "Camera", "PRIVACY_TOKEN_PLACEHOLDER", permissionListener);
        }
        // These keys become the "custom" block of every statistics event that uses statParams or
        // customParams.
        customParams.put("requestCode", requestCode);
        customParams.put("action", action);
        customParams.put("yodaVersion", ResUtil.getVersion());
        customParams.put("method", getBizType());
        statParams.put("custom", customParams);
        // Four threads serve both the image and video uploads. The pool is shut down in onDestroy.
        uploadExecutor = Jarvis.newFixedThreadPool("det_upload_thread", 4);
        // One dialog is created per fragment and then reused, with new text and buttons set each
        // time, by every error and timeout path.
        resultDialog = new ResultDialog(getActivity());
    }

    /**
     * 创建view,fragment生命周期回调
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fbad27da0b136b68af7cbbb731217c76", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fbad27da0b136b68af7cbbb731217c76");
        }
        // The layout must contain the view with id container, which onViewCreated looks up and
        // which then hosts the camera preview and the FAQ link.
        return inflater.inflate(R.layout.fragment_face_detection_sub_fragment2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "68ce6074c5ea046a5e411bdb50128dcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "68ce6074c5ea046a5e411bdb50128dcc");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The main-thread handler is created here. The timeout task, the dialog button handlers
        // and the delayed success handling all post through it, so it must exist before onResume
        // runs.
        mainHandler = new Handler(Looper.getMainLooper());
        container = (ViewGroup) view.findViewById(R.id.container);
        // The UI configuration is read once per view creation and saved in the uiConfig field,
        // which createFaqView and onFaqClick read later.
        uiConfig = UiConfig.getInstance().getConfig();
        if (uiConfig != null && uiConfig.has("backgroundColor")) {
            try {
                String colorConfig = uiConfig.getString("backgroundColor");
                // Configured colours may omit the leading hash. For example, "F5F5F5" becomes
                // "#F5F5F5" before parsing.
                if (!colorConfig.startsWith("#")) {
                    colorConfig = "#" + colorConfig;
                }
                int color = Color.parseColor(colorConfig);
                container.setBackgroundColor(color);
            } catch (JSONException e) {
                // When the colour cannot be read from the configuration, the container falls back
                // to a white background.
                e.printStackTrace();
                container.setBackgroundColor(Color.WHITE);
            }
        }

        // The cancel and error button titles always end up with a value: the configured string
        // when present and readable, otherwise the built-in default.
        if (uiConfig != null && uiConfig.has("cancelActionTitle")) {
            try {
                cancelActionTitle = uiConfig.getString("cancelActionTitle");
            } catch (Exception e) {
                cancelActionTitle = "返回";
            }
        } else {
            cancelActionTitle = "返回";
        }

        // Unlike the other keys, this one has no else branch. When the key is absent,
        // errorActionJumpUrl keeps its current value, which starts as an empty string.
        if (uiConfig != null && uiConfig.has("errorActionJumpURL")) {
            try {
                errorActionJumpUrl = uiConfig.getString("errorActionJumpURL");
            } catch (Exception e) {
                errorActionJumpUrl = "";
            }
        }

        if (uiConfig != null && uiConfig.has("cancelActionJumpURL")) {
            try {
                cancelActionJumpUrl = uiConfig.getString("cancelActionJumpURL");
            } catch (Exception e) {
                cancelActionJumpUrl = "";
            }
        } else {
            cancelActionJumpUrl = "";
        }

        if (uiConfig != null && uiConfig.has("errorActionTitle")) {
            try {
                errorActionTitle = uiConfig.getString("errorActionTitle");
            } catch (Exception e) {
                errorActionTitle = "退出";
            }
        } else {
            errorActionTitle = "退出";
        }

        // initCamera fills in cameraManager and the preview size. onResume depends on both, so
        // this call must finish before the first resume.
        initCamera();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3ccdccb5d789520d67d3a6d0cca28cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3ccdccb5d789520d67d3a6d0cca28cb");
            return;
        }
        //发送pv
        String key = AppUtil.generatePageInfoKey(this);
        // The page view is written before super.onResume and before the camera work, so it is
        // recorded even if opening the camera fails.
        Statistics.getChannel("techportal").writePageView(key, "c_qbkemhd7", statParams);

        super.onResume();
        // The window is brightened to full while the camera is active. onPause restores the
        // earlier value.
        setScreenBrightness(1.0f);
        // The listener is registered again on each resume because the camera manager is a shared
        // instance.
        cameraManager.setIDetection(this);
        // Without a positive permission result, nothing below runs: the camera stays closed and no
        // verification request is sent.
        if (Privacy.createPermissionGuard().checkPermission(getContext(), "Camera", "PRIVACY_TOKEN_PLACEHOLDER") > 0) {
            try {
                // An already-open camera is closed first so the reopen starts clean. This matters
                // on the onConfigurationChanged path, which calls onPause and onResume directly.
                if (cameraOpened) {
                    closeCamera();
                }
                cameraManager.openCamera(getContext(), container, previewWidth, previewHeight);
                // The FAQ link is added through a post on the container, so it runs after the
                // current main-thread work, once the preview has been attached.
                container.post(() -> addFaqEntry(this));
                cameraOpened = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // While an error dialog is waiting for the user, resuming does not start a new
            // request. The dialog's retry button restarts it instead.
            if (hasError) {
                return;
            }
            // Each resume without a pending error starts a fresh request, which also restarts the
            // 30-second timeout.
            startVerifyRequest();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c32fff6ea09bd6e426d8da3be1d6c8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c32fff6ea09bd6e426d8da3be1d6c8b");
            return;
        }
        String key = AppUtil.generatePageInfoKey(this);
        // The disappear event is written with the same page key and parameters as the page view in
        // onResume.
        Statistics.getChannel("techportal").writePageDisappear(key, "c_qbkemhd7", statParams);
        // Closing the camera also removes the pending timeout task, so a paused screen never
        // receives the timeout dialog.
        closeCamera();
        super.onPause();
        // Because setScreenBrightness saves the current value before writing, this call puts back
        // the brightness that onResume replaced. The calls need to keep alternating for this to
        // work.
        setScreenBrightness(originalBrightness);
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5dc3c0d44ebbfccc9a35b7479243ec2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5dc3c0d44ebbfccc9a35b7479243ec2b");
            return;
        }
        super.onAttach(context);
        // Only a host that implements FragmentCallback gets this fragment registered; with any
        // other host, callback stays null.
        if (context instanceof FragmentCallback) {
            callback = (FragmentCallback) context;
            callback.registerFragment(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false, "4d41dd32f7c9bd77b6052db2e9240d8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect, false, "4d41dd32f7c9bd77b6052db2e9240d8d");
            return;
        }
        super.onConfigurationChanged(newConfig);
        // A configuration change is handled as a full pause and resume, which closes and reopens
        // the camera with the same preview size.
        onPause();
        onResume();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b2a0345fd16f4037dfc6b0aacdc13f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b2a0345fd16f4037dfc6b0aacdc13f2");
            return;
        }
        super.onDetach();
        // The release hook in this class has an empty body, so detaching performs no extra cleanup
        // here.
        releaseResources();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fafec3421256b0bd8711b843ca4c0edb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fafec3421256b0bd8711b843ca4c0edb");
            return;
        }
        // The decision uses isVisible() rather than the visible argument. The timeout is cancelled
        // whenever the fragment is not currently visible.
        if (!isVisible()) {
            cancelTimeoutTask();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "98a29c9aed3a5454c4620f08ebb9ce49", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "98a29c9aed3a5454c4620f08ebb9ce49")).booleanValue();
        }
        KeyboardUtils.setSoftInputMode(getActivity().getWindow(), 32);
        // The FAQ page is on the back stack, so popping it returns to the camera screen. Returning
        // true tells the caller the back key was consumed.
        if (webViewShowing) {
            getActivity().getSupportFragmentManager().popBackStack();
            webViewShowing = false;
            return true;
        }
        return false;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "0291c678c12665704846035407c1a940", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "0291c678c12665704846035407c1a940");
            return;
        }
        switch (requestCode) {
            // Request code 100 is forwarded only to the FAQ page found by the tag that
            // openHelpPage uses; any other request code is ignored.
            case 100:
                Fragment webViewfragment = getActivity().getSupportFragmentManager().findFragmentByTag("yoda_faq_webview_fragment");
                if (webViewfragment instanceof SimpleWebViewFragment) {
                    ((SimpleWebViewFragment) webViewfragment).onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the outcome of the camera permission request started in onCreate. A refusal shows an
     * explanation dialog whose negative button ends the step through handleError.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResult(String s, int i) {
            if (PatchProxy.isSupport(new Object[]{s, Integer.valueOf(i)}, this, changeQuickRedirect, false, "be55a1dfb40265b0be5afe65931846f5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{s, Integer.valueOf(i)}, this, changeQuickRedirect, false, "be55a1dfb40265b0be5afe65931846f5");
                return;
            } else if (i > 0) {
            } else {
                // The error object is created before the dialog so that both negative-button
                // callbacks can report the same instance.
                final Error error = new Error(1211111);
                error.message = "需要相机权限";
                // The two branches depend only on this check result. Both build the same dialog
                // from the same string resources and react the same way to its buttons.
                if (Privacy.createPermissionGuard().checkPermission(getContext(), "Camera", "PRIVACY_TOKEN_PLACEHOLDER") == -7) {
                    String title = null;
                    String tips = null;
                    String positive = null;
                    String negative = null;
                    try {
                        title = ResUtil.getString(R.string.yoda_face_verify_permission_request_title);
                        tips = ResUtil.getString(R.string.yoda_face_verify_permission_request_message);
                        positive = ResUtil.getString(R.string.yoda_face_verify_permission_request_positive_text);
                        negative = ResUtil.getString(R.string.yoda_face_verify_permission_request_negative_text);
                        OpenDetailPageUtil.showPermissionDialog(new WeakReference<Activity>(getActivity()), title, tips, positive, negative, new WeakReference<OpenDetailPageUtil.DetailDialogCallback>(new OpenDetailPageUtil.DetailDialogCallback() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void negativecallback() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43cbcbbc4c4b92b349fca5f06e4d7467", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43cbcbbc4c4b92b349fca5f06e4d7467");
                                } else {
                                    // With isVerifyError false, a non-blocking error code makes
                                    // handleError fall through to handleDefaultError. A blocking
                                    // code shows the exit dialog instead.
                                    handleError(requestCode, error, false);
                                }
                            }

                            @Override
                            public void positivecallback() {

                            }
                        }));

                    } catch (Exception e) {
                        // If loading the strings or showing the dialog throws, the user still sees
                        // the permission message as a toast.
                        ResUtil.showToast(getActivity(), getActivity().getString(R.string.yoda_face_verify_permission_request_message));
                    }
                } else {
                    String title = null;
                    String tips = null;
                    String positive = null;
                    String negative = null;
                    try {
                        title = ResUtil.getString(R.string.yoda_face_verify_permission_request_title);
                        tips = ResUtil.getString(R.string.yoda_face_verify_permission_request_message);
                        positive = ResUtil.getString(R.string.yoda_face_verify_permission_request_positive_text);
                        negative = ResUtil.getString(R.string.yoda_face_verify_permission_request_negative_text);
                        OpenDetailPageUtil.showPermissionDialog(new WeakReference<Activity>(getActivity()), title, tips, positive, negative, new WeakReference<OpenDetailPageUtil.DetailDialogCallback>(new OpenDetailPageUtil.DetailDialogCallback() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void negativecallback() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d34cabf8597d384258fe89e035687c1", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d34cabf8597d384258fe89e035687c1");
                                } else {
                                    handleError(requestCode, error, false);
                                }
                            }

                            @Override
                            public void positivecallback() {

                            }
                        }));
                    } catch (Exception e) {
                        ResUtil.showToast(getActivity(), getActivity().getString(R.string.yoda_face_verify_permission_request_message));
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ef54037a12bf21b5a739afa3ad72c3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ef54037a12bf21b5a739afa3ad72c3c");
            return;
        }
        super.onDestroy();
        // The liveness detector is shared through FaceDetectionManager and was initialised in
        // initCamera; it is released only here.
        FaceLivenessDet det = FaceDetectionManager.getInstance().getFaceLivenessDet();
        if (det != null) {
            det.release();
        }
        // After shutdown the pool accepts no new tasks, but tasks already submitted are still
        // allowed to finish.
        uploadExecutor.shutdown();
        // This removes a pending timeout so it cannot fire after the fragment is destroyed.
        mainHandler.removeCallbacks(timeoutTask);
        if (loadingView != null) {
            loadingView.dismiss();
        }
        resultDialog.dismiss();
    }

    @Override
    public String getPageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88599c7d94647820eab4318f8ef7820d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88599c7d94647820eab4318f8ef7820d");
        }
        // The page name is taken from the runtime class's simple name.
        return getClass().getSimpleName();
    }

    @Override
    public int getBizType() {
        // The same value 108 is passed to HelpUtil.getHelpUrl in openHelpPage and is reported as
        // "method" and "type" in statistics.
        return 108;
    }

    @Override
    public int getSceneType() {
        return 0;
    }

    /**
     * onDetach calls this hook; its body is empty here.
     */
    @Override
    public void releaseResources() {
    }

    /**
     * 开始人脸识别的网络请求
     */
    private void startVerifyRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a57d23e05a6ead5a9b93670d1914bbcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a57d23e05a6ead5a9b93670d1914bbcf");
            return;
        }
        // Any earlier timeout is removed before a new one is posted, so only one can be pending.
        // Without this, a retry would leave the old 30-second timer running.
        cancelTimeoutTask();
        if (timeoutTask == null) {
            timeoutTask = new TimeoutTask();
        }
        // The delay is timeoutMillis plus 20 seconds: 10 000 + 20 000 = 30 000 ms from the request
        // until TimeoutTask runs, unless it is cancelled earlier.
        mainHandler.postDelayed(timeoutTask, timeoutMillis + 20 * 1000);
        showLoading();
        // DataManager holds the data for this requestCode. If its result data includes the
        // legal-provision flag, that value is forwarded to the server.
        RequestData requestData = DataManager.get(requestCode);
        boolean readLegalProvision = false;//是否需要阅读法务条款
        try {
            // A missing entry, a null chain or a value of the wrong type all leave
            // readLegalProvision false, because every exception here is swallowed.
            if (requestData.result.data.containsKey("needReadLegalProvision")) {
                readLegalProvision = (boolean) requestData.result.data.get("needReadLegalProvision");
            }
        } catch (Exception e) {

        }
        HashMap<String, String> params = new HashMap<>();
        // This local starts true and holds the opposite of the configured "ignoreFaceGuide" value.
        // With no key, or the key set to false, "readLegalProvision" is sent; with the key set to
        // true, the parameter is left out.
        boolean ignoreFaceGuide = true;
        JSONObject uiConfig = UiConfig.getInstance().getConfig();
        if (uiConfig != null && uiConfig.has("ignoreFaceGuide")) {
            try {
                ignoreFaceGuide = !uiConfig.getBoolean("ignoreFaceGuide");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (ignoreFaceGuide) {
            params.put("readLegalProvision", readLegalProvision ? "1" : "0");
        }
        // Every pre-verify request carries "encryptionVersion" with the value "2".
        params.put("encryptionVersion", "2");
        // The reply carries the upload credentials and AES keys that later image and video uploads
        // depend on.
        requestPreVerify(params, new YodaResponseListener() {
            @Override
            public void onResponse(String s) {
                hideLoading();
                try {
                    JSONObject responseJsonObj = new JSONObject(s);
                    Gson gson = new Gson();
                    // When the reply lacks "s3Parameter", optString gives an empty string and Gson
                    // returns null for it. onBitmapReady and uploadVideo then skip uploading.
                    s3Parameter = gson.fromJson(responseJsonObj.optString("s3Parameter"), S3Parameter.class);
                    aesKeys = gson.fromJson(responseJsonObj.optString("aesKeys"), AESKeys.class);
                    startTime = System.currentTimeMillis();
                    // Preview, and so frame capture, begins only after the credentials have been
                    // parsed. This keeps frames from arriving before uploads are possible.
                    cameraManager.startPreview();
                } catch (Exception e) {
                    // A reply that is not valid JSON is reported as a null error, which shows the
                    // generic service message and the default icons.
                    onError(null);
                }
            }

            @Override
            public void onError(Error error) {
                String message = null;
                List<String> icons = null;
                // A server message is shown as given. Icons appear only for codes that
                // ErrorChecker flags, using the server's icons, or the defaults when the server
                // sent none.
                if (error != null && !TextUtils.isEmpty(error.message)) {
                    message = error.message;
                    if (ErrorChecker.needShowIcons(error.code)) {
                        if (error.icons == null || error.icons.isEmpty()) {
                            icons = getDefaultIconList();
                        } else {
                            icons = error.icons;
                        }
                    }
                } else {
                    message = "人脸识别服务异常，请稍后重试";
                    icons = getDefaultIconList();
                }

                // Setting hasError stops onResume from starting a new request while this dialog is
                // on screen.
                hasError = true;
                resultDialog.setMessage(message, 17.0f).setTipVisibility(8).setPositiveButton(ResUtil.getString(R.string.yoda_face_verify_retry), 17, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry work is posted to the main handler, so it runs after the click
                        // has finished being processed.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The preview is stopped before the new request because the
                                // success callback calls startPreview again.
                                cameraManager.stopPreview();
                                startVerifyRequest();
                                hasError = false;
                                resultDialog.dismiss();

                            }
                        });
                    }
                }).setNegativeButton(cancelActionTitle, 17, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resultDialog.dismiss();
                        hasError = false;
                        // The configured cancel URL is opened first, if there is one, and then the
                        // listener is told the step was cancelled for this requestCode.
                        openUrlInternal(cancelActionJumpUrl);
                        fragmentListener.onCancel(requestCode);
                    }
                }).setIcons(icons).show();
            }
        });
    }

    @Override
    public void onVerifyError(String err, Error error) {
        if (PatchProxy.isSupport(new Object[]{err, error}, this, changeQuickRedirect, false, "40b669f826a20b62118ef236dd03e75e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{err, error}, this, changeQuickRedirect, false, "40b669f826a20b62118ef236dd03e75e");
            return;
        }
        // A copy of statParams with a fresh custom map is built, so the duration added here never
        // leaks into the shared maps used by later events.
        long duration = TimeUtil.getElapsedTime();
        Map<String, Object> end_statParams = new HashMap<>(statParams);
        Map<String, Object> custom = new HashMap(customParams);
        custom.put("duration", duration);
        custom.put("requestCode", requestCode);
        custom.put("action", action);
        custom.put("yodaVersion", ResUtil.getVersion());
        custom.put("method", getBizType());
        end_statParams.put("custom", custom);
        Statistics.getChannel("techportal").writeSystemCheck(pageKey, "b_ht1sxyz4", end_statParams, "c_qbkemhd7");
        Statistics.getChannel("techportal").writeModelView(pageKey, "b_techportal_ee1so071_mv", buildStatParams(), "c_qbkemhd7");
        hideLoading();
        List<String> icons = null;
        // error.code is read without a null check, so every caller must pass a non-null error.
        if (ErrorChecker.needShowIcons(error.code)) {
            if (error.icons == null || error.icons.isEmpty()) {
                icons = getDefaultIconList();
            } else {
                icons = error.icons;
            }
        }
        //可重试的错误
        if (isRetryError(err, error)) {
            hasError = true;
            // With no dialog there is nothing to show, and the method returns with hasError
            // already set.
            if (resultDialog == null) {
                return;
            } else if (resultDialog.isShowing()) {
                resultDialog.dismiss();
            }
            resultDialog.setMessage(error.message, 17.0f).setTipVisibility(8)
                    .setPositiveButton(ResUtil.getString(R.string.yoda_face_verify_retry), 17, v -> onRetryClick(this, v))
                    .setNegativeButton(cancelActionTitle, 17, v -> onCancelClick(this, err, v))
                    .setIcons(icons).show();
        } else if (!handleError(err, error, true)) {
            hasError = true;
            if (resultDialog == null) {
                return;
            } else if (resultDialog.isShowing()) {
                resultDialog.dismiss();
            }
            // The flag is set on the error object before it reaches fragmentListener.onError
            // through the dialog's negative button.
            error.YODErrorUserInteractionKey = 1;
            // When useCustomErrorTitle is set, the negative button shows the configured error
            // title and onErrorCancelClick opens the configured URL instead of the help page.
            String helpTitle = useCustomErrorTitle ? errorActionTitle : ResUtil.getString(R.string.yoda_face_verify_help);
            resultDialog.setMessage(error.message, 17.0f).setTipVisibility(8)
                    .setNegativeButton(helpTitle, 17, v -> onErrorCancelClick(this, err, error, v))
                    .setPositiveButton(ResUtil.getString(R.string.yoda_face_verify_retry), 17, v -> onErrorRetryClick(this, v))
                    .setIcons(icons).show();
        }
    }

    @Override
    public boolean handleError(String err, Error error, boolean isVerifyError) {
        if (PatchProxy.isSupport(new Object[]{err, error, Byte.valueOf(isVerifyError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "da1fab8ccfbc397945e4a6febde8341b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{err, error, Byte.valueOf(isVerifyError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "da1fab8ccfbc397945e4a6febde8341b")).booleanValue();
        }
        // Returns true when this method dealt with the error, either with the blocking dialog or
        // the default handling. Returns false when the caller must react itself, which includes
        // any null error or null listener.
        if (error != null && fragmentListener != null) {
            // A blocking error gives a dialog whose negative button opens help and whose positive
            // button exits through onErrorHelpClick. Those sides are swapped compared with the
            // fallback dialog in onVerifyError.
            if (ErrorChecker.isBlockingError(error.code, requestCode)) {
                error.YODErrorUserInteractionKey = 1;
                hasError = true;
                if (resultDialog != null) {
                    if (resultDialog.isShowing()) {
                        resultDialog.dismiss();
                    }
                    String exitTitle = useCustomErrorTitle ? errorActionTitle : ResUtil.getString(R.string.yoda_face_verify_exit);
                    // The icon choice is nested. Codes that ErrorChecker does not flag get null,
                    // which means no icons. Flagged codes get the error's own icons, or the four
                    // defaults when that list is null or empty.
                    List icons = ErrorChecker.needShowIcons(error.code)
                            ? error.icons != null && !error.icons.isEmpty() ? error.icons : getDefaultIconList() : null;
                    resultDialog.setMessage(error.message, 17.0f).setTipVisibility(8)
                            .setNegativeButton(ResUtil.getString(R.string.yoda_face_verify_help), 17, v -> onHelpClick(this, v))
                            .setPositiveButton(exitTitle, 17, v -> onErrorHelpClick(this, err, error, v))
                            .setIcons(icons).show();
                }
                // Blocking errors count as handled even when resultDialog is null and nothing is
                // shown.
                return true;
            }
            // Errors raised outside verification, such as a refused permission, are passed to the
            // base class default handling. Verify errors return false so that onVerifyError shows
            // its own dialog.
            if (!isVerifyError) {
                handleDefaultError();
                return true;
            }
        }
        return false;
    }

    /**
     * 根据错误码判断是否需要重试
     *
     * @param err
     * @param error
     * @return
     */
    @Override
    public boolean isRetryError(String err, Error error) {
        if (PatchProxy.isSupport(new Object[]{err, error}, this, changeQuickRedirect, false, "caf96b20c09e96d771e0813b75a860ea", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{err, error}, this, changeQuickRedirect, false, "caf96b20c09e96d771e0813b75a860ea")).booleanValue();
        }
        // Only a non-null error whose code ErrorChecker lists as retryable counts; a null error
        // never does.
        return error != null && ErrorChecker.isRetryError(error.code);
    }

    @Override
    public void onStepFinish(String action, int requestCode, @Nullable final Bundle detailData) {
        if (PatchProxy.isSupport(new Object[]{action, Integer.valueOf(requestCode), detailData}, this, changeQuickRedirect, false, "ff313ff823479d8313b0a2364cade390", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, Integer.valueOf(requestCode), detailData}, this, changeQuickRedirect, false, "ff313ff823479d8313b0a2364cade390");
            return;
        }
        // Finishing a step only removes the loading overlay; anything further is left to the
        // caller.
        hideLoading();
    }

    @Override
    public void onStepError(String action, int requestCode, @Nullable Bundle detailData) {
        if (PatchProxy.isSupport(new Object[]{action, Integer.valueOf(requestCode), detailData}, this, changeQuickRedirect, false, "b59d4cec8735b3fcf02e3f98bcd9365c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, Integer.valueOf(requestCode), detailData}, this, changeQuickRedirect, false, "b59d4cec8735b3fcf02e3f98bcd9365c");
            return;
        }
        // A step error also only removes the loading overlay.
        hideLoading();
    }

    @Override
    public void onVerifySuccess(String err, String action) {
        if (PatchProxy.isSupport(new Object[]{err, action}, this, changeQuickRedirect, false, "791362eb353d9c9c2a244fd3c09fe639", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{err, action}, this, changeQuickRedirect, false, "791362eb353d9c9c2a244fd3c09fe639");
            return;
        }
        // Two model-view events are written: one with the shared statParams and one with the
        // elapsed preview time from buildStatParams.
        Statistics.getChannel("techportal").writeModelView(pageKey, "b_usqw4ety", statParams, "c_qbkemhd7");
        Statistics.getChannel("techportal").writeModelView(pageKey, "b_techportal_bv714qfw_mv", buildStatParams(), "c_qbkemhd7");
        hideLoading();
        showSuccessToast("核验成功");
        // The success toast stays up for 2 seconds before showRetryResult checks failCount and
        // possibly notifies plugin listeners.
        mainHandler.postDelayed(() -> showRetryResult(this), 2000L);
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6975b06f5cd5f6e5b51dbe0eb8f52c71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6975b06f5cd5f6e5b51dbe0eb8f52c71");
            return;
        }
        // A local detection success stops the timeout, because the remaining work is uploading and
        // server checking, and the loading overlay is shown for that.
        cancelTimeoutTask();
        //本地验证成功
        long time = System.currentTimeMillis() - startTime;
        Map<String, Object> end_statParams = new HashMap<>(customParams);
        try {
            // The camera manager's paraList is reported under "paralist". If converting it to a
            // JSONObject fails, the key is left out and the event is still written.
            end_statParams.put("paralist", new JSONObject(cameraManager.paraList));
        } catch (Exception e) {

        }
        // The copy of statParams gets a custom map that also holds the duration, so the shared
        // maps stay unchanged.
        Map<String, Object> customStat = new HashMap<>(statParams);
        end_statParams.put("duration", time);
        customStat.put("custom", end_statParams);
        String keyp = AppUtil.generatePageInfoKey(this); //进行MV
        Statistics.getChannel("techportal").writeModelView(keyp, "b_ok3mff22", customStat, "c_qbkemhd7");
        showLoading();
        if (cameraManager != null && cameraManager.paraList != null) {
            // paraList is cleared after reporting so the next attempt's parameters start empty.
            cameraManager.paraList.clear();
        }
    }

    @Override
    public void onFileReady(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "10f36f752c096ce6b3d93ca0a639ed9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "10f36f752c096ce6b3d93ca0a639ed9d");
            return;
        }
        // The video file is handed straight to uploadVideo, which decides whether to upload it at
        // all.
        uploadVideo(file);
    }

    @Override
    public void onBitmapReady(Bitmap[] bitmaps, FaceFrame[] faces) {
        if (PatchProxy.isSupport(new Object[]{bitmaps, faces}, this, changeQuickRedirect, false, "8cb08182774f2a4fb8bbe528e2b6ac2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmaps, faces}, this, changeQuickRedirect, false, "8cb08182774f2a4fb8bbe528e2b6ac2d");
            return;
        }
        // The frames are saved before any early return, so plugin listeners can receive them even
        // when the upload is skipped.
        faceFrames = faces;
        // This sets the pageKey field used by onVerifyError and onVerifySuccess. The local of the
        // same name declared below hides it within this method.
        pageKey = AppUtil.generatePageInfoKey(this);//获取到当前页面string
        Log.d(logTag, "onBitmapReady: processing end, start upload s3," + "time = " + System.currentTimeMillis() + ",thread=" + Thread.currentThread().getName());
        // The latch count is fixed at 3, the same count used by the face-info loop below. Each of
        // the three tasks releases one count.
        uploadLatch = new CountDownLatch(3);
        String pageKey = AppUtil.generatePageInfoKey(this);
        String[] fileNames = new String[bitmaps.length];
        // When the pre-verify reply gave no credentials, the method returns without uploading and
        // without showing any error.
        if (s3Parameter == null) return;
        try {
            Statistics.getChannel("techportal").writeModelClick(pageKey, "b_36l7haza", statParams, "c_qbkemhd7");
            JsonArray taskResults = new JsonArray();
            long uploadStart = System.currentTimeMillis();
            // File names take the form "v0-<current millis>-<index>.jpeg"; for example, index 1 at
            // 1700000000000 gives "v0-1700000000000-1.jpeg".
            for (int i = 0; i < fileNames.length; ++i) {
                fileNames[i] = "v0-" + System.currentTimeMillis() + "-" + i + ".jpeg";
                Runnable r = new ImageUploadTask(fileNames[i], i, bitmaps[i], s3Parameter, aesKeys, uploadLatch, taskResults);//启动上传任务
                // Tasks run on the pool while this method keeps blocking on the latch below. It
                // therefore runs on the thread the camera callback uses; the later error handling
                // is posted to mainHandler.
                uploadExecutor.submit(r);
            }
            // await returns after all three tasks finish or after 10 seconds. Its result is not
            // checked, so a timeout simply goes on with whatever results have arrived.
            uploadLatch.await(timeoutMillis, TimeUnit.MILLISECONDS);//等待图片上传,超时后继续
            JsonArray uploadResults = new JsonArray();
            // A snapshot is taken under the same lock the tasks use, because slow tasks may still
            // append after the wait has timed out.
            synchronized (taskResults) {
                uploadResults.addAll(taskResults);
            }
            //拿到上传照片名
            List<String> imageUrls = new ArrayList<>();
            // Each successful record's index picks its file name. For example, records for indexes
            // 0 and 2 with status 1, and index 1 with status 0, give two URLs, in the order the
            // records arrived.
            for (JsonElement taskResult : uploadResults) {
                int index = taskResult.getAsJsonObject().get("index").getAsInt();
                int status = taskResult.getAsJsonObject().get("status").getAsInt();
                if (status == 1) {
                    imageUrls.add(fileNames[index]);
                }
            }
            // The result code comes from the number of successful uploads. The results and the
            // total upload time are reported before any decision is made.
            reportUploadResult(FaceDetectionSubFragment2.getUploadResultCode(imageUrls.size()), uploadResults, System.currentTimeMillis() - uploadStart);
            // With no successful uploads, the error dialog is shown on the main thread and no
            // submit request is sent.
            if (imageUrls.size() < 1) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String msg = "人脸识别服务异常，请稍后重试";
                        Error error = new Error();
                        error.code = ErrorCode.FACE_VERIFY_UPLOAD_ALL_FAILED;
                        error.message = msg;
                        onVerifyError("faceDetectionUploadAllFailed", error);
                    }
                });
                Statistics.getChannel("techportal").writeModelView(pageKey, "b_techportal_sp3rgngr_mv", buildStatParams(), "c_qbkemhd7");
                return;
            }
            Statistics.getChannel("techportal").writeModelView(pageKey, "b_techportal_9n7q22a4_mv", buildStatParams(), "c_qbkemhd7");
            //上传后向服务器报备
            Gson jsonTool = new Gson();
            HashMap<String, String> params = new HashMap<>();
            // The encrypted "face" value lists all the generated file names, including any whose
            // upload failed or did not finish, as a JSON string array.
            String face = jsonTool.toJson(fileNames);
            params.put("face", XxteaUtil.encrypt(face, getEncryptKey()));
            JsonArray extraInfoList = new JsonArray();
            // Exactly three entries are built. faces and fileNames must each hold at least three
            // elements, or an exception sends control to the catch block below.
            for (int i = 0; i < 3; ++i) {
                JsonObject facePro = new JsonObject();
                JsonObject rectPro = new JsonObject();
                JsonArray key_points = new JsonArray();
                facePro.addProperty("name", fileNames[i]);
                // Rectangles are sent as left, top, width and height. For example, left 40, top
                // 60, right 240, bottom 310 gives x 40, y 60, w 200, h 250.
                Rect source = faces[i].rect;
                rectPro.addProperty("x", source.left);
                rectPro.addProperty("y", source.top);
                rectPro.addProperty("w", source.width());
                rectPro.addProperty("h", source.height());

                facePro.add("rect", rectPro);
                Point[] sourcePoints = faces[i].points;
                // Every key point of the frame is added in its original order as an {x, y} object.
                for (int j = 0; j < sourcePoints.length; j++) {
                    JsonObject point = new JsonObject();
                    point.addProperty("x", sourcePoints[j].x);
                    point.addProperty("y", sourcePoints[j].y);
                    key_points.add(point);
                }
                facePro.add("key_points", key_points);
                extraInfoList.add(facePro);
            }
            String extraInfo = jsonTool.toJson(extraInfoList);
            Log.d(logTag, extraInfo);
            params.put("extraInfo", XxteaUtil.encrypt(extraInfo, getEncryptKey()));
            // The counter is reset after reporting and before submitting, so the next capture
            // round counts its uploads from zero.
            uploadSuccessCount.set(0);
            // The encrypted parameters go to the upload URL through submitFaceData. Its outcome
            // comes back through the VerifyResultCallback methods.
            submitFaceData(params, faceUploadUrl);
        } catch (Exception e) {
            e.printStackTrace();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Error error = new Error();
                    error.code = ErrorCode.FACE_VERIFY_UPLOAD_ALL_FAILED;
                    error.message = "人脸识别服务异常，请稍后重试";
                    onVerifyError("faceDetectionUploadAllFailed", error);
                }
            });
        }
    }

    /**
     * 取消验证并退出
     */
    public static void onCancelClick(FaceDetectionLoginFragment faceDetectionLoginFragment, String err, View view) {
        if (PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment, err, view}, null, changeQuickRedirect, true, "f7c85f496372a8f92a28b0e9b2ad112c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment, err, view}, null, changeQuickRedirect, true, "f7c85f496372a8f92a28b0e9b2ad112c");
            return;
        }
        // This is the cancel button of the retryable-error dialog. It passes the error string to
        // onCancel, where the other cancel paths pass requestCode.
        faceDetectionLoginFragment.resultDialog.dismiss();
        faceDetectionLoginFragment.hasError = false;
        faceDetectionLoginFragment.openUrlInternal(faceDetectionLoginFragment.cancelActionJumpUrl);
        faceDetectionLoginFragment.fragmentListener.onCancel(err);
    }

    /**
     * Shows a toast with a check-mark icon on the container, using the same size, corner radius
     * and background as the loading toast. Nothing is shown if the fragment has no activity.
     */
    private void showSuccessToast(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "5054c41dced8bb1542b24f2221752bfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "5054c41dced8bb1542b24f2221752bfb");
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            ImageView successView = new ImageView(getActivity());
            successView.setImageDrawable(ResUtil.getDrawable(R.drawable.yoda_face_login_verify_success));
            successView.setLayoutParams(new ViewGroup.LayoutParams((int) ResUtil.dp2px(40.0f), (int) ResUtil.dp2px(40.0f)));
            LoadingToast with_suc = new LoadingToast(container, message, -2);
            with_suc.setCornerRadius(20.0f).setIcon(successView).setBackgroundColor(Color.parseColor("#CD111111")).show();
        }
    }

    /**
     * Runs on mainHandler when a verification is still pending 30 seconds after
     * startVerifyRequest. It stops detection, tells plugin listeners about the failure, and offers
     * retry or cancel unless a dialog is already showing.
     */
    public class TimeoutTask implements Runnable {
        public ChangeQuickRedirect changeQuickRedirect;

        private TimeoutTask() {
            if (PatchProxy.isSupport(new Object[]{FaceDetectionLoginFragment.this}, this, changeQuickRedirect, false, "d93492ecc4f78acd732ff251c59e50a6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{FaceDetectionLoginFragment.this}, this, changeQuickRedirect, false, "d93492ecc4f78acd732ff251c59e50a6");
            }
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eca872f616b6faba38774d34d03f5b17", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eca872f616b6faba38774d34d03f5b17");
                return;
            }
            // The detection result is reported as false before the preview stops, so the algorithm
            // stops processing frames.
            if (getCameraManager(FaceDetectionLoginFragment.this) != null) {
                getCameraManager(FaceDetectionLoginFragment.this).reportFaceDetectResult(false);//暂停算法引擎处理进程
                getCameraManager(FaceDetectionLoginFragment.this).stopPreview();
            }

            // Each listener is told about the failure. The error code comes from the camera
            // manager when there is one, otherwise 0. The message always comes from faceResult.
            for (YodaFaceDetectionResponseListener listener : PluginManager.getInstance().getFaceDetectionResponseListeners()) {
                if (listener != null) {
                    if (getCameraManager(FaceDetectionLoginFragment.this) != null)
                        listener.onFaceDeFail(getCameraManager(FaceDetectionLoginFragment.this).getErrorCode(), getFaceResult(FaceDetectionLoginFragment.this).message);
                    else
                        listener.onFaceDeFail(0, getFaceResult(FaceDetectionLoginFragment.this).message);
                }
            }
            // The timeout dialog and its statistics are shown only when no dialog is currently
            // showing. Otherwise an existing dialog wins and the timeout is just cleared.
            if (getResultDialog(FaceDetectionLoginFragment.this) == null ||
                    getResultDialog(FaceDetectionLoginFragment.this).getDialog() == null ||
                    !getResultDialog(FaceDetectionLoginFragment.this).isShowing()) {

                // A fragment with no activity gets no dialog and no statistics.
                if (getActivity() == null) {
                    return;
                }

                if (getResultDialog(FaceDetectionLoginFragment.this) != null) {
                    if (getResultDialog(FaceDetectionLoginFragment.this).isShowing()) {
                        getResultDialog(FaceDetectionLoginFragment.this).dismiss();
                    }
                    ResultDialog resultDialog = getResultDialog(FaceDetectionLoginFragment.this);
                    resultDialog.setMessage(ResUtil.getString(R.string.yoda_face_verify_over_time_title), 17.0f).setTipVisibility(8)
                            .setPositiveButton(ResUtil.getString(R.string.yoda_face_verify_retry), 17, v -> onRetryTimeout(this, v))
                            .setNegativeButton(cancelActionTitle, 17, v -> onTimeoutCancelClick(this, v))
                            .setIcons(getDefaultIcons(FaceDetectionLoginFragment.this)).show();
                }
                // hasError is set so that a resume while the timeout dialog is open does not start
                // another request.
                hasError = true;
                long time = System.currentTimeMillis() - startTime;
                // Copies of the shared maps carry the duration and paraList, so neither value
                // stays in customParams or statParams.
                Map<String, Object> customStat = new HashMap<>(customParams);
                Map<String, Object> parmStat = new HashMap<>(statParams);
                parmStat.put("custom", customStat);
                try {
                    customStat.put("paraList", new JSONObject(getCameraManager(FaceDetectionLoginFragment.this).paraList));
                } catch (Exception e) {

                }
                customStat.put("duration", time);
                Statistics.getChannel("techportal").writeModelView(AppUtil.generatePageInfoKey(FaceDetectionLoginFragment.this), "b_k9lvxzrc", parmStat, "c_qbkemhd7");
                // paraList is cleared after the timeout event so the next attempt starts empty.
                getCameraManager(FaceDetectionLoginFragment.this).paraList.clear();
            } else {
                // With another dialog already showing, only the timeout registration is removed.
                FaceDetectionLoginFragment.cancelTimeout(FaceDetectionLoginFragment.this);
            }
        }

        /**
         * The static click handlers use this to reach the fragment that owns the task.
         */
        private FaceDetectionLoginFragment getOuter() {
            return FaceDetectionLoginFragment.this;
        }
    }

    private void initCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8d04f2d661f51b7254bf20fe1de3345", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8d04f2d661f51b7254bf20fe1de3345");
            return;
        }
        // The camera manager is a shared single instance, so the detection listener and the
        // detector are set on it again for this fragment.
        cameraManager = CameraManager.getInstance();
        // The preview uses the full display width at a 16:9 portrait ratio; a width of 1080 gives
        // a height of 1080 × 16 / 9 = 1920.
        previewWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        previewHeight = (int) (previewWidth * 16.0f / 9.0f);
        //设置live callback
        FaceLivenessDet det = FaceDetectionManager.getInstance().getFaceLivenessDet();
        // The detector is initialised here and released in onDestroy. A null detector is still
        // passed on to the camera manager.
        if (det != null) {
            det.init(getContext());
        }
        cameraManager.setFaceLivenessDet(det);
    }

    private void closeCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cbfe6d340311a838e01785cce3d3434", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cbfe6d340311a838e01785cce3d3434");
            return;
        }

        // Repeated calls do nothing until the camera is opened again, so onPause and onResume can
        // both call this safely.
        if (!cameraOpened) return;
        cameraOpened = false;
        try {
            // Closing the camera also drops the pending timeout, so a paused or reopened screen
            // never shows a timeout for the previous session.
            mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
            cameraManager.closeCamera(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7b38b9b0d6db0a0958c075580ab4e34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7b38b9b0d6db0a0958c075580ab4e34");
            return;
        }
        try {
            // The mask is added to the activity's content view, not to the fragment's container,
            // so it covers the whole screen and blocks touches while loading.
            ViewGroup content = (ViewGroup) container.getRootView().findViewById(android.R.id.content);//添加loading对话框
            content.setBackground(null);

            loadingMask = new View(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Adding at the current child count puts the mask last, which draws it above every
            // existing child.
            int len = content.getChildCount();
            content.addView(loadingMask, len, params);


            ImageView loadingIcon = new ImageView(getActivity());
            loadingIcon.setImageDrawable(ResUtil.getDrawable(R.drawable.yoda_dialog_ios_anim_rotation));
            loadingIcon.setLayoutParams(new ViewGroup.LayoutParams((int) ResUtil.dp2px(40.0f), (int) ResUtil.dp2px(40.0f)));
            // Only the most recent toast is kept in loadingView, so hideLoading dismisses the
            // latest one.
            loadingView = new LoadingToast(container, "数据加载中", -2);
            loadingView.setCornerRadius(20.0f).setIcon(loadingIcon).setBackgroundColor(Color.parseColor("#CD111111")).show();
        } catch (Exception e) {

        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "415c2985d5e5edd7920fa717345579ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "415c2985d5e5edd7920fa717345579ef");
            return;
        }
        // The mask is removed through the same root content view it was added to; the toast is
        // dismissed separately, with any exception swallowed.
        if (container != null && container.getRootView() != null) {
            ViewGroup content = (ViewGroup) container.getRootView().findViewById(android.R.id.content);
            if (content != null) {
                content.removeView(loadingMask);
            }
        }
        if (loadingView != null) {
            try {
                loadingView.dismiss();
            } catch (Exception e) {

            }
        }
    }

    private void cancelTimeoutTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "995f442924b22d4485ce8b46e2b85999", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "995f442924b22d4485ce8b46e2b85999");
            return;
        }
        // The handler ignores a null task when removing callbacks. The field is always cleared so
        // that startVerifyRequest creates a new task.
        mainHandler.removeCallbacks(timeoutTask);
        timeoutTask = null;
    }

    private void uploadVideo(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "4310210e7bf2d8f6045f6276dc45b1c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "4310210e7bf2d8f6045f6276dc45b1c4");
            return;
        }
        // A video is uploaded only when recording is on, the file exists and credentials are
        // present; any failed check returns silently.
        if (!cameraManager.videoRecord) return;
        if (file == null || !file.exists()) return;
        if (s3Parameter == null) return;
        //开始上传
        String videoName = requestCode + "_" + uploadRound + "_" + System.currentTimeMillis() + ".mp4";
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(s3Parameter.dir)) {
            // Videos go into a "videorecord/" folder below the same directory prefix that the
            // images use.
            params.put("key", s3Parameter.dir + "videorecord/" + videoName);
        }
        if (!TextUtils.isEmpty(s3Parameter.accessid)) {
            params.put("AWSAccessKeyId", s3Parameter.accessid);
        }
        if (!TextUtils.isEmpty(s3Parameter.policy)) {
            params.put("policy", s3Parameter.policy);
        }
        if (!TextUtils.isEmpty(s3Parameter.signature)) {
            params.put("signature", s3Parameter.signature);
        }

        // The upload runs on the shared pool, so this main-thread callback returns at once.
        uploadExecutor.submit(() -> FaceDetectionLoginFragment.uploadVideoFile(FaceDetectionLoginFragment.this, params, videoName, file));
    }

    public static void uploadVideoFile(FaceDetectionLoginFragment faceDetectionLoginFragment, HashMap<String, String> params, String videoName, File file) {
        if (PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment, params, videoName, file}, null, changeQuickRedirect, true, "06a3b9b01b0f02bb8c1d8ace7fc74d1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment, params, videoName, file}, null, changeQuickRedirect, true, "06a3b9b01b0f02bb8c1d8ace7fc74d1a");
            return;
        }
        try {
            // The local file is deleted after a single post attempt, whether or not it succeeded.
            // Unlike image uploads, there is no second attempt.
            boolean isSuccess = FaceDetUtils.post(faceDetectionLoginFragment.s3Parameter.url, null, params, videoName, file);
            file.delete();
            Log.d(faceDetectionLoginFragment.logTag, "isSuccess :" + isSuccess);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a window brightness in the 0 to 1 range, or the saved earlier value, and remembers
     * the brightness being replaced so the next call can restore it.
     */
    private void setScreenBrightness(float value) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(value)}, this, changeQuickRedirect, false, "c00a89b94b1a5f00ba41a14f9eb1a74c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(value)}, this, changeQuickRedirect, false, "c00a89b94b1a5f00ba41a14f9eb1a74c");
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // This saves the value before overwriting it. onResume therefore saves the user's
            // brightness, and onPause restores it while saving 1.0, which the next onResume
            // replaces.
            originalBrightness = lp.screenBrightness;
            lp.screenBrightness = value;
            activity.getWindow().setAttributes(lp);
        }
    }

    private void createFaqView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69a26e1040f09de79dabd3f5fe521429", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69a26e1040f09de79dabd3f5fe521429");
            return;
        }
        try {
            //FAQ
            faqEntryView = new TextView(getContext());
            // With no "faceFaqShowFaqEntry" key, the link is enabled. When the key is present its
            // boolean sets both the flag and the view's visibility.
            if (uiConfig != null && uiConfig.has("faceFaqShowFaqEntry")) {
                faqEntryEnabled = uiConfig.getBoolean("faceFaqShowFaqEntry");
                if (faqEntryEnabled) {
                    faqEntryView.setVisibility(View.VISIBLE);
                } else {
                    faqEntryView.setVisibility(View.GONE);
                }
            } else {
                faqEntryEnabled = true;
            }
            if (!faqEntryEnabled) {
                //不设置
            } else {
                if (uiConfig != null && uiConfig.has("faceFaqActionTitle")) {
                    //自定义
                    String title = null;
                    try {
                        title = uiConfig.getString("faceFaqActionTitle");
                    } catch (JSONException e) {
                        // If the configured title cannot be read as a string, the built-in default
                        // title is shown.
                        title = "人脸验证遇到问题？可以点这里试试";
                    }
                    faqEntryView.setText(title);
                } else {
                    //默认
                    faqEntryView.setText("人脸验证遇到问题？可以点这里试试");
                }

                if (uiConfig != null && uiConfig.has("faceFaqActionTitleColor")) {
                    //自定义
                    String color = null;
                    try {
                        color = uiConfig.getString("faceFaqActionTitleColor");
                    } catch (JSONException e) {
                        color = "#FFC700";
                    }
                    // As with the background colour, a colour without a hash gets one added before
                    // parsing.
                    if (!color.startsWith("#")) {
                        color = "#" + color;
                    }
                    faqEntryView.setTextColor(Color.parseColor(color));
                } else {
                    //默认
                    faqEntryView.setTextColor(Color.parseColor("#FFC700"));
                }
                if (uiConfig != null && uiConfig.has("faceFaqActionTitleFontSize")) {
                    //自定义
                    int fontSize = 14;
                    try {
                        fontSize = uiConfig.getInt("faceFaqActionTitleFontSize");
                    } catch (Exception e) {

                    }
                    faqEntryView.setTextSize(fontSize);
                } else {
                    //默认
                    faqEntryView.setTextSize(14f);
                }

            }
        } catch (Exception e) {
            faqEntryView.setText("人脸验证遇到问题");
            faqEntryView.setTextSize(14f);
            faqEntryView.setTextColor(Color.parseColor("#FE8C00"));
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

        // The link sits centred at the bottom, 60 dp above the container's bottom edge.
        layoutParams.bottomMargin = ResUtil.dp2pxInt(60f);
        layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        faqEntryView.setLayoutParams(layoutParams);
        // Tapping the link goes through onFaqClick, which cancels the timeout before opening any
        // page.
        faqEntryView.setOnClickListener(v -> onFaqClick(this, v));

        // The link is added even when it is disabled; in that case the configured flag has already
        // set its visibility to GONE.
        container.addView(faqEntryView);
    }

    /**
     * Used as the container post callback in onResume, so the FAQ view is built after the current
     * main-thread work.
     */
    public static void addFaqEntry(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        if (PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "5bac41a0020b178fedd50b100ddcffa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "5bac41a0020b178fedd50b100ddcffa8");
        } else {
            faceDetectionLoginFragment.createFaqView();
        }
    }

    @Override
    public void openFaqUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "b4eaf30e092169114457909e14666ca6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "b4eaf30e092169114457909e14666ca6");
            return;
        }
        // When external web is used, the url argument is ignored and the configured FAQ address,
        // or the default one, is opened in a browser page.
        if (NetUtil.useExternalWeb()) {
            JSONObject uiConfig = UiConfig.getInstance().getConfig();
            String targetFaqUrl = "http://verify.example/faceHelp";
            if (uiConfig != null && uiConfig.has("faceFaqActionRef")) {
                try {
                    targetFaqUrl = uiConfig.getString("faceFaqActionRef");
                } catch (JSONException e) {
                    targetFaqUrl = "http://verify.example/faceHelp";
                }
            }
            WebUtil.openWebPage(getActivity(), targetFaqUrl);
        } else {
            //建立faq页面,传入url
            if (fragmentListener != null) {
                // The given URL is passed to the in-app web page as an argument under this key.
                Bundle bundle = new Bundle();
                bundle.putString("wenview_url", url);
                SimpleWebViewFragment webViewFragment = new SimpleWebViewFragment();
                webViewFragment.setArguments(bundle);
                // The flag is set before the page is shown, so a back press pops this page rather
                // than leaving the step.
                webViewShowing = true;
                // Replacing the root view with the web page and adding it to the back stack lets a
                // back press bring the camera screen back.
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.yoda_activity_rootView, webViewFragment)
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    @Override
    public void openHelpPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "498b56a0deb6334f49147e12e3013e0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "498b56a0deb6334f49147e12e3013e0f");
            return;
        }
        if (NetUtil.useExternalWeb()) {
            JSONObject uiConfig = UiConfig.getInstance().getConfig();
            String targetFaqUrl = "http://verify.example/faceHelp";
            if (uiConfig != null && uiConfig.has("faceFaqActionRef")) {
                try {
                    targetFaqUrl = uiConfig.getString("faceFaqActionRef");
                } catch (JSONException e) {
                    targetFaqUrl = "http://verify.example/faceHelp";
                }
            }
            WebUtil.openWebPage(getActivity(), targetFaqUrl);
        } else {
            //建立帮助页面
            NetEnvPlugin netEnvPlugin = PluginManager.getInstance().getNetEnvPlugin();
            // Without a network-environment plugin, environment 1 is used to choose the help
            // address.
            int httpEnv = netEnvPlugin != null ? netEnvPlugin.getNetEnv() : 1;
            // The help page gets this step's business type 108 and the requestCode as arguments.
            Bundle args = HelpUtil.buildArguments(HelpUtil.getHelpUrl(httpEnv, 108), requestCode);
            SimpleWebViewFragment webViewFragment = new SimpleWebViewFragment();
            webViewFragment.setArguments(args);
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.yoda_activity_rootView, webViewFragment, "yoda_faq_webview_fragment")
                    .addToBackStack(null)
                    .commit();
        }
        // The soft-input mode is changed after the help page opens, on both the external and
        // in-app paths. onBackPressed sets a different mode again.
        KeyboardUtils.setSoftInputMode(getActivity().getWindow(), 20);
    }

    @Override
    public void onAction(String s) {

    }

    @Override
    public void onPermissionResult(int i, @NonNull String[] strings, @NonNull int[] ints) {
        //权限回调
    }

    /**
     * Retry for retryable verify errors. The reset is posted to the main handler rather than run
     * inside the click.
     */
    public static void onRetryClick(FaceDetectionLoginFragment faceDetectionLoginFragment, View v) {
        if (PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment, v}, null, changeQuickRedirect, true, "4fc7eaa16a618d122c6f8429000f09c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment, v}, null, changeQuickRedirect, true, "4fc7eaa16a618d122c6f8429000f09c9");
            return;
        }
        faceDetectionLoginFragment.mainHandler.post(() -> resetAndStopPreview(faceDetectionLoginFragment));
    }

    /**
     * This is the exit button of the blocking-error dialog. It opens the configured error URL, if
     * any, and then reports the error to the listener.
     */
    public static void onErrorHelpClick(FaceDetectionLoginFragment faceDetectionLoginFragment, String err, Error error, View v) {
        if (PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment, err, error, v}, null, changeQuickRedirect, true, "f694d22dc3fe0309dc2eff5f1e5b1cb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment, err, error, v}, null, changeQuickRedirect, true, "f694d22dc3fe0309dc2eff5f1e5b1cb7");
            return;
        }
        faceDetectionLoginFragment.resultDialog.dismiss();
        faceDetectionLoginFragment.hasError = false;
        faceDetectionLoginFragment.openUrlInternal(faceDetectionLoginFragment.errorActionJumpUrl);
        if (faceDetectionLoginFragment.fragmentListener != null) {
            faceDetectionLoginFragment.fragmentListener.onError(err, error);
        }
    }

    /**
     * Retry from the fallback error dialog restarts the request without stopping the preview
     * first.
     */
    public static void onErrorRetryClick(FaceDetectionLoginFragment faceDetectionLoginFragment, View v) {
        if (PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment, v}, null, changeQuickRedirect, true, "bf6c92aeb2e55ddc27a6be10739e9bde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment, v}, null, changeQuickRedirect, true, "bf6c92aeb2e55ddc27a6be10739e9bde");
            return;
        }
        faceDetectionLoginFragment.resultDialog.dismiss();
        faceDetectionLoginFragment.hasError = false;
        faceDetectionLoginFragment.startVerifyRequest();
    }

    /**
     * The help side of the fallback error dialog opens either the configured error URL or the help
     * page, then reports the error to the listener.
     */
    public static void onErrorCancelClick(FaceDetectionLoginFragment faceDetectionLoginFragment, String err, Error error, View v) {
        if (PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment, err, error, v}, null, changeQuickRedirect, true, "42206ee07c3571591fd673d4eb8e8094", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment, err, error, v}, null, changeQuickRedirect, true, "42206ee07c3571591fd673d4eb8e8094");
            return;
        }
        faceDetectionLoginFragment.resultDialog.dismiss();
        faceDetectionLoginFragment.hasError = false;
        if (faceDetectionLoginFragment.useCustomErrorTitle) {
            faceDetectionLoginFragment.openUrlInternal(faceDetectionLoginFragment.errorActionJumpUrl);
        } else {
            faceDetectionLoginFragment.openHelpPage();
        }
        if (faceDetectionLoginFragment.fragmentListener != null) {
            faceDetectionLoginFragment.fragmentListener.onError(err, error);
        }
    }

    /**
     * The help button of the blocking-error dialog only opens the help page; it does not report
     * the error to the listener.
     */
    public static void onHelpClick(FaceDetectionLoginFragment faceDetectionLoginFragment, View v) {
        if (PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment, v}, null, changeQuickRedirect, true, "a4e67a9feca0a600aff9d17767d742f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment, v}, null, changeQuickRedirect, true, "a4e67a9feca0a600aff9d17767d742f4");
            return;
        }
        faceDetectionLoginFragment.resultDialog.dismiss();
        faceDetectionLoginFragment.hasError = false;
        faceDetectionLoginFragment.openHelpPage();
    }

    /**
     * A configured FAQ address opens through openFaqUrl; a missing or unreadable one falls back to
     * the help page. The timeout is cancelled first either way.
     */
    public static void onFaqClick(FaceDetectionLoginFragment faceDetectionLoginFragment, View v) {
        String faqUrl = null;
        if (PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment, v}, null, changeQuickRedirect, true, "fc002534f69bfd092443323c8d7942c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment, v}, null, changeQuickRedirect, true, "fc002534f69bfd092443323c8d7942c3");
            return;
        }
        // The timeout is cancelled before opening a page so that the timeout dialog cannot appear
        // over the FAQ or help screen.
        faceDetectionLoginFragment.cancelTimeoutTask();
        if (faceDetectionLoginFragment.uiConfig != null && faceDetectionLoginFragment.uiConfig.has("faceFaqActionRef")) {
            try {
                faqUrl = faceDetectionLoginFragment.uiConfig.getString("faceFaqActionRef");
            } catch (JSONException e) {
            }
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank key both lead
        // to the help page.
        if (TextUtils.isEmpty(faqUrl)) {
            faceDetectionLoginFragment.openHelpPage();
        } else {
            faceDetectionLoginFragment.cancelTimeoutTask();
            faceDetectionLoginFragment.openFaqUrl(faqUrl);
        }
    }

    /**
     * A static route into openUrlInternal, used by the timeout dialog's cancel handler.
     */
    public static void openUrl(FaceDetectionLoginFragment faceDetectionLoginFragment, String url) {
        faceDetectionLoginFragment.openUrlInternal(url);
    }

    /**
     * 在新页面打开url，可支持web页面和客户端页面
     *
     * @param url
     */
    private void openUrlInternal(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "8a91bb669a004cad4c68cd14e8bdd95c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "8a91bb669a004cad4c68cd14e8bdd95c");
            return;
        }
        // An empty or null URL does nothing.
        if (!TextUtils.isEmpty(url)) {
            // Any address starting with "http", which also covers "https", opens inside the app's
            // web container, with the address passed under "url".
            if (url.startsWith("https") || url.startsWith("http")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yoda://app.example/knbview"));
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                //激活scheme
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (url.contains("openinapp")) {
                    Uri uri = Uri.parse(url);
                    String value = uri.getQueryParameter("openinapp");
                    int openinapp = -1;
                    try {
                        // A missing or non-numeric value leaves openinapp at -1, so the intent is
                        // not restricted.
                        openinapp = Integer.parseInt(value);
                    } catch (Exception e) {

                    }
                    if (openinapp == 1) {
                        try {
                            intent.setPackage(getActivity().getPackageName());
                        } catch (Exception e) {

                        }
                    }
                }
                startActivity(intent);
            }
        }
    }

    /**
     * The static setters and getters below let code outside the instance, such as lambdas and the
     * timeout task, reach private fields. Each setter returns the value it stored.
     */
    public static AESKeys setAesKeys(FaceDetectionLoginFragment faceDetectionLoginFragment, AESKeys keys) {
        faceDetectionLoginFragment.aesKeys = keys;
        return keys;
    }

    public static S3Parameter setS3Parameter(FaceDetectionLoginFragment faceDetectionLoginFragment, S3Parameter parameter) {
        faceDetectionLoginFragment.s3Parameter = parameter;
        return parameter;
    }

    public static FaceResult setFaceResult(FaceDetectionLoginFragment faceDetectionLoginFragment, FaceResult result) {
        faceDetectionLoginFragment.faceResult = result;
        return result;
    }

    public static CameraManager getCameraManager(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return faceDetectionLoginFragment.cameraManager;
    }

    public static FaceResult getFaceResult(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return faceDetectionLoginFragment.faceResult;
    }

    public static ResultDialog getResultDialog(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return faceDetectionLoginFragment.resultDialog;
    }

    public static void cancelTimeout(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        faceDetectionLoginFragment.cancelTimeoutTask();
    }

    public static List getDefaultIcons(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return faceDetectionLoginFragment.getDefaultIconList();
    }

    public static Handler getMainHandler(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return faceDetectionLoginFragment.mainHandler;
    }

    /**
     * Only restarts the request, which also re-arms the 30-second timeout; the preview is left as
     * it is.
     */
    public static void resetCameraSession(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        faceDetectionLoginFragment.startVerifyRequest();
    }

    /**
     * Clears the error state and stops the preview before restarting, so the next successful reply
     * can call startPreview again.
     */
    public static void resetAndStopPreview(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        if (PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "821339d16722bbfd4fa6050eda15c1f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "821339d16722bbfd4fa6050eda15c1f4");
            return;
        }
        faceDetectionLoginFragment.resultDialog.dismiss();
        faceDetectionLoginFragment.hasError = false;
        faceDetectionLoginFragment.cameraManager.stopPreview();
        faceDetectionLoginFragment.startVerifyRequest();
    }

    /**
     * Called 2 seconds after a verify success. Plugin listeners get the saved frames only when
     * failCount is positive.
     */
    public static void showRetryResult(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        if (PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "f82c1edd29a860564f78b6f428790568", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment}, null, changeQuickRedirect, true, "f82c1edd29a860564f78b6f428790568");
            return;
        }
        if (faceDetectionLoginFragment.failCount > 0) {
            List<YodaFaceDetectionResponseListener> listeners = PluginManager.getInstance().getFaceDetectionResponseListeners();
            faceDetectionLoginFragment.mainHandler.post(() -> notifyFaceDetectionResponse(faceDetectionLoginFragment, listeners));
        }
    }

    /**
     * The cancel button of the timeout dialog opens the configured cancel URL, if any, and then
     * reports a cancel for this requestCode.
     */
    public static void onTimeoutCancelClick(TimeoutTask timeoutTask, View v) {
        if (PatchProxy.isSupport(new Object[]{timeoutTask, v}, null, changeQuickRedirect, true, "1b20e3cf1387fafbc214fead64003334", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{timeoutTask, v}, null, changeQuickRedirect, true, "1b20e3cf1387fafbc214fead64003334");
            return;
        }
        getResultDialog(timeoutTask.getOuter()).dismiss();
        timeoutTask.getOuter().hasError = false;
        openUrl(timeoutTask.getOuter(), timeoutTask.getOuter().cancelActionJumpUrl);
        timeoutTask.getOuter().fragmentListener.onCancel(timeoutTask.getOuter().requestCode);
    }

    /**
     * Dismisses the timeout dialog, clears hasError and starts a fresh request. The preview is not
     * stopped here.
     */
    public static void onTimeoutCancel(TimeoutTask timeoutTask) {
        if (PatchProxy.isSupport(new Object[]{timeoutTask}, null, changeQuickRedirect, true, "edcd35c86e96d3b48be8a334b3a7a3a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{timeoutTask}, null, changeQuickRedirect, true, "edcd35c86e96d3b48be8a334b3a7a3a6");
            return;
        }
        getResultDialog(timeoutTask.getOuter()).dismiss();
        timeoutTask.getOuter().hasError = false;
        resetCameraSession(timeoutTask.getOuter());
    }

    /**
     * The retry button of the timeout dialog posts the reset to the main handler rather than
     * running it inside the click.
     */
    public static void onRetryTimeout(TimeoutTask timeoutTask, View v) {
        if (PatchProxy.isSupport(new Object[]{timeoutTask, v}, null, changeQuickRedirect, true, "98fc1055f50bfd1f5d22d0c37f940e92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{timeoutTask, v}, null, changeQuickRedirect, true, "98fc1055f50bfd1f5d22d0c37f940e92");
            return;
        }
        getMainHandler(timeoutTask.getOuter()).post(() -> onTimeoutCancel(timeoutTask));
    }

    public static int[] getFaceRects(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return faceDetectionLoginFragment.faceRects;
    }

    public static int setUploadRound(FaceDetectionLoginFragment faceDetectionLoginFragment, int i) {
        faceDetectionLoginFragment.uploadRound = i;
        return i;
    }

    public static int getUploadRound(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return faceDetectionLoginFragment.uploadRound;
    }

    public static int[] setFaceRects(FaceDetectionLoginFragment faceDetectionLoginFragment, int[] iArr) {
        faceDetectionLoginFragment.faceRects = iArr;
        return iArr;
    }

    public static TimeoutTask getTimeoutTask(FaceDetectionLoginFragment faceDetectionLoginFragment) {
        return faceDetectionLoginFragment.timeoutTask;
    }

    /**
     * Passes the last captured frames to every non-null listener in the list. Any exception,
     * including one from a listener, is swallowed, so later listeners are then skipped.
     */
    public static void notifyFaceDetectionResponse(FaceDetectionLoginFragment faceDetectionLoginFragment, List list) {
        if (PatchProxy.isSupport(new Object[]{faceDetectionLoginFragment, list}, null, changeQuickRedirect, true, "2b670ab826c77c717b99ea6cc7f88990", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{faceDetectionLoginFragment, list}, null, changeQuickRedirect, true, "2b670ab826c77c717b99ea6cc7f88990");
            return;
        }
        try {
            Iterator<YodaFaceDetectionResponseListener> iterator = list.iterator();
            while (iterator.hasNext()) {
                YodaFaceDetectionResponseListener listener = iterator.next();
                if (listener != null) {
                    listener.onFaceDetectionResponse(faceDetectionLoginFragment.faceFrames);
                }
            }
        } catch (Exception ex) {
        }
    }

    public static int setFailCount(FaceDetectionLoginFragment faceDetectionLoginFragment, int i) {
        faceDetectionLoginFragment.failCount = i;
        return i;
    }

    /**
     * Returns a new list of four tip image addresses each time it is called. It is used whenever
     * an error needs icons but the server sent none.
     */
    private List<String> getDefaultIconList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f90ab8d5711a3a275591971b61d13673", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f90ab8d5711a3a275591971b61d13673");
        }
        List<String> icons = new ArrayList<>();
        icons.add("https://assets.example/face/faceTip_steady.png");
        icons.add("https://assets.example/face/faceTip_bright.png");
        icons.add("https://assets.example/face/faceTip_horizontal.png");
        icons.add("https://assets.example/face/faceTip_clear.png");
        return icons;
    }

    /**
     * 计算检测进行中的参数，供MV使用
     *
     * @return
     */
    private Map<String, Object> buildStatParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "823e5cccedd8e8e4b9f847e685c062c1", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "823e5cccedd8e8e4b9f847e685c062c1");
        }
        // Fresh maps are built each call, so the shared statParams and customParams are never
        // changed.
        Map<String, Object> End_statParams = new HashMap<>();
        Map<String, Object> End_custom = new HashMap<>();//计算预览参数
        long time = System.currentTimeMillis() - cameraManager.getPreviewStartTime();
        End_custom.putAll(customParams);
        End_custom.put("duration", String.valueOf(time));
        End_statParams.put("custom", End_custom);
        return End_statParams;
    }

    /**
     * Sends one upload summary under two event names with the same code, duration and detail. The
     * success count comes from uploadSuccessCount, which is read before onBitmapReady resets it.
     */
    private void reportUploadResult(int code, JsonArray taskResults, long time) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), taskResults, new Long(time)}, this, changeQuickRedirect, false, "5e7ea905746edfd79998a775f17c837b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), taskResults, new Long(time)}, this, changeQuickRedirect, false, "5e7ea905746edfd79998a775f17c837b");
            return;
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("duration", time);
        // The count is stored under the key "statues", spelled as shown.
        detail.addProperty("statues", uploadSuccessCount.get());
        // An empty task list is reported as the text "none success" rather than as an empty array.
        if (taskResults.size() == 0) {
            detail.addProperty("details", "none success");
        } else {
            detail.add("details", taskResults);
        }
        detail.addProperty("action", action);
        detail.addProperty("type", getBizType());
        // The long duration is cast to int for the report. The full value is also kept in the
        // detail object.
        UploadStatUtil.report("yoda_image_upload", code, (int) time, detail);
        UploadStatUtil.report("yoda_face_image_upload", code, (int) time, detail);
    }

}
