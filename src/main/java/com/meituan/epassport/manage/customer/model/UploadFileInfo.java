package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 图片上传接口的返回
 */
@Keep
public class UploadFileInfo implements Serializable {
    private FileInfo file;

    public FileInfo getFile() {
        return file;
    }

    /**
     * 上传后的文件
     */
    @Keep
    public static class FileInfo implements Serializable {
        private String fileId;
        private String fileUrl;

        public String getFileId() {
            return fileId;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
