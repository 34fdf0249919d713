/*
 * Text, hint and url strings bound by Gson from keys that match the field names, since none of
 * them carry SerializedName.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class TextInfo implements Serializable {

    private String text;
    private String hint;
    private String url;

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }

    public String getUrl() {
        return url;
    }

}
