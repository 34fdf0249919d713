package com.sankuai.mhotel.egg.bean.price.prepay;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 预付价格校验结果：code 为 0 表示通过，否则以 title/message 提示
 */
@NoProguard
public class PricePrepayValidateInfo {
    private int code;
    private String title;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
