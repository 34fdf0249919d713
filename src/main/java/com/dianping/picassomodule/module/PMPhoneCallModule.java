/*
 * Opens the dialer for a script-supplied number on the UI thread after rewriting any extension
 * into dial-string pauses. Three number shapes are recognized, each by a regex or prefix test: a
 * long "virtual" number with an extension, a fixed line with an extension, and 400/800 numbers
 * longer than ten digits. In each case the extension is placed after ",,", which dialers read as
 * pauses.
 */
package com.dianping.picassomodule.module;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoPageHost;
import com.dianping.picassocontroller.vc.PicassoViewController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@PCSBModule(name = "modulePhoneCall", stringify = true)
public class PMPhoneCallModule {
    /**
     * Prefixes that mark 400/800 service numbers in hasExtraPhoneNo.
     */
    private static String SPECIAL_400 = "400";
    private static String SPECIAL_800 = "800";
    @PCSBMethod
    public void dial(final PicassoViewController imp, final JSONObject jsonObject, final PicassoBridge jsCallBackAdapter) {
        ((PicassoPageHost) imp).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty number skips the dial entirely; no callback is sent either way.
                if (!TextUtils.isEmpty(jsonObject.optString("number"))) {
                    String tel = "tel:" + dealSpecialTel(jsonObject.optString("number"));
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
                    imp.getContext().startActivity(intent);
                }
            }
        });
    }

    // 对特殊电话进行处理
    private static String dealSpecialTel(String tel){
        // Numbers without a recognized extension are dialed as given.
        String dealTel = tel;

        if(hasExtraPhoneNo(tel)){
            if(judgeVirtualNum(tel)){
                // "13800001111-123" becomes "13800001111,,123"; the virtual pattern allows only
                // one dash.
                dealTel = tel.replace("-", ",,");
            }else if(judgeFixedLineHasExtraPhoneNo(tel)){
                // Only the last dash marks the extension: "010-12345678-123" becomes
                // "010-12345678,,123", keeping the area-code dash.
                int index = tel.lastIndexOf("-");
                String head = tel.substring(0, index);
                String tail = tel.substring(index + 1);
                tail = ",," + tail;
                dealTel = head + tail;
            }else{
                // Reached only via the 400/800 test, so at least eleven digits remain:
                // "400-123-4567-89" strips to "400123456789" and becomes "4001234567,,89".
                String str = tel.replace("-", "");
                str = str.replace(",", "");
                String head = str.substring(0, 10);
                String tail = str.substring(10);
                tail = ",," + tail;

                dealTel = head + tail;
            }

        }
        return dealTel;
    }


    // 是否有分机号（adapt 400/800/固话/虚拟商家）
    public static boolean hasExtraPhoneNo(String phoneNo){
        // 空电话视为无分机号
        if(TextUtils.isEmpty(phoneNo)){
            return false;
        }

        // Either regex match alone counts as having an extension, before the 400/800 length check.
        boolean judgeVirtualNum = judgeVirtualNum(phoneNo);

        boolean flag3 = judgeFixedLineHasExtraPhoneNo(phoneNo);

        String str = phoneNo.replace("-", "");
        str = str.replace(",", "");

        // 400/800中要求位数大于10才有可能含有分机号
        return flag3 || judgeVirtualNum || (str.length() > 10 && (str.startsWith(SPECIAL_400) || str.startsWith(SPECIAL_800)));
    }


    public static boolean judgeFixedLineHasExtraPhoneNo(String phoneNo){
        // An optional area code (0 plus 2–3 digits and a dash), a 7–8 digit number, a dash, then a
        // 1–6 digit extension.
        final String regex = "^(0\\d{2,3}\\-)?\\d{7,8}-\\d{1,6}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(phoneNo);
        return m.matches();
    }


    public static boolean judgeVirtualNum(String phoneNo){
        // 11–20 digits, one dash, then 1–10 extension digits; the pattern is recompiled on every
        // call.
        final String regex = "^\\d{11,20}-\\d{1,10}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(phoneNo);
        return m.matches();
    }
}
