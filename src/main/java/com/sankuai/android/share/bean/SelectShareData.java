/*
 * Plain record of a share selection: channel id, share type, status, error code, password, extra
 * data and a formPoster flag. It has no behavior, and callers set every field directly.
 */
package com.sankuai.android.share.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;

@Keep
public class SelectShareData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int channelId;
    public ShareConstants.ShareFailReason errorCode;
    public boolean formPoster;
    public String password;
    public ShareExtData shareExtData;
    public ShareTypes.ShareType shareType;
    public ShareListener.ShareStatus status;
}
