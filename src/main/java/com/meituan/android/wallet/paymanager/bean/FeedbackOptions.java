/*
 * Serializable holder for a feedback prompt: a title and subtitle, a list of FeedbackItem choices,
 * and a string id that goes with the chosen item.
 */
package com.meituan.android.wallet.paymanager.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;

@JsonBean
public class FeedbackOptions implements Serializable
{
    private String title;
    private String subtitle;
    private ArrayList<FeedbackItem> options;
    private String id;

    public String getTitle()
    {
        return title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public ArrayList<FeedbackItem> getOptions()
    {
        // This runs on every read and works on the stored list itself. The same field reference is
        // then returned, not a copy.
        ListUtils.removeNullElements(options);
        return options;
    }

    /**
     * 反馈的类型，随选中的反馈项一起提交
     */
    public String getId()
    {
        return id;
    }
}
