package com.meituan.android.mss.model;

/**
 * Common type of what a finished upload hands to its UploadCallback.
 */
public class BaseResult2 {
}
