/*
 * Handles image preview requests that arrive with status 10. It decodes ImagePreviewData and
 * passes it to the hosting activity, or failing that to MTNB's global preview listener, then
 * replies at once. No notifier is involved: the reply is "OK" with status 10 when a listener was
 * called, and otherwise status 11 with an error text.
 */
package com.meituan.android.mtnb.media;

import android.app.Activity;

import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.MTNB;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.mtnb.JsMessage;

/**
 * Private Image Preview Response Handler.
 */
public class ImagePreviewResponseHandler extends JsAbstractResponseHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ImagePreviewResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    protected void onHanderResult(JsMessage message) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 9654)) {
            PatchProxy.accessDispatchVoid(new Object[]{message}, this, changeQuickRedirect, false, 9654);
        } else if (message != null && message.getStatus() == 10) {
            JsMessage response = new JsMessage();
            ImagePreviewCommand$ImagePreviewData imgData = getDataInstance(message.getData(), ImagePreviewCommand$ImagePreviewData.class);
            response.setId(message.getId());
            // Data that cannot be decoded gets an immediate status 11 reply and never reaches a
            // listener.
            if (imgData == null) {
                response.setStatus(11);
                response.setData("Image data is null");
                jsBridge.jsResponseCallback(getDataString(response));
                return;
            }
            // suc records whether some listener received the data. It is set only after the call
            // returns, so an exception thrown by a listener also skips the reply.
            boolean suc = false;
            Activity activity = jsBridge.getActivity();
            if (activity != null && activity instanceof ImagePreviewCommand$ImagePreviewListener) {
                ((ImagePreviewCommand$ImagePreviewListener) activity).onImagePreview(imgData);
                suc = true;
            } else {
                final ImagePreviewCommand$ImagePreviewListener previewListener = MTNB.getImagePreviewListener();
                if (previewListener != null) {
                    previewListener.onImagePreview(imgData);
                    suc = true;
                }
            }
            if (suc) {
                response.setStatus(10);
                response.setData("OK");
            } else {
                response.setStatus(11);
                response.setData("Image method not implemented.");
            }
            jsBridge.jsResponseCallback(getDataString(response));
        }
    }
}
