/*
 * Plain data holder for one file's path, creation time and size, with no behavior of its own.
 */
package com.meituan.doraemon.api.storage.file;

import com.meituan.robust.ChangeQuickRedirect;

public class FileInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String filePath;  // 文件路径
    public String createTime;   // 文件的创建时间
    public int size;        // 文件大小
}
