/*
 * Plain input payload for dialog manager calls: an int type and priority plus url, parentPage and
 * extras strings.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class DialogManangerInputModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int type;
    public int priority;
    public String url;
    public String parentPage;
    public String extras;
}
