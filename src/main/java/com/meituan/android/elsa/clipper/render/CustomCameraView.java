/*
 * Camera view that supplies a CameraRenderPreviewer as its previewer, sets the previewer's
 * rotation and mirroring each time a camera opens, and by default sizes the previewer's view to
 * its own measured size. createPreviewer keeps one previewer per view. onCameraOpened casts
 * getPreviewer() to CameraOrientation, which holds when getPreviewer returns the previewer made
 * here. setLockToRatio turns the forced sizing off and posts a LayoutRequestTask only when the
 * setting changes.
 */
package com.meituan.android.elsa.clipper.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.edfu.camerainterface.camera.CameraSize;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.edfu.edfupreviewer.api.PreviewerApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomCameraView extends EdfuCameraView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first createPreviewer call and returned again on every later call.
     */
    private PreviewerApi previewer;

    //是否锁定宽高比，默认不锁定
    private boolean lockToRatio;

    public CustomCameraView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "87721821bfb7f9af782f71ed7ef6a951", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "87721821bfb7f9af782f71ed7ef6a951");
            return;
        }
        lockToRatio = false;
    }

    public CustomCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "b760cd665b9dfb6250e1fdee622346c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "b760cd665b9dfb6250e1fdee622346c9");
            return;
        }
        lockToRatio = false;
    }

    public CustomCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "b64a911b2074926dabb7f0da1e0258b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "b64a911b2074926dabb7f0da1e0258b6");
            return;
        }
        lockToRatio = false;
    }

    /**
     * 按当前摄像头朝向设置预览的旋转角度与镜像
     *
     * @param cameraSize 相机尺寸
     */
    @Override
    public void onCameraOpened(Object data, CameraSize cameraSize) {
        if (PatchProxy.isSupport(new Object[]{data, cameraSize}, this, changeQuickRedirect, false, "74fb58ea3a0469560ee9c09370c33691", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, cameraSize}, this, changeQuickRedirect, false, "74fb58ea3a0469560ee9c09370c33691");
            return;
        }
        // Example: when getCameraFacing() equals frontFacing, the previewer gets 90 degrees and
        // mirroring on; any other facing gets 270 and mirroring off.
        super.onCameraOpened(data, cameraSize);
        ((CameraOrientation) getPreviewer()).setCameraRotation(getCameraController().getCameraFacing() == frontFacing ? 90 : 270);
        ((CameraOrientation) getPreviewer()).setFlip(getCameraController().getCameraFacing() == frontFacing);
    }

    /**
     * 创建预览器
     */
    @Override
    public PreviewerApi createPreviewer(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "71e01090c465560c5383b651fb4bac90", 4611686018427387904L)) {
            return (PreviewerApi) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "71e01090c465560c5383b651fb4bac90");
        }
        // The previewer keeps the context from the first call; later calls ignore their argument.
        if (previewer == null) {
            previewer = new CameraRenderPreviewer(context);
        }
        return previewer;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "d071bbaf3982aa24ed21a14ff4f40397", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "d071bbaf3982aa24ed21a14ff4f40397");
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Unless the ratio is locked, the previewer's view is measured again with EXACTLY specs at
        // this view's size. For example, a 1080x1920 view forces a 1080x1920 preview whatever the
        // camera ratio.
        if (!lockToRatio) {
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            getPreviewer().getView().measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
        }
    }

    /**
     * 设置是否锁定宽高比
     */
    public void setLockToRatio(boolean lockToRatio) {
        if (PatchProxy.isSupport(new Object[]{new Byte(lockToRatio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "aedb8865343fa300d4da8ec0d76ae85d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(lockToRatio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "aedb8865343fa300d4da8ec0d76ae85d");
            return;
        }
        // Only a real change posts a layout request, so repeating the same value does nothing. The
        // posted task runs later on the UI thread, after the field below is already set.
        if (this.lockToRatio != lockToRatio) {
            post(new LayoutRequestTask(this));
            this.lockToRatio = lockToRatio;
        }
    }

}
