package com.flurry.android;

import android.content.Context;

/**
 * Runnable that reads the holder's fields and calls e.access$2400 on field b.
 */
final class ad implements Runnable {
    private t a;

    ad(t holder) {
        a = holder;
    }

    @Override
    public final void run() {
        e me = this.a.b;
        Context context = this.a.a;
        e.access$2400(me);
    }
}
