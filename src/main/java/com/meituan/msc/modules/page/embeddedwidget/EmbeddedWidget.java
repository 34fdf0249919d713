/*
 * Declares an embedded widget that is both a same-layer widget and a container in its own right.
 * It exposes its host container and a listener, setters for surface, bounds, size, URL and
 * visibility, touch dispatch, surface release and teardown.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;

import com.meituan.mtwebkit.internal.hyper.SameLayerWidget;

public interface EmbeddedWidget extends SameLayerWidget, EmbeddedWidgetContainer {
    void destroy();

    void dispatchTouchEvent(MotionEvent motionEvent);

    EmbeddedWidgetContainer getHost();

    void releaseSurface(Surface surface);

    void setBounds(Rect rect);

    void setListener(EmbeddedWidgetListener embeddedWidgetListener);

    void setSize(int width, int height);

    void setSurface(Surface surface);

    void setUrl(String url);

    void setVisible(boolean visible);
}
