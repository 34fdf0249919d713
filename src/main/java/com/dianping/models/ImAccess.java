package com.dianping.models;

import com.google.gson.annotations.SerializedName;

/**
 * 发消息的权限
 */
public class ImAccess {
	/**
	 * 无权限时的提示
	 */
	@SerializedName("accessTip")
	public String accessTip;
	/**
	 * 是否有权限
	 */
	@SerializedName("hasAccess")
	public boolean hasAccess;
	/**
	 * 提示方式，0 为不提示
	 */
	@SerializedName("displayType")
	public int displayType;
}
