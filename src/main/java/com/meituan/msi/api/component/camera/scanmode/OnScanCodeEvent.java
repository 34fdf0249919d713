/*
 * Scan-result event sent as camera.onScanCode: the constructor copies the code type, decoded text,
 * charset, scan area and an optional MTParam into public fields. MTParam carries multi-code
 * details, the image size and a list of MultiCodeResult entries, each with a box given by x0 to
 * y1, a confidence and its own result.
 */
package com.meituan.msi.api.component.camera.scanmode;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.event.BaseCameraEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 扫描结果事件
 */
@MsiSupport
public class OnScanCodeEvent extends BaseCameraEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type;
    public String result;
    public String charSet;
    public int[] scanArea;
    public MTParam _mt;

    public OnScanCodeEvent(int viewId, String type, String result, String charSet, int[] scanArea, MTParam _mt) {
        super(viewId);
        // If a patch is registered it receives the same six arguments, with viewId boxed, and the
        // early return skips every field copy.
        if (PatchProxy.isSupport(new Object[]{new Integer(viewId), type, result, charSet, scanArea, _mt}, this, changeQuickRedirect, false, "44dd4579427f8cb7c3c74867573ec312", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(viewId), type, result, charSet, scanArea, _mt}, this, changeQuickRedirect, false, "44dd4579427f8cb7c3c74867573ec312");
            return;
        }
        this.type = type;
        this.result = result;
        this.charSet = charSet;
        // The array reference is stored as is, so later changes made by the caller to that array
        // show through here.
        this.scanArea = scanArea;
        this._mt = _mt;
    }

    @Override
    public String getEventName() {
        return "camera.onScanCode";
    }

    /**
     * 多码情况下，_mt参数
     */
    @MsiSupport
    public static class MTParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean isMultiCodeScan;
        public int imgWidth;
        public int imgHeight;
        public String text;
        public List<MultiCodeResult> multiCodeResult;
    }

    @MsiSupport
    public static class MultiCodeResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        public float x0;
        public float x1;
        public float y0;
        public float y1;
        public float type;
        public float confidence;
        public String result;
        public int isNative;
    }
}
