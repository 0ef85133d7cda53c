/*
 * Builds an ACTION_VIEW intent whose data is the parsed link and checks through the package
 * manager that some activity can handle it. startViewIntent starts that activity and returns true,
 * or returns false without starting anything when nothing resolves.
 */
package com.cyvotia.app369810.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentLauncher {
    public static boolean startViewIntent(Context context, String linkStr) {
        Intent intent = buildViewIntent(context, linkStr);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static Intent buildViewIntent(Context context, String linkStr) {
        Uri uriLink = Uri.parse(linkStr);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uriLink);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }
}
