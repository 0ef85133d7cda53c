// Stand-in for a Flurry SDK holder of the context and agent that its runnable (ad) works with.
package com.flurry.android;

import android.content.Context;

final class t {
    Context a;
    e b;

    t(Context context, e agent) {
        a = context;
        b = agent;
    }
}
