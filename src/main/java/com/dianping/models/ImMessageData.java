package com.dianping.models;

import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveException2;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;

/**
 * 一条聊天消息：推送或拉取到的消息 JSON 由 ImMessageParser 解析成它
 */
public class ImMessageData implements Archivable {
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
	public static final InstanceFactory<ImMessageData> DECODER = new InstanceFactory<ImMessageData>() {
		@Override
		public ImMessageData[] createArray(int size) {
			return new ImMessageData[size];
		}

		@Override
		public ImMessageData createInstance(int type) {
			if (type == 36154) {
				return new ImMessageData();
			}
			return null;
		}
	};

	@Override
	public void decode(ArchiveReader reader) throws ArchiveException2 {
		for (int next = reader.readMemberKey(); next > 0; next = reader.readMemberKey()) {
			switch (next) {
				case 35241:
					messageId = reader.readInt();
					break;
				case 59733:
					messageIdStr = reader.readString();
					break;
				case 57453:
					userId = reader.readString();
					break;
				case 3308:
					userName = reader.readString();
					break;
				case 13467:
					shopId = reader.readString();
					break;
				case 46537:
					shopName = reader.readString();
					break;
				case 9193:
					branchName = reader.readString();
					break;
				case 43231:
					userFace = reader.readString();
					break;
				case 17062:
					shopLogo = reader.readString();
					break;
				case 47561:
					messageRead = reader.readInt();
					break;
				case 10670:
					telNo = reader.readString();
					break;
				case 22796:
					shopAccountType = reader.readInt();
					break;
				case 28344:
					shopAccountName = reader.readString();
					break;
				case 63984:
					messageStatus = reader.readInt();
					break;
				case 27668:
					messageType = reader.readInt();
					break;
				case 14572:
					message = reader.readString();
					break;
				case 46460:
					msgFormatTime = reader.readString();
					break;
				case 30851:
					smallImage = reader.readString();
					break;
				case 45698:
					largeImage = reader.readString();
					break;
				case 36722:
					userFirst = reader.readBoolean();
					break;
				case 25283:
					prefixText = reader.readString();
					break;
				case 11506:
					postText = reader.readString();
					break;
				case 25880:
					preSendUnit = reader.readObject(ImSendUnitDo.DECODER);
					break;
				case 34568:
					imSendUnit = reader.readObject(ImSendUnitDo.DECODER);
					break;
				case 37935:
					jsName = reader.readString();
					break;
				case 40127:
					picassoData = reader.readString();
					break;
				case 41600:
					jsVcName = reader.readString();
					break;
				case 57127:
					tipStatus = reader.readInt();
					break;
				case 37335:
					extra = reader.readString();
					break;
				default:
					reader.skipAny();
					break;
			}
		}
	}
}
