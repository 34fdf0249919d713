/*
 * Holds one shop business card (city, branch, shop id as both an int and a string, phone, user
 * picture URL, shop name) and moves it between four forms: an Android Parcel, an archive stream
 * read by decode, a DPObject, and Gson JSON. Parcel data is a run of int key and value pairs ended
 * by -1; the private Parcel constructor reads pairs back by key until that marker, so both sides
 * must agree on each key and its value type. Each method guarded by PatchProxy first asks whether
 * a replacement is registered and, if so, forwards the call through accessDispatch and skips its
 * own body.
 */
package com.dianping.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException2;
import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.DPObject;
import com.dianping.archive.InstanceFactory;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class BusinessCardDO implements Parcelable, Archivable, Serializable{
	/**
	 * Shared redirect consulted by this class's guarded methods, including the static
	 * toDPObjectArray; while it offers no replacement, the local bodies run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 城市名称
	 */
	@SerializedName("cityName")
	public String cityName;
	/**
	 * 分店名
	 */
	@SerializedName("branchName")
	public String branchName;
	/**
	 * 门店id
	 */
	@SerializedName("shopId")
	public int shopId;
	/**
	 * 字符串形式的门店id
	 */
	@SerializedName("dpShopId")
	public String dpShopId;
	/**
	 * 电话
	 */
	@SerializedName("phone")
	public String phone;
	/**
	 * 用户头像
	 */
	@SerializedName("userPicUrl")
	public String userPicUrl;
	/**
	 * 门店名称
	 */
	@SerializedName("shopName")
	public String shopName;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if(PatchProxy.isSupport(new Object[]{dest,new Integer(flags)}, this, changeQuickRedirect, false, "ce748dbe7874f9328ffee65017d6f3ba", 4611686018427387904L)){
		PatchProxy.accessDispatch(new Object[]{dest,new Integer(flags)},this,changeQuickRedirect,false, "ce748dbe7874f9328ffee65017d6f3ba");
		}else{
		// Each field is written after its own int key, and the reader matches on keys rather than
		// positions, so this order can change as long as every key still maps to the same field
		// and the same write or read type.
		dest.writeInt(9193);
		dest.writeString(branchName);
		dest.writeInt(15157);
		dest.writeString(phone);
		dest.writeInt(29140);
		dest.writeString(cityName);
		dest.writeInt(13467);
		dest.writeInt(shopId);
		dest.writeInt(4706);
		dest.writeString(dpShopId);
		dest.writeInt(4629);
		dest.writeString(userPicUrl);
		dest.writeInt(46537);
		dest.writeString(shopName);

		// End marker for the Parcel constructor's loop, which stops only on -1; without it that
		// loop would read past this object's data.
		dest.writeInt(-1);}
	}

	/**
	 * Archive factory: createInstance returns a new empty card only when type is 47158 and null
	 * for any other type.
	 */
	public static final InstanceFactory<BusinessCardDO> DECODER = new InstanceFactory<BusinessCardDO>() {
		public ChangeQuickRedirect changeQuickRedirect;

		@Override
		public BusinessCardDO[] createArray(int size) {
			return new BusinessCardDO[size];
		}

		@Override
		public BusinessCardDO createInstance(int type) {
			if(PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "16d4a8e8e429588ccfb32e37901fb985", 4611686018427387904L)){
			return (BusinessCardDO)PatchProxy.accessDispatch(new Object[]{new Integer(type)},this,changeQuickRedirect,false, "16d4a8e8e429588ccfb32e37901fb985");
			}else{
			if (type == 47158) {
				return new BusinessCardDO();
			}

			return null;}
		}
	};

	/**
	 * Parcel creator that hands the source straight to the private constructor, so its reads must
	 * line up with writeToParcel.
	 */
	public static final Creator<BusinessCardDO> CREATOR = new Creator<BusinessCardDO>() {
		public ChangeQuickRedirect changeQuickRedirect;

		@Override
		public BusinessCardDO createFromParcel(Parcel source) {
			if(PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "6cf1a4d1f6d2a8c58aa77161da2055e4", 4611686018427387904L)){
			return (BusinessCardDO)PatchProxy.accessDispatch(new Object[]{source},this,changeQuickRedirect,false, "6cf1a4d1f6d2a8c58aa77161da2055e4");
			}else{
			return new BusinessCardDO(source);}
		}

		@Override
		public BusinessCardDO[] newArray(int size) {
			return new BusinessCardDO[size];
		}
	};

	@Override
	public void decode(ArchiveReader reader) throws ArchiveException2 {
		if(PatchProxy.isSupport(new Object[]{reader}, this, changeQuickRedirect, false, "b22d6e95804d1a0857956653a5dfd07a", 4611686018427387904L)){
		PatchProxy.accessDispatch(new Object[]{reader},this,changeQuickRedirect,false, "b22d6e95804d1a0857956653a5dfd07a");
		}else{
		// Reads member keys until readMemberKey returns zero or less. A known key fills one field,
		// so key 13467 reads an int into shopId. Any unknown key has its value consumed by
		// skipAny, which keeps the stream aligned for the keys after it.
		for (int next = reader.readMemberKey(); next > 0; next = reader.readMemberKey()) {
			switch (next) {
				case 9193:
					branchName = reader.readString();
					break;
				case 15157:
					phone = reader.readString();
					break;
				case 29140:
					cityName = reader.readString();
					break;
				case 13467:
					shopId = reader.readInt();
					break;
				case 4706:
					dpShopId = reader.readString();
					break;
				case 4629:
					userPicUrl = reader.readString();
					break;
				case 46537:
					shopName = reader.readString();
					break;
				default:
					reader.skipAny();
					break;
			}
		}}
	}

	/**
	 * Leaves every string null and shopId at 0 until decode or direct field writes fill them.
	 */
	public BusinessCardDO() {

	}

	private BusinessCardDO(Parcel in) {
		if(PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "441e8f515e1da66a6721d2145f6bbdef", 4611686018427387904L)){
		PatchProxy.accessDispatch(new Object[]{in},this,changeQuickRedirect,false, "441e8f515e1da66a6721d2145f6bbdef");
		}else{
		// Loops until the -1 written last by writeToParcel; a key met more than once leaves the
		// last value read.
		for (int flag = in.readInt(); flag != -1; flag = in.readInt()) {
			switch (flag) {
				case 9193:
					branchName = in.readString();
					break;
				case 15157:
					phone = in.readString();
					break;
				case 29140:
					cityName = in.readString();
					break;
				case 13467:
					shopId = in.readInt();
					break;
				case 4706:
					dpShopId = in.readString();
					break;
				case 4629:
					userPicUrl = in.readString();
					break;
				case 46537:
					shopName = in.readString();
					break;
			}
		}}
	}

	public static DPObject[] toDPObjectArray(BusinessCardDO[] array) {
		if(PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect, true, "f3c3ea80dbdc0165a63fdd222f4f62d2", 4611686018427387904L)){
		return (DPObject[])PatchProxy.accessDispatch(new Object[]{array},null,changeQuickRedirect,true, "f3c3ea80dbdc0165a63fdd222f4f62d2");
		}else{
		// Both a null and an empty input yield null, not an empty array.
		if (array == null || array.length <= 0) {
			return null;
		}

		DPObject[] dps = new DPObject[array.length];
		for (int i = 0, n = array.length; i < n; i++) {
			// Null elements stay null at the same index, so the result has the same length and
			// order as the input.
			if (array[i] != null) {
				dps[i] = array[i].toDPObject();
			} else {
				dps[i] = null;
			}
		}
		return dps;}
	}

	public DPObject toDPObject() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d178759f86888cbadbecf4469989de23", 4611686018427387904L)){
		return (DPObject)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false, "d178759f86888cbadbecf4469989de23");
		}else{
		// Builds a DPObject named "BusinessCardDO" whose keys are the field names; shopId is
		// stored as an int and the rest as strings.
		return new DPObject("BusinessCardDO").edit()
				.putString("branchName", branchName)
				.putString("phone", phone)
				.putString("cityName", cityName)
				.putInt("shopId", shopId)
				.putString("dpShopId", dpShopId)
				.putString("userPicUrl", userPicUrl)
				.putString("shopName", shopName)
				.build();}
	}

	/**
	 * 转换成json串
	 */
	public String toJson() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "98baba2f6e254146229e99e56540367f", 4611686018427387904L)){
		return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false, "98baba2f6e254146229e99e56540367f");
		}else{
		// Gson names each field by its SerializedName value and by default leaves out static
		// fields such as changeQuickRedirect.
		Gson gson = new Gson();
		return gson.toJson(this);}
	}

}
