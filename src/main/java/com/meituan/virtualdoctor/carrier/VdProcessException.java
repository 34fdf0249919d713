/*
 * Unchecked exception with an optional message; it adds nothing beyond RuntimeException.
 */
package com.meituan.virtualdoctor.carrier;

public class VdProcessException extends RuntimeException {
    private static final long serialVersionUID = 1;

    public VdProcessException() {
        super();
    }

    public VdProcessException(String message) {
        super(message);
    }
}
