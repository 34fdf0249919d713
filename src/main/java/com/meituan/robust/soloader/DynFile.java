package com.meituan.robust.soloader;

/**
 * A dynamically loaded file (patch or so) as DynReporter reports it.
 */
public class DynFile {

    public String name;
    public String md5;
    /**
     * Hash of the APK the file was made for.
     */
    public String appHash;
}
