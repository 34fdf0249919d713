/*
 * Request for a custom sound effect: filePath is required, and type must be "file" or "resource",
 * defaulting to "file".
 */
package com.meituan.msi.api.audio;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class SoundEffectParam {
    public static final String FILE = "file";
    public static final String RESOURCE = "resource";

    @MsiParamChecker(required = true)
    public String filePath;

    @MsiParamChecker(in = {FILE, RESOURCE})
    public String type = FILE;
}
