/*
 * Callback interface with three gesture hooks: drag deltas, fling start point and velocity, and
 * scale factor with focus point.
 */
package com.sankuai.mhotel.egg.component.photoview;

public interface PhotoGestureListener {
     void onDrag(float dx, float dy);

     void onFling(float startX, float startY, float velocityX, float velocityY);

     void onScale(float scaleFactor, float focusX, float focusY);
}
