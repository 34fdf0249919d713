/*
 * Base for view styles that turn resource ids into values using a Context given at construction.
 * The constructor keeps the Context, its Resources and the AttributeSet in protected fields for
 * subclasses, and the four final getters read through those fields. Each method first asks
 * PatchProxy whether to dispatch the call elsewhere and, if so, returns that result. When the
 * constructor is dispatched, it returns before any field is set, leaving all three null, and the
 * getters then depend on that null state.
 */
package com.dianping.parrot.kit.commons.style;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 尽量获取主题资源
 */

public abstract class Style {
    public static ChangeQuickRedirect changeQuickRedirect;
	protected Context context;
	protected Resources resources;
	protected AttributeSet attributeSet;

	/**
	 * context must be non-null because getResources is called on it at once; attributeSet is only
	 * stored, so null is accepted here.
	 */
	public Style(Context context, AttributeSet attributeSet) {
		if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "b5b6f378372cdca1811f62fede0e9975", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "b5b6f378372cdca1811f62fede0e9975");
			return;
		}
		this.context = context;
		this.resources = context.getResources();
		this.attributeSet = attributeSet;
	}

	/**
	 * getDimensionPixelSize rounds to whole pixels and turns any non-zero size into at least one
	 * pixel, e.g. 0.3px becomes 1 and 2.6px becomes 3.
	 */
	public final int getDimension(@DimenRes int dimenRes) {
		if (PatchProxy.isSupport(new Object[]{new Integer(dimenRes)}, this, changeQuickRedirect, false, "26e632fb391d70549350f818aaed710f", 4611686018427387904L)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(dimenRes)}, this, changeQuickRedirect, false, "26e632fb391d70549350f818aaed710f")).intValue();
		}
		return resources.getDimensionPixelSize(dimenRes);
	}

	/**
	 * Going through ContextCompat instead of resources lets the same call work across API levels.
	 */
	public final int getColor(@ColorRes int colorRes) {
		if (PatchProxy.isSupport(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, "a7ea27ecdbe4a9dee5c1c650d74a78a8", 4611686018427387904L)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, "a7ea27ecdbe4a9dee5c1c650d74a78a8")).intValue();
		}
		return ContextCompat.getColor(context, colorRes);
	}

	public final Drawable getDrawable(@DrawableRes int drawableRes) {
		if (PatchProxy.isSupport(new Object[]{new Integer(drawableRes)}, this, changeQuickRedirect, false, "3fde5592cd806180fbbdb659069ca75f", 4611686018427387904L)) {
			return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(drawableRes)}, this, changeQuickRedirect, false, "3fde5592cd806180fbbdb659069ca75f");
		}
		return ContextCompat.getDrawable(context, drawableRes);
	}

 	/**
 	 * Unlike getDrawable, this reads through the stored Resources with the one-argument
 	 * getDrawable, which applies no theme.
 	 */
 	public final Drawable getVectorDrawable(@DrawableRes int drawableRes) {
		if (PatchProxy.isSupport(new Object[]{new Integer(drawableRes)}, this, changeQuickRedirect, false, "41118e582e076ca24e9f697ffba0641f", 4611686018427387904L)) {
			return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(drawableRes)}, this, changeQuickRedirect, false, "41118e582e076ca24e9f697ffba0641f");
		}
		return resources.getDrawable(drawableRes);
	}
}
