/*
 * Mutable holder for frame size, bitrate and codec name, with no validation.
 */
package com.meituan.android.elsa.clipper.config;

public class ClipperConfig {

    public int height;

    public int width;

    public int bitrate;

    public String codecName;
}
