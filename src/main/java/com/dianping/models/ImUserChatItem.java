package com.dianping.models;

import com.dianping.archive.InstanceFactory;

/**
 * 会话列表的一项（shop_chatlist.bin）
 */
public class ImUserChatItem {

	public static final InstanceFactory<ImUserChatItem> DECODER = new InstanceFactory<ImUserChatItem>() {
		@Override
		public ImUserChatItem[] createArray(int size) {
			return new ImUserChatItem[size];
		}

		@Override
		public ImUserChatItem createInstance(int type) {
			if (type == 9580) {
				return new ImUserChatItem();
			}
			return null;
		}
	};
}
