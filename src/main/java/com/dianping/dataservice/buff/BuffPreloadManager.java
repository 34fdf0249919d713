/*
 * Single shared holder of the preloaded-response provider; the nested holder class builds the
 * instance when it is first loaded, which the JVM does lazily and thread-safely.
 */
package com.dianping.dataservice.buff;

import android.support.annotation.Nullable;

public class BuffPreloadManager {
	private BuffResponseProvider provider;

	private BuffPreloadManager() {}

	public static BuffPreloadManager getInstance() {
		return BuffPreloadManager.SingletonHolder.getInstance();
	}

	/**
	 * 静态内部类
	 */
   public static final class SingletonHolder {
	   private static final BuffPreloadManager instance;

	   static {
		   instance = new BuffPreloadManager();
	   }

	   public static BuffPreloadManager getInstance() {
		   return instance;
	   }
   }
   /**
    * Get The BuffResponseProvider
    **/
	public @Nullable BuffResponseProvider getProvider() {
		// Null when no provider is set, so callers must check.
		return provider;
	}

}
