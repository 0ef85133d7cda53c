/*
 * Switches the main content ViewFlipper of an activity to a chosen child view, fading between
 * views, and maps content type names to view ids. Initializing needs an Activity whose layout
 * holds the flipper; showView looks the flipper up again if it was missing at that time.
 */
package com.cyvotia.app369810.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app369810.R;

import java.util.Map;
import java.util.TreeMap;

public final class FlipperNavigator extends ModuleBase {
	private static final Map viewIds = new TreeMap();
	private Activity activity;
	private ViewFlipper contentFlipper;
	
	static {
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		viewIds.put("message", -101);
		viewIds.put("html", -100);
	}
	
	@Override
	protected final boolean initialize(Context c) {
		boolean inited = false;
		if (c instanceof Activity) {
			inited = true;
			activity = (Activity) c;
			contentFlipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
			if (contentFlipper != null) {
				contentFlipper.setInAnimation(c, android.R.anim.fade_in);
				contentFlipper.setOutAnimation(c, android.R.anim.fade_out);
			}
			inited = inited && contentFlipper != null;
		}
		return inited;
	}
	
	public final View showView(int id) {
		return showView(id, (Object[]) null);
	}
	
	public final View showView(int id, Object... options) {
		ensureFlipper();
		View v = contentFlipper.findViewById(id);
		if (options != null) {
			// The options array becomes the view's tag so the shown view can read it; null options
			// leave the old tag in place.
			v.setTag(options);
		}
		int ix = contentFlipper.indexOfChild(v);
		LoggerModule.getLogger().debug("Showing view " + id + " at index " + ix);
		contentFlipper.setDisplayedChild(ix);
		return v;
	}
	
	/** Hides a view that lies over the content, such as the banner. */
	public final void hideView(View view, Object... options) {
		view.setVisibility(View.GONE);
	}
	
	public static int idForName(String name) {
		// Unknown or null names fall back to the feed view, so album gives the album view and any
		// name not in the map gives the feed view.
		return name != null && viewIds.containsKey(name) ? ((Integer) viewIds.get(name)).intValue() : R.id.feedview;
	}
	
	private final void ensureFlipper() {
		if (contentFlipper == null && activity != null) {
			contentFlipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
		}
	}
}
