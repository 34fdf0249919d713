package com.meituan.ssologin.entity;

/**
 * 可选的国际区号
 */
public enum InterCode {
    CHINA("China", "中国", "86"),
    HONGKONG("Hong Kong", "中国香港", "852"),
    MACAO("Macao", "中国澳门", "853"),
    TAIWAN("Taiwan", "中国台湾", "886"),
    UNITED_STATES("United States", "美国", "1"),
    CANADA("Canada", "加拿大", "1"),
    UNITED_KINGDOM("United Kingdom", "英国", "44"),
    FRANCE("France", "法国", "33"),
    GERMANY("Germany", "德国", "49"),
    ITALY("Italy", "意大利", "39"),
    SPAIN("Spain", "西班牙", "34"),
    RUSSIA("Russia", "俄罗斯", "7"),
    JAPAN("Japan", "日本", "81"),
    KOREA("Korea", "韩国", "82"),
    SINGAPORE("Singapore", "新加坡", "65"),
    MALAYSIA("Malaysia", "马来西亚", "60"),
    THAILAND("Thailand", "泰国", "66"),
    VIETNAM("Vietnam", "越南", "84"),
    PHILIPPINES("Philippines", "菲律宾", "63"),
    INDONESIA("Indonesia", "印度尼西亚", "62"),
    INDIA("India", "印度", "91"),
    AUSTRALIA("Australia", "澳大利亚", "61"),
    NEW_ZEALAND("New Zealand", "新西兰", "64"),
    BRAZIL("Brazil", "巴西", "55"),
    UNITED_ARAB_EMIRATES("United Arab Emirates", "阿联酋", "971"),
    SAUDI_ARABIA("Saudi Arabia", "沙特阿拉伯", "966");

    private final String en_name;
    private final String ch_name;
    private final String code;

    InterCode(String en_name, String ch_name, String code) {
        this.en_name = en_name;
        this.ch_name = ch_name;
        this.code = code;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getCh_name() {
        return ch_name;
    }

    public String getCode() {
        return code;
    }
}
