/*
 * An empty implementation of IMSCPreDownloadResultListener whose only member is the static
 * ChangeQuickRedirect field.
 */
package com.meituan.msc.modules.update;

import com.meituan.android.mercury.msc.adaptor.core.IMSCPreDownloadResultListener;
import com.meituan.robust.ChangeQuickRedirect;

public class MSCPreDownloadResultListener implements IMSCPreDownloadResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;

}
