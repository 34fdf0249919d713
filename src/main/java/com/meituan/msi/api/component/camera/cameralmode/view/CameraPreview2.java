/*
 * Base for a preview surface that stores its current width and height and forwards surface
 * lifecycle events to one registered PreviewListener. Subclasses report events only through the
 * notify methods, which map availability to onStart, readiness to onStop and destruction to
 * onRelease.
 */
package com.meituan.msi.api.component.camera.cameralmode.view;

import android.view.SurfaceHolder;
import android.view.View;

public abstract class CameraPreview2 {

    public interface PreviewListener {
        void onStart();

        void onStop();

        void onRelease();
    }

    private PreviewListener controller;
    // 宽高
    private int width;
    private int height;

    public void setController(PreviewListener controller) {
        this.controller = controller;
    }

    public abstract View getView();

    public abstract Class getOutputClass();

    public abstract boolean isAvailable();


    public SurfaceHolder getSurfaceHolder() {
        // 每个平台特定实现
        return null;
    }

    public Object getSurface() {
        // 每个平台特定实现
        return null;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * setController must run before any notify call, because each one dereferences the listener
     * without a null check.
     */
    public void notifyReady() {
        this.controller.onStop();
    }

    public void notifyAvailable() {
        this.controller.onStart();
    }

    public void notifyDestroyed() {
        this.controller.onRelease();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
