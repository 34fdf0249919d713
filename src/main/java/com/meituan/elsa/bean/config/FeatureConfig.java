/*
 * Public mutable flags that turn audio and video on, plus a sample level that defaults to 1.
 */
package com.meituan.elsa.bean.config;

public class FeatureConfig {
    public boolean enableAudio = true;
    public boolean enableVideo = true;
    public int sampleLevel = 1;
}
