package com.meituan.android.pay.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.pay.model.bean.BankCardBean;
import com.meituan.android.pay.widget.bankinfoitem.BankCardInfoItem;
import com.meituan.android.paycommon.lib.keyboard.KeyboardProvider;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填卡页的输入项：按分组排进页面（容器 id 为 bank_card_groups），提交时按参数名收集输入
 */
public final class CardNumHandler {

    /** 页面给的输入项工厂；没给时用普通的卡号输入行 */
    private static InfoItemProvider bankInfoProvider;

    private CardNumHandler() {
    }

    public static void setBankInfoProvider(InfoItemProvider provider) {
        bankInfoProvider = provider;
    }

    /** 把分组摊平成一列输入项 */
    public static List<BankCardBean> buildCardItems(List<List<BankCardBean>> groups) {
        List<BankCardBean> items = new ArrayList<>();
        if (!CollectionUtils2.isListEmpty(groups)) {
            for (List<BankCardBean> group : groups) {
                if (group == null) {
                    continue;
                }
                for (BankCardBean bean : group) {
                    if (bean != null) {
                        items.add(bean);
                    }
                }
            }
        }
        return items;
    }

    /** 没有输入项时不显示输入区 */
    public static void renderBankCards(View root, List<BankCardBean> cards, Activity activity) {
        View container = root == null ? null : root.findViewById(R.id.bank_card_groups);
        if (container != null) {
            container.setVisibility(CollectionUtils2.isListEmpty(cards) ? View.GONE : View.VISIBLE);
        }
    }

    /** 每组一块，组里每项一行 */
    public static void renderCardGroups(View root, Activity activity, List<List<BankCardBean>> groups, KeyboardProvider keyboard) {
        LinearLayout container = root == null ? null : (LinearLayout) root.findViewById(R.id.bank_card_groups);
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (CollectionUtils2.isListEmpty(groups)) {
            return;
        }
        for (List<BankCardBean> group : groups) {
            if (CollectionUtils2.isListEmpty(group)) {
                continue;
            }
            LinearLayout block = new LinearLayout(activity);
            block.setOrientation(LinearLayout.VERTICAL);
            block.setBackgroundColor(0xFFFFFFFF);
            for (BankCardBean bean : group) {
                if (bean == null) {
                    continue;
                }
                BankCardInfoItem item = bankInfoProvider != null ? bankInfoProvider.getBankCardInfoItem(bean)
                        : new BankCardInfoItem(activity, bean, keyboard);
                block.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = container.getChildCount() == 0 ? 0 : activity.getResources().getDimensionPixelSize(R.dimen.cashier__page_tip_margin_bottom);
            container.addView(block, params);
        }
    }

    /** 参数名 -> 输入值 */
    public static Map<String, Object> collectFormValues(View root) {
        Map<String, Object> values = new HashMap<>();
        View container = root == null ? null : root.findViewById(R.id.bank_card_groups);
        if (container instanceof ViewGroup) {
            collect((ViewGroup) container, values);
        }
        return values;
    }

    private static void collect(ViewGroup group, Map<String, Object> values) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BankCardInfoItem) {
                BankCardInfoItem item = (BankCardInfoItem) child;
                if (item.getFactorKey() != null) {
                    values.put(item.getFactorKey(), item.getValue());
                }
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, values);
            }
        }
    }

    public interface InfoItemProvider {
        BankCardInfoItem getBankCardInfoItem(BankCardBean bankCardBean);
    }
}
