/*
 * Mutable record of one editor operation. It ties a group id to the track and media it acts on,
 * with an optional crop and graffiti payload and two flags. The three-argument constructor fills
 * in only the group, track and media. Crop and graffiti stay null and both flags stay false until
 * their setters are called. Every setter stores the given reference as is and accepts null.
 */
package com.meituan.android.elsa.clipper.editor.imageeditor;

import android.support.annotation.Keep;

import com.meituan.elsa.bean.clipper.ElsaClipperGraffitiInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 编辑器操作记录存储
 */

@Keep
public class ElsaEditOperationInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String groupId;
	private ElsaTrackInfo trackInfo;
	private ElsaClipperMediaInfo mediaInfo;
	private ElsaCropInfo cropInfo;
	private ElsaClipperGraffitiInfo graffitiInfo;
	private boolean isRecordOp; //是否记录操作
	private boolean isEffectChange; //是否改变了视频效果

	/**
	 * Leaves every reference null and both flags false, so callers fill the object through the
	 * setters.
	 */
	public ElsaEditOperationInfo() {
	}

	/**
	 * Crop and graffiti info are not taken here; they stay null until setCropInfo or
	 * setGraffitiInfo is called.
	 */
	public ElsaEditOperationInfo(String groupId, ElsaTrackInfo trackInfo, ElsaClipperMediaInfo mediaInfo) {
		if (PatchProxy.isSupport(new Object[]{groupId, trackInfo, mediaInfo}, this, changeQuickRedirect, false, "70ac76461c8ceafc1734aa0d58dbcabb", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{groupId, trackInfo, mediaInfo}, this, changeQuickRedirect, false, "70ac76461c8ceafc1734aa0d58dbcabb");
			return;
		}
		this.groupId = groupId;
		this.trackInfo = trackInfo;
		this.mediaInfo = mediaInfo;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public boolean isRecordOp() {
		return isRecordOp;
	}

	public void setRecordOp(boolean recordOp) {
		isRecordOp = recordOp;
	}

	public boolean isEffectChange() {
		return isEffectChange;
	}

	public void setEffectChange(boolean effectChange) {
		isEffectChange = effectChange;
	}

	public ElsaTrackInfo getTrackInfo() {
		return trackInfo;
	}

	/**
	 * Stores the reference itself, so later changes to the passed ElsaTrackInfo show through
	 * getTrackInfo.
	 */
	public void setTrackInfo(ElsaTrackInfo trackInfo) {
		this.trackInfo = trackInfo;
	}

	public ElsaClipperMediaInfo getMediaInfo() {
		return mediaInfo;
	}

	public void setMediaInfo(ElsaClipperMediaInfo mediaInfo) {
		this.mediaInfo = mediaInfo;
	}

	public ElsaCropInfo getCropInfo() {
		return cropInfo;
	}

	public void setCropInfo(ElsaCropInfo cropInfo) {
		this.cropInfo = cropInfo;
	}

	public ElsaClipperGraffitiInfo getGraffitiInfo() {
		return graffitiInfo;
	}

	public void setGraffitiInfo(ElsaClipperGraffitiInfo graffitiInfo) {
		this.graffitiInfo = graffitiInfo;
	}
}
