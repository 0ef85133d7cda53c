// Stand-in for the Millennial Media SDK's event tracker: it logs the tracking URLs it is given and
// calls none of them.
package com.millennialmedia.android;

import java.util.List;

final class k {
    private k() {
    }

    static void a(List urls) {
        for (Object url : urls) {
            ae.b("Tracking event " + url);
        }
    }
}
