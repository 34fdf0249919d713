/*
 * Serializable holder of a title and a subtitle, which EnterNoPassVerifyRequest declares as the
 * type of its response.
 */
package com.meituan.android.wallet.paymanager.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class VerifyHint implements Serializable
{
    private String subtitle;
    private String title;

    public String getSubtitle()
    {
        return subtitle;
    }

    public String getTitle()
    {
        return title;
    }
}
