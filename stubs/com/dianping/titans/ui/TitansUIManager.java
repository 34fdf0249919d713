// Stand-in for com.dianping.titans (web container, not rebuilt here): the icons and title bar a web page is drawn with.
package com.dianping.titans.ui;

import com.dianping.titans.widget.BaseTitleBar;

public class TitansUIManager {
    private int backIconId;
    private int closeIconId;
    private int customBackIconId;
    private int progressDrawableResId;
    private int searchIconId;
    private int shareIconId;
    private BaseTitleBar defaultTitleBar;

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
