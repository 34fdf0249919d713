/*
 * Holds the outcome of a multipart completion: either the short-link object info or an
 * UploadResult, each set by its own constructor, with the other left null.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.model.BaseResult2;
import com.meituan.android.mss.model.ShortLinkResponse;
import com.meituan.android.mss.model.UploadResult;

public class CompleteUploadResult extends BaseResult2 {
    public ShortLinkResponse objectInfo;
    public UploadResult result;

    public CompleteUploadResult(ShortLinkResponse objectInfo) {
        this.objectInfo = objectInfo;
    }

    public CompleteUploadResult(UploadResult result) {
        this.result = result;
    }
}
