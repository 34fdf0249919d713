package com.meituan.msi.api.scanimage;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

/**
 * 识别图片中条码的结果
 */
@MsiSupport
public class ScanImageResponse {
    public List<Item> result;

    @MsiSupport
    public static class Item {
        public String result;
        public String scanType;
    }
}
