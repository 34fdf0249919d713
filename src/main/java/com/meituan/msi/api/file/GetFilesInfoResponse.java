/*
 * Response for a files-info query: a list of entries, each created through its constructor with a
 * file path and a size.
 */
package com.meituan.msi.api.file;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport()
public class GetFilesInfoResponse {
  public static ChangeQuickRedirect changeQuickRedirect;
  public List<FileInfo> fileList;

  @MsiSupport()
  public static class FileInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    //文件路径
    public String path;
    //文件大小
    public long size;

    /**
     * Both values are set once here; the entry has no other constructor.
     */
    public FileInfo(String path, long size) {
      this.path = path;
      this.size = size;
    }
  }
}
