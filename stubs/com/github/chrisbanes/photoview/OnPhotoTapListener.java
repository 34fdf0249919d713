// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not on Maven Central): tap on the photo, position as a fraction of the photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
