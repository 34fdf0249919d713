package com.google.zxing.client.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码的状态机：向相机要预览帧，交给解码线程识别；识别成功回调 onScanResult，失败则要下一帧。
 * 消息：0 解码一帧（arg1 宽，arg2 高，obj 数据，发往解码线程），1 解码失败，2 解码成功，4 退出解码线程，5 重新开始预览
 */
public final class MCCaptureHandler extends Handler {

    private static final int DECODE = 0;
    private static final int DECODE_FAILED = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int QUIT = 4;
    private static final int RESTART_PREVIEW = 5;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final OnScanCallback callback;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    /**
     * @param startNow true 时立即开始预览和解码，否则等 restartPreview（消息 5）
     */
    public MCCaptureHandler(OnScanCallback callback, CameraManager cameraManager, boolean startNow) {
        super(Looper.getMainLooper());
        this.callback = callback;
        this.cameraManager = cameraManager;
        decodeThread = new HandlerThread("MCDecodeThread");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this);
        state = State.SUCCESS;
        if (startNow) {
            cameraManager.startPreview();
            restartPreview();
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_FAILED:
                if (state == State.PREVIEW) {
                    cameraManager.requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                callback.scanSuccess();
                callback.onScanResult((Result) message.obj);
                break;
            case RESTART_PREVIEW:
                if (!cameraManager.isPreviewing()) {
                    cameraManager.startPreview();
                }
                restartPreview();
                break;
            default:
        }
    }

    private void restartPreview() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            callback.scanBegin();
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            callback.drawViewfinder();
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeHandler, QUIT).sendToTarget();
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /**
     * 解码线程：在扫描框内识别一帧（Y 平面在前的预览数据）
     */
    private static final class DecodeHandler extends Handler {

        private final MCCaptureHandler captureHandler;
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(Looper looper, MCCaptureHandler captureHandler) {
            super(looper);
            this.captureHandler = captureHandler;
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == QUIT) {
                getLooper().quit();
                return;
            }
            if (message.what != DECODE) {
                return;
            }
            Result result = decode((byte[]) message.obj, message.arg1, message.arg2);
            if (result != null) {
                Message.obtain(captureHandler, DECODE_SUCCEEDED, result).sendToTarget();
            } else {
                Message.obtain(captureHandler, DECODE_FAILED).sendToTarget();
            }
        }

        private Result decode(byte[] data, int width, int height) {
            if (data == null) {
                return null;
            }
            android.graphics.Rect rect = captureHandler.cameraManager.getFramingRect();
            if (rect == null || rect.right > width || rect.bottom > height) {
                rect = new android.graphics.Rect(0, 0, width, height);
            }
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }
}
