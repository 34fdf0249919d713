package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiBasePhoneInfo;
import com.sankuai.mhotel.egg.bean.hotelinfo.TeleInfo;
import com.sankuai.mhotel.egg.component.forms.Line;
import com.sankuai.mhotel.egg.component.forms.ValidationError;
import com.sankuai.model.CollectionUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 酒店基本信息编辑页的校验：名称、位置、地址、联系方式、简介
 */
public final class BasicInfoValidators {

    static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    static final Pattern AREA_CODE = Pattern.compile("^0\\d{2,3}$");
    static final Pattern TELE = Pattern.compile("^\\d{7,8}$");
    static final Pattern EXTEND = Pattern.compile("^\\d{0,6}$");
    static final Pattern OTHER = Pattern.compile("^[0-9-]{1,10}$");

    static final int MAX_ADDRESS_LENGTH = 100;
    static final int MAX_INTRO_LENGTH = 1000;

    private BasicInfoValidators() {
    }

    /**
     * 行上某一项的文字，去掉首尾空白；没有为 ""
     */
    static String text(Line line, String key) {
        Object value = line == null ? null : line.getValue(key);
        return value == null ? "" : value.toString().trim();
    }

    static boolean matches(Pattern pattern, String value) {
        return value != null && pattern.matcher(value).matches();
    }

    /**
     * 校验一行的 field 文字
     */
    abstract static class FieldValidator extends ValidationError<Line> {
        private final String message;

        FieldValidator(Line line, String message) {
            super(line);
            this.message = message;
        }

        @Override
        public boolean isValid() {
            return isValid(text(value, "field"));
        }

        abstract boolean isValid(String field);

        @Override
        public String getMessage(Context context) {
            return message;
        }
    }

    public static class PoiNameValidator extends FieldValidator {
        public PoiNameValidator(Line line) {
            super(line, "酒店名称不能为空");
        }

        @Override
        boolean isValid(String field) {
            return !TextUtils.isEmpty(field);
        }
    }

    public static class LocationValidator extends FieldValidator {
        public LocationValidator(Line line) {
            super(line, "请选择酒店位置");
        }

        @Override
        boolean isValid(String field) {
            return !TextUtils.isEmpty(field);
        }
    }

    public static class AddressFirstValidator extends FieldValidator {
        public AddressFirstValidator(Line line) {
            super(line, "酒店地址不能为空");
        }

        @Override
        boolean isValid(String field) {
            return !TextUtils.isEmpty(field);
        }
    }

    public static class AddressSecondValidator extends FieldValidator {
        public AddressSecondValidator(Line line) {
            super(line, "酒店地址不能超过" + MAX_ADDRESS_LENGTH + "个字");
        }

        @Override
        boolean isValid(String field) {
            return field.length() <= MAX_ADDRESS_LENGTH;
        }
    }

    public static class IntroFirstValidator extends FieldValidator {
        public IntroFirstValidator(Line line) {
            super(line, "酒店简介不能为空");
        }

        @Override
        boolean isValid(String field) {
            return !TextUtils.isEmpty(field);
        }
    }

    public static class IntroSecondValidator extends FieldValidator {
        public IntroSecondValidator(Line line) {
            super(line, "酒店简介不能超过" + MAX_INTRO_LENGTH + "个字");
        }

        @Override
        boolean isValid(String field) {
            return field.length() <= MAX_INTRO_LENGTH;
        }
    }

    /**
     * 联系方式的一条校验：没有联系方式信息（null）时只由第一条报错
     */
    abstract static class ContactsValidator extends PhoneInfoValidator {
        private final String message;

        ContactsValidator(String message) {
            this.message = message;
        }

        @Override
        public boolean isValid() {
            PoiBasePhoneInfo info = getPhoneInfo();
            return info == null || isValid(info);
        }

        abstract boolean isValid(PoiBasePhoneInfo info);

        @Override
        public String getMessage(Context context) {
            return message;
        }
    }

    static boolean allMatch(List<String> values, Pattern pattern) {
        if (values != null) {
            for (String v : values) {
                if (!matches(pattern, v == null ? "" : v.trim())) {
                    return false;
                }
            }
        }
        return true;
    }

