package com.flurry.android;

/**
 * Runnable that has the holder's agent (field b) report its pending session data.
 */
final class ad implements Runnable {
    private t a;

    ad(t holder) {
        a = holder;
    }

    @Override
    public final void run() {
        e.access$2400(this.a.b);
    }
}
