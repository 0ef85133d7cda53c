/*
 * Returns one more than the largest child id of a view group, at least 1 and capped at
 * Integer.MAX_VALUE; a plain view gives MAX_VALUE.
 */
package com.cyvotia.app369810.text;

import android.view.View;
import android.view.ViewGroup;

public final class ViewIds {
	public static int maxChildId(View v) {
		int maxId;
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			int cnt = vg.getChildCount();
			maxId = 0;
			for (int i = 0; i < cnt; i++) {
				View child = vg.getChildAt(i);
				int id = child.getId();
				if (id > maxId) {
					maxId = id;
				}
			}
			if (maxId < Integer.MAX_VALUE) {
				maxId++;
			}
		} else {
			maxId = Integer.MAX_VALUE;
		}
		return maxId;
	}
}
