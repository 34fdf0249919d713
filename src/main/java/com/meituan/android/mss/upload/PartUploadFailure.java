/*
 * Extends ErrorContext with the number of the part whose upload failed; MultipartUploader sets
 * partNumber right after construction, before handing the object to the part callback.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.net.error.ErrorBodyParser;
import com.meituan.android.mss.net.error.ErrorContext;
import com.meituan.android.mss.net.error.ErrorInfo;

public class PartUploadFailure extends ErrorContext {

    public long partNumber;

    public PartUploadFailure(ErrorInfo errorInfo, ErrorBodyParser bodyParser) {
        super(errorInfo, bodyParser);
    }
}
