/*
 * Serializable wrapper around a single NoPassStatus, which PayPassRequest declares as the type of
 * its response.
 */
package com.meituan.android.wallet.paymanager.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class NoPassPayResult implements Serializable
{
    private NoPassStatus result;

    public NoPassStatus getResult()
    {
        return result;
    }
}
