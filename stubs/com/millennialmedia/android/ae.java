// Stand-in for the Millennial Media SDK's logger.
package com.millennialmedia.android;

import android.util.Log;

final class ae {
    private ae() {
    }

    static void a(String message) {
        Log.i("MillennialMediaSDK", message);
    }

    static void b(String message) {
        Log.d("MillennialMediaSDK", message);
    }
}
