/*
 * Picks a cache directory provider once on initialize: the external-cache one above API level 7,
 * otherwise the app-cache one; stopping clears it so the next initialize picks again.
 */
package com.cyvotia.app369810.util;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app369810.storage.AppCacheDirProvider;
import com.cyvotia.app369810.storage.CacheDirResolver;
import com.cyvotia.app369810.storage.ExternalCacheDirProvider;

public final class CompatModule extends ModuleBase {
	private CacheDirResolver compat;
	
	@Override
	protected final boolean initialize(Context c) {
		if (compat == null) {
			if (Build.VERSION.SDK_INT > 7) {
				compat = new ExternalCacheDirProvider();
			} else {
				compat = new AppCacheDirProvider();
			}
		}
		return true;
	}
	
	@Override
	protected final void onStop(Context c) {
		compat = null;
	}
	
	public final CacheDirResolver getCompat() {
		return compat;
	}
}
