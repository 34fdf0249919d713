package com.dianping.models;

import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveException2;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.google.gson.annotations.SerializedName;

/**
 * 会话分组类型：shopchatgrouptype.bin 返回的每一项
 */
public class ChatGroupTypeDTO implements Archivable {
	/**
	 * 分组类型，1、2 为会话列表，其余为普通列表
	 */
	@SerializedName("type")
	public int type;
	/**
	 * 分组名称
	 */
	@SerializedName("typeName")
	public String typeName;

	public static final InstanceFactory<ChatGroupTypeDTO> DECODER = new InstanceFactory<ChatGroupTypeDTO>() {
		@Override
		public ChatGroupTypeDTO[] createArray(int size) {
			return new ChatGroupTypeDTO[size];
		}

		@Override
		public ChatGroupTypeDTO createInstance(int type) {
			if (type == 28808) {
				return new ChatGroupTypeDTO();
			}
			return null;
		}
	};

	@Override
	public void decode(ArchiveReader reader) throws ArchiveException2 {
		for (int next = reader.readMemberKey(); next > 0; next = reader.readMemberKey()) {
			switch (next) {
				case 36620:
					type = reader.readInt();
					break;
				case 34632:
					typeName = reader.readString();
					break;
				default:
					reader.skipAny();
					break;
			}
		}
	}
}
