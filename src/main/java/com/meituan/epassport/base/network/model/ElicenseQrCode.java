package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 电子营业执照小程序二维码信息
 */
@Keep
public class ElicenseQrCode implements Serializable {
    private String sequence;
    private String miniProgramId;
    private String qrCodeStr;

    public String getSequence() {
        return sequence;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getQrCodeStr() {
        return qrCodeStr;
    }
}
