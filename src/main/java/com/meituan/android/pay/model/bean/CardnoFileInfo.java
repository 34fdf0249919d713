/*
 * Gson-mapped holder for the single "cardno_file" string from the server, used by
 * CardnoFileRequest as its response type.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class CardnoFileInfo implements Serializable {
    @SerializedName(value = "cardno_file")
    private String cardnoFile;

    public String getCardnoFile() {
        return cardnoFile;
    }
}
