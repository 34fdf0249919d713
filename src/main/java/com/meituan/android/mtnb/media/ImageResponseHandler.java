/*
 * Handles the choose-image flow for messages with status 10. It decodes ImageData and hands it to
 * an image listener, which is the hosting activity first and MTNB's global ViewListener second,
 * along with an InternalImageLisenter bound to the request id. The listener later calls
 * onImageResult, which sends the image response back to the page through the bridge. With no
 * listener available, a status 11 reply is sent at once; other statuses and undecodable data get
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

/**
 * 选图结果返回给H5
 */
public class ImageResponseHandler extends JsAbstractResponseHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    protected void onHanderResult(JsMessage message) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 9619)) {
            PatchProxy.accessDispatchVoid(new Object[]{message}, this, changeQuickRedirect, false, 9619);
            return;
        }
        if (message.getStatus() == 10) {
            final ImageCommand$ImageData imgData = getDataInstance(message.getData(), ImageCommand$ImageData.class);
            if (imgData != null) {
                ImageCommand$ViewListener imgListener;
                Activity activity = jsBridge.getActivity();
                // The return after the activity call keeps the global listener from also being
                // invoked for the same request.
                if (activity != null && activity instanceof ImageCommand$ViewListener) {
                    imgListener = (ImageCommand$ViewListener) activity;
                    imgListener.onImage(imgData, new InternalImageLisenter(jsBridge, message.getId()));
                    return;
                }
                // Reached only when the activity is null or does not implement ViewListener.
                imgListener = MTNB.getViewListener();
                if (imgListener != null) {
                    imgListener.onImage(imgData, new InternalImageLisenter(jsBridge, message.getId()));
                } else {
                    JsMessage responseMessage = new JsMessage();
                    responseMessage.setId(message.getId());
                    responseMessage.setStatus(11);
                    responseMessage.setData("Image method not implemented.");
                    jsBridge.jsResponseCallback(getDataString(responseMessage));
                }
            }
        }
    }

    /**
     * Callback handed to image listeners. The bridge is held weakly, so a pending selection does
     * not keep it reachable, and the stored id ties the reply to the original request.
     */
    public static class InternalImageLisenter implements ImageCommand$Listener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<JsBridge> bridge;
        private String id;

        public InternalImageLisenter(JsBridge jsBridge, String id) {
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
                // Unlike the upload and download notifiers, a null imgResponse is not turned into
                // an error; it is sent as data with status 10.
                responseMessage.setData(imgResponse);
                responseMessage.setStatus(10);
                // If the bridge has been collected, the reply is dropped.
                if (this.bridge.get() != null) {
                    this.bridge.get().jsResponseCallback(JsAbstractResponseHandler.getDataString(responseMessage));
                }
            }
        }
    }
}
