package com.dianping.models;

import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveException2;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.google.gson.annotations.SerializedName;

/**
 * 可发送的单元（商品、团购等）
 */
public class ImSendUnitDo implements Archivable {
	/**
	 * 业务id
	 */
	@SerializedName("bizId")
	public String bizId;
	/**
	 * 标题
	 */
	@SerializedName("title")
	public String title;
	/**
	 * 图片
	 */
	@SerializedName("imageUrl")
	public String imageUrl;
	/**
	 * 售价
	 */
	@SerializedName("salePrice")
	public double salePrice;
	/**
	 * 门市价
	 */
	@SerializedName("marketPrice")
	public double marketPrice;
	/**
	 * 描述
	 */
	@SerializedName("desc")
	public String desc;
	/**
	 * 单元类型
	 */
	@SerializedName("imSendUnitType")
	public int imSendUnitType;
	/**
	 * 门店类型
	 */
	@SerializedName("shopType")
	public int shopType;
	/**
	 * 单元名称
	 */
	@SerializedName("unitName")
	public String unitName;
	/**
	 * 附加数据
	 */
	@SerializedName("extraData")
	public String extraData;

	public static final InstanceFactory<ImSendUnitDo> DECODER = new InstanceFactory<ImSendUnitDo>() {
		@Override
		public ImSendUnitDo[] createArray(int size) {
			return new ImSendUnitDo[size];
		}

		@Override
		public ImSendUnitDo createInstance(int type) {
			if (type == 35560) {
				return new ImSendUnitDo();
			}
			return null;
		}
	};

	@Override
	public void decode(ArchiveReader reader) throws ArchiveException2 {
		for (int next = reader.readMemberKey(); next > 0; next = reader.readMemberKey()) {
			switch (next) {
				case 34840:
					bizId = reader.readString();
					break;
				case 9420:
					title = reader.readString();
					break;
				case 44759:
					imageUrl = reader.readString();
					break;
				case 60517:
					salePrice = reader.readDouble();
					break;
				case 25154:
					marketPrice = reader.readDouble();
					break;
				case 65215:
					desc = reader.readString();
					break;
				case 12941:
					imSendUnitType = reader.readInt();
					break;
				case 38971:
					shopType = reader.readInt();
					break;
				case 34980:
					unitName = reader.readString();
					break;
				case 40709:
					extraData = reader.readString();
					break;
				default:
					reader.skipAny();
					break;
			}
		}
	}
}
