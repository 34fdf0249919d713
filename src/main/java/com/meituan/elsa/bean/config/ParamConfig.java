/*
 * Public mutable effect parameters: the smoothing, beauty and lut flags start off, the min and max
 * values are 0 and 1, the mode is -1 and the level is 1.
 */
package com.meituan.elsa.bean.config;

public class ParamConfig {

    public boolean smoothEnabled = false;
    public boolean beautyEnabled = false;
    public boolean lutEnabled = false;
    public float minValue = 0;
    public float maxValue = 1;
    public int mode = -1;
    public int level = 1;
}
