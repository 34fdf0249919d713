/*
 * Request body for completing a multipart upload: a list of Part entries, created empty so callers
 * can add parts directly.
 */
package com.meituan.android.mss.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Parameters for complete multipart upload
 */
@Keep
public class CompleteMultipartUpload {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Part> parts;

    public CompleteMultipartUpload() {
        this.parts = new ArrayList<>();
    }

}
