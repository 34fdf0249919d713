/*
 * Carries a confirm flag and a business account id in public fields, false and 0 until assigned.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class DialogInfoParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean confirm;
    public long bizAccountId;

}
