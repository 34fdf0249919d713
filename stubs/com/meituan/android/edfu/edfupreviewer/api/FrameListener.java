// Stand-in for the edfu previewer's frame listener (no build of the edfu previewer is served).
package com.meituan.android.edfu.edfupreviewer.api;

public interface FrameListener {
    void onInit();

    void onSizeChanged(int width, int height);

    int onFrame(int texture);
}
