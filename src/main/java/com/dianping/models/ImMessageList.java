package com.dianping.models;

import com.dianping.archive.InstanceFactory;
import com.google.gson.Gson;

/**
 * 一次拉取的消息（shop_chatmessage.bin）
 */
public class ImMessageList {

	public static final InstanceFactory<ImMessageList> DECODER = new InstanceFactory<ImMessageList>() {
		@Override
		public ImMessageList[] createArray(int size) {
			return new ImMessageList[size];
		}

		@Override
		public ImMessageList createInstance(int type) {
			if (type == 52282) {
				return new ImMessageList();
			}
			return null;
		}
	};

	public String toJson() {
		return new Gson().toJson(this);
	}
}
