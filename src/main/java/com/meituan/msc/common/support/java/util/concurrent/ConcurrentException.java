package com.meituan.msc.common.support.java.util.concurrent;

/**
 * Runtime exception that can optionally wrap a cause.
 */
public class ConcurrentException extends RuntimeException {
    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 7830266012832686185L;

    /**
     * Creates a new instance of {@code ConcurrentException}.
     */
    public ConcurrentException() {
    }

    /**
     * Creates a new instance of {@code ConcurrentException} and sets the
     * specified cause exception.
     *
     * @param cause the cause of this exception
     */
    public ConcurrentException(final Throwable cause) {
        // Unchecked, so a checked cause can be carried out of methods that cannot declare it.
        super(cause);
    }
}
