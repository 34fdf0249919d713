package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.forms.Form;
import com.sankuai.mhotel.egg.component.forms.Line;
import com.sankuai.mhotel.egg.component.forms.Section;
import com.sankuai.mhotel.egg.component.forms.ValidationError;

import java.util.regex.Pattern;

/**
 * 联系方式编辑页（BasicInfoContactsActivity）的校验：整张表至少一条联系方式，每一行非空且格式正确
 */
public final class ContactsFormListeners {

    private ContactsFormListeners() {
    }

    /**
     * 整张表至少有一行联系方式
     */
    public static class ContactsFormRule extends ValidationError<Form> {
        public ContactsFormRule(Form form) {
            super(form);
        }

        @Override
        public boolean isValid() {
            for (int i = 0; i < value.getChildCount(); i++) {
                View child = value.getChildAt(i);
                if (child instanceof Section && ((Section) child).getLineCount() > 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String getMessage(Context context) {
            return context.getString(R.string.mh_str_hotelinfo_hint_contact);
        }
    }

    /**
     * 行上 key 一项的文字：required 时不能为空；pattern 不为 null 时非空的文字要符合它
     */
    abstract static class LineRule extends ValidationError<Line> {
        private final String key;
        private final boolean required;
        private final Pattern pattern;
        private final String message;

        LineRule(Line line, String key, boolean required, Pattern pattern, String message) {
            super(line);
            this.key = key;
            this.required = required;
            this.pattern = pattern;
            this.message = message;
        }

        @Override
        public boolean isValid() {
            String text = BasicInfoValidators.text(value, key);
            if (TextUtils.isEmpty(text)) {
                return !required;
            }
            return pattern == null || pattern.matcher(text).matches();
        }

        @Override
        public String getMessage(Context context) {
            return message;
        }
    }

    public static class MobileLineRule extends LineRule {
        public MobileLineRule(Line line) {
            super(line, "field", true, null, "手机号不能为空");
        }
    }

    public static class MobileFormatRule extends LineRule {
        public MobileFormatRule(Line line) {
            super(line, "field", false, BasicInfoValidators.MOBILE, "手机号格式不正确");
        }
    }

    public static class TeleAreaRule extends LineRule {
        public TeleAreaRule(Line line) {
            super(line, "areaText", true, null, "电话区号不能为空");
        }
    }

    public static class TeleAreaFormatRule extends LineRule {
        public TeleAreaFormatRule(Line line) {
            super(line, "areaText", false, BasicInfoValidators.AREA_CODE, "电话区号格式不正确");
        }
    }

    public static class TeleNumberRule extends LineRule {
        public TeleNumberRule(Line line) {
            super(line, "teleText", true, null, "电话号码不能为空");
        }
    }

    public static class TeleNumberFormatRule extends LineRule {
        public TeleNumberFormatRule(Line line) {
            super(line, "teleText", false, BasicInfoValidators.TELE, "电话号码格式不正确");
        }
    }

    public static class TeleExtendRule extends LineRule {
        public TeleExtendRule(Line line) {
            super(line, "extendText", false, BasicInfoValidators.EXTEND, "分机号格式不正确");
        }
    }

    public static class OtherLineRule extends LineRule {
        public OtherLineRule(Line line) {
            super(line, "field", true, null, "其他联系方式不能为空");
        }
    }

    public static class OtherFormatRule extends LineRule {
        public OtherFormatRule(Line line) {
            super(line, "field", false, BasicInfoValidators.OTHER, "其他联系方式格式不正确");
        }
    }
}
