/*
 * Immutable graffiti brush settings: target track and media, board type, color, stroke width,
 * stroke level and a highlight flag. GraffitiConfigBuilder starts from defaults: normal board,
 * white, width 10, level 5, no highlight, and null track and media. Its setters clamp the stroke
 * width to at least 1 and the level to 1 through 10. build copies the builder into a new config.
 * The config splits its packed color into four channel values from 0 to 1.
 */
package com.meituan.android.elsa.clipper.editor.imageeditor;

import android.graphics.Color;

import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.enumation.GraffitiType.ElsaClipperGraffitiBoardType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import static com.meituan.elsa.enumation.GraffitiType.ElsaClipperGraffitiBoardType.ELSA_CLIPPER_GRAFFITI_NORMAL;

public class GraffitiConfig {

	public static ChangeQuickRedirect changeQuickRedirect;

	private ElsaTrackInfo trackInfo;
	private ElsaClipperMediaInfo mediaInfo;
	private ElsaClipperGraffitiBoardType boardType;
	/**
	 * Packed ARGB int in the android.graphics.Color layout; the four channel getters unpack it on
	 * each call.
	 */
	private int color;
	/**
	 * At least 1 when set through the builder setter, and 10 by default.
	 */
	private float strokeWidth;
	//笔画宽度等级，范围1～10
	private int strokeLevel;
	private boolean highlight;

