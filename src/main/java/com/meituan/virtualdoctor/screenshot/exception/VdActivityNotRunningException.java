/*
 * Unchecked exception whose only state is the reason message the caller supplies.
 */
package com.meituan.virtualdoctor.screenshot.exception;

public class VdActivityNotRunningException extends RuntimeException {

    public VdActivityNotRunningException(String reason) {
        super(reason);
    }
}
