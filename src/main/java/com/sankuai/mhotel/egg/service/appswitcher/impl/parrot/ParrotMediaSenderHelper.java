/*
 * Sends chat media by uploading it first. A message whose text is a local image path reaches send.
 * The image is decoded, saved again and posted as a multipart upload on an IO thread. The returned
 * URL, tagged with the message's width and height, is then sent as a text message through the
 * dispatcher's TXT sink. Results come back on the main thread through UploadImageCallback, which
 * the static upload helpers share with the instance send path. Every method body first asks
 * PatchProxy whether to dispatch elsewhere, and if so it skips its own code.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.parrot;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.parrot.parrotlib.callback.MessageCallback;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.interfaces.MessageSender;
import com.dianping.parrot.parrotlib.interfaces.ParrotMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.net.PictureUploadResult;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.BitmapUtils2;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

public class ParrotMediaSenderHelper implements MessageSender {
    /**
     * Static slot passed to each PatchProxy check below; the check decides whether a method runs
     * its own body or is dispatched elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ParrotMediaSenderHelper";

    @Override
    public void send(ParrotMessage message, MessageCallback callBack) {
        Object[] objArr = {message, callBack};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "636764d83fc35959ac661a40a78cdd08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "636764d83fc35959ac661a40a78cdd08");
            return;
        }
        // Logs at error level on every send, then hands off to the upload; send returns at once
        // and any result reaches callBack later.
        Log.e(TAG, TAG + " Send");
        uploadImage(message, callBack);
    }

    public void uploadImage(final ParrotMessage parrotMessage, final MessageCallback callback) {
        Object[] objArr = {parrotMessage, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67757a02507c17e86cf907ad1fecd344", 4611686018427387904L)) {
            // The message text is used as the image file path; a null message or empty text ends
            // here without calling the callback, so the caller hears nothing.
            if (parrotMessage != null && !TextUtils.isEmpty(parrotMessage.getMessage())) {
                uploadImageFile(parrotMessage.getMessage(), new UploadImageCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String str) {
                        Object[] objArr2 = {str};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "d8393ed9ff31284f6f2577842ad93fb0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "d8393ed9ff31284f6f2577842ad93fb0");
                        } else {
                            // The uploaded URL replaces the message text with the size appended,
                            // e.g. URL u with width 640 and height 480 becomes u;640*480; the
                            // updated message is sent with the original callback so delivery
                            // results still reach the caller.
                            MessageDispatcher.TXT.getSink().send(parrotMessage.updateMessage(ParrotMediaSenderHelper.this.appendImageUrl(str, parrotMessage.getWidth(), parrotMessage.getHeight())), callback);
                        }
                    }

                    @Override
                    public void onFailed(String str) {
                        Object[] objArr2 = {str};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "2f581cbd08cc38234b99e6cde0f33588", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "2f581cbd08cc38234b99e6cde0f33588");
                        } else if (callback != null) {
                            callback.sendError(str);
                        }
                    }
                });
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67757a02507c17e86cf907ad1fecd344");
        }
    }

    /**
     * Static, so it can upload any local image path; it calls at most one callback method, and
     * none when the application instance is missing.
     */
    public static void uploadImageFile(final String str, final UploadImageCallback uploadImageCallback) {
        Object[] objArr = {str, uploadImageCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8a2301d3464fc38ebc089369a7b99f3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8a2301d3464fc38ebc089369a7b99f3e");
            return;
        }
        Application application = MHotelApplication.getInstance();
        if (application == null) {
            return;
        }
        // Decoding first checks that the path holds a readable image; a missing or undecodable
        // file reports a fixed failure text instead of uploading.
        Bitmap decodeFile = BitmapFactory.decodeFile(str);
        if (decodeFile == null) {
            if (uploadImageCallback != null) {
                uploadImageCallback.onFailed("媒体加载失败");
                return;
            }
            return;
        }
        // The decoded bitmap is written to a new file through BitmapUtils2 with the argument 4096,
        // and that file, not the original path, is uploaded.
        File file = BitmapUtils2.saveBitmapToFile(decodeFile, 4096);
        ApiClientHub.getInstance(application).pictureUpload(MultipartBody.Part.createFormData("file", file.getName(), RequestBodyBuilder.build(file, "image/*"))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> handleUploadResult(uploadImageCallback, result), throwable -> handleUploadError(uploadImageCallback, throwable));
    }

    public static void handleUploadResult(UploadImageCallback uploadImageCallback, PictureUploadResult pictureUploadResult) {
        Object[] objArr = {uploadImageCallback, pictureUploadResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e13b52095d6d55f3fc97c0030c57ec89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e13b52095d6d55f3fc97c0030c57ec89");
        } else if (pictureUploadResult != null && pictureUploadResult.getStatus() == 0 && pictureUploadResult.getData() != null && !TextUtils.isEmpty(pictureUploadResult.getData().getFileUrl())) {
            String fileUrl = pictureUploadResult.getData().getFileUrl();
            if (uploadImageCallback != null) {
                uploadImageCallback.onSuccess(fileUrl);
            }
        } else if (uploadImageCallback != null) {
            uploadImageCallback.onFailed("媒体发送失败");
        }
    }

    public static void handleUploadError(UploadImageCallback uploadImageCallback, Throwable th) {
        Object[] objArr = {uploadImageCallback, th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b6eda24d16012081d3fb34401c792e47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b6eda24d16012081d3fb34401c792e47");
        } else if (uploadImageCallback != null) {
            // Transport or stream errors pass the throwable's own message, which can be null.
            uploadImageCallback.onFailed(th.getMessage());
        }
    }

    private String appendImageUrl(String str, int i, int i2) {
        Object[] objArr = {str, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f43bc12e6ef5bcde20b2b95e1db61c8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f43bc12e6ef5bcde20b2b95e1db61c8");
        }
        // Joins the URL and dimensions as url;width*height, e.g. a.png, 100 and 50 give
        // a.png;100*50, with no encoding or checks.
        return str + ";" + i + "*" + i2;
    }

    public interface UploadImageCallback {
        void onFailed(String str);

        void onSuccess(String str);
    }
}
