/*
 * Static string helpers for digit checks, joining, formatting, capitalisation, integer parsing and
 * reading string resources. The resources come from the application object obtained through
 * AppHelper when the class is first loaded, so the application must exist before any method here
 * is used. Each formatting helper catches every exception and returns an empty string instead of
 * throwing.
 */
package com.sankuai.mhotel.egg.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.AppHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

public final class StringUtils2 {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final DecimalFormat decimalFormat = new DecimalFormat("0.##");
	private static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
	/**
	 * Resolved once in the static initializer. If this throws, class initialisation fails, and
	 * every method becomes unusable, not just the resource ones.
	 */
	private static final Resources resources = new AppHelper().getApplication().getResources();


	/**
	 * The pattern allows zero digits, so an empty string returns true, while signs, spaces and
	 * decimal points return false. The pattern is compiled again on each call.
	 */
	public static boolean isDigits(String text) {
		if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "61badd1b43e54550f693fc3e3914fe63", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "61badd1b43e54550f693fc3e3914fe63")).booleanValue();
		}
		return Pattern.compile("[0-9]*").matcher(text).matches();
	}

	/**
	 * A separator goes before every item except the first, so an empty list gives an empty string
	 * and a single item comes back with no separator.
	 */
	public static String join(List<String> list, String separator) {
		if (PatchProxy.isSupport(new Object[]{list, separator}, null, changeQuickRedirect, true, "6a7a5e8f3dca2eff447aff06207b68cd", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[]{list, separator}, null, changeQuickRedirect, true, "6a7a5e8f3dca2eff447aff06207b68cd");
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String item : list) {
			if (first) {
				first = false;
			} else {
				sb.append(separator);
			}
			sb.append(item);
		}
		return sb.toString();
	}

	/**
	 * Any formatting error, such as a pattern that asks for more arguments than were given,
	 * returns an empty string instead of throwing.
	 */
	public static String format(String pattern, Object... args) {
		if (PatchProxy.isSupport(new Object[]{pattern, args}, null, changeQuickRedirect, true, "f2df42a0ef6581a5aa7003cd32c4af34", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[]{pattern, args}, null, changeQuickRedirect, true, "f2df42a0ef6581a5aa7003cd32c4af34");
		}
		String fallback = "";
		try {
			return String.format(pattern, args);
		} catch (Exception ignored) {
			return fallback;
		}
	}

	/**
	 * Unlike getFormattedString, this does not catch a lookup failure for an unknown id.
	 */
	public static String getString(int resId) {
		if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resId)}, null, changeQuickRedirect, true, "1a96b69510309601cf23aa2f1e7ec1d4", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resId)}, null, changeQuickRedirect, true, "1a96b69510309601cf23aa2f1e7ec1d4");
		}
		return resources.getString(resId);
	}

	public static String getFormattedString(int resId, Object... args) {
		if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resId), args}, null, changeQuickRedirect, true, "f62c9755500f9038aa868c01f50815a9", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resId), args}, null, changeQuickRedirect, true, "f62c9755500f9038aa868c01f50815a9");
		}
		String fallback = "";
		try {
			return resources.getString(resId, args);
		} catch (Exception ignored) {
			return fallback;
		}
	}

	/**
	 * Rounds half away from zero at the given scale before formatting; with scale 0, 2.5 becomes 3
	 * and -2.5 becomes -3. The BigDecimal holds the exact binary value of the double. NaN,
	 * infinities or a negative scale end in the catch and return an empty string. String.format
	 * uses the default locale, so the decimal separator can differ.
	 */
	public static String formatDecimal(int scale, double value) {
		if (PatchProxy.isSupport(new Object[]{Integer.valueOf(scale), new Double(value)}, null, changeQuickRedirect, true, "86bbcc7e82b79fb45bb2388af2db7120", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(scale), new Double(value)}, null, changeQuickRedirect, true, "86bbcc7e82b79fb45bb2388af2db7120");
		}
		String fallback = "";
		try {
			BigDecimal decimal = new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP);
			return String.format("%." + scale + "f", Double.valueOf(decimal.doubleValue()));
		} catch (Exception ignored) {
			return fallback;
		}
	}

	/**
	 * Behaves the same as format: any exception yields an empty string.
	 */
	public static String formatQuietly(String pattern, Object... args) {
		if (PatchProxy.isSupport(new Object[]{pattern, args}, null, changeQuickRedirect, true, "e5c1c0cced06ecf3640d04b1e9eff427", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[]{pattern, args}, null, changeQuickRedirect, true, "e5c1c0cced06ecf3640d04b1e9eff427");
		}
		String fallback = "";
		try {
			return String.format(pattern, args);
		} catch (Exception ignored) {
			return fallback;
		}
	}

	/**
	 * Only the first character changes. Null or empty input is returned as is, and so is text that
	 * already starts with an upper-case letter.
	 */
	public static String capitalize(String text) {
		if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "a65fb4a7ae718813b049862d87a14671", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "a65fb4a7ae718813b049862d87a14671");
		}
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		char charAt = text.charAt(0);
		if (Character.isUpperCase(charAt)) {
			return text;
		}
		return Character.toUpperCase(charAt) + text.substring(1);
	}

	/**
	 * Null, blank or non-numeric text, and values outside the int range such as 3000000000, all
	 * fall back to defaultValue; a leading + or - sign is accepted.
	 */
	public static int parseIntOrDefault(String text, int defaultValue) {
		if (PatchProxy.isSupport(new Object[]{text, Integer.valueOf(defaultValue)}, null, changeQuickRedirect, true, "989cb75167a8208a9cb60f7e4b44b8f4", 4611686018427387904L)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{text, Integer.valueOf(defaultValue)}, null, changeQuickRedirect, true, "989cb75167a8208a9cb60f7e4b44b8f4")).intValue();
		}
		try {
			return Integer.parseInt(text);
		} catch (Exception ignored) {
			return defaultValue;
		}
	}
}
