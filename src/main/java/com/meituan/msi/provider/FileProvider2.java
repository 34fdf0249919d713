/*
 * Abstraction over mini-program file access: read and write checks and msi-path-to-real-path
 * conversion for a given path, plus the locations of the app directory, temporary directory,
 * container temp files and persistent user storage.
 */
package com.meituan.msi.provider;

import java.io.File;

public interface FileProvider2 {
    /**
     * 判断某文件是否可读
     */
    boolean canRead(String msiPath);

    /**
     * 判断某文件是否可写
     */
    boolean canWrite(String msiPath);

    /**
     * 转真实文件路径
     */
    String getRealPath(String msiPath);

    /**
     * 小程序目录信息
     *
     * @return 小程序目录
     */
    File getMiniAppDir();

    /**
     * 临时目录
     */
    String getTmpDir();

    /**
     * 获取container层下的临时文件路径
     */
    String getContainerTmpFile(String extension);

    /**
     * 获取临时文件名
     */
    String getTempFileName(String fileName, int maxFileNum);

    /**
     * 持久化文件存储空间
     */
    String getUsrDir();
}
