/*
 * Converts dp to physical pixels by the display density, truncating: at density 1.5, 3 dp gives 4.
 */
package com.cyvotia.app369810.text;

import android.util.DisplayMetrics;

import com.cyvotia.app369810.SystemManager;

public final class DensityUtils
{
	public static int dpToPx(int dp) {
		if (dp != 0) {
			DisplayMetrics displayMetrics = SystemManager.getInstance().getPreferencesComponent().getDisplayMetrics();
			return (int) (dp * displayMetrics.density);
		}
		return dp;
	}
}
