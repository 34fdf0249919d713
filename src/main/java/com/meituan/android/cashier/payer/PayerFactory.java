/*
 * Maps payment channel names to Payer instances. The static block fills the map once when the
 * class loads, and getPayer looks a name up.
 */
package com.meituan.android.cashier.payer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class PayerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Map<String, Payer> payers;

    static {
        // Holds eleven channels with one instance each. Every lookup of a name returns the same
        // object, so state such as a callback set on it is shared between payments.
        payers = new HashMap<>();
        payers.put("credit", new CreditPayer());
        payers.put("alipaywap", new AlipayWapPayer());
        payers.put("alipaymobile", new AlipayMobilePayer());
        payers.put("upmppay", new UpPayPayer());
        payers.put("tenpaywap", new AltPayer());
        payers.put("alipaysimple", new AlipaySimplePayer());
        payers.put("wxpay", new WechatPayer());
        payers.put("quickbank", new QuickBankPayer());
        payers.put("biztpay", new DefaultPayer());
        payers.put("wxnppay", new CallbackPayer());
        payers.put("qqapppay", new QqPayer());
    }

    public static Payer getPayer(String payChannel) {
        if (PatchProxy.isSupport(new Object[]{payChannel}, null, changeQuickRedirect, true, "9351d8aa3807fc7711edb32f501163e2", 4611686018427387904L)) {
            return (Payer) PatchProxy.accessDispatch(new Object[]{payChannel}, null, changeQuickRedirect, true, "9351d8aa3807fc7711edb32f501163e2");
        }

        // Names are matched exactly. An unknown or null name yields null, so callers must check
        // the result before calling pay2.
        return payers.get(payChannel);
    }
}
