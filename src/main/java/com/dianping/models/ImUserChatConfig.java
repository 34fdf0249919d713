package com.dianping.models;

import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveException2;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.google.gson.annotations.SerializedName;

/**
 * 会话列表配置（shop_chatlist_config.bin）
 */
public class ImUserChatConfig implements Archivable {
	/**
	 * 是否有咨询权限
	 */
	@SerializedName("hasPermission")
	public boolean hasPermission;
	/**
	 * 是否所有门店都未开通
	 */
	@SerializedName("allShopsNotOpen")
	public boolean allShopsNotOpen;
	/**
	 * 功能是否都已设置
	 */
	@SerializedName("functionAllSet")
	public boolean functionAllSet;
	/**
	 * 是否显示设置引导气泡
	 */
	@SerializedName("guideBubbleShow")
	public boolean guideBubbleShow;
	/**
	 * 空页面图片
	 */
	@SerializedName("pictureUrl")
	public String pictureUrl;
	/**
	 * 空页面提示文案
	 */
	@SerializedName("hint")
	public String hint;
	/**
	 * 设置页链接
	 */
	@SerializedName("settingLink")
	public String settingLink;
	/**
	 * 设置入口标题
	 */
	@SerializedName("settingTitle")
	public String settingTitle;

	public static final InstanceFactory<ImUserChatConfig> DECODER = new InstanceFactory<ImUserChatConfig>() {
		@Override
		public ImUserChatConfig[] createArray(int size) {
			return new ImUserChatConfig[size];
		}

		@Override
		public ImUserChatConfig createInstance(int type) {
			if (type == 12936) {
				return new ImUserChatConfig();
			}
			return null;
		}
	};

	@Override
	public void decode(ArchiveReader reader) throws ArchiveException2 {
		for (int next = reader.readMemberKey(); next > 0; next = reader.readMemberKey()) {
			switch (next) {
				case 13879:
					hasPermission = reader.readBoolean();
					break;
				case 2949:
					allShopsNotOpen = reader.readBoolean();
					break;
				case 58887:
					functionAllSet = reader.readBoolean();
					break;
				case 7242:
					guideBubbleShow = reader.readBoolean();
					break;
				case 17703:
					pictureUrl = reader.readString();
					break;
				case 57015:
					hint = reader.readString();
					break;
				case 29401:
					settingLink = reader.readString();
					break;
				case 35782:
					settingTitle = reader.readString();
					break;
				default:
					reader.skipAny();
					break;
			}
		}
	}
}
