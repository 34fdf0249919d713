/*
 * Holds one recorded touch: either the window coordinates of a plain touch, or a scroll view's id,
 * description, class, size, scroll offsets at touch down and up, and frame origin.
 * ViewEventCollector creates and fills these records, then reads them back when it builds JSON.
 */
package com.meituan.metrics.view.event;

import android.graphics.Point;
import android.graphics.PointF;

public class TouchInfo {
    /**
     * Public and read directly by the JSON builders, which use it to choose the scroll-view layout
     * instead of the plain-touch layout.
     */
    public boolean scrollable;

    //support multi-scrollview
    private int viewTouchId;            //view id
    private String description;         //content description
    private String className;           //the full class path
    private Point touchDownOffset;      //scroll offset of the view at touch down
    private Point touchUpOffset;        //scroll offset of the view at touch up
    private int width;                  //view width
    private int height;                 //view height
    private PointF touchUpInWindow;     //touch up coordinate in window
    private PointF touchDownInWindow;   //touch down coordinate in window
    private Point hitViewInWindow;      //hit view coordinate in window
    //support slide event
    private Point scrollViewFrame;      //origin of the scroll view frame

    /**
     * Every point field starts at (0,0), so getters don't return null unless a setter was given
     * null, and the builders can read x and y directly; buildResponseJson treats a (0,0) window
     * point as unset and skips it.
     */
    public TouchInfo() {
        touchDownOffset = new Point(0, 0);
        touchUpOffset = new Point(0, 0);
        touchUpInWindow = new PointF(0, 0);
        touchDownInWindow = new PointF(0, 0);
        hitViewInWindow = new Point(0, 0);
        scrollViewFrame = new Point(0, 0);
    }
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Setters keep the passed object itself, not a copy.
     */
    public void setTouchDownOffset(Point touchDownOffset) {
        this.touchDownOffset = touchDownOffset;
    }

    public void setTouchUpOffset(Point touchUpOffset) {
        this.touchUpOffset = touchUpOffset;
    }

    public Point getTouchDownOffset() {
        return this.touchDownOffset;
    }

    public Point getTouchUpOffset() {
        return touchUpOffset;
    }

    public void setTouchDownInWindow(PointF touchDownInWindow) {
        this.touchDownInWindow = touchDownInWindow;
    }

    public void setTouchUpInWindow(PointF touchUpInWindow) {
        this.touchUpInWindow = touchUpInWindow;
    }

    public PointF getTouchDownInWindow() {
        return touchDownInWindow;
    }

    public PointF getTouchUpInWindow() {
        return touchUpInWindow;
    }

    public void setHitViewInWindow(Point hitViewInWindow) {
        this.hitViewInWindow = hitViewInWindow;
    }

    public Point getHitViewInWindow() {
        return hitViewInWindow;
    }

    public void setScrollViewFrame(Point scrollViewFrame) {
        this.scrollViewFrame = scrollViewFrame;
    }

    public Point getScrollViewFrame() {
        return scrollViewFrame;
    }

    public void setViewTouchId(int viewTouchId) {
        this.viewTouchId = viewTouchId;
    }

    /**
     * Stays 0 unless set; the collector sets it only for ids other than View.NO_ID and 0, while
     * the JSON always writes it.
     */
    public int getViewTouchId() {
        return viewTouchId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Width and height are always set together, from the view's size at the time of recording.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
