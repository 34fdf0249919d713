// Stand-in for com.dianping.titans (web container, not rebuilt here): the bridge method that captures the page as a bitmap.
package com.dianping.titans.js.jshandler;

import android.graphics.Bitmap;

public class CaptureJsHandler extends BaseJsHandler {
    public interface BitmapCallbackListener {
        void onGetBitmap(Bitmap bitmap, Bitmap.CompressFormat format);

        void onOOM();
    }

    @Override
    public void exec() {
        jsCallbackErrorMsg("capture not supported");
    }
}
