package com.dianping.models;

/**
 * 一条聊天消息：推送或拉取到的消息 JSON 由 ImMessageParser 解析成它
 */
public class ImMessageData {
	/**
	 * 消息id
	 */
	public int messageId;
	/**
	 * 字符串形式的消息id
	 */
	public String messageIdStr;
	/**
	 * 用户id
	 */
	public String userId;
	/**
	 * 用户昵称
	 */
	public String userName;
	/**
	 * 门店id
	 */
	public String shopId;
	/**
	 * 门店名称
	 */
	public String shopName;
	/**
	 * 分店名
	 */
	public String branchName;
	/**
	 * 用户头像
	 */
	public String userFace;
	/**
	 * 门店头像
	 */
	public String shopLogo;
	/**
	 * 是否已读
	 */
	public int messageRead;
	/**
	 * 门店电话
	 */
	public String telNo;
	/**
	 * 门店账号类型
	 */
	public int shopAccountType;
	/**
	 * 门店账号名称
	 */
	public String shopAccountName;
	/**
	 * 1 为门店发出的消息，其余为用户发来的
	 */
	public int messageStatus;
	/**
	 * 消息内容类型
	 */
	public int messageType;
	/**
	 * 消息内容
	 */
	public String message;
	/**
	 * 格式化后的消息时间
	 */
	public String msgFormatTime;
	/**
	 * 小图
	 */
	public String smallImage;
	/**
	 * 大图
	 */
	public String largeImage;
	/**
	 * 是否用户先发起
	 */
	public boolean userFirst;
	/**
	 * 前缀文案
	 */
	public String prefixText;
	/**
	 * 后缀文案
	 */
	public String postText;
	/**
	 * 之前发送的单元
	 */
	public ImSendUnitDo preSendUnit;
	/**
	 * 消息携带的单元
	 */
	public ImSendUnitDo imSendUnit;
	/**
	 * Picasso 模板名
	 */
	public String jsName;
	/**
	 * Picasso 数据
	 */
	public String picassoData;
	/**
	 * Picasso 视图名
	 */
	public String jsVcName;
	/**
	 * 提示状态
	 */
	public int tipStatus;
	/**
	 * 消息的提示
	 */
	public ImMessageTipDo imMessageTip;
	/**
	 * 附加数据
	 */
	public String extra;
}
