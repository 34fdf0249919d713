/*
 * Read-only form line that turns a PoiBasePhoneInfo into one phone number per line and puts the
 * text in its "field" value. Mobiles come first, then landlines, then other numbers, each in list
 * order. Null or empty entries are skipped, and a trailing newline is trimmed.
 */
package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiBasePhoneInfo;
import com.sankuai.mhotel.egg.bean.hotelinfo.TeleInfo;
import com.sankuai.mhotel.egg.component.forms.TextViewLine;
import com.sankuai.model.CollectionUtils;

/**
 * 只显示内容的多行文本
 */
public class BasicInfoPlainMultiLine extends TextViewLine {
    /**
     * Read by the guards below. When PatchProxy reports a replacement for a method, that
     * replacement runs instead and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BasicInfoPlainMultiLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6bbc125e1dab3f4e17368507c38966bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6bbc125e1dab3f4e17368507c38966bd");
            return;
        }
    }

    /**
     * 只关注 电话、手机、其他 字段
     */
    public void setPoiBasePhoneInfo(PoiBasePhoneInfo poiBasePhoneInfo) {
        Object[] args = {poiBasePhoneInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a7457470da7500cdd457fcbfb799ef01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a7457470da7500cdd457fcbfb799ef01");
            return;
        }
        // A null argument clears the field. So does info with no usable numbers. The line
        // therefore never keeps text from an earlier call.
        if (poiBasePhoneInfo == null) {
            setValue("field", "");
        } else {

            StringBuilder contentText = new StringBuilder();

            // Mobiles are written exactly as given, each followed by a newline. A null or empty
            // list adds nothing.
            if (!CollectionUtils.isEmpty(poiBasePhoneInfo.getMobiles())) {
                for (String mobile : poiBasePhoneInfo.getMobiles()) {
                    if (!TextUtils.isEmpty(mobile)) {
                        contentText.append(mobile).append("\n");
                    }
                }
            }
            if (!CollectionUtils.isEmpty(poiBasePhoneInfo.getTeles())) {
                for (TeleInfo teleInfo : poiBasePhoneInfo.getTeles()) {
                    // A landline entry is written only when its number is non-empty. Each TeleInfo
                    // must itself be non-null, because getTele is called on it without a check.
                    // The shared area code and the entry's extension, when set, are joined with "
                    // —  ". For example, area code 010, number 12345678 and extension 8 give "010
                    // —  12345678  —  8".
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
            // Other numbers come last, written as given and skipped when empty.
            if (!CollectionUtils.isEmpty(poiBasePhoneInfo.getOthers())) {
                for (String other : poiBasePhoneInfo.getOthers()) {
                    if (!TextUtils.isEmpty(other)) {
                        contentText.append(other).append("\n");

                    }
                }
            }

            // The trailing newline is dropped. If nothing was collected, the field is cleared
            // to an empty string.
            if (contentText.length() > 0) {
                setValue("field", contentText.substring(0, contentText.length() - 1));
            } else {
                setValue("field", "");
            }
        }

    }

}
