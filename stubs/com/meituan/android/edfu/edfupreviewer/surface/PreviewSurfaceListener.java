// Stand-in for the edfu previewer's rendered-frame listener (no build of the edfu previewer is served).
package com.meituan.android.edfu.edfupreviewer.surface;

public interface PreviewSurfaceListener {
    void onFrameAvailable(int texture, long timestamp);
}
