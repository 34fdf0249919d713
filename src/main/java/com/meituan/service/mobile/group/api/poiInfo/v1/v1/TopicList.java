/*
 * Holds a topic count and a list of TopicListData entries; count defaults to 0 while the list has
 * no initializer and stays null until set, and nothing here keeps the count equal to the list
 * size.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class TopicList extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TopicList() {
    }

    public static final Parcelable.Creator CREATOR = new StructCreator<TopicList>(TopicList.class);    
    /**
    * 主题共计
    */
    @Field(a = false, b = 1) public Integer count = 0;

    /**
    * 主题内容
    */
    @Field(a = false, b = 2) public java.util.List<TopicListData> data;

}
