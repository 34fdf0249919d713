package com.meituan.android.yoda;

import org.json.JSONObject;

/**
 * 业务方对验证页的定制（标题、提示、主题与附加参数）
 */
public class YodaVerifyBuilder {

    private String title;
    private String toastText;
    private int style = -1;
    private JSONObject extra;
    private JSONObject uiConfig;
    private String naviBarTitle;
    private int faceShadeMode = -1;

    public static YodaVerifyBuilder create() {
        return new YodaVerifyBuilder();
    }

    public static YodaVerifyBuilder newBuilder() {
        return new YodaVerifyBuilder();
    }

    public static YodaVerifyBuilder getInstance() {
        return new YodaVerifyBuilder();
    }

    public YodaVerifyBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public YodaVerifyBuilder setToastText(String toastText) {
        this.toastText = toastText;
        return this;
    }

    public YodaVerifyBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public YodaVerifyBuilder setTheme(int style) {
        return setStyle(style);
    }

    public YodaVerifyBuilder setStyleResourceId(int style) {
        return setStyle(style);
    }

    public YodaVerifyBuilder setExtra(JSONObject extra) {
        this.extra = extra;
        return this;
    }

    public YodaVerifyBuilder setThemeStyleId(int style) {
        return setStyle(style);
    }

    public YodaVerifyBuilder setUIConfig(JSONObject uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public YodaVerifyBuilder setNaviBarTitle(String naviBarTitle) {
        this.naviBarTitle = naviBarTitle;
        return this;
    }

    public YodaVerifyBuilder setFaceShadeMode(int faceShadeMode) {
        this.faceShadeMode = faceShadeMode;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getToastText() {
        return toastText;
    }

    public int getStyle() {
        return style;
    }

    public JSONObject getExtra() {
        return extra;
    }
}
