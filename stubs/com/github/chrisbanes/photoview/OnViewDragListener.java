// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not on Maven Central): one-finger drag of the photo, in pixels.
package com.github.chrisbanes.photoview;

public interface OnViewDragListener {

    void onDrag(float dx, float dy);
}
