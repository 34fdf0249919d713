/*
 * Holds one detail response, filled from JSON and read by CommonDetailFragment.showDetail: a
 * screen title, a list of key/value rows and an optional balance tip.
 */
package com.meituan.android.wallet.detail.commonDetail;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class CommonDetailBean implements Serializable {
    private String title;
    private List<CommonDetailItem> items;
    private String balanceTip;

    public String getTitle() {
        return title;
    }

    public String getBalanceTip() {
        return balanceTip;
    }

    public List<CommonDetailItem> getItems() {
        // Runs the stored list through ListUtils.removeNullElements on every read, then returns
        // the field itself.
        ListUtils.removeNullElements(this.items);
        return items;
    }


}
