package com.meituan.epassport.base.constants;

import android.text.TextUtils;

import com.meituan.epassport.base.widgets.PopupListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BizConstants {

    private static final int DEFAULT_INTER_CODE = 86;

    /**
     * 区号弹出列表："+86(中国)" 对应 86
     */
    public static final List<PopupListAdapter.ItemModel<Integer>> COUNTRY_INTER_CODE_LIST = new ArrayList<>();

    static {
        COUNTRY_INTER_CODE_LIST.add(new PopupListAdapter.ItemModel<>("+86(中国)", 86));
        COUNTRY_INTER_CODE_LIST.add(new PopupListAdapter.ItemModel<>("+65(新加坡)", 65));
        COUNTRY_INTER_CODE_LIST.add(new PopupListAdapter.ItemModel<>("+852(中国香港)", 852));
        COUNTRY_INTER_CODE_LIST.add(new PopupListAdapter.ItemModel<>("+853(中国澳门)", 853));
    }

    public static int getDefaultInterCode() {
        return DEFAULT_INTER_CODE;
    }

    /**
     * "+852(中国香港)" -> "+852"；空串或格式不对时为 "+86"
     */
    public static String toNumberStr(String text) {
        if (TextUtils.isEmpty(text)) {
            return "+" + DEFAULT_INTER_CODE;
        }
        int point = text.indexOf('(');
        if (point <= 1) {
            return "+" + DEFAULT_INTER_CODE;
        }
        return text.substring(0, point);
    }

    /**
     * "+852(中国香港)" -> 852
     */
    public static int toNumberInt(String text) {
        try {
            return Integer.parseInt(toNumberStr(text).replace("+", ""));
        } catch (NumberFormatException e) {
            return DEFAULT_INTER_CODE;
        }
    }
}
