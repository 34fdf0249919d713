/*
 * Predicates that compare an address type code with the fixed values 10 and 11;
 * PTAddressInfo.equals uses them to pick its comparison rule.
 */
package com.sankuai.meituan.address;

import com.meituan.robust.ChangeQuickRedirect;

public final class AddressTypes {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isTypeTen(int addressType) {
        return addressType == 10;
    }

    public static boolean isTypeEleven(int addressType) {
        return addressType == 11;
    }
}
