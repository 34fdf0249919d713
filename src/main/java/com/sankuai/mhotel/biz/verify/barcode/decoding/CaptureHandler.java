package com.sankuai.mhotel.biz.verify.barcode.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.sankuai.mhotel.biz.verify.barcode.camera.CameraManager2;
import com.sankuai.mhotel.egg.component.fragment.BaseScanCodeFragment;

/**
 * Runs the scan loop on the main thread: asks the camera for a frame, lets the decode thread read
 * it, and on a hit hands the result to the fragment; on a miss it asks for the next frame.
 */
public final class CaptureHandler extends Handler {
    static final int DECODE_SUCCEEDED = 11;
    static final int DECODE_FAILED = 12;

    private final BaseScanCodeFragment fragment;
    private final CameraManager2 cameraManager;
    private final DecodeThread decodeThread;
    private boolean running;

    public CaptureHandler(BaseScanCodeFragment fragment, CameraManager2 cameraManager, int scanMode) {
        this.fragment = fragment;
        this.cameraManager = cameraManager;
        this.decodeThread = new DecodeThread(fragment, scanMode);
        this.decodeThread.start();
        this.running = true;
        requestDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            fragment.handleDecodeResult((Result) message.obj, new Bundle());
        } else if (message.what == DECODE_FAILED) {
            requestDecode();
        }
    }

    private void requestDecode() {
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeHandler.DECODE);
    }

    /**
     * After a hit the loop stops; this asks for the next frame so another code can be read.
     */
    public void resumeScan() {
        if (running) {
            requestDecode();
        }
    }

    public void quitSynchronously() {
        running = false;
        Handler decodeHandler = decodeThread.getHandler();
        if (decodeHandler != null) {
            decodeHandler.sendEmptyMessage(DecodeHandler.QUIT);
        }
        try {
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
