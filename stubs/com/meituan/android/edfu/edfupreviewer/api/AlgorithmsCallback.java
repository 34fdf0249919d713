// Stand-in for the edfu previewer's texture processing hook (no build of the edfu previewer is served).
package com.meituan.android.edfu.edfupreviewer.api;

public interface AlgorithmsCallback {
    int processTexture(int texture);

    void onSizeChanged(int width, int height);

    void onStop();
}
