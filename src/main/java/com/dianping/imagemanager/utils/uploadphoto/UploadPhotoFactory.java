/*
 * Static shortcut that passes the type and config to the UploadService singleton's createTask.
 */
package com.dianping.imagemanager.utils.uploadphoto;

public class UploadPhotoFactory {

    public static UploadResult createTask(String type, UploadConfig mUploadConfig) {

        return UploadService.getInstance().createTask(type, mUploadConfig);
    }

}