    static boolean noneEmpty(List<String> values) {
        if (values != null) {
            for (String v : values) {
                if (TextUtils.isEmpty(v == null ? null : v.trim())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** 至少一个联系方式 */
    public static class ContactsFirstValidator extends ContactsValidator {
        public ContactsFirstValidator() {
            super("请至少填写一个联系方式");
        }

        @Override
        public boolean isValid() {
            PoiBasePhoneInfo info = getPhoneInfo();
            return info != null && isValid(info);
        }

        @Override
        public String getMessage(Context context) {
            return context == null ? super.getMessage(null) : context.getString(R.string.mh_str_hotelinfo_hint_contact);
        }

        @Override
        boolean isValid(PoiBasePhoneInfo info) {
            return !CollectionUtils.isEmpty(info.getMobiles()) || !CollectionUtils.isEmpty(info.getTeles()) || !CollectionUtils.isEmpty(info.getOthers());
        }
    }

    public static class ContactsSecondValidator extends ContactsValidator {
        public ContactsSecondValidator() {
            super("手机号不能为空");
        }

        @Override
        boolean isValid(PoiBasePhoneInfo info) {
            return noneEmpty(info.getMobiles());
        }
    }

    public static class ContactsThirdValidator extends ContactsValidator {
        public ContactsThirdValidator() {
            super("手机号格式不正确");
        }

        @Override
        boolean isValid(PoiBasePhoneInfo info) {
            return allMatch(info.getMobiles(), MOBILE);
        }
    }

    public static class ContactsFourthValidator extends ContactsValidator {
        public ContactsFourthValidator() {
            super("电话区号不能为空");
        }

        @Override
        boolean isValid(PoiBasePhoneInfo info) {
            return CollectionUtils.isEmpty(info.getTeles()) || !TextUtils.isEmpty(info.getAreaCode());
        }
    }

    public static class ContactsFifthValidator extends ContactsValidator {
        public ContactsFifthValidator() {
            super("电话区号格式不正确");
        }

        @Override
        boolean isValid(PoiBasePhoneInfo info) {
            return CollectionUtils.isEmpty(info.getTeles()) || matches(AREA_CODE, info.getAreaCode());
        }
    }

    public static class ContactsSixthValidator extends ContactsValidator {
        public ContactsSixthValidator() {
            super("电话号码不能为空");
        }

        @Override
        boolean isValid(PoiBasePhoneInfo info) {
            if (info.getTeles() != null) {
                for (TeleInfo tele : info.getTeles()) {
                    if (tele == null || TextUtils.isEmpty(tele.getTele())) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public static class ContactsSeventhValidator extends ContactsValidator {
        public ContactsSeventhValidator() {
            super("电话号码格式不正确");
        }

        @Override
        boolean isValid(PoiBasePhoneInfo info) {
            if (info.getTeles() != null) {
                for (TeleInfo tele : info.getTeles()) {
                    if (tele != null && !matches(TELE, tele.getTele())) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public static class ContactsEighthValidator extends ContactsValidator {
        public ContactsEighthValidator() {
            super("分机号格式不正确");
        }

        @Override
        boolean isValid(PoiBasePhoneInfo info) {
            if (info.getTeles() != null) {
                for (TeleInfo tele : info.getTeles()) {
                    if (tele != null && !TextUtils.isEmpty(tele.getExtend()) && !matches(EXTEND, tele.getExtend())) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public static class ContactsNinthValidator extends ContactsValidator {
        public ContactsNinthValidator() {
            super("其他联系方式不能为空");
        }

        @Override
        boolean isValid(PoiBasePhoneInfo info) {
            return noneEmpty(info.getOthers());
        }
    }

    public static class ContactsTenthValidator extends ContactsValidator {
        public ContactsTenthValidator() {
            super("其他联系方式格式不正确");
        }

        @Override
        boolean isValid(PoiBasePhoneInfo info) {
            return allMatch(info.getOthers(), OTHER);
        }
    }
}
