// Stand-in for com.dianping.titans (web container, not rebuilt here): the bridge method that captures the page as a bitmap.
package com.dianping.titans.js.jshandler;

import android.graphics.Bitmap;

public class CaptureJsHandler extends BaseJsHandler {
    public interface BitmapCallbackListener {
        void onBitmap(Bitmap bitmap);
    }

    @Override
    public void exec() {
        jsCallbackErrorMsg("capture not supported");
    }
}
