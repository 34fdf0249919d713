/*
 * IOException whose constructors without a message fall back to a localized I/O error string. That
 * string is read from app resources through the context holder, so those constructors need the
 * holder to have a context.
 */
package com.meituan.passport.exception;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.utils.Utils;
import com.sankuai.mhotel.R;

import java.io.IOException;

public class PassportIOException extends IOException {

    public PassportIOException() {
        this(Utils.getString(ContextHolder.getContext(), R.string.passport_tips_io_error));
    }

    public PassportIOException(Throwable throwable) {
        this(Utils.getString(ContextHolder.getContext(), R.string.passport_tips_io_error), throwable);
    }

    public PassportIOException(String detailMessage) {
        super(detailMessage);
    }

    public PassportIOException(String message, Throwable cause) {
        super(message, cause);
    }

}
