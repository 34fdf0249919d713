/*
 * Holds one topic entry: an icon URL, a title and a URL for the topic's content, each a public
 * string that defaults to empty rather than null, and is parcelable through CREATOR.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class TopicListData extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TopicListData() {
    }

    public static final Parcelable.Creator CREATOR = new StructCreator<TopicListData>(TopicListData.class);    
    /**
    * iconUrl图标url
    */
    @Field(a = false, b = 1) public String iconUrl = "";

    /**
    * 主题标题
    */
    @Field(a = false, b = 2) public String title = "";

    /**
    * 主题内容Url
    */
    @Field(a = false, b = 3) public String nextUrl = "";

}
