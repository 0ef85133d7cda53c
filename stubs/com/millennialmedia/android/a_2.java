// Stand-in for the Millennial Media SDK's ad database. The stand-in fetches no ads, so it holds
// none and a lookup finds nothing.
package com.millennialmedia.android;

import android.content.Context;

final class a_2 {
    a_2(Context context) {
    }

    VideoAd a(String name) {
        return null;
    }

    void close() {
    }
}
