/*
 * Result payload for dialog manager callbacks, holding only an integer count.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class DialogManangerOutputModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int count;
}
