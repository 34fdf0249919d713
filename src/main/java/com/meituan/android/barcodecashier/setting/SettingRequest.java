/*
 * Request to the /paycode/setting path with no extra parameters. Its response comes back from the
 * base BarcodeRequest as a SettingResult.
 */
package com.meituan.android.barcodecashier.setting;

import com.meituan.android.barcodecashier.base.BarcodeRequest;
import com.meituan.robust.ChangeQuickRedirect;

public class SettingRequest extends BarcodeRequest<SettingResult> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPath2() {
        return "/paycode/setting";
    }

}
