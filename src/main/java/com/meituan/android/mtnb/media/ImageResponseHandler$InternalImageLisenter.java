package com.meituan.android.mtnb.media;

import android.text.TextUtils;

import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import com.meituan.android.mtnb.JsMessage;

/**
 * Delivers the picked-image result under the original request id. Because the bridge is held
 * weakly, a collected bridge means the result is dropped.
 */
public class ImageResponseHandler$InternalImageLisenter implements ImageCommand$Listener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<JsBridge> bridge;
    private String id;

    public ImageResponseHandler$InternalImageLisenter(JsBridge jsBridge, String id) {
        this.bridge = new WeakReference<>(jsBridge);
        this.id = id;
    }

    @Override
    public void onImageResult(ImageCommand$ImageResponse imgResponse) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{imgResponse}, this, changeQuickRedirect, false, 9694)) {
            PatchProxy.accessDispatchVoid(new Object[]{imgResponse}, this, changeQuickRedirect, false, 9694);
        } else if (!TextUtils.isEmpty(this.id)) {
            JsMessage responseMessage = new JsMessage();
            responseMessage.setId(this.id);
            // Unlike the upload and download notifiers, a null response is still sent as status 10
            // with null data.
            responseMessage.setData(imgResponse);
            responseMessage.setStatus(10);
            if (this.bridge.get() != null) {
                this.bridge.get().jsResponseCallback(JsAbstractResponseHandler.getDataString(responseMessage));
            }
        }
    }
}
