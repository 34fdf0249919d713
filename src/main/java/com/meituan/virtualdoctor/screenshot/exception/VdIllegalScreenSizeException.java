/*
 * Checked exception with a fixed message for a screen width or height that is zero or negative.
 */
package com.meituan.virtualdoctor.screenshot.exception;

public class VdIllegalScreenSizeException extends Exception {

    public VdIllegalScreenSizeException() {
        super("Activity screenWidth or screenHeight are <= 0");
    }
}
