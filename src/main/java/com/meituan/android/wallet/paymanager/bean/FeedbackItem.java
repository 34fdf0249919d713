/*
 * Serializable holder for one feedback choice, made of an int id and a name, which are read only
 * through getters.
 */
package com.meituan.android.wallet.paymanager.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class FeedbackItem implements Serializable
{
    private int id;
    private String name;

    public int getId()
    {
        return this.id;
    }

    public String getName()
    {
        return this.name;
    }
}
