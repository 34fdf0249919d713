/*
 * Converts a barcode format name given as text into a BarcodeFormat constant. The private string
 * constants are the accepted names, and the static method compares its argument with each of them
 * in turn, ignoring case. It returns null for a null or empty argument, for "NONE" and for any
 * name it does not recognise, so callers must handle null as "no format". Several accepted names
 * differ from the constant they map to, for example "I25" maps to ITF and "CODE39" maps to
 * CODE_39.
 */
package com.google.zxing.client.android;

import android.text.TextUtils;

public class BarcodeFormatUtil {
    /**
     * Only whole names are matched, ignoring case, so "qrcode" and "QRCODE" both match but "QR
     * CODE" or "CODE 39" with a space match nothing.
     */
    private final static String BarcodeString_NONE = "NONE";
    private final static String BarcodeString_AZTEC = "AZTEC";
    private final static String BarcodeString_CODABAR = "CODABAR";
    private final static String BarcodeString_CODE39 = "CODE39";
    private final static String BarcodeString_CODE93 = "CODE93";
    private final static String BarcodeString_CODE128 = "CODE128";
    private final static String BarcodeString_DATAMATRIX = "DATAMATRIX";
    private final static String BarcodeString_EAN8 = "EAN8";
    private final static String BarcodeString_EAN13 = "EAN13";
    /**
     * This name maps to BarcodeFormat.ITF, not to a constant called I25.
     */
    private final static String BarcodeString_I25 = "I25";
    private final static String BarcodeString_MAXICODE = "MAXICODE";
    private final static String BarcodeString_PDF417 = "PDF417";
    private final static String BarcodeString_QRCODE = "QRCODE";
    private final static String BarcodeString_RSS14 = "RSS14";
    private final static String BarcodeString_RSSEXPANDED = "RSSEXPANDED";
    private final static String BarcodeString_UPCA = "UPCA";
    private final static String BarcodeString_UPCE = "UPCE";
    private final static String BarcodeString_UPCEANEXTENSION = "UPCEANEXTENSION";
    /**
     * The names from here to the end of the list are checked after all the earlier ones, but every
     * name is distinct, so the order of checks never changes the result.
     */
    private final static String BarcodeString_PARTIAL = "PARTIAL";
    private final static String BarcodeString_EAN2 = "EAN2";
    private final static String BarcodeString_EAN5 = "EAN5";
    private final static String BarcodeString_ISBN10 = "ISBN10";
    private final static String BarcodeString_ISBN13 = "ISBN13";
    private final static String BarcodeString_COMPOSITE = "COMPOSITE";
    private final static String BarcodeString_DATABAR = "DATABAR";
    private final static String BarcodeString_DATABAR_EXP = "DATABAR_EXP";

    /**
     * Package-private and empty: instances hold no state, and conversion is done by the static
     * method.
     */
    BarcodeFormatUtil() {
    }

    /**
     * Walks the if-else chain and returns the constant for the first name that equals the argument
     * apart from case, for example "i25" gives ITF and "Ean13" gives EAN_13; an unlisted name such
     * as "EAN-13" falls through to the final null.
     */
    static BarcodeFormat BarcodeStringToBarcodeFormat(String String)
    {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the comparisons and
        // both give null.
        if(TextUtils.isEmpty(String))
            return null;
        // "NONE" in any case is accepted as a name but deliberately gives null, the same result as
        // an unknown name.
        if(BarcodeFormatUtil.BarcodeString_NONE.equalsIgnoreCase(String))
            return null;
        else if(BarcodeFormatUtil.BarcodeString_AZTEC.equalsIgnoreCase(String))
            return BarcodeFormat.AZTEC;
        else if(BarcodeFormatUtil.BarcodeString_CODABAR.equalsIgnoreCase(String))
            return BarcodeFormat.CODABAR;
        else if(BarcodeFormatUtil.BarcodeString_CODE39.equalsIgnoreCase(String))
            return BarcodeFormat.CODE_39;
        else if(BarcodeFormatUtil.BarcodeString_CODE93.equalsIgnoreCase(String))
            return BarcodeFormat.CODE_93;
        else if(BarcodeFormatUtil.BarcodeString_CODE128.equalsIgnoreCase(String))
            return BarcodeFormat.CODE_128;
        else if(BarcodeFormatUtil.BarcodeString_DATAMATRIX.equalsIgnoreCase(String))
            return BarcodeFormat.DATA_MATRIX;
        else if(BarcodeFormatUtil.BarcodeString_EAN8.equalsIgnoreCase(String))
            return BarcodeFormat.EAN_8;
        else if(BarcodeFormatUtil.BarcodeString_EAN13.equalsIgnoreCase(String))
            return BarcodeFormat.EAN_13;
        else if(BarcodeFormatUtil.BarcodeString_I25.equalsIgnoreCase(String))
            return BarcodeFormat.ITF;
        else if(BarcodeFormatUtil.BarcodeString_MAXICODE.equalsIgnoreCase(String))
            return BarcodeFormat.MAXICODE;
        else if(BarcodeFormatUtil.BarcodeString_PDF417.equalsIgnoreCase(String))
            return BarcodeFormat.PDF_417;
        else if(BarcodeFormatUtil.BarcodeString_QRCODE.equalsIgnoreCase(String))
            return BarcodeFormat.QR_CODE;
        else if(BarcodeFormatUtil.BarcodeString_RSS14.equalsIgnoreCase(String))
            return BarcodeFormat.RSS_14;
        else if(BarcodeFormatUtil.BarcodeString_RSSEXPANDED.equalsIgnoreCase(String))
            return BarcodeFormat.RSS_EXPANDED;
        else if(BarcodeFormatUtil.BarcodeString_UPCA.equalsIgnoreCase(String))
            return BarcodeFormat.UPC_A;
        else if(BarcodeFormatUtil.BarcodeString_UPCE.equalsIgnoreCase(String))
            return BarcodeFormat.UPC_E;
        else if(BarcodeFormatUtil.BarcodeString_UPCEANEXTENSION.equalsIgnoreCase(String))
            return BarcodeFormat.UPC_EAN_EXTENSION;
        else if(BarcodeFormatUtil.BarcodeString_PARTIAL.equalsIgnoreCase(String))
            return BarcodeFormat.PARTIAL;
        else if(BarcodeFormatUtil.BarcodeString_EAN2.equalsIgnoreCase(String))
            return BarcodeFormat.EAN_2;
        else if(BarcodeFormatUtil.BarcodeString_EAN5.equalsIgnoreCase(String))
            return BarcodeFormat.EAN_5;
        else if(BarcodeFormatUtil.BarcodeString_ISBN10.equalsIgnoreCase(String))
            return BarcodeFormat.ISBN_10;
        else if(BarcodeFormatUtil.BarcodeString_ISBN13.equalsIgnoreCase(String))
            return BarcodeFormat.ISBN_13;
        else if(BarcodeFormatUtil.BarcodeString_COMPOSITE.equalsIgnoreCase(String))
            return BarcodeFormat.COMPOSITE;
        else if(BarcodeFormatUtil.BarcodeString_DATABAR.equalsIgnoreCase(String))
            return BarcodeFormat.DATABAR;
        else if(BarcodeFormatUtil.BarcodeString_DATABAR_EXP.equalsIgnoreCase(String))
            return BarcodeFormat.DATABAR_EXP;
        else
            return null;
    }
}
