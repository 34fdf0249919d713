package com.dianping.models;

import com.google.gson.annotations.SerializedName;

/**
 * 消息的提示（违规、敏感词、黑名单）
 */
public class ImMessageTipDo {
	/**
	 * 提示状态，0 为无提示
	 */
	@SerializedName("tipStatus")
	public int tipStatus;
	/**
	 * 提示图标
	 */
	@SerializedName("tipIconUrl")
	public String tipIconUrl;
	/**
	 * 提示文案
	 */
	@SerializedName("tipTitle")
	public String tipTitle;
}
