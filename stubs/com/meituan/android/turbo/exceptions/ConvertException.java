// Stand-in for com.meituan.android.turbo (outside JSON library not served here): a failed conversion.
package com.meituan.android.turbo.exceptions;

public class ConvertException extends Exception {

    public ConvertException(Throwable cause) {
        super(cause);
    }
}
