/*
 * Turns the base QR scanning activity into a scan-to-login screen that reads a code from the
 * scanner or from a picked photo and sends the decoded text to handleDecode. For a photo,
 * onAlbumClick checks or requests storage permission, then openAlbum starts the picker.
 * onActivityResult passes the chosen URI to decodeBitmapFromUri, which downsamples and rotates it,
 * and scanAlbumImage then starts an image scan together with a ten second timer. The scan and the
 * timer race through the shared isAlbumScanning flag. handleDecode parses the text as JSON into
 * APPScanCodeBean, starts EPassportScanConfirmLoginActivity with its four fields and closes this
 * screen. Most methods, the anonymous listeners included, first ask PatchProxy.isSupport whether
 * to dispatch the call elsewhere, and if so they return without running their own body.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.edfu.mbar.util.ImageCodeScanner;
import com.meituan.android.edfu.mbar.util.ScanResult;
import com.meituan.android.edfu.mbar.util.i;
import com.meituan.android.edfu.mbar.view.QRScanActivity;
import com.meituan.android.edfu.mbar.view.ScanAnimView;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.f;
import com.meituan.android.privacy.interfaces.PrivacyContentResolver;
import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.thirdparty.model.APPScanCodeBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements IView, so showLoading and hideLoading drive the shared progress dialog and
 * getFragmentActivity returns this activity itself.
 */
public class EPassportScanQRActivity extends QRScanActivity implements IView {
    /**
     * Static redirect target given to each PatchProxy.isSupport call; each anonymous inner class
     * declares its own, so a redirect is checked per class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request code passed to startActivityForResult in openAlbum; onActivityResult ignores every
     * other code once super has run.
     */
    private static final int REQUEST_CODE_ALBUM = 1;
    /**
     * Also reused as the one second tick interval of albumScanTimer, whose onTick does nothing.
     */
    private static final int CLICK_TIME_DURATION = 1000; // 检查重复点击的时间限制
    /**
     * Target width and height in pixels for downsampling a picked photo; the decoded image keeps
     * its aspect ratio and can end up larger than this.
     */
    private static final int ALBUM_SCAN_IMAGE_SIZE = 500;
    /**
     * Time of the last accepted album click; it starts at 0, so the first click passes the
     * debounce.
     */
    private long lastClickAlbumTime;
    /**
     * Set in requestAlbumPermission to whether the check before the request returned something
     * other than -4; albumPermissionDenied shows the settings dialog only while this is false.
     */
    private boolean isShowReadStorageRationale;
    private ScanAnimView scanAnimView;
    private ImageView flashlightBtn;
    private TextView tipTextView;
    private ProgressDialog progressDialog;

