package com.dianping.models;

import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveException2;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.google.gson.annotations.SerializedName;

/**
 * 一条快捷回复
 */
public class QuickReplyDo implements Archivable {
	/**
	 * 快捷回复id
	 */
	@SerializedName("quickReplyId")
	public String quickReplyId;
	/**
	 * 快捷回复内容
	 */
	@SerializedName("quickReplyName")
	public String quickReplyName;

	public static final InstanceFactory<QuickReplyDo> DECODER = new InstanceFactory<QuickReplyDo>() {
		@Override
		public QuickReplyDo[] createArray(int size) {
			return new QuickReplyDo[size];
		}

		@Override
		public QuickReplyDo createInstance(int type) {
			if (type == 43372) {
				return new QuickReplyDo();
			}
			return null;
		}
	};

	@Override
	public void decode(ArchiveReader reader) throws ArchiveException2 {
		for (int next = reader.readMemberKey(); next > 0; next = reader.readMemberKey()) {
			switch (next) {
				case 27873:
					quickReplyId = reader.readString();
					break;
				case 14453:
					quickReplyName = reader.readString();
					break;
				default:
					reader.skipAny();
					break;
			}
		}
	}
}
