package com.sankuai.mhotel.biz.verify.barcode.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

/**
 * The barcode formats a scan mode accepts: two-dimensional codes and one-dimensional product and
 * industrial codes.
 */
public final class BarcodeFormatSets {
    private BarcodeFormatSets() {
    }

    public static Set<BarcodeFormat> getQrCodeFormats() {
        return EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX);
    }

    public static Set<BarcodeFormat> getBarcodeFormats() {
        return EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    }
}
