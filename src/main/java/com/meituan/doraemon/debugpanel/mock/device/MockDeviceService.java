package com.meituan.doraemon.debugpanel.mock.device;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.dianping.util.ViewUtils;
import com.meituan.doraemon.api.screenshot.ScreenShotListener;
import com.meituan.doraemon.api.screenshot.ScreenShotWatcher;
import com.meituan.doraemon.debugpanel.mock.IMockService;
import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 模拟设备环境服务
 */
public class MockDeviceService implements IMockService {
    public static final String MOCK_TEST_FILE_NAME = "_mock_test_screencap.jpg";//占位图片名称
    public static ChangeQuickRedirect changeQuickRedirect;//热修复补丁入口
    /**
     * Null until the first mockGetCurrentAudioStatus call fills it, then reused.
     */
    private AudioManager audioManager;//音视配置，主要用于模拟当前音频状态

    /**
     * 检测快照，截屏功能
     *
     * @return 截屏是否成功
     */
    public boolean mockSendCaptureScreenEvent() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport finds a patch for this method's key, the patch's result is
        // returned and the screenshot steps below are skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "722c5561fa8f26a183bb87a873f17888",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "722c5561fa8f26a183bb87a873f17888");
        }

        // Any failure in copying, watching or writing the media record is logged and reported as
        // false. The update below runs only when insert returns null, and succeeds only when it
        // changes at least one record for this file.
        try {
            //清除上一次result
            clearImageFiles();
            //copy图片
            final File file = copyImageFileFromAssets(MCEnviroment.getAppContext(), "Mock_Screen_Capture.jpg");

            //截屏记录的字段
            ContentValues values = new ContentValues();
            // The record is titled after the copied file. If the copy failed and returned null,
            // file.getName() throws here and control goes straight to the catch.
            values.put(MediaStore.Images.Media.TITLE, file.getName());
            values.put(MediaStore.Images.Media.DESCRIPTION, "Test screen capture");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg"); //jpg
            // The capture time is the current wall-clock time in milliseconds, and the width and
            // height are the screen's pixel size.
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.WIDTH, ViewUtils.getScreenWidthPixels(MCEnviroment.getAppContext()));
            values.put(MediaStore.Images.Media.HEIGHT, ViewUtils.getScreenHeightPixels(MCEnviroment.getAppContext()));

            //截屏回调
            ScreenShotWatcher.startWatch(new ScreenShotListener() {
                // Deletes the placeholder copy and unregisters this same listener instance through
                // stopWatch(this). The copy is removed only when the watcher calls back; otherwise
                // clearImageFiles or destroy removes it later.
                @Override
                public void onScreenshoted() {
                    //删除占位图片
                    file.delete();

                    //unRegister
                    ScreenShotWatcher.stopWatch(this);

                    MockLog.i("Screenshoted is OK");
                }
            }, "");

            //insert disk
            return MCEnviroment.getAppContext().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values) != null ||
            //insert失败时update disk
                    MCEnviroment.getAppContext().getContentResolver().update(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values,
                            MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()}) > 0;
        } catch (Exception e) {
            MockLog.e(e);
        }

        return false;
    }

    /**
     * 清空多余的截屏文件
     */
    private void clearImageFiles() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "03d208086ba8f4638b6557b007a0adca",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "03d208086ba8f4638b6557b007a0adca");
            return;
        }

        // Scans only the top level of the files directory. listFiles returns null on an I/O error,
        // and the check below then skips the loop. For example, 12345_mock_test_screencap.jpg
        // matches and is deleted, while notes.txt is left.
        File files = MCEnviroment.getAppContext().getFilesDir();
        //清除files目录下的模拟截屏文件
        if (files.exists() && files.isDirectory()) {
            File[] appFiles = files.listFiles();
            if (appFiles != null && appFiles.length > 0) {
                for (File fileItem : appFiles) {
                    // Only regular files whose name contains the placeholder suffix are touched.
                    // They are removed at this point.
                    if (fileItem != null && fileItem.isFile() && fileItem.getName().contains(MOCK_TEST_FILE_NAME)) {
                        fileItem.delete();
                    }
                }
            }
        }
    }

    /**
     * 从assets目录下复制占位图/截屏图片到文件中
     *
     * @param fileName 文件名称
     * @return 图片文件实体
     */
    private File copyImageFileFromAssets(@NonNull Context context, final String fileName) {
        Object[] args = {context, fileName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4aabb4ab7ebcc86f7758310f9308ce07",
                4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(args, this, redirect, false,
                    "4aabb4ab7ebcc86f7758310f9308ce07");
        }

        //创建文件
        File mockFile = new File(context.getFilesDir(), System.currentTimeMillis() + MOCK_TEST_FILE_NAME);
        // The name is the current millisecond count followed by the suffix, for example
        // 12345_mock_test_screencap.jpg. An existing file is found here only if one was created
        // with the same timestamp, and it is then returned without copying.
        if (mockFile.exists()) {
            return mockFile;
        }

        //复制assets图片
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open(fileName);
            OutputStream outputStream = new FileOutputStream(mockFile);
            // The asset is copied in chunks of up to 1024 bytes until read returns -1. Each write
            // uses only the count actually read, so the last partial chunk adds no stale bytes.
            byte[] buffer = new byte[1024];

            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();

            //返回模拟产生的图片
            return mockFile;
        } catch (IOException e) {
            // The IOException is logged and null is returned. The caller then fails on the null
            // file and reports false.
            MockLog.e(e);
        }

        return null;
    }

    /**
     * 获取当前WakeLock的状态
     *
     * @param wakeLock 当前小程序环境锁
     * @return 1: WakeLock被锁住, -1: WakeLock被禁用, 0: WakeLock是空闲，未被使用的
     */
    public int mockGetAutoLockStatus(PowerManager.WakeLock wakeLock) {
        Object[] args = {wakeLock};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "32c21a6751ce7a4e2e0c4d495fc647c6",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "32c21a6751ce7a4e2e0c4d495fc647c6");
        }

        // A null or unheld lock gives 0, and a held lock gives 1.
        int status = 0;

        if (wakeLock != null && wakeLock.isHeld()) {
            if (wakeLock.isHeld()) {
                status = 1;//被锁住
            } else {
                status = -1;//被禁用
            }
        }

        return status;
    }

    /**
     * 获取当前Android手机的音频播放状态\无音频状态
     *
     * @return true 当前有音频正在播放
     */
    public boolean mockGetCurrentAudioStatus() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7a5e83176e665ebcaa9ac29cf2716240",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "7a5e83176e665ebcaa9ac29cf2716240");
        }

        // The service is fetched from the application context on first use and kept in the field.
        // isMusicActive then reports whether music is currently playing on the device.
        if (audioManager == null) {
            audioManager = (AudioManager) MCEnviroment.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }

        //获取当前音频播放状态
        return audioManager.isMusicActive();
    }

    @Override
    public void destroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0f3cd616c71cc33cd20c5ee8f1239f07",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0f3cd616c71cc33cd20c5ee8f1239f07");
            return;
        }

        // Removes placeholder copies still in the files directory, such as one whose screenshot
        // listener never fired.
        clearImageFiles();
    }

    @Override
    public String getName() {
        return "MockDeviceService";
    }

    /**
     * 开启模拟定位
     *
     * @return 定位是否成功
     */
    public boolean mockLocation() {
        return true;
    }

    /**
     * 移除模拟定位
     */
    public boolean clearMockLocation() {
        return true;
    }

}
