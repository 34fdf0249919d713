package com.dianping.models;

import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveException2;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.google.gson.annotations.SerializedName;

/**
 * 可发送单元的分组（shop_queryunits.bin）
 */
public class ImSendGroupDo implements Archivable {
	/**
	 * 分组内的单元
	 */
	@SerializedName("imSendUnits")
	public ImSendUnitDo[] imSendUnits;

	public static final InstanceFactory<ImSendGroupDo> DECODER = new InstanceFactory<ImSendGroupDo>() {
		@Override
		public ImSendGroupDo[] createArray(int size) {
			return new ImSendGroupDo[size];
		}

		@Override
		public ImSendGroupDo createInstance(int type) {
			if (type == 43501) {
				return new ImSendGroupDo();
			}
			return null;
		}
	};

	@Override
	public void decode(ArchiveReader reader) throws ArchiveException2 {
		for (int next = reader.readMemberKey(); next > 0; next = reader.readMemberKey()) {
			switch (next) {
				case 9615:
					imSendUnits = reader.readArray(ImSendUnitDo.DECODER);
					break;
				default:
					reader.skipAny();
					break;
			}
		}
	}
}
