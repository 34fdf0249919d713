// Stand-in for the edfu camera view (the camera device and its GL preview are not rebuilt here): it holds a
// previewer and a camera device stand-in; starting it asks the device to open, which fails with "no camera
// device", so no frames arrive.
package com.meituan.android.edfu.edfucamera.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.edfu.camerainterface.camera.CameraSize;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraController;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraDeviceController;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraDeviceListener;
import com.meituan.android.edfu.edfupreviewer.api.AlgorithmsCallback;
import com.meituan.android.edfu.edfupreviewer.api.PreviewerApi;
import com.meituan.android.edfu.edfupreviewer.surface.EdfuPreviewer;
import com.meituan.android.edfu.edfupreviewer.surface.PreviewSurfaceListener;

public class EdfuCameraView extends FrameLayout {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    protected int frontFacing = FACING_FRONT;

    private final CameraDeviceController cameraController = new CameraDeviceController();
    private PreviewerApi previewer;
    private int facing = FACING_BACK;
    private boolean previewStart;
    private boolean renderEnable = true;
    private boolean orientationSensitive;
    private boolean autoFocus;
    private AlgorithmsCallback algorithmsCallback;
    private CameraDeviceListener.EnvRegistryListener cameraDataCallback;
    private PreviewSurfaceListener renderCallback;
    private CameraSize previewSize;

    public EdfuCameraView(Context context) {
        this(context, null);
    }

    public EdfuCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdfuCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreviewerApi createPreviewer(Context context) {
        return new EdfuPreviewer(context);
    }

    public PreviewerApi getPreviewer() {
        if (previewer == null) {
            previewer = createPreviewer(getContext());
            View view = previewer.getView();
            if (view != null && view.getParent() == null) {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        return previewer;
    }

    public void onCameraOpened(Object data, CameraSize cameraSize) {
        this.previewSize = cameraSize;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getPreviewer();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CameraController getCameraController() {
        return cameraController;
    }

    public void start() {
        getPreviewer();
        previewStart = true;
        cameraController.open(facing);
    }

    public void stop() {
        previewStart = false;
        cameraController.close();
    }

    public void release() {
        stop();
    }

    public boolean getPreviewStart() {
        return previewStart;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
        cameraController.setFacing(facing);
        if (previewStart) {
            cameraController.open(facing);
        }
    }

    public void setOrientationSensitive(boolean orientationSensitive) {
        this.orientationSensitive = orientationSensitive;
    }

    public void setAutoFocus(boolean autoFocus, boolean continuous) {
        this.autoFocus = autoFocus;
    }

    public void setAgorithmsRender(AlgorithmsCallback callback) {
        this.algorithmsCallback = callback;
    }

    public void setCameraDataCallback(CameraDeviceListener.EnvRegistryListener callback) {
        this.cameraDataCallback = callback;
    }

    public void setRenderCallback(PreviewSurfaceListener callback) {
        this.renderCallback = callback;
    }

    public void setRenderEnable(boolean renderEnable) {
        this.renderEnable = renderEnable;
    }

    public void setPreviewSize(CameraSize previewSize) {
        this.previewSize = previewSize;
    }
}
