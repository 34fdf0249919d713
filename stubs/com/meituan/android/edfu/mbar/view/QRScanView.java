// Stand-in for the mbar camera scan view (the camera scanner is not rebuilt): a dark frame with no camera
// preview that never decodes a code; it keeps the configuration and the torch state and reports torch
// changes to the result handler.
package com.meituan.android.edfu.mbar.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.meituan.android.edfu.mbar.camera.decode.impl.MBarDecoder;
import com.meituan.android.edfu.mbar.util.ScanResult;
import com.meituan.android.edfu.mbar.util.ScanConfig;

public class QRScanView extends FrameLayout {

    public interface OnHandleScanResult {
        void onScanResult(ScanResult result);

        void onTorchStateChanged(MBarDecoder decoder);
    }

    private final MBarDecoder torch = new MBarDecoder();
    private OnHandleScanResult handler;
    private ScanConfig config;
    private boolean cameraOpened;
    private boolean previewing;

    public QRScanView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnHandleScanResult(OnHandleScanResult handler) {
        this.handler = handler;
    }

    public void setConfig(ScanConfig config) {
        this.config = config;
    }

    public ScanConfig getConfig() {
        return config;
    }

    public void openCamera() {
        cameraOpened = true;
        previewing = true;
    }

    public void startPreview() {
        previewing = cameraOpened;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void destroyCamera() {
        stopPreview();
        cameraOpened = false;
        if (torch.isTorchOn()) {
            toggleFlashLight();
        }
    }

    /**
     * 切换手电筒，返回切换后是否打开
     */
    public boolean toggleFlashLight() {
        torch.setTorchOn(!torch.isTorchOn());
        if (handler != null) {
            handler.onTorchStateChanged(torch);
        }
        return torch.isTorchOn();
    }
}
