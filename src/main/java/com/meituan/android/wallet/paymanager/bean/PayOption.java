/*
 * Serializable holder for one option with a name, a label and an enabled flag. NoPassAccount holds
 * two of these, its primary and secondary options.
 */
package com.meituan.android.wallet.paymanager.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class PayOption implements Serializable
{

    private String name;
    private boolean enabled;
    private String label;

    public String getName()
    {
        return name;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public String getLabel()
    {
        return label;
    }
}
