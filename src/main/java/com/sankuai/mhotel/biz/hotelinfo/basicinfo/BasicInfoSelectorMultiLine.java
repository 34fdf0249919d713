/*
 * Selectable form line that builds the same one-number-per-line text as the read-only phone line.
 * When there is nothing to show, it displays a styled contact hint instead of an empty value.
 * setPoiBasePhoneInfo writes mobiles, then landlines with an optional area code and extension,
 * then other numbers, and trims the final newline. When the info is null or yields no text,
 * showContactHint puts the hint string, sized and coloured from resources, into "field".
 */
package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiBasePhoneInfo;
import com.sankuai.mhotel.egg.bean.hotelinfo.TeleInfo;
import com.sankuai.mhotel.egg.component.forms.SelectorLine;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

/**
 * 文本选择多行
 */
public class BasicInfoSelectorMultiLine extends SelectorLine {
    /**
     * Read by the guards below. When PatchProxy reports a replacement for a method, that
     * replacement runs and the body here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BasicInfoSelectorMultiLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e166394c211f9eb427cc9e003db94c5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e166394c211f9eb427cc9e003db94c5a");
            return;
        }
    }

    /**
     * 只关注 电话、手机、其他 字段
     */
    public void setPoiBasePhoneInfo(PoiBasePhoneInfo poiBasePhoneInfo) {
        Object[] args = {poiBasePhoneInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "501556f5e895e032750d082da8eadbc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "501556f5e895e032750d082da8eadbc5");
            return;
        }
        // Null info shows the contact hint rather than clearing the value.
        if (poiBasePhoneInfo == null) {
            showContactHint();
        } else {

            StringBuilder contentText = new StringBuilder();

            if (!CollectionUtils.isEmpty(poiBasePhoneInfo.getMobiles())) {
                for (String mobile : poiBasePhoneInfo.getMobiles()) {
                    if (!TextUtils.isEmpty(mobile)) {
                        contentText.append(mobile).append("\n");
                    }
                }
            }
            if (!CollectionUtils.isEmpty(poiBasePhoneInfo.getTeles())) {
                for (TeleInfo teleInfo : poiBasePhoneInfo.getTeles()) {
                    // The number must be non-empty. The TeleInfo object itself is used without a
                    // null check. The area code and the extension each appear only when non-empty,
                    // separated by "  —  ". With no area code and extension 8, number 12345678
                    // becomes "12345678  —  8".
                    if (!TextUtils.isEmpty(teleInfo.getTele())) {
                        if (!TextUtils.isEmpty(poiBasePhoneInfo.getAreaCode())) {
                            contentText.append(poiBasePhoneInfo.getAreaCode()).append("  —  ");
                        }
                        contentText.append(teleInfo.getTele());
                        if (!TextUtils.isEmpty(teleInfo.getExtend())) {
                            contentText.append("  —  ").append(teleInfo.getExtend());
                        }
                        contentText.append("\n");
                    }
                }
            }
            if (!CollectionUtils.isEmpty(poiBasePhoneInfo.getOthers())) {
                for (String other : poiBasePhoneInfo.getOthers()) {
                    if (!TextUtils.isEmpty(other)) {
                        contentText.append(other).append("\n");

                    }
                }
            }

            // The last character is always the newline added after the final entry, so it is cut
            // off. For example, two mobiles A and B build "A\nB\n", which is stored as "A\nB". If
            // every list was empty or held only empty strings, the hint is shown instead.
            if (contentText.length() > 0) {
                setValue("field", contentText.substring(0, contentText.length() - 1));
            } else {
                showContactHint();
            }
        }
    }

    private void showContactHint() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "16732d6bf791c15446b7b08ff3ffb74b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "16732d6bf791c15446b7b08ff3ffb74b");
            return;
        }
        // Both the pixel size from mh_sp_h6 and the colour mh_color_hint are looked up from
        // resources on each call.
        int verifySubtitleColorSize = getContext().getResources().getDimensionPixelSize(R.dimen.mh_sp_h6);
        int verifySubtitleColor = ContextCompat.getColor(getContext(), R.color.mh_color_hint);
        SpannableString spannableString = new SpannableString(ResourceUtils.getString(R.string.mh_str_hotelinfo_hint_contact));
        // Both spans cover the whole hint, from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // them from spreading onto text inserted at either end.
        spannableString.setSpan(new AbsoluteSizeSpan(verifySubtitleColorSize),
                0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(verifySubtitleColor),
                0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The styled SpannableString is passed rather than a plain String, so the size and colour
        // spans travel with the text.
        setValue("field", spannableString);
    }
}
