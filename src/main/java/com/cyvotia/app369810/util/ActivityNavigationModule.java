/*
 * Opens app screens by a numeric position and keeps a back stack of opened actions in a
 * NavigationHistory created at start. openAction pushes an action and then performs it.
 * handleAction pops the top entry and replays it without pushing it again. hasPendingAction pops
 * an entry only to record it. Every path stores the entry it handled in lastAction, which
 * getLastAction returns.
 */
package com.cyvotia.app369810.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.feed.FeedManager;
import com.cyvotia.app369810.messagepostage.MessagePostageActivity;
import com.cyvotia.app369810.history.HistoryEntry;
import com.cyvotia.app369810.history.NavigationHistory;
import com.cyvotia.app369810.phonegap.PhoneGapTabActivity;

public final class ActivityNavigationModule extends ModuleBase {
    /** Request code of the HTML section's screen. */
    public static final int PICK_SECTION = 100;
    /**
     * Null until initialize runs. The null checks in handleAction and hasPendingAction guard
     * against that.
     */
    private NavigationHistory history;
    private HistoryEntry lastAction;

    @Override
    protected final boolean initialize(final Context context) {
        history = new NavigationHistory();
        return true;
    }

    /**
     * Returns false when the module has not started or the history is empty. Otherwise the popped
     * entry is replayed with push set to false, so going back does not record it again.
     */
    public final boolean handleAction(final BaseActivity context) {
        boolean handled = false;
        if (null != history) {
            final HistoryEntry state = history.pop();
            if (null != state) {
                lastAction = state;
                performAction(context, state.key, state.value, state.position, false);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * This removes the top entry instead of just looking at it. The popped entry is stored in
     * lastAction but not performed, so a following handleAction works on the entry below it.
     */
    public final boolean hasPendingAction() {
        if (null != history) {
            final HistoryEntry state = history.pop();
            if (null != state) {
                this.lastAction = state;
                return true;
            }
        }

        return false;
    }

    public final void openAction(final BaseActivity activity, final String key, final String value, final int position) {
        performAction(activity, key, value, position, true);
    }

    private final void performAction(final BaseActivity activity, final String key, final String value, final int position, boolean push) {
        // -101 opens message posting, -100 opens a PhoneGap section; neither is kept in the history
        if (push && position != -101 && position != -100) {
            // Assumes the module has started; before that, history is null and this call
            // throws.
            lastAction = history.push(key, value, position);
        }

        // The two negative positions start activities. The feed and album view ids go to
        // FeedManager with the push flag passed on. Any other position is treated as a view index
        // for the flipper navigator.
        switch (position) {
            case -101:
                final Intent messageIntent = new Intent(activity, MessagePostageActivity.class);
                messageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // For message posting, the key is sent as the URL extra and the value is not used.
                messageIntent.putExtra("com.cyvotia.app369810.UiExtra.URL", key);
                activity.startActivity(messageIntent);
                break;
            case -100:
                final Intent phoneGapIntent = new Intent(activity, PhoneGapTabActivity.class);
                phoneGapIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                final Bundle extras = new Bundle();
                extras.putString("section", value);
                phoneGapIntent.putExtras(extras);
                // The section screen answers with the position of a section picked there.
                activity.startActivityForResult(phoneGapIntent, PICK_SECTION);
                break;
            case R.id.feedview:
                FeedManager.getInstance().loadFeed(activity, key, value, push);
                break;
            case R.id.albumview:
                FeedManager.getInstance().loadAlbum(activity, key, value, push);
                break;
            default:
                SystemManager.getInstance().getFlipperNavigator().showView(position);
                break;
        }
    }

    public final HistoryEntry getLastAction() {
        return lastAction;
    }
}
