/*
 * Serializable holder that SetNoPassVerifyRequest declares as its response type. It gathers state
 * flags, a count, ids, a PayTip, feedback entries, a message, two NoPassGuide values and a
 * QuickPaySetting. Every field is read through a getter, and there are no setters.
 */
package com.meituan.android.wallet.paymanager.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class NoPassSettings implements Serializable
{

    private boolean enabled;
    private int count;
    private int[] ids;
    private PayTip tip;
    private List<NoPassInfo> feedbacks;
    private String message;
    private boolean verified;
    private NoPassGuide noPassRequest;
    private NoPassGuide backupNoPassRequest;
    private QuickPaySetting payPassRequest;

    public boolean isEnabled()
    {
        return enabled;
    }

    public int getCount()
    {
        return count;
    }

    public int[] getIds()
    {
        return ids;
    }

    public PayTip getTip()
    {
        return tip;
    }

    public String getMessage()
    {
        return message;
    }

    public boolean isVerified()
    {
        return verified;
    }

    /**
     * The primary and backup guides are kept as separate fields, and each has its own getter.
     */
    public NoPassGuide getNoPassRequest()
    {
        return noPassRequest;
    }

    public NoPassGuide getBackupNoPassRequest()
    {
        return backupNoPassRequest;
    }

    public QuickPaySetting getPayPassRequest()
    {
        return payPassRequest;
    }

    public List<NoPassInfo> getFeedbacks()
    {
        // Like the other list getters here, this cleans the stored list in place on every call and
        // then hands back that same reference.
        ListUtils.removeNullElements(feedbacks);
        return feedbacks;
    }
}
