/*
 * Serializable holder for a tip made of a title, a message, and prefix and suffix strings.
 * NoPassSettings holds one, and its fields are read through getters only.
 */
package com.meituan.android.wallet.paymanager.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class PayTip implements Serializable
{
    private String title;
    private String message;
    private String prefix;
    private String suffix;

    public String getTitle()
    {
        return title;
    }

    public String getMessage()
    {
        return message;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public String getSuffix()
    {
        return suffix;
    }
}
