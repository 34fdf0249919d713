/*
 * Scans a bank card number from the camera preview and hands the number, plus a bitmap cut from
 * the card image, back to the caller through setResult. On the first setup, while the "firstSetUp"
 * preference is true, the camera waits: checkPermissions or the permission callback calls
 * requestBankData, whose result (type 1) starts a file download (type 0), and only a successful
 * download clears the flag and opens the camera. On later launches onResume opens the camera
 * directly. Each preview frame goes through rectifyCard, the best-angled frame is kept in
 * cameraPreview's buffer, and recognition runs on that copy until a number of 15 to 19 digits is
 * read. The frame callback and the preview share counters and flags held on cameraPreview.
 */
package com.meituan.android.pay.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.android.indentifycard.BankCard;
import com.meituan.android.indentifycard.RectifyCard;
import com.meituan.android.pay.model.bean.CardnoFileInfo;
import com.meituan.android.pay.model.request.CardnoFileRequest;
import com.meituan.android.pay.model.request.FileDownloadRequest;
import com.meituan.android.pay.utils.SdkPreferences;
import com.meituan.android.pay.widget.view.CameraPreview;
import com.meituan.android.pay.widget.view.CharSelection;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.DensityUtils;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.paycommon.lib.utils.PermissionUtils;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MTCCameraActivity extends PayBaseActivity implements RequestCallback {
    private CameraPreview cameraPreview = null;
    private LinearLayout rootLayout;
    private FrameLayout previewLayout;
    /**
     * Opened lazily in openCamera and null until then; the flash toggle and refreshFlashState both
     * check for null before using it.
     */
    private Camera camera = null;
    private CharSelection scanFrame = null;
    private RectifyCard rectifyCard = null;
    private BankCard bankCard = null;
    private Button flickerButton;
    private Button backButton;
    /**
     * Visible window width minus the root layout's left and right padding, worked out once in
     * onCreate and passed to CameraPreview.
     */
    private int previewWidth;//真实预览区域宽度
    private CardnoFileInfo bankInfo;
    private boolean shouldReport = true;//是否上报，避免多次上报，只上报一次
    private long startTime;//开始扫描时间
    private SharedPreferences preferences;
    /**
     * Becomes true once a scan attempt reaches the recognition step, and is logged as such when
     * the user presses back.
     */
    private boolean scanned = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpay__activity_camara_acitvity);
        getSupportActionBar().hide();
        // Must be assigned before checkPermissions, which reads the "firstSetUp" flag from it; the
        // flag defaults to true when absent.
        preferences = SdkPreferences.getSdkPreferences(this);
        // May start the bank data request at once if storage permission is already held, or raise
        // a permission request whose answer arrives in onRequestPermissionsResult.
        checkPermissions();
        flickerButton = (Button) findViewById(R.id.btn_flicker);
        backButton = (Button) findViewById(R.id.btn_back);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // For example, a 1080 px wide visible frame with 30 px padding on each side gives a
        // preview width of 1020.
        previewWidth = outRect.width() - rootLayout.getPaddingLeft() - rootLayout.getPaddingRight();
        startTime = System.currentTimeMillis();
        // Devices that report no flash never see the toggle. On the others, each press flips torch
        // mode, and any mode other than torch counts as off, so the first press turns the torch
        // on.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flickerButton.setVisibility(View.GONE);
        } else {
            flickerButton.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    if (camera != null) {
                        try {
                            Camera.Parameters parameters = camera.getParameters();
                            if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                flickerButton.setBackgroundResource(R.drawable.cashier__flicker_normal);
                            } else {
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                flickerButton.setBackgroundResource(R.drawable.cashier__flicker_pressed);
                            }
                            camera.setParameters(parameters);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Milliseconds since onCreate; integer division gives whole seconds for the log,
                // so 4500 ms is logged as 4.
                long timeElapse = System.currentTimeMillis() - startTime;
                PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_scan_card)
                        , getString(R.string.mpay__mge_act_on_back_press)
                        , getString(R.string.mpay__mge_lab_stay_time, timeElapse / 1000), String.valueOf(scanned));
                MTCCameraActivity.this.finish();
            }
        });

        previewLayout = (FrameLayout) findViewById(R.id.preview_layout);
        scanFrame = new CharSelection();
        rectifyCard = new RectifyCard();
        bankCard = new BankCard();
        String dataPath = Environment.getExternalStorageDirectory() + "/Android/com.camera.data1/data";
        // The recognizer is set up from a directory on external storage; ready keeps the outcome,
        // and the frame callback skips RecognizeCard while it is false.
        bankCard.ready = bankCard.CreateInstance(dataPath);

        PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_scan_card), getString(R.string.mpay__mge_act_start_scan)
                , getString(R.string.mpay__mge_lab_start_acan));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after onCreate, so the camera is opened
        // here whenever setup is already done.
        refreshFlashState();
    }

    public void refreshFlashState() {
        // While the flag is still true, the camera is not opened here; onResult opens it after the
        // downloaded data has been saved.
        if (!preferences.getBoolean("firstSetUp", true)) {
            openCamera();
        }

        try {
            // An empty or null flash mode means the opened camera offers no flash control, so the
            // toggle is hidden even if the package manager reported a flash.
            if (null != camera && TextUtils.isEmpty(camera.getParameters().getFlashMode())) {
                flickerButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openCamera() {
        // Returns quietly without permission; when the user grants it, onRequestPermissionsResult
        // calls refreshFlashState, which comes back here.
        if (!PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
            return;
        }
        // The null check makes repeated calls from onResume do nothing while a camera is already
        // held, so a second preview view is not added.
        if (camera == null) {
            PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_scan_card)
                    , getString(R.string.mpay__mge_act_open_camera));
            try {
                camera = Camera.open();
                Camera.Parameters param = camera.getParameters();
                List<Camera.Size> previewSizeList = param.getSupportedPreviewSizes();
                // Smallest preview size at least 600 px high; see findPreviewSize for the fallback
                // when none is that high.
                Camera.Size previewSize = findPreviewSize(previewSizeList, 600);
                param.setPreviewSize(previewSize.width, previewSize.height);
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                param.setJpegQuality(100);
                // For an 800x600 preview the ratio is 1.333, and the picture size is chosen to
                // match that shape as closely as possible.
                float ratio = (float) previewSize.width / previewSize.height;
                List<Camera.Size> pictureSizeList = param.getSupportedPictureSizes();
                Camera.Size highestSize = findPictureSize(pictureSizeList, ratio);
                param.setPictureSize(highestSize.width, highestSize.height);
                camera.setParameters(param);
                // Rotates the preview by 90 degrees so that it shows upright in portrait.
                camera.setDisplayOrientation(90);
                cameraPreview = new CameraPreview(this, camera, previewWidth);
                camera.startPreview();
                // Only on narrow screens, below 314 dp, is the preview box resized, with its
                // height scaled from the width: a width of 600 gives (int)(600 *
                // 0.631578947368421) = 378.
                if (previewWidth < DensityUtils.dpToPx(getApplicationContext(), 314.0F)) {
                    int previewHeight = (int) (previewWidth * 0.631578947368421);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) previewLayout.getLayoutParams();
                    layoutParams.width = previewWidth;
                    layoutParams.height = previewHeight;
                    previewLayout.setLayoutParams(layoutParams);
                    previewLayout.invalidate();
                }
                previewLayout.addView(cameraPreview);
                // From here on, every preview frame is delivered to previewCallback.
                camera.setPreviewCallback(previewCallback);
            } catch (Exception e) {
                PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_scan_card)
                        , getString(R.string.mpay__mge_act_fail_open_camera));
                // Any RuntimeException in the setup, including Camera.open failing to connect, is
                // handled by the permission-denied dialog, which ends the activity.
                if (e instanceof RuntimeException) {//权限问题
                    showPermissionDeniedDialog();
                } else {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param prevSizes 所有预览Size
     * @param desHeight 限定Size对应的getHeight最低值
     * @return 符合要求的最小Size, 若空则返回最大Size
     */
    private Camera.Size findPreviewSize(List<Camera.Size> prevSizes, int desHeight) {
        // The first loop keeps the shortest size whose height reaches desHeight, and on equal
        // heights the narrower one. From 1280x720, 960x600, 800x600 and 640x480 with desHeight
        // 600, it picks 800x600. If no size is tall enough, the second loop takes the tallest one.
        // A list that isListEmpty reports as empty gives null.
        Camera.Size minSize = null;
        if (!CollectionUtils2.isListEmpty(prevSizes)) {
            for (Camera.Size size : prevSizes) {
                if (size.height >= desHeight
                        && (minSize == null
                        || minSize.height > size.height
                        || (minSize.height == size.height && minSize.width > size.width))) {
                    minSize = size;
                }
            }
            if (minSize == null) {
                minSize = prevSizes.get(0);
                for (Camera.Size size : prevSizes) {//取最大Size
                    if (size.height > minSize.height) {
                        minSize = size;
                    }
                }
            }
        }
        return minSize;
    }

    /**
     * @param pictureSizes 所有图片Size
     * @param desRatio     所需图片宽高比
     * @return 与期望宽高比最接近Size
     */
    private Camera.Size findPictureSize(List<Camera.Size> pictureSizes, float desRatio) {
        // Keeps the size whose width/height ratio is closest to desRatio. Because the test is <=,
        // a later entry wins a tie: with desRatio 1.333, both 4000x3000 and a later 3264x2448
        // differ by 0, so 3264x2448 is returned. An empty list gives null.
        float minDen = Float.MAX_VALUE;
        Camera.Size matchSize = null;
        if (!CollectionUtils2.isListEmpty(pictureSizes)) {
            for (Camera.Size size : pictureSizes) {
                if (Math.abs((float) size.width / size.height - desRatio) <= minDen) {
                    minDen = Math.abs((float) size.width / size.height - desRatio);
                    matchSize = size;
                }
            }
        }
        return matchSize;
    }

    /**
     * Runs for every preview frame. Frames with a detected border are counted in
     * cameraPreview.lineX, and the frame with the best angle is kept for recognition.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Size size = null;
            try {
                size = camera.getParameters().getPreviewSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == size) return;
            int width = size.width;
            int height = size.height;
            // Skips frames whose byte count does not match a 4:2:0 frame of 1.5 bytes per pixel;
            // an 800x600 preview must deliver 720000 bytes.
            if (data.length != width * height * 3 / 2) return;
            // The first pass works on the live frame with the flag false. Its return value decides
            // whether the frame counts, and its status flags feed the overlay below.
            boolean hasBorder = rectifyCard.RectifyCard(width, height, data, false);

            // lineY advances on every delivered frame, while lineX advances only on frames that
            // have a border, after the best-frame check.
            cameraPreview.lineY++;
            cameraPreview.drawTopEdge = rectifyCard.grayed;
            cameraPreview.drawBottomEdge = rectifyCard.binarized;
            cameraPreview.drawLeftEdge = rectifyCard.edgeFound;
            cameraPreview.drawRightEdge = rectifyCard.corrected;
            cameraPreview.invalidate();

            if (!hasBorder) return;

            // Allocated once, sized to the first bordered frame, and reused for every later copy.
            if (cameraPreview.previewBuffer == null) {
                cameraPreview.previewBuffer = new byte[data.length];
            }
            // Copies the frame only when its angle beats every angle kept so far. With angles 3, 7
            // and 5 on successive frames, the buffer holds the second frame and rangeEnd becomes
            // 7. rangeStart records the lineX count at the moment of capture.
            if (rectifyCard.angle > cameraPreview.rangeEnd) {
                cameraPreview.rangeEnd = rectifyCard.angle;
                System.arraycopy(data, 0, cameraPreview.previewBuffer, 0, data.length);
                cameraPreview.rangeStart = cameraPreview.lineX;
            }
            cameraPreview.lineX++;

            // From the 50th bordered frame on, every further frame logs and returns before any
            // recognition.
            if (cameraPreview.lineX >= 50) {
                PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_scan_card)
                        , getString(R.string.mpay__mge_act_fail_sacn), getString(R.string.mpay__mge_lab_enough_frame));
                return;
            }

            // During the first 15 bordered frames, the stored best frame is rectified only at
            // counts 5, 10 and 15, and recognition is skipped when BlurDetect returns true. After
            // 15, each bordered frame rectifies the stored buffer again, without the blur check.
            if (cameraPreview.lineX <= 15) {
                if (cameraPreview.lineX % 5 != 0) return;
                rectifyCard.RectifyCard(width, height, cameraPreview.previewBuffer, true);
                if (bankCard.BlurDetect(rectifyCard.width, rectifyCard.height, rectifyCard.pixels, cameraPreview.lineX)) {
                    return;
                }
            } else {
                rectifyCard.RectifyCard(width, height, cameraPreview.previewBuffer, true);
            }

            if (hasBorder) {
                // scanFrame is filled only when the engine is ready; otherwise getText returns
                // whatever scanFrame already holds.
                if (bankCard.ready) {
                    bankCard.RecognizeCard(rectifyCard.width, rectifyCard.height, rectifyCard.pixels, scanFrame.chars, scanFrame.ranges);
                }
                String numberString = scanFrame.getText();
                // Spaces are removed before counting, so "6222 0212 3456 7890" counts as 16 digits
                // and falls inside the accepted 15 to 19.
                int length = numberString.replace(" ", "").length();
                PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_scan_card)
                        , getString(R.string.mpay__mge_act_get_scan_reuslt)
                        , String.valueOf((System.currentTimeMillis() - startTime) / 1000));
                scanned = true;
                if (!TextUtils.isEmpty(numberString) && length >= 15 && length <= 19) {
                    int srcWidth_scanned = rectifyCard.width;
                    int srcHeight_scanned = rectifyCard.height;
                    int borderwidth = DensityUtils.dpToPx(getApplicationContext(), 60.0F);
                    int viewW_scanned;
                    DisplayMetrics metrics = new DisplayMetrics();
                    MTCCameraActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    viewW_scanned = metrics.widthPixels;
                    // The 60 dp border is scaled from screen pixels to image pixels: a 180 px
                    // border, a first span of 1000 and a 1080 px wide screen give 180 * 1000 /
                    // 1080 = 166.
                    int firstLength = borderwidth * scanFrame.getFirstSpan() / viewW_scanned;
                    scanFrame.setCenteredRange(srcHeight_scanned, firstLength);
                    Bitmap textBmp = Bitmap.createBitmap(scanFrame.getFirstSpan(), scanFrame.getLength(), Bitmap.Config.ARGB_8888);
                    // The offset is the start row times the row stride plus the column where the
                    // mark starts. A block of firstSpan x length pixels is copied from the
                    // rectified image, using srcWidth as the stride.
                    textBmp.setPixels(rectifyCard.pixels, scanFrame.getStart() * srcWidth_scanned + scanFrame.getMarkStart(), srcWidth_scanned, 0, 0, scanFrame.getFirstSpan(), scanFrame.getLength());

                    // The launching intent is reused as the result and carries the cropped bitmap
                    // under "photo" and the number text under "cardNum".
                    Intent i = MTCCameraActivity.this.getIntent();
                    i.putExtra("photo", textBmp);
                    i.putExtra("cardNum", scanFrame.getText());
                    MTCCameraActivity.this.setResult(RESULT_OK, i);
                    MTCCameraActivity.this.finish();
                } else if (TextUtils.isEmpty(numberString)) {
                    // shouldReport limits failure logging to the first failed attempt, whether the
                    // number was empty or had the wrong length.
                    if (shouldReport) {
                        PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_scan_card)
                                , getString(R.string.mpay__mge_act_scan_card_fail)
                                , getString(R.string.mpay__mge_lab_scan_card_fail_empty_card_num));
                    }
                    shouldReport = false;
                } else {
                    if (shouldReport) {
                        PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_scan_card)
                                , getString(R.string.mpay__mge_act_scan_card_fail)
                                , getString(R.string.mpay__mge_lab_scan_card_fail_illegal_card_num)
                                , numberString);
                    }
                    shouldReport = false;
                }
            }
        }
    };

    @Override
    public void onResult(int type, Object result) {
        // Type 0 is the file download started with code 0 below; type 1 is the request from
        // requestBankData. A null result also arrives here when storage permission is refused, and
        // it ends the activity.
        if (type == 0) {
            if (result == null || !(boolean) result) {
                DialogUtils.showToast(getApplicationContext(), getString(R.string.mpay__camera_fail_to_download_data));
                PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_scan_card)
                        , getString(R.string.mpay__mge_act_fail_get_bank_data)
                        , getString(R.string.mpay__mge_lab_fail_save_bank_data));//获取到了数据，但是拷贝至SD卡失败
                this.finish();
                return;
            } else {
                // Clearing the flag lets later launches skip the download and open the camera from
                // refreshFlashState.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("firstSetUp", false);
                editor.apply();
                openCamera();
            }
        }
        if (type == 1) {
            bankInfo = (CardnoFileInfo) result;
            // When the response carries no file address, nothing further happens and the camera
            // stays closed.
            if (!TextUtils.isEmpty(bankInfo.getCardnoFile())) {
                new FileDownloadRequest(getApplicationContext(),
                        bankInfo.getCardnoFile()).executeAsync(this, 0);
            }
        }
    }

    @Override
    public void onError(int type, Exception error) {
        // Type 1 means the address request failed and any other type means the download failed; in
        // both cases the user sees a toast and the activity closes.
        if (type == 1) {
            PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_scan_card)
                    , getString(R.string.mpay__mge_act_fail_get_bank_data)
                    , getString(R.string.mpay__mge_lab_fail_get_bank_data_address));//获取URL失败
        } else {
            PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_scan_card)
                    , getString(R.string.mpay__mge_act_fail_get_bank_data)
                    , getString(R.string.mpay__mge_lab_fail_get_bank_data));//下载数据失败
        }
        DialogUtils.showToast(getApplicationContext(), getString(R.string.mpay__camera_fail_to_download_data));
        this.finish();
    }

    @Override
    public void onStart2(int type) {
        hideProgress();
    }

    @Override
    public void onFinish2(int type) {
        showProgress();
    }

    /**
     * Gathers every missing permission into one request with code 1. Storage is checked only
     * during first setup, and when it is already granted the bank data is requested at once.
     */
    private void checkPermissions() {
        List<String> permissions = new ArrayList<String>();
        if (!PermissionUtils.checkPermission(this, Manifest.permission.CAMERA))
            permissions.add(Manifest.permission.CAMERA);
        if (preferences.getBoolean("firstSetUp", true)) {
            if (!PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            else
                requestBankData();
        }
        if (!permissions.isEmpty()) {
            PermissionUtils.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted storage permission starts the bank data request. A refusal ends the activity
        // through onResult and returns, so any later entries in the array are not handled. Camera
        // refusal shows the closing dialog, while a grant reopens the camera through
        // refreshFlashState.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (PermissionUtils.isGranted(grantResults[i])) {
                    requestBankData();
                } else {
                    PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_scan_card)
                            , getString(R.string.mpay__mge_act_fail_get_perimission)
                            , getString(R.string.mpay__mge_lab_fail_get_SD_perimission));
                    onResult(0, null);
                    return;
                }
            } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                if (!PermissionUtils.isGranted(grantResults[i])) {
                    showPermissionDeniedDialog();
                } else {
                    refreshFlashState();
                }
            }
        }
    }

    /**
     * Its only button closes the activity, so the scan screen never stays open without camera
     * access.
     */
    private void showPermissionDeniedDialog() {
        PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_scan_card)
                , getString(R.string.mpay__mge_act_fail_get_perimission)
                , getString(R.string.mpay__mge_lab_fail_get_camera_perimission));
        DialogUtils.showAlertDialog(this, null, getString(R.string.mpay__camera_without_permission)
                , 0
                , getString(R.string.mpay__ok), null
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MTCCameraActivity.this.finish();
                    }
                }, null);
    }

    private void requestBankData() {
        // Code 1 routes the answer into the onResult branch that starts the file download.
        new CardnoFileRequest().executeAsync(this, 1);
    }
}
