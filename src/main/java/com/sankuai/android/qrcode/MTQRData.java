/*
 * Holds a decoded QR payload, turning raw bytes into text with the charset given by the ECI value,
 * or UTF-8 when ECI is negative, and keeping the point array as passed.
 */
package com.sankuai.android.qrcode;

import android.support.annotation.Keep;

import com.google.zxing.common.CharacterSetECI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MTQRData {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String mResult;
    private float[] mPoints;

    public MTQRData(byte[] rawBytes, int ECI, float[] points) {
        Object[] objArr = {rawBytes, Integer.valueOf(ECI), points};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the patch dispatcher reports support, the call goes to the patch and the body below
        // is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d731bdc4f2146cf1e4c1ee2da029a611", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d731bdc4f2146cf1e4c1ee2da029a611");
            return;
        }
        this.mPoints = points;
        try {
            // A non-negative ECI with no matching charset returns early, leaving mResult null.
            if (ECI >= 0) {
                CharacterSetECI value = CharacterSetECI.getCharacterSetECIByValue(ECI);
                if (value != null) {
                    this.mResult = new String(rawBytes, value.name());
                    return;
                }
                return;
            }
            // Any exception from string decoding is swallowed, so mResult stays null.
            this.mResult = new String(rawBytes, "utf-8");
        } catch (Exception e) {
        }
    }

    public String getResult() {
        // May be null when the ECI was unknown or decoding failed.
        return this.mResult;
    }

    public float[] getPoints() {
        return this.mPoints;
    }
}
