/*
 * Carries the ttsInit arguments: a required appId and a cache limit that defaults to 100 and is
 * checked to lie between 50 and 500.
 */
package com.meituan.ai.fusetts.msi.api;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class TTSInitParam {

    @MsiParamChecker(required = true)
    public int appId;

    @MsiParamChecker(min = 50, max = 500)
    public int cacheByteLimit = 100;

}
