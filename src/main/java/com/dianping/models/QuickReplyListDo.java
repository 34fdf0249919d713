package com.dianping.models;

import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveException2;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.google.gson.annotations.SerializedName;

/**
 * 快捷回复列表（shop_quickreply_query.bin）
 */
public class QuickReplyListDo implements Archivable {
	/**
	 * 快捷回复
	 */
	@SerializedName("quickReplyDoList")
	public QuickReplyDo[] quickReplyDoList;

	public static final InstanceFactory<QuickReplyListDo> DECODER = new InstanceFactory<QuickReplyListDo>() {
		@Override
		public QuickReplyListDo[] createArray(int size) {
			return new QuickReplyListDo[size];
		}

		@Override
		public QuickReplyListDo createInstance(int type) {
			if (type == 41658) {
				return new QuickReplyListDo();
			}
			return null;
		}
	};

	@Override
	public void decode(ArchiveReader reader) throws ArchiveException2 {
		for (int next = reader.readMemberKey(); next > 0; next = reader.readMemberKey()) {
			switch (next) {
				case 61426:
					quickReplyDoList = reader.readArray(QuickReplyDo.DECODER);
					break;
				default:
					reader.skipAny();
					break;
			}
		}
	}
}
