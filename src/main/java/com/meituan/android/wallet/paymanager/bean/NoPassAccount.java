/*
 * Serializable holder that pairs two PayOption values, a primary and a secondary one, with a
 * message string. No setters exist, so values are only read back through getters.
 */
package com.meituan.android.wallet.paymanager.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class NoPassAccount implements Serializable
{
    private PayOption primaryOption;
    private PayOption secondaryOption;
    private String message;

    public PayOption getPrimaryOption()
    {
        return primaryOption;
    }

    public PayOption getSecondaryOption()
    {
        return secondaryOption;
    }

    public String getMessage()
    {
        return message;
    }
}
