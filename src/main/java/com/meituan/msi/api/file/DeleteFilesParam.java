/*
 * Request parameters for deleting files: a list of paths marked required, and a keepTopDir flag
 * that defaults to false.
 */
package com.meituan.msi.api.file;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport()
public class DeleteFilesParam {
  public static ChangeQuickRedirect changeQuickRedirect;
  @MsiParamChecker(required = true)
  public String[] paths;
  public boolean keepTopDir = false;
}
