package com.meituan.poi.video.util;

public class UploadResult {
}
