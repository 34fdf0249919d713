/*
 * Holds the arguments of a log-write call: text, level (default 0), tags, business id and type.
 */
package com.meituan.msi.api.Logan;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class WriteParam {
  public static ChangeQuickRedirect changeQuickRedirect;
  public String logString;
  public int logLevel = 0;
  public String[] logTags;
  public String logBizId;
  public int logType;
}
