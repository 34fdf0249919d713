/*
 * Carries the ttsInitOfflineEngine arguments, which are passed straight to the engine's offline
 * initialisation; dynamic loading is off by default.
 */
package com.meituan.ai.fusetts.msi.api;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class TTSInitOfflineParam {

    public boolean useDynloader = false;

    public List<String> languageList;
    public List<String> voiceNameList;

}
