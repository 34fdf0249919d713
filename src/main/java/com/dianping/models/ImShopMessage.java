package com.dianping.models;

import com.dianping.archive.InstanceFactory;

/**
 * 门店会话概要（shop_chatbrief.bin）
 */
public class ImShopMessage {

	public static final InstanceFactory<ImShopMessage> DECODER = new InstanceFactory<ImShopMessage>() {
		@Override
		public ImShopMessage[] createArray(int size) {
			return new ImShopMessage[size];
		}

		@Override
		public ImShopMessage createInstance(int type) {
			if (type == 44546) {
				return new ImShopMessage();
			}
			return null;
		}
	};
}
