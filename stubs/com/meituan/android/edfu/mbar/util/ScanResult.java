// Stand-in for the mbar scanner's decode result (no build of the scanner is served): the code's format and text.
package com.meituan.android.edfu.mbar.util;

import com.meituan.android.edfu.mbar.camera.decode.MBarResult;

import java.util.List;

public class ScanResult {

    private final String format;
    private final String text;
    // 识别所用图像的宽高、是否多码识别及各个码（相机扫码时才有）
    public int imgWidth;
    public int imgHeight;
    public boolean multiCodeScan;
    public int formatCode;
    public List<MBarResult> results;

    public ScanResult(String format, String text) {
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

    public String getText() {
        return text;
    }

    // 码类型的编号
    public int getFormat() {
        return formatCode;
    }
}
