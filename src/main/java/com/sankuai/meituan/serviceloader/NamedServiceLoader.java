/*
 * Creates service objects by looking up a short name in a map of class names and instantiating the
 * mapped class through ClassInstantiator with the stored class loader. load uses the default name
 * given to the constructor, and loadByName takes any name. Both return null for an empty name or a
 * missing or empty mapping. Each method first asks PatchProxy whether a redirect applies and, if
 * so, returns its result instead of running the body.
 */
package com.sankuai.meituan.serviceloader;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 服务对象加载器
 */
public class NamedServiceLoader<T> {

	/**
	 * Passed into every PatchProxy.isSupport and accessDispatch call below.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private ClassLoader classLoader;

	private String className;

	private Map<String, String> classNames;
	
	public NamedServiceLoader(Map<String, String> classNames, String className, ClassLoader classLoader) {
		// When a redirect applies, accessDispatch runs instead and the three fields below stay
		// null.
		if (PatchProxy.isSupport(new Object[]{classNames, className, classLoader}, this, changeQuickRedirect, false, "fe9b92a2eb328656d5188c52b4cb7cab", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{classNames, className, classLoader}, this, changeQuickRedirect, false, "fe9b92a2eb328656d5188c52b4cb7cab");
			return;
		}
		this.className = className;
		this.classNames = classNames;
		this.classLoader = classLoader;
	}

	public T load() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b015883a414d961c5becf6aa4e4d58d", 4611686018427387904L)) {
			return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b015883a414d961c5becf6aa4e4d58d");
		}
		// An empty default name returns null without reading the map.
		return TextUtils.isEmpty(className) ? null : loadByName(className);
	}

	public T loadByName(String name) {
		if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "b3b77fbd6f4815141da51bcffdd5d67c", 4611686018427387904L)) {
			return (T) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "b3b77fbd6f4815141da51bcffdd5d67c");
		}
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		// For example, with the map {"a": "x.A"}, loadByName("a") instantiates x.A and
		// loadByName("b") returns null.
		String realClassName = classNames.get(name);
		if (TextUtils.isEmpty(realClassName)) {
			return null;
		}
		// The cast is unchecked, so a mismatched type only fails where the caller uses the result
		// as T.
		return (T)ClassInstantiator.newInstance(classLoader, realClassName);
	}
	
}
