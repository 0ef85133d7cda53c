package com.cyvotia.app369810.activity;

/**
 * Runs on the UI thread to show the buffering percentage in the progress dialog.
 */
final class BufferMessageRunnable implements Runnable {
    /**
     * Percent toward the start threshold, already scaled to 0..100.
     */
    final float progress;
    final VideoBufferListener parent;

    BufferMessageRunnable(VideoBufferListener videobufferlistener, float f1)
    {
        parent = videobufferlistener;
        progress = f1;
    }

    @Override
    public final void run()
    {
        String s2 = parent.parent.activity.percentFormat.format(progress);
        String s = (new StringBuilder("Buffering... ")).append(s2).toString();
        parent.parent.dialog.setMessage((new StringBuilder(String.valueOf(s))).append("%").toString());
    }
}
