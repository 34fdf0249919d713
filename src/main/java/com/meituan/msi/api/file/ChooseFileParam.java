/*
 * Request parameters for choosing files: whether several files may be picked (off by default), an
 * accepted MIME type and privacy data.
 */
package com.meituan.msi.api.file;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport()
public class ChooseFileParam {
  public static ChangeQuickRedirect changeQuickRedirect;
  public boolean enableMultiple = false;
  public String acceptMIMEType;
  public MtPrivacyParam _mt;
}
