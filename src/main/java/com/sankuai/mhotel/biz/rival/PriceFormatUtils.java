package com.sankuai.mhotel.biz.rival;

import java.math.BigDecimal;

/**
 * 价格显示：以分为单位的价格转成元，去掉多余的 0，例如 19900 显示为 199，19950 显示为 199.5。
 */
public final class PriceFormatUtils {
    private PriceFormatUtils() {
    }

    public static String format(int cents) {
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }
}
