/*
 * Handles image upload requests with status 10. It decodes ImageUploadData and passes it, together
 * with an InternalImageUploadNotifier tied to the request id, to the hosting activity if that
 * activity implements the upload listener, or else to MTNB's global upload listener. The upload
 * result arrives later through the notifier's notify call and is forwarded to the page. If neither
 * listener exists, a status 11 reply is sent at once; other statuses and undecodable data end with
 * no reply.
 */
package com.meituan.android.mtnb.media;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.MTNB;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import com.meituan.android.mtnb.JsMessage;

public class ImageUploadResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageUploadResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    protected void onHanderResult(JsMessage message) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 9635)) {
            PatchProxy.accessDispatchVoid(new Object[]{message}, this, changeQuickRedirect, false, 9635);
            return;
        }
        // Only messages with status 10 start an upload; any other message returns here without a
        // reply.
        if (message.getStatus() == 10) {
            final ImageUploadCommand$ImageUploadData imgData = getDataInstance(message.getData(), ImageUploadCommand$ImageUploadData.class);
            // When the data cannot be decoded, the method ends with no reply to the page.
            if (imgData != null) {
                Activity activity = jsBridge.getActivity();
                if (activity != null && activity instanceof ImageUploadCommand$ImageUploadListener) {
                    ((ImageUploadCommand$ImageUploadListener) activity).onImageUpload(imgData, new InternalImageUploadNotifier(jsBridge, message.getId()));
                } else {
                    final ImageUploadCommand$ImageUploadListener uploadLisenter = MTNB.getImageUploadListener();
                    if (uploadLisenter != null) {
                        uploadLisenter.onImageUpload(imgData, new InternalImageUploadNotifier(jsBridge, message.getId()));
                    } else {
                        // The error reply carries the request id, so the page's pending call still
                        // gets an answer.
                        JsMessage responseMessage = new JsMessage();
                        responseMessage.setId(message.getId());
                        responseMessage.setData("ImageUpload method not implemented.");
                        responseMessage.setStatus(11);
                        jsBridge.jsResponseCallback(getDataString(responseMessage));
                    }
                }
            }
        }
    }

    /**
     * Notifier given to upload listeners. The bridge is held through a WeakReference, so it can be
     * collected while an upload is still running, and the id is kept for the reply.
     */
    public static class InternalImageUploadNotifier implements ImageUploadCommand$ImageUploadNotifier {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<JsBridge> bridge;
        private String id;

        public InternalImageUploadNotifier(JsBridge jsBridge, String id) {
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
                // A null upload response is reported as status 11 with "Invalid operation." rather
                // than being sent as data.
                if (data != null) {
                    responseMessage.setData(data);
                    responseMessage.setStatus(10);
                } else {
                    responseMessage.setStatus(11);
                    responseMessage.setData("Invalid operation.");
                }
                // The reply is sent only while the bridge is still reachable; otherwise it is
                // dropped.
                if (this.bridge.get() != null) {
                    this.bridge.get().jsResponseCallback(JsAbstractResponseHandler.getDataString(responseMessage));
                }
            }
        }
    }
}