    /**
     * 从相册选取图片扫描结果超时机制
     */
    private static final int ALBUM_SCAN_TIMEOUT = 10 * 1000;
    /**
     * True from the start of an album scan until the scan callback or the timeout ends it;
     * whichever of the two runs first clears it, and the other then returns without acting.
     */
    private boolean isAlbumScanning;
    /**
     * Pending timeout for the current album scan, or null when none is pending;
     * startAlbumScanTimeout replaces it and cancelAlbumScanTimeout clears it.
     */
    private CountDownTimer albumScanTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] {savedInstanceState}, this, changeQuickRedirect, false, "016f7a1aefc67c9842bd3f21471682f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, changeQuickRedirect, false, "016f7a1aefc67c9842bd3f21471682f7");
            return;
        }
        // The configuration is set before super.onCreate, so it is in place when the base class's
        // onCreate runs.
        setConfig(new i.a_2().a("dd-2aeed96bce0cede9").a());
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The dialog is created only here; showLoading and hideLoading use progressDialog without
        // a null check, so they rely on onCreate having run.
        initDialog();
    }

    private void initDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5149e503608b99254fd71b2dee83717", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5149e503608b99254fd71b2dee83717");
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // Back can dismiss the loading dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.epassport_dialog_loading));
    }

    @Override
    public void initMaskView(View maskView) {
        if (PatchProxy.isSupport(new Object[] {maskView}, this, changeQuickRedirect, false, "287b67a9eac0bd34c1ba2ac2db7f26f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {maskView}, this, changeQuickRedirect, false, "287b67a9eac0bd34c1ba2ac2db7f26f3");
            return;
        }
        // One framing rectangle feeds both the scan animation and the tip placement, so the tip
        // lines up under the animated area.
        Rect rect = getFramingRect(getApplicationContext());
        scanAnimView = (ScanAnimView) maskView.findViewById(R.id.epassport_scan_anim_view);
        scanAnimView.setRect(rect);
        scanAnimView.b();

        ImageView backBtn = (ImageView) maskView.findViewById(R.id.epassport_scan_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[] {view}, this, changeQuickRedirect, false, "be1366e94375a9749c5149028023ef9b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {view}, this, changeQuickRedirect, false, "be1366e94375a9749c5149028023ef9b");
                    return;
                }
                onBack();
            }
        });

        ImageView albumBtn = (ImageView) maskView.findViewById(R.id.epassport_scan_album);
        albumBtn.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[] {view}, this, changeQuickRedirect, false, "a0675e10655bce11a66394bc09a1c0af", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {view}, this, changeQuickRedirect, false, "a0675e10655bce11a66394bc09a1c0af");
                    return;
                }
                onAlbumClick();
            }
        });

        flashlightBtn = (ImageView) maskView.findViewById(R.id.epassport_scan_flashlight);
        flashlightBtn.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[] {view}, this, changeQuickRedirect, false, "6ca8998cbe2b8b697e02ae6362315888", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {view}, this, changeQuickRedirect, false, "6ca8998cbe2b8b697e02ae6362315888");
                    return;
                }
                flashLight();
            }
        });

        // Devices without a camera flash get no flashlight button, so flashLight is only reached
        // where one exists.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashlightBtn.setVisibility(View.GONE);
        }

        // tipTextView must be assigned before setTipViewPosition, which does nothing while it is
        // null.
        tipTextView = (TextView) maskView.findViewById(R.id.epassport_scan_tip);
        setTipViewPosition(rect);
    }

    @Override
    public boolean flashLight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4765110aeacdceadb9d3bf268c05dd9d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4765110aeacdceadb9d3bf268c05dd9d");
        }
        // A true state picks the lit icon and a description offering to turn the light off, and
        // false picks the reverse, so the text names what the next tap does.
        boolean isFlashLightOn = super.flashLight();
        if (flashlightBtn != null) {
            flashlightBtn.setImageResource(isFlashLightOn ? R.drawable.mbar_flashlight_on : R.drawable.mbar_flashlight_off);
            flashlightBtn.setContentDescription(isFlashLightOn ? "关闭闪光灯" : "打开闪光灯");
        }
        return isFlashLightOn;
    }

    private void setTipViewPosition(Rect scanRect) {
        if (PatchProxy.isSupport(new Object[] {scanRect}, this, changeQuickRedirect, false, "724f96a340e0c23587a331daafe3955a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {scanRect}, this, changeQuickRedirect, false, "724f96a340e0c23587a331daafe3955a");
            return;
        }
        // With either the view or the rectangle null, the tip keeps the position and visibility
        // the layout gave it.
        if (tipTextView != null && scanRect != null) {
            // The cast assumes the tip's parent is a FrameLayout; other layout params would throw
            // ClassCastException here.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipTextView.getLayoutParams();
            // The tip's top edge goes 22 dp below the bottom of the framing rectangle, and the
            // view becomes visible only after it has been placed.
            params.topMargin = scanRect.bottom + dp2px(22);
            tipTextView.setLayoutParams(params);
            tipTextView.setVisibility(View.VISIBLE);
        }
    }

    private void onAlbumClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83360863e4b1d0a6d42bc9c9b3987b98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83360863e4b1d0a6d42bc9c9b3987b98");
            return;
        }
        long now = System.currentTimeMillis();
        // Clicks less than one second after the last accepted one are dropped: after an accepted
        // click at 5000 ms, one at 5600 ms is ignored and one at 6100 ms passes. Ignored clicks do
        // not move lastClickAlbumTime.
        if (now - lastClickAlbumTime < CLICK_TIME_DURATION) {
            return;
        }
        lastClickAlbumTime = now;
        int permissionResult = Privacy.createPermissionGuard().checkPermission(this, "Storage.read",
                "jcyf-011721d7ba6b6ff1");
        // Only a check result of exactly 2 opens the album at once; any other value goes through a
        // permission request, which receives that value.
        if (permissionResult == 2) {
            openAlbum();
        } else {
            requestAlbumPermission(permissionResult);
        }
    }

    private void requestAlbumPermission(int permissionResult) {
        if (PatchProxy.isSupport(new Object[] {new Integer(permissionResult)}, this, changeQuickRedirect, false, "175b072dde52bcfe3994f56775e13bdd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Integer(permissionResult)}, this, changeQuickRedirect, false, "175b072dde52bcfe3994f56775e13bdd");
            return;
        }
        // Records the state before the request so that albumPermissionDenied can compare it with
        // the state after a denial.
        isShowReadStorageRationale = permissionResult != -4;
        Privacy.createPermissionGuard().requestPermission(this, "Storage.read",
                "jcyf-011721d7ba6b6ff1", new f() {

                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(String permission, int result) {
                        if (PatchProxy.isSupport(new Object[] {permission, new Integer(result)}, this, changeQuickRedirect, false, "d6c461623e506ca00ebbd55a43f84128", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[] {permission, new Integer(result)}, this, changeQuickRedirect, false, "d6c461623e506ca00ebbd55a43f84128");
                            return;
                        }
                        // Any positive result counts as granted; zero and negative results go to
                        // the denial handler.
                        if (result > 0) {
                            openAlbum();
                        } else {
                            albumPermissionDenied();
                        }
                    }
                });
    }

    private void albumPermissionDenied() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9745e4f9ee992fb0cc1c31beef8d6122", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9745e4f9ee992fb0cc1c31beef8d6122");
            return;
        }
        int permissionResult = Privacy.createPermissionGuard().checkPermission(this, "Storage.read",
                "jcyf-011721d7ba6b6ff1");
        boolean isPermissionGranted = permissionResult != -4;
        // The settings dialog appears only when the check before the request and this check after
        // it both returned -4; if either returned anything else, the denial ends with no message.
        if (!isShowReadStorageRationale && !isPermissionGranted) {
            popAlbumPermissionDialog();
        }
    }

    private void popAlbumPermissionDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e07984fa2fdf8ae3690a0ca0ec923199", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e07984fa2fdf8ae3690a0ca0ec923199");
            return;
        }
        if (isFinishing()) {
            return;
        }
        // The dialog cannot be dismissed with back. The positive button opens this app's system
        // details page, where the permission can be granted by hand, and the negative button only
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("需要您授权相册权限")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "01cb94699825434e4fd0891dca2eb332", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "01cb94699825434e4fd0891dca2eb332");
                            return;
                        }
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "4d5e191e5051461211c5f6f44a7ad8fc", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "4d5e191e5051461211c5f6f44a7ad8fc");
                            return;
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void openAlbum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da694e5a211d0dcf9506750a0b6d5752", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da694e5a211d0dcf9506750a0b6d5752");
            return;
        }
        Intent intent;
        // Below KitKat a generic content picker limited to images is used; from KitKat on, the
        // gallery picks from external image storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // Asks for read access to the returned content URI, which decodeBitmapFromUri and
        // getBitmapDegree later open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, a toast with the exception message is shown and
            // nothing is thrown.
            ToastUtil.showCenterToast(this, "相册打开异常" + e.getMessage());
        }
    }

    /**
     * 处理相册选图片的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[] {new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "7aa93d73c4140541d975129a94af51db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "7aa93d73c4140541d975129a94af51db");
            return;
        }
        // super runs first for every request code, so results meant for the base class still reach
        // it.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_ALBUM) {
            return;
        }
        // A cancelled pick, a missing intent and an intent without a URI all show the same failure
        // toast, and no scan starts.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            ToastUtil.showCenterToast(this, "获取相册图片失败");
            return;
        }
        Uri uri = data.getData();
        scanAlbumImage(uri);
    }

    private void scanAlbumImage(Uri uri) {
        if (PatchProxy.isSupport(new Object[] {uri}, this, changeQuickRedirect, false, "c3b6276bff59fec82b7fb666e162eccd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {uri}, this, changeQuickRedirect, false, "c3b6276bff59fec82b7fb666e162eccd");
            return;
        }
        Bitmap image = decodeBitmapFromUri(uri);
        // A photo that cannot be decoded gets its toast before any scan state is set, so the flag,
        // dialog and timer stay as they were.
        if (image == null) {
            ToastUtil.showCenterToast(this, "加载失败，请重新上传照片进行识别");
            return;
        }
        // The flag, loading dialog and timer are all set before ImageCodeScanner.a is called. A result that
        // arrives any time after that call therefore finds the flag already set.
        isAlbumScanning = true;
        showLoading();
        startAlbumScanTimeout();
        // The callback acts only while isAlbumScanning is true, so a result that arrives after the
        // timeout has fired is dropped, and one that arrives first cancels the timer before it is
        // handled.
        ImageCodeScanner.a(image, new ImageCodeScanner.ImageScanCodeCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void imageScanCodeFinish(final ScanResult r) {
                if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, "15777394c95610f49d1fe0e89a3fe39a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, "15777394c95610f49d1fe0e89a3fe39a");
                    return;
                }
                if (!isAlbumScanning) {
                    return;
                }
                // The flag is cleared first, so a timeout that fires later sees false and does
                // nothing.
                isAlbumScanning = false;
                cancelAlbumScanTimeout();
                hideLoading();
                // The timer is cancelled and the dialog hidden before the result is handled,
                // because handling can start another activity and finish this one.
                handleAlbumScanResult(r);
            }
        }, this);
    }

    private void startAlbumScanTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e816df66276db5b12a9c07f96ebe9016", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e816df66276db5b12a9c07f96ebe9016");
            return;
        }
        // Any earlier timer is cancelled first, so at most one timeout is pending.
        cancelAlbumScanTimeout();
        // Counts down ten seconds in one second ticks, and only onFinish does any work.
        albumScanTimer = new CountDownTimer(ALBUM_SCAN_TIMEOUT, CLICK_TIME_DURATION) {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4b0a46c94429421f4526df8f8e0f926", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4b0a46c94429421f4526df8f8e0f926");
                    return;
                }
                // If the scan callback has already ended the scan, the flag is false and this
                // timeout does nothing.
                if (!isAlbumScanning) {
                    return;
                }
                // A timeout is treated like a scan that found no code: same toast as an empty
                // result, followed by restart.
                isAlbumScanning = false;
                ImageCodeScanner.a();
                hideLoading();
                ToastUtil.showCenterToast(EPassportScanQRActivity.this, "照片中未识别到二维码");
                restart();
            }
        };
        albumScanTimer.start();
    }

    private void cancelAlbumScanTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "525e0ea742c7f4d11a5fe39fbe7607a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "525e0ea742c7f4d11a5fe39fbe7607a2");
            return;
        }
        // Does nothing when no timer is pending; setting the field to null lets
        // startAlbumScanTimeout and onDestroy both call this more than once.
        if (albumScanTimer != null) {
            albumScanTimer.cancel();
            albumScanTimer = null;
        }
    }

    private void handleAlbumScanResult(ScanResult result) {
        if (PatchProxy.isSupport(new Object[] {result}, this, changeQuickRedirect, false, "e0d27426e345195b16e7a5a5c78d7cf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {result}, this, changeQuickRedirect, false, "e0d27426e345195b16e7a5a5c78d7cf5");
            return;
        }
        // A null result or an empty b() text is reported as no code found and scanning restarts;
        // handleDecode gets the same input only from other callers, and it restarts without a
        // toast.
        if (result == null || TextUtils.isEmpty(result.b())) {
            ToastUtil.showCenterToast(this, "照片中未识别到二维码");
            restart();
            return;
        }
        // Non-empty text takes the same parsing and launch route as any other call of
        // handleDecode.
        handleDecode(result);
    }

    private Bitmap decodeBitmapFromUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[] {uri}, this, changeQuickRedirect, false, "e111cdef030c5dc9d32e7e2778f4b439", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[] {uri}, this, changeQuickRedirect, false, "e111cdef030c5dc9d32e7e2778f4b439");
        }
        // Reads go through the privacy wrapper's content resolver; without one no bitmap is made,
        // and scanAlbumImage shows its load-failure toast.
        PrivacyContentResolver contentResolver = Privacy.createContentResolver(this, "jcyf-011721d7ba6b6ff1");
        if (contentResolver == null) {
            return null;
        }
        // Decoding comes before the EXIF read, so the rotation works on the already downsampled
        // bitmap.
        Bitmap predecode = decodeBitmapFromUri(contentResolver, uri);
        if (predecode == null) {
            return null;
        }
        int render = getBitmapDegree(uri, contentResolver);
        // A degree of 0, which is also what a failed EXIF read gives, returns the decoded bitmap
        // unrotated.
        return rotateBitmap(render, predecode);
    }

    private Bitmap decodeBitmapFromUri(PrivacyContentResolver contentResolver, Uri uri) {
        if (PatchProxy.isSupport(new Object[] {contentResolver, uri}, this, changeQuickRedirect, false, "bc10010fc46b96a13ccd26f90ec83c61", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[] {contentResolver, uri},
                    this, changeQuickRedirect, false, "bc10010fc46b96a13ccd26f90ec83c61");
        }
        BufferedInputStream stream = null;
        try {
            // Any failure in this block, an OutOfMemoryError included, reaches the finally that
            // closes the current stream, and the method then returns null.
            stream = new BufferedInputStream(contentResolver.openInputStream(uri));
            // Marks the start with a read limit of the bytes reported available, so the
            // bounds-only pass can be rewound with reset instead of reopening the URI.
            stream.mark(stream.available());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image dimensions into outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeStream(stream, null, options);
                stream.reset();
            } catch (Throwable ignored) {
                closeQuietly(stream);
                // If the bounds pass or the rewind fails, the stream is reopened so the second
                // pass still starts at the first byte; options keeps whatever dimensions the first
                // pass stored.
                stream = new BufferedInputStream(contentResolver.openInputStream(uri));
            }
            // The second pass decodes the pixels at the chosen sample size; calculateInSampleSize
            // shows the arithmetic.
            options.inSampleSize = calculateInSampleSize(options, ALBUM_SCAN_IMAGE_SIZE, ALBUM_SCAN_IMAGE_SIZE);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (OutOfMemoryError e) {
            // When memory runs out, a collection and a finalization are requested and null is
            // returned, so the caller reports a load failure.
            System.gc();
            System.runFinalization();
        } catch (Throwable ignore) {
        } finally {
            // Closes whichever stream is current, which is the reopened one after a failed rewind.
            closeQuietly(stream);
        }
        return null;
    }

    private int getBitmapDegree(Uri uri, PrivacyContentResolver contentResolver) {
        if (PatchProxy.isSupport(new Object[] {uri, contentResolver}, this, changeQuickRedirect, false, "2e5dffca4159a78701e45938b881112a", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[] {uri, contentResolver}, this, changeQuickRedirect, false, "2e5dffca4159a78701e45938b881112a");
        }
        Cursor cursor = null;
        InputStream is = null;
        try {
            ExifInterface exifInterface;
            // Below Android N, the file path from the DATA column is read and EXIF comes from that
            // file. From N on, EXIF is read straight from the content stream through the
            // InputStream constructor, which first appears at that level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                cursor = contentResolver.query(uri, new String[] {MediaStore.Images.ImageColumns.DATA},
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    exifInterface = new ExifInterface(path);
                } else {
                    // With no row for the URI, no orientation is known and 0 is returned.
                    return 0;
                }
            } else {
                is = contentResolver.openInputStream(uri);
                if (is != null) {
                    exifInterface = new ExifInterface(is);
                } else {
                    return 0;
                }
            }
            return getOrientationWidthExif(exifInterface);
        } catch (Throwable ignore) {

        } finally {
            // The stream and the cursor are both closed whichever branch ran; the one that branch
            // did not use is still null.
            closeQuietly(is);
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    private int getOrientationWidthExif(ExifInterface exifInterface) {
        if (PatchProxy.isSupport(new Object[]{exifInterface}, this, changeQuickRedirect, false, "971578ee64dacdd008e1a468e951ef00", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{exifInterface}, this, changeQuickRedirect, false, "971578ee64dacdd008e1a468e951ef00");
        }
        int degree = 0;
        // A missing tag reads as ORIENTATION_NORMAL. Only the three plain rotation values map to
        // degrees, and every other value, mirrored ones included, gives 0.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                break;
        }
        return degree;
    }

    private Bitmap rotateBitmap(int degree, Bitmap srcBitmap) {
        if (PatchProxy.isSupport(new Object[]{new Integer(degree), srcBitmap}, this, changeQuickRedirect, false, "f42fc9ae8490d2a982ea5de2ba7734fc", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(degree), srcBitmap}, this, changeQuickRedirect, false, "f42fc9ae8490d2a982ea5de2ba7734fc");
        }
        // A zero degree or a null bitmap returns the input as it is, without a copy.
        if (srcBitmap == null || degree == 0) {
            return srcBitmap;
        }
        Bitmap dstBitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // Rotates the whole bitmap with filtering; 90 or 270 degrees swap width and height, so
            // 1000 by 750 becomes 750 by 1000.
            dstBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        // If memory ran out, the unrotated bitmap is used so the scan still gets an image.
        if (dstBitmap == null) {
            return srcBitmap;
        }
        // The source is recycled only when a different bitmap came back, because createBitmap can
        // return the same object and recycling it would leave nothing to scan.
        if (srcBitmap != dstBitmap) {
            srcBitmap.recycle();
        }
        return dstBitmap;
    }

    private void closeQuietly(InputStream is) {
        if (PatchProxy.isSupport(new Object[] {is}, this, changeQuickRedirect, false, "795987b4009287eca20e2aaf7916909c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {is}, this, changeQuickRedirect, false, "795987b4009287eca20e2aaf7916909c");
            return;
        }
        if (is == null) {
            return;
        }
        try {
            is.close();
        } catch (IOException ignored) {

        }
    }

    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight)}, this, changeQuickRedirect, false, "53b27ca1cd71b3fc9db5604874b692fc", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight)}, this, changeQuickRedirect, false, "53b27ca1cd71b3fc9db5604874b692fc");
        }
        final int height = options.outHeight;
        final int width = options.outWidth;
        // An image no larger than 500 on both sides keeps 1. A 600 by 400 image enters the branch,
        // but its halves 300 and 200 are not above 500, so it also keeps 1.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubling stops once either half side divided by the factor is no longer above the
            // target. For 4000 by 3000 and a target of 500, the halves are 2000 and 1500. Factors
            // 1 and 2 keep both above 500, and at 4 the height gives 375, so 4 is returned and
            // about 1000 by 750 is decoded.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    public void handleDecode(ScanResult result) {
        if (PatchProxy.isSupport(new Object[] {result}, this, changeQuickRedirect, false, "fcecde61b3bad800ed3018be56c332b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {result}, this, changeQuickRedirect, false, "fcecde61b3bad800ed3018be56c332b3");
            return;
        }
        // A null or empty result restarts scanning without any message.
        if (result == null || TextUtils.isEmpty(result.b())) {
            restart();
            return;
        }
        APPScanCodeBean appScanBean;
        Gson gson = new Gson();
        // The scanned text must be JSON that Gson can map to APPScanCodeBean; text that throws
        // shows an invalid-code toast and closes this screen instead of restarting.
        try {
            appScanBean = gson.fromJson(result.b(), APPScanCodeBean.class);
        } catch (Exception e) {
            ToastUtil.showCenterToast(EPassportScanQRActivity.this, "无效二维码，请重新扫描");
            finish();
            return;
        }
        // Parsing can also yield null without throwing, and in that case scanning restarts.
        if (appScanBean == null) {
            restart();
            return;
        }

        // The four values go out as extras keyed by string literals, so the confirm screen must
        // use the same key names; this screen then finishes and leaves the confirm screen in its
        // place.
        Intent intent = new Intent();
        intent.setClass(this, EPassportScanConfirmLoginActivity.class);
        intent.putExtra("unique_id", appScanBean.getUniqueId());
        intent.putExtra("uuid", appScanBean.getUuid());
        intent.putExtra("state", appScanBean.getState());
        intent.putExtra("auth_type", appScanBean.getAuthType());
        startActivity(intent);
        finish();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84c565a503908099aa2b02a78836a0e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84c565a503908099aa2b02a78836a0e5");
            return;
        }
        // The isShowing check avoids a second show, and hideLoading mirrors it, so either can be
        // called in any dialog state.
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1360b4804ea63e191d1dc0b45ac0795a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1360b4804ea63e191d1dc0b45ac0795a");
            return;
        }
        if (!progressDialog.isShowing()) {
            return;
        }
        progressDialog.dismiss();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a86a0ec177bc0830ff838653a3db97a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a86a0ec177bc0830ff838653a3db97a0");
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61c9b2e530739300c8c8478b46d5e891", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61c9b2e530739300c8c8478b46d5e891");
            return;
        }
        // The timer is cancelled first so its onFinish cannot toast or restart after teardown; the
        // scanner and animation calls follow, and the base class's onDestroy runs last.
        cancelAlbumScanTimeout();
        ImageCodeScanner.a();
        if (scanAnimView != null) {
            scanAnimView.a();
        }
        super.onDestroy();
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // IView needs a FragmentActivity, and this activity is one through QRScanActivity.
        return this;
    }

    @Override
    public int getMaskViewId() {
        // Mask layout resource handed to the base class; initMaskView looks up the back, album,
        // flashlight, tip and animation views by their epassport_scan IDs.
        return R.layout.epassport_scan_qr_mask;
    }
}
