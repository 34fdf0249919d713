// Stand-in for com.dianping.titans (web container, not rebuilt here): the icons and title bar a web page is drawn with.
package com.dianping.titans.ui;

import android.graphics.drawable.Drawable;

import com.dianping.titans.widget.BaseTitleBar;

public class TitansUIManager {
    private int backIconId;
    private int closeIconId;
    private int customBackIconId;
    private int progressDrawableResId;
    private int searchIconId;
    private int shareIconId;
    private BaseTitleBar defaultTitleBar;
    private Drawable backgroundDrawable;
    private int titleHeight;
    private int titlePaddingLeft;
    private int titlePaddingTop;
    private int titlePaddingRight;
    private int titlePaddingBottom;

    public void setBackIconId(int id) {
        this.backIconId = id;
    }

    public void setCloseIconId(int id) {
        this.closeIconId = id;
    }

    public void setCustomBackIconId(int id) {
        this.customBackIconId = id;
    }

    public void setProgressDrawableResId(int id) {
        this.progressDrawableResId = id;
    }

    public int getBackIconId() {
        return backIconId;
    }

    public int getCloseIconId() {
        return closeIconId;
    }

    /** 标题栏背景 */
    public void setBackgoundDrawable(Drawable drawable) {
        this.backgroundDrawable = drawable;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    /** 标题栏高度（像素），0 表示不改 */
    public int getTitleHeight() {
        return titleHeight;
    }

    public int getTitlePaddingLeft() {
        return titlePaddingLeft;
    }

    public int getTitlePaddingTop() {
        return titlePaddingTop;
    }

    public int getTitlePaddingRight() {
        return titlePaddingRight;
    }

    public int getTitlePaddingBottom() {
        return titlePaddingBottom;
    }

    public int getProgressDrawableResId() {
        return progressDrawableResId;
    }

    public void setSearchIconId(int id) {
        this.searchIconId = id;
    }

    public void setShareIconId(int id) {
        this.shareIconId = id;
    }

    public void setDefaultTitleBar(BaseTitleBar titleBar) {
        this.defaultTitleBar = titleBar;
    }

    public BaseTitleBar getDefaultTitleBar() {
        return defaultTitleBar;
    }
}
