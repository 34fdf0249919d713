package com.meituan.android.mss.net.error;

/**
 * Holds an ErrorInfo and an ErrorBodyParser together in two public fields that callers may
 * reassign.
 */
public class ErrorContext {
    public ErrorInfo info;
    public ErrorBodyParser parser;

    public ErrorContext(ErrorInfo info, ErrorBodyParser parser) {
        this.info = info;
        this.parser = parser;
    }
}
