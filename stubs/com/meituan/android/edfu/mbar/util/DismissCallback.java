// Stand-in for the mbar scanner's decode result (no build of the scanner is served): the code's format and text.
package com.meituan.android.edfu.mbar.util;

public class DismissCallback {

    private final String format;
    private final String text;

    public DismissCallback(String format, String text) {
        this.format = format;
        this.text = text;
    }

    // 码的类型，如 QR_CODE
    public String a() {
        return format;
    }

    // 码的内容
    public String b() {
        return text;
    }
}
