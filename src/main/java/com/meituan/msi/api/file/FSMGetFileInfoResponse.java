/*
 * Response holding one file's size, last-modified time and creation time, each as a long.
 */
package com.meituan.msi.api.file;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport()
public class FSMGetFileInfoResponse {
  public static ChangeQuickRedirect changeQuickRedirect;
  public long size;
  public long lastModifiedTime;
  public long creationTime;
}
