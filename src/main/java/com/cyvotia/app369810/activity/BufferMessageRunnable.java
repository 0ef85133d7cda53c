/*
 * Task run on the UI thread that writes the buffering percent into the buffer dialog's message.
 */
package com.cyvotia.app369810.activity;

final class BufferMessageRunnable implements Runnable {
    final float progress;
    final VideoBufferThread parent;

    BufferMessageRunnable(VideoBufferThread parent, float progress)
    {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public final void run()
    {
        // VideoBufferThread has already scaled progress to the 0–100 range, so an update of 4
        // arrives as 40 and is formatted by percentFormat.
        parent.parent.dialog.setMessage("Buffering... " + parent.parent.activity.percentFormat.format(progress) + "%");
    }
}
