/*
 * Sends an image to a remote scanning service and reports whether it holds a readable code.
 * scanImage encodes the bytes as Base64 and fills an ImageScanRequest with fixed project, group
 * and scan-type values plus a trace id. It then subscribes to ImageScanService, and the response
 * goes to a ScanCallback that is held only weakly. cancel sets the shared canceled flag and
 * unsubscribes the last subscription, so later scanImage calls return before sending until resume
 * clears the flag.
 */
package com.meituan.android.edfu.mbar.netservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.meituan.android.edfu.mbar.netservice.bean.BaseResult;
import com.meituan.android.edfu.mbar.netservice.bean.CodeResult;
import com.meituan.android.edfu.mbar.netservice.bean.ImageScanRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;

import java.lang.ref.WeakReference;

import rx.Observer;
import rx.Subscription;

public class ImageCodeScanner implements CodeScanContract {
    /**
     * PatchProxy checks this at the top of each guarded method; when it claims a call, the call is
     * dispatched through it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String tag = "c";

    /**
     * Holds only the most recent scan request; each scanImage call replaces it, so cancel
     * unsubscribes just that one.
     */
    private Subscription subscription;
    /**
     * Held weakly so the scanner does not keep the context alive; get() may return null once it is
     * collected, and that value goes straight to the UUID lookup.
     */
    private WeakReference<Context> contextRef;
    /**
     * Read only in scanImage, after the request is built and before it is sent.
     */
    private boolean canceled = false;

    public static String getTag() {
        return tag;
    }

    public ImageCodeScanner(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "54c283c3cb2f68822024ab40419e87b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "54c283c3cb2f68822024ab40419e87b5");
            return;
        }
        contextRef = new WeakReference<>(context);
    }

    /**
     * Re-enables sending after cancel; it does not restart any request that cancel dropped.
     */
    public void resume() {
        canceled = false;
    }

    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9987fd63823415d95153dee68daa3f8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9987fd63823415d95153dee68daa3f8b");
            return;
        }
        // The flag is set first, so any scanImage call that reaches its check afterward also
        // stops, not just the request in flight.
        canceled = true;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 发起请求扫描图像中的码
     *
     * @param channel  扫码通道
     * @param option   回调时原样传回的参数
     * @param data     图像字节数组
     * @param callback 扫描结果处理回调
     */
    @Override
    public void scanImage(final int channel, final int option, byte[] data, final ScanCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(channel), new Integer(option), data, callback}, this, changeQuickRedirect, false, "bb02328f20b4a500c04ed4487f4e9900", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(channel), new Integer(option), data, callback}, this, changeQuickRedirect, false, "bb02328f20b4a500c04ed4487f4e9900");
            return;
        }
        // If the caller lets the callback be collected before the response arrives, every outcome
        // below is dropped silently.
        final WeakReference<ScanCallback> callbackRef = new WeakReference<>(callback);
        String base64;
        try {
            // NO_WRAP keeps the Base64 text on one line. If encoding throws, the content is set to
            // null and the request is still built and sent.
            base64 = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            base64 = null;
        }

        ImageScanRequest request = new ImageScanRequest();
        ImageScanRequest.ImageData imageData = new ImageScanRequest.ImageData();
        imageData.setContent(base64);
        request.setImage(imageData);
        request.setProjectId("10");
        request.setGroupId("edfucardscanner");
        request.setClientId("");
        // The channel is sent as a decimal string, e.g. 3 becomes "3".
        request.setChannel(channel + "");

        ImageScanRequest.ExtraInfo extraInfo = new ImageScanRequest.ExtraInfo();
        extraInfo.setScanType("arscan");
        // The extra field carries the ExtraInfo object serialized to a JSON string, not as a
        // nested object.
        request.setExtra(new GsonBuilder().create().toJson(extraInfo));

        String uuid = GetUUID.getInstance().getSyncUUID(contextRef.get(), null);
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The trace id is the device UUID followed by the current millis, e.g. UUID "u1" and
        // millis 12345 give "u112345"; an empty or null UUID leaves just "12345".
        if (!TextUtils.isEmpty(uuid)) {
            timestamp = uuid + timestamp;
        }
        request.setTraceId(timestamp);

        // 如果已经取消SDK工作，则丢弃本次请求
        if (canceled) {
            return;
        }

        subscription = ImageScanService.getInstance()
                .scan(request)
                .subscribe(new Observer<BaseResult<CodeResult>>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    // Nothing happens on completion; the callback hears only from onNext or
                    // onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "a44894afa3fcc2d6063e69f387c7b46a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "a44894afa3fcc2d6063e69f387c7b46a");
                            return;
                        }
                        // Passes the throwable's message and the caller's option value back
                        // unchanged.
                        if (callbackRef.get() != null) {
                            callbackRef.get().onError(e.getMessage(), option);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<CodeResult> result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "0cc9f177fd2987b54921c3390da3752d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "0cc9f177fd2987b54921c3390da3752d");
                            return;
                        }
                        String msg = result.getCode() + " : " + result.getMessage();
                        Log.d(getTag(), " 服务返回结果：" + msg);
                        // Any nonzero service code is a failure, reported with that code and
                        // message.
                        if (result.getCode() != 0) {
                            if (callbackRef.get() != null) {
                                callbackRef.get().onFailure(result.getCode(), result.getMessage(), option);
                            }
                        } else {
                            // Success needs code 0, a result, a non-empty code list and a first
                            // code whose value is not the empty string; only that first item is
                            // checked.
                            if (result.getResult() != null && !com.sankuai.common.utils.CollectionUtils.isEmpty(
                                result.getResult().getCodeReaderCards().getContent().getCodes())
                                && !((CodeResult.CodeItem) result.getResult().getCodeReaderCards().getContent().getCodes().get(0)).getValue()
                                .equals("")) {
                                if (callbackRef.get() != null) {
                                    callbackRef.get().onSuccess(result);
                                }
                            } else {
                                // 远程服务告知没有一二维码无法识别
                                if (callbackRef.get() != null) {
                                    // Here onFailure receives code 0, e.g. for a reply with code 0
                                    // and an empty code list, so a 0 code alone does not mean
                                    // success.
                                    callbackRef.get().onFailure(result.getCode(), result.getMessage(), option);
                                }
                            }
                        }
                    }
                });

    }
}
