package com.meituan.android.mtnb.media;

import android.text.TextUtils;

import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import com.meituan.android.mtnb.JsMessage;

/**
 * Sends one upload result back under the stored request id. The bridge is held weakly, so once it
 * has been collected the result is dropped.
 */
public class ImageUploadResponseHandler$InternalImageUploadNotifier implements ImageUploadCommand$ImageUploadNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<JsBridge> bridge;
    private String id;

    public ImageUploadResponseHandler$InternalImageUploadNotifier(JsBridge jsBridge, String id) {
        this.bridge = new WeakReference<>(jsBridge);
        this.id = id;
    }

    @Override
    public void notify(ImageUploadCommand$ImageUploadResponse data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 9634)) {
            PatchProxy.accessDispatchVoid(new Object[]{data}, this, changeQuickRedirect, false, 9634);
        } else if (!TextUtils.isEmpty(this.id)) {
            JsMessage responseMessage = new JsMessage();
            responseMessage.setId(this.id);
            // A null result becomes status 11 with "Invalid operation." instead of empty data.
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
