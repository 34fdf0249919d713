package com.dianping.models;

import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveException2;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.google.gson.Gson;

/**
 * 一次拉取的消息（shop_chatmessage.bin）
 */
public class ImMessageList implements Archivable {

	/** 拉到的消息,按时间从早到晚 */
	public ImMessageData[] messageList;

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

	@Override
	public void decode(ArchiveReader reader) throws ArchiveException2 {
		for (int next = reader.readMemberKey(); next > 0; next = reader.readMemberKey()) {
			switch (next) {
				case 692:
					messageList = reader.readArray(ImMessageData.DECODER);
					break;
				default:
					reader.skipAny();
					break;
			}
		}
	}

	public String toJson() {
		return new Gson().toJson(this);
	}
}
