package com.sankuai.mhotel.egg.bean.price;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 改价时要给商家看的提示弹窗
 */
@NoProguard
public class PriceDialogInfo {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
