/*
 * Immutable crop description made of a width, a height, a center point and an integer rotation.
 * Instances come only from ElsaCropInfoBuilder, because the constructor is private. The builder
 * collects values through chained setters, and build copies them into a new ElsaCropInfo. Any
 * value never set stays at zero.
 */
package com.meituan.android.elsa.clipper.editor.imageeditor;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ElsaCropInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
	private float width;
	private float height;
	private float centerX;
	private float centerY;
	private int rotation;

	/**
	 * Private, so ElsaCropInfoBuilder.build is the only way to create an instance. The values are
	 * stored as given, with no range checks.
	 */
	private ElsaCropInfo(float width, float height, float centerX, float centerY, int rotation) {
		if (PatchProxy.isSupport(new Object[]{new Float(width), new Float(height), new Float(centerX), new Float(centerY), new Integer(rotation)}, this, changeQuickRedirect, false, "3804fc9b173a0737187b0c0bb125afb8", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{new Float(width), new Float(height), new Float(centerX), new Float(centerY), new Integer(rotation)}, this, changeQuickRedirect, false, "3804fc9b173a0737187b0c0bb125afb8");
			return;
		}
		this.width = width;
		this.height = height;
		this.centerX = centerX;
		this.centerY = centerY;
		this.rotation = rotation;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public int getRotation() {
		return rotation;
	}

	/**
	 * Mutable and chainable; each setter overwrites one value and returns this builder. Unset
	 * fields default to 0 for floats and 0 for rotation.
	 */
	public static class ElsaCropInfoBuilder {
		public static ChangeQuickRedirect changeQuickRedirect;
		private float width;
		private float height;
		private float centerX;
		private float centerY;
		private int rotation;

		public ElsaCropInfo.ElsaCropInfoBuilder setWidth(float width) {
			this.width = width;
			return this;
		}

		public ElsaCropInfo.ElsaCropInfoBuilder setHeight(float height) {
			this.height = height;
			return this;
		}

		public ElsaCropInfo.ElsaCropInfoBuilder setCenterX(float centerX) {
			this.centerX = centerX;
			return this;
		}

		public ElsaCropInfo.ElsaCropInfoBuilder setCenterY(float centerY) {
			this.centerY = centerY;
			return this;
		}

		public ElsaCropInfo.ElsaCropInfoBuilder setRotation(int rotation) {
			this.rotation = rotation;
			return this;
		}

		/**
		 * Each call returns a new object holding the builder's current values. Later setter calls
		 * do not change objects already built, so one builder can produce several crops.
		 */
		public ElsaCropInfo build() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5476107e2749a67876133bcf9766119", 4611686018427387904L)) {
				return (ElsaCropInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5476107e2749a67876133bcf9766119");
			}
			return new ElsaCropInfo(width, height, centerX, centerY, rotation);
		}
	}
}
