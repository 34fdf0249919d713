package com.sankuai.mhotel.egg.bean.picture;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 设置首图的结果
 */
@NoProguard
public class PictureSetFront {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
