package com.meituan.android.mtnb.media;

import android.text.TextUtils;

import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import com.meituan.android.mtnb.JsMessage;

/**
 * Sends one download result back through the bridge under the request id it was created with.
 */
public class ImageDownloadResponseHandler$InternalImageDownloadNotifier implements ImageDownloadCommand$ImageDownloadNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so a pending notifier does not keep the bridge alive. Once the bridge is
     * collected, the result is dropped.
     */
    private WeakReference<JsBridge> bridge;
    private String id;

    public ImageDownloadResponseHandler$InternalImageDownloadNotifier(JsBridge jsBridge, String id) {
        this.bridge = new WeakReference<>(jsBridge);
        this.id = id;
    }

    @Override
    public void notify(ImageDownloadCommand$ImageDownloadResponse data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 9685)) {
            PatchProxy.accessDispatchVoid(new Object[]{data}, this, changeQuickRedirect, false, 9685);
        } else if (!TextUtils.isEmpty(this.id)) {
            JsMessage responseMessage = new JsMessage();
            responseMessage.setId(this.id);
            // A null result is reported as status 11 with a fixed message rather than as empty
            // data.
            if (data != null) {
                responseMessage.setData(data);
                responseMessage.setStatus(10);
            } else {
                responseMessage.setStatus(11);
                responseMessage.setData("Invalid operation.");
            }
            if (this.bridge.get() != null) {
                this.bridge.get().jsResponseCallback(JsAbstractResponseHandler.getDataString(responseMessage));
            }
        }
    }
}
