// Stand-in for the Flurry SDK's agent core, with the one member its runnable (ad) calls: a report
// of the pending session data, which the stand-in logs and counts.
package com.flurry.android;

import android.util.Log;

final class e {
    int reports;

    static void access$2400(e agent) {
        agent.reports++;
        Log.i("FlurryAgent", "session report " + agent.reports);
    }
}
