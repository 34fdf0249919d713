/*
 * Represents the failure of a single part upload: a ClientServerError that also carries the number
 * of the part that failed, so the caller can tell which part to resend.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.net.error.ServiceException;

public class PartUploadError extends ClientServerError {
    public long partNumber;

    public PartUploadError(ClientException clientException, ServiceException serviceException) {
        super(clientException, serviceException);
    }
}
