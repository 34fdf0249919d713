/*
 * Handles image download requests. The decoded ImageDownloadData goes to a download listener,
 * which is the hosting activity first and MTNB's global listener second. The listener also
 * receives an InternalImageDownloadNotifier bound to the request id, and a later call to its
 * notify sends the result back through the bridge. When no listener exists, a status 11 error
 * reply goes back at once. The incoming message's status is never checked in this handler.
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

/**
 * ImageDownloadResponseHandler实现类
 * 接收ImageDownloadCommand中生成JsMessage，并传回H5
 */
public class ImageDownloadResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageDownloadResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    protected void onHanderResult(JsMessage message) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 9620)) {
            PatchProxy.accessDispatchVoid(new Object[]{message}, this, changeQuickRedirect, false, 9620);
            return;
        }
        // getDataInstance converts the message data into ImageDownloadData. If it yields null,
        // nothing is sent back, so that request gets no reply at all.
        final ImageDownloadCommand$ImageDownloadData imgData = getDataInstance(message.getData(), ImageDownloadCommand$ImageDownloadData.class);
        if (imgData != null) {
            Activity activity = jsBridge.getActivity();
            // instanceof is false for a null activity, so a missing activity falls through to the
            // global listener.
            if (activity instanceof ImageDownloadCommand$ImageDownloadListener) {
                ((ImageDownloadCommand$ImageDownloadListener) activity).onImageDownload(imgData, new InternalImageDownloadNotifier(jsBridge, message.getId()));
            } else {
                final ImageDownloadCommand$ImageDownloadListener downloadListener = MTNB.getImageDownloadListener();
                if (downloadListener != null) {
                    downloadListener.onImageDownload(imgData, new InternalImageDownloadNotifier(jsBridge, message.getId()));
                } else {
                    // The error reply reuses the incoming id, so it answers the same request the
                    // page made.
                    JsMessage responseMessage = new JsMessage();
                    responseMessage.setId(message.getId());
                    responseMessage.setData("ImageDownload method not implemented.");
                    responseMessage.setStatus(11);
                    // 传递数据给web
                    jsBridge.jsResponseCallback(getDataString(responseMessage));
                }
            }
        }
    }

    /**
     * Callback handed to download listeners. It keeps the bridge only through a WeakReference, so
     * a pending download does not keep the bridge reachable, and it remembers the request id for
     * the reply.
     */
    public static class InternalImageDownloadNotifier implements ImageDownloadCommand$ImageDownloadNotifier {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<JsBridge> bridge;
        private String id;

        public InternalImageDownloadNotifier(JsBridge jsBridge, String id) {
            this.bridge = new WeakReference<>(jsBridge);
            this.id = id;
        }

        @Override
        public void notify(ImageDownloadCommand$ImageDownloadResponse data) {
            // A hot patch takes the call first; otherwise a null or empty id makes notify do
            // nothing.
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 9685)) {
                PatchProxy.accessDispatchVoid(new Object[]{data}, this, changeQuickRedirect, false, 9685);
            } else if (!TextUtils.isEmpty(this.id)) {
                JsMessage responseMessage = new JsMessage();
                responseMessage.setId(this.id);
                // A null response is not sent as data; it becomes status 11 with the text "Invalid
                // operation.".
                if (data != null) {
                    responseMessage.setData(data);
                    responseMessage.setStatus(10);
                } else {
                    responseMessage.setStatus(11);
                    responseMessage.setData("Invalid operation.");
                }
                // If the bridge has already been garbage collected, the reply is dropped silently.
                if (this.bridge.get() != null) {
                    this.bridge.get().jsResponseCallback(JsAbstractResponseHandler.getDataString(responseMessage));
                }
            }
        }
    }
}
