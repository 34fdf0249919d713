/*
 * Carries one prophet activity entry: content, date, type and icon URL. It also builds the display
 * text for that entry. getContent and getDate turn null or empty values into an empty string, and
 * getText relies on both. Without a date it returns the plain content. Otherwise it formats the
 * date and content into a string resource and parses the result as HTML.
 */
package com.sankuai.mhotel.biz.revenue.model;

import android.text.Html;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.io.Serializable;

public class RevenueProphetDataItemModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String content;
    private String date;
    private String type;
    private String iconUrl;

    public String getContent() {
        // When a patch redirect claims this getter, its dispatched result is returned instead of
        // the field.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a3f6ddd66014a11c4171b469f6c110f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a3f6ddd66014a11c4171b469f6c110f");
        }
        return TextUtils.isEmpty(content) ? "" : content;
    }

    public CharSequence getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90ec72bd15bf314a520f3c24d0fcb168", 4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90ec72bd15bf314a520f3c24d0fcb168");
        }
        // The check goes through getDate, so a null date counts as missing. In that case the
        // content is returned as a plain String with no HTML parsing.
        if (TextUtils.isEmpty(getDate())) {
            return getContent();
        }
        // The date and content fill the two format arguments of
        // mh_str_revenue_prophet_item_content in that order. Html.fromHtml then turns any markup
        // in the formatted string into a styled CharSequence.
        return Html.fromHtml(ResourceUtils.getString(R.string.mh_str_revenue_prophet_item_content, new Object[]{getDate(), getContent()}));
    }

    public String getDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04846739a5b9c23df25b6a95db2f7083", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04846739a5b9c23df25b6a95db2f7083");
        }
        return TextUtils.isEmpty(date) ? "" : date;
    }

    /**
     * type and iconUrl are returned raw and may be null, unlike content and date.
     */
    public String getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
