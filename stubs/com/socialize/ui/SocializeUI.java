// Stand-in for the Socialize SDK's UI: the screen's layout with a plain bar naming the entity below
// it; the bar has no share, like or comment actions.
package com.socialize.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public class SocializeUI {
    /** Tag of the bar's view, for finding it. */
    public static final String ACTION_BAR_TAG = "socialize_action_bar";

    /**
     * Options and listener are ignored here, unlike the Socialize SDK, which applies them.
     */
    public View showActionBar(Activity activity, int layoutId, Entity entity, ActionBarOptions options, Object listener) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        View content = LayoutInflater.from(activity).inflate(layoutId, root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView bar = new TextView(activity);
        bar.setTag(ACTION_BAR_TAG);
        bar.setText(entity.getDisplayName());
        bar.setTextColor(0xFFFFFFFF);
        bar.setBackgroundColor(0xFF3B5998);
        bar.setPadding(16, 16, 16, 16);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
