package com.meituan.android.mtnb.media;

import android.app.Activity;

import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.MTNB;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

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
        // Only status 10 messages are handled. Data that cannot be read as ImageUploadData is
        // dropped without a reply.
        if (message.getStatus() == 10) {
            final ImageUploadCommand$ImageUploadData imgData = getDataInstance(message.getData(), ImageUploadCommand$ImageUploadData.class);
            if (imgData != null) {
                Activity activity = jsBridge.getActivity();
                // The activity takes precedence. Otherwise the listener registered on MTNB handles
                // the upload and reports through a notifier bound to this message's id.
                if (activity != null && activity instanceof ImageUploadCommand$ImageUploadListener) {
                    ((ImageUploadCommand$ImageUploadListener) activity).onImageUpload(imgData, new ImageUploadResponseHandler$InternalImageUploadNotifier(jsBridge, message.getId()));
                } else {
                    final ImageUploadCommand$ImageUploadListener uploadLisenter = MTNB.getImageUploadListener();
                    if (uploadLisenter != null) {
                        uploadLisenter.onImageUpload(imgData, new ImageUploadResponseHandler$InternalImageUploadNotifier(jsBridge, message.getId()));
                    } else {
                        // With no upload handler anywhere, status 11 and a text reason are sent
                        // back at once.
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
}
