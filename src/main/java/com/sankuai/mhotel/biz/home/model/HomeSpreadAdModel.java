/*
 * Describes a home-page promotional card: names, titles, main and sub content, a model type, a
 * jump URL, an icon, button text and type, a background image and color, and a sort order. It
 * exposes getters only, so an instance cannot be changed through its own methods. A
 * default-constructed one returns null for every String and 0 for every int. No getter here goes
 * through PatchProxy, even though the hook field is declared.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class HomeSpreadAdModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String propaName;
    private String description;
    private String propaTitle; //广告名称
    private String subTitle;   //副标题
    private String mainContent;
    private String subContent;
    private String modelType;
    private String url;        //跳转链接
    private String iconImgurl; //活动icon图片链接
    private String buttonText;
    /**
     * buttonType and buttonImgUrl are both ints and read back as 0 when never filled.
     */
    private int buttonType;
    private int buttonImgUrl;
    private String backImg; //背景图片
    private String backCollor;   //背景颜色
    /**
     * This class does no sorting itself, so ties and unset values (0) are left to whoever orders
     * the cards.
     */
    private int order;    //显示排序


    public String getPropaName() {
        return propaName;
    }

    public String getDescription() {
        return description;
    }

    public String getPropaTitle() {
        return propaTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getMainContent() {
        return mainContent;
    }

    public String getSubContent() {
        return subContent;
    }

    public String getModelType() {
        return modelType;
    }

    public String getUrl() {
        return url;
    }

    public String getIconImgurl() {
        return iconImgurl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getButtonType() {
        return buttonType;
    }

    public int getButtonImgUrl() {
        return buttonImgUrl;
    }

    public String getBackImg() {
        return backImg;
    }

    public String getBackCollor() {
        return backCollor;
    }

    public int getOrder() {
        return order;
    }
}
