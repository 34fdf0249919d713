package com.dianping.models;

import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveException2;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.google.gson.annotations.SerializedName;

/**
 * 会话分组列表的一项（queryshopchatgrouplist.bin）
 */
public class ShopChatGroupItemDo implements Archivable {
	/**
	 * 用户id
	 */
	@SerializedName("userId")
	public String userId;
	/**
	 * 门店id
	 */
	@SerializedName("shopId")
	public String shopId;
	/**
	 * 用户昵称
	 */
	@SerializedName("userName")
	public String userName;
	/**
	 * 用户头像
	 */
	@SerializedName("userFace")
	public String userFace;
	/**
	 * 最后一条消息
	 */
	@SerializedName("lastMessage")
	public String lastMessage;
	/**
	 * 最后一条消息的时间
	 */
	@SerializedName("lastMessageTimeStr")
	public String lastMessageTimeStr;
	/**
	 * 来自的门店
	 */
	@SerializedName("fromShop")
	public String fromShop;
	/**
	 * 分店名
	 */
	@SerializedName("branchName")
	public String branchName;
	/**
	 * 门店头像
	 */
	@SerializedName("shopLogo")
	public String shopLogo;
	/**
	 * 未读数
	 */
	@SerializedName("unReadNum")
	public int unReadNum;
	/**
	 * 是否已屏蔽，0 为未屏蔽
	 */
	@SerializedName("blocked")
	public int blocked;

	public static final InstanceFactory<ShopChatGroupItemDo> DECODER = new InstanceFactory<ShopChatGroupItemDo>() {
		@Override
		public ShopChatGroupItemDo[] createArray(int size) {
			return new ShopChatGroupItemDo[size];
		}

		@Override
		public ShopChatGroupItemDo createInstance(int type) {
			if (type == 44245) {
				return new ShopChatGroupItemDo();
			}
			return null;
		}
	};

	@Override
	public void decode(ArchiveReader reader) throws ArchiveException2 {
		for (int next = reader.readMemberKey(); next > 0; next = reader.readMemberKey()) {
			switch (next) {
				case 57453:
					userId = reader.readString();
					break;
				case 13467:
					shopId = reader.readString();
					break;
				case 3308:
					userName = reader.readString();
					break;
				case 43231:
					userFace = reader.readString();
					break;
				case 47528:
					lastMessage = reader.readString();
					break;
				case 58549:
					lastMessageTimeStr = reader.readString();
					break;
				case 13327:
					fromShop = reader.readString();
					break;
				case 9193:
					branchName = reader.readString();
					break;
				case 17062:
					shopLogo = reader.readString();
					break;
				case 3217:
					unReadNum = reader.readInt();
					break;
				case 8020:
					blocked = reader.readInt();
					break;
				default:
					reader.skipAny();
					break;
			}
		}
	}
}