	/**
	 * Copies the builder's fields one by one, so later builder changes do not affect this config.
	 */
	private GraffitiConfig(GraffitiConfig.GraffitiConfigBuilder builder) {
		if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "97cd82a804c8a9a89ad4f364ea535b1d", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "97cd82a804c8a9a89ad4f364ea535b1d");
			return;
		}
		trackInfo = builder.trackInfo;
		mediaInfo = builder.mediaInfo;
		boardType = builder.boardType;
		color = builder.color;
		strokeWidth = builder.strokeWidth;
		strokeLevel = builder.strokeLevel;
		highlight = builder.highlight;
	}

	public ElsaTrackInfo getTrackInfo() {
		return trackInfo;
	}

	public ElsaClipperMediaInfo getMediaInfo() {
		return mediaInfo;
	}

	public ElsaClipperGraffitiBoardType getBoardType() {
		return boardType;
	}

	/**
	 * Takes the 8-bit red channel and divides it by 255. For example, color 0x80FF4000 gives red
	 * 255/255 = 1.0.
	 */
	public float getRed() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "836013f4d036599806982b26e8a39f27", 4611686018427387904L)) {
			return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "836013f4d036599806982b26e8a39f27");
		}
		return Color.red(color) / 255f;
	}

	/**
	 * For 0x80FF4000, the green channel is 0x40 = 64, so the result is 64/255, about 0.251.
	 */
	public float getGreen() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b96652b02e1f955278dcef7453782464", 4611686018427387904L)) {
			return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b96652b02e1f955278dcef7453782464");
		}
		return Color.green(color) / 255f;
	}

	/**
	 * For 0x80FF4000, the blue channel is 0, so the result is 0.0.
	 */
	public float getBlue() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64a7912b041cf39e65278acef79da554", 4611686018427387904L)) {
			return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64a7912b041cf39e65278acef79da554");
		}
		return Color.blue(color) / 255f;
	}

	/**
	 * For 0x80FF4000, alpha is 0x80 = 128, so the result is 128/255, about 0.502. A color passed
	 * as an opaque value such as Color.WHITE gives 1.0.
	 */
	public float getAlpha() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae4ea712fe1b969b426428f7acfac5ee", 4611686018427387904L)) {
			return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae4ea712fe1b969b426428f7acfac5ee");
		}
		return Color.alpha(color) / 255f;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public int getStrokeLevel() {
		return strokeLevel;
	}

	public boolean isHighlight() {
		return highlight;
	}

	/**
	 * Mutable, chainable builder. Each setter overwrites one value and returns this builder, and
	 * unset values keep the defaults from the constructor.
	 */
	public static class GraffitiConfigBuilder {

		public static ChangeQuickRedirect changeQuickRedirect;

		private ElsaTrackInfo trackInfo;
		private ElsaClipperMediaInfo mediaInfo;
		private ElsaClipperGraffitiBoardType boardType;
		private int color;
		private float strokeWidth;
		private int strokeLevel;

		private boolean highlight;

		/**
		 * Sets the defaults: normal board, white, width 10, level 5 and no highlight. Track and
		 * media info stay null unless set.
		 */
		public GraffitiConfigBuilder() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7cd0e9499796231f185fcd6a3bae521d", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7cd0e9499796231f185fcd6a3bae521d");
				return;
			}
			boardType = ELSA_CLIPPER_GRAFFITI_NORMAL;
			color = Color.WHITE;
			strokeWidth = 10f;
			strokeLevel = 5;
			highlight = false;
		}

		public GraffitiConfig.GraffitiConfigBuilder setTrackInfo(ElsaTrackInfo trackInfo) {
			this.trackInfo = trackInfo;
			return this;
		}

		public GraffitiConfig.GraffitiConfigBuilder setMediaInfo(ElsaClipperMediaInfo mediaInfo) {
			this.mediaInfo = mediaInfo;
			return this;
		}

		/**
		 * Accepts any value, including null, without falling back to the default board type.
		 */
		public GraffitiConfig.GraffitiConfigBuilder setBoardType(ElsaClipperGraffitiBoardType boardType) {
			this.boardType = boardType;
			return this;
		}

		/**
		 * Takes a packed ARGB int as is, with no clamping; the alpha byte matters, so 0x00FFFFFF
		 * gives alpha 0.
		 */
		public GraffitiConfig.GraffitiConfigBuilder setColor(int color) {
			this.color = color;
			return this;
		}

		/**
		 * Values below 1 become 1; for example, 0.5 or -3 becomes 1, while 12.5 stays 12.5. There
		 * is no upper bound.
		 */
		public GraffitiConfig.GraffitiConfigBuilder setStrokeWidth(float strokeWidth) {
			if (PatchProxy.isSupport(new Object[]{new Float(strokeWidth)}, this, changeQuickRedirect, false, "cbb38ef33034822cf6d9a48b321a0a15", 4611686018427387904L)) {
				return (GraffitiConfig.GraffitiConfigBuilder) PatchProxy.accessDispatch(new Object[]{new Float(strokeWidth)}, this, changeQuickRedirect, false, "cbb38ef33034822cf6d9a48b321a0a15");
			}
			//限制笔画最小值为1
			this.strokeWidth = Math.max(1f, strokeWidth);
			return this;
		}

		/**
		 * Clamps to the range 1 to 10 inclusive. For example, 0 becomes 1, 15 becomes min(10, 15)
		 * = 10, and 7 stays 7.
		 */
		public GraffitiConfig.GraffitiConfigBuilder setStrokeLevel(int strokeLevel) {
			if (PatchProxy.isSupport(new Object[]{new Integer(strokeLevel)}, this, changeQuickRedirect, false, "18bcec3052a7e680438454eaf0f493b3", 4611686018427387904L)) {
				return (GraffitiConfig.GraffitiConfigBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(strokeLevel)}, this, changeQuickRedirect, false, "18bcec3052a7e680438454eaf0f493b3");
			}
			//范围1~10
			this.strokeLevel = Math.max(1, Math.min(10, strokeLevel));
			return this;
		}

		public GraffitiConfig.GraffitiConfigBuilder setHighlight(boolean highlight) {
			this.highlight = highlight;
			return this;
		}

		/**
		 * Each call creates a new config from the builder's current values, so the builder can be
		 * changed and reused for another config.
		 */
		public GraffitiConfig build() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33f89baa43f3f01ab50a8f6fe3cb8348", 4611686018427387904L)) {
				return (GraffitiConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33f89baa43f3f01ab50a8f6fe3cb8348");
			}
			return new GraffitiConfig(this);
		}
	}

}
