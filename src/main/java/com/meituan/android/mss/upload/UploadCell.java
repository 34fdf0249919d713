/*
 * Holds the inputs of one object upload: target bucket, object name, an MD5 key, the local file
 * path, whether to check the MD5, and a callback. It also holds a mutable state code that the
 * constructor sets to 0 and that changes afterwards only through setState.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.Callback2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 上传任务，包含一次上传所需信息。
 */
public class UploadCell {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected String bucket;

    protected String objectName;

    protected String md5Key;

    protected String filePath;

    protected boolean checkMd5;

    protected Callback2 callback;

    /*
    * 0---new
    * 1---pending
    * 2---uploading
    * 3---success
    * 4---fail
    */
    protected int state;

    /**
     * When PatchProxy.isSupport reports a redirect for this constructor, accessDispatch runs
     * instead and no field is assigned here, so state stays 0 and every reference stays null.
     */
    public UploadCell(String bucket, String objectName, String md5Key, String filePath, boolean checkMd5, Callback2 callback) {
        if (PatchProxy.isSupport(new Object[]{bucket, objectName, md5Key, filePath, new Byte(checkMd5 ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bucket, objectName, md5Key, filePath, new Byte(checkMd5 ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "");
            return;
        }
        this.bucket = bucket;
        this.objectName = objectName;
        this.md5Key = md5Key;
        this.filePath = filePath;
        this.checkMd5 = checkMd5;
        this.callback = callback;
        this.state = 0;
    }

    public int getState() {
        return state;
    }

    /**
     * Accepts any int; nothing checks that the value is one of the codes 0 to 4 listed on the
     * field.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getMd5Key() {
        return md5Key;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjectName() {
        return objectName;
    }

    public Callback2 getCallback() {
        return callback;
    }

}
