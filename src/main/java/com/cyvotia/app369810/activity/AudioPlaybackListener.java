package com.cyvotia.app369810.activity;

import com.cyvotia.app369810.media.audio.AudioPlayerListener;

/**
 * Pauses the audio that is playing when the video screen connects to the audio service; the video
 * screen shows no other audio events.
 */
final class AudioPlaybackListener implements AudioPlayerListener {
    final VideoViewActivityNew activity;

    AudioPlaybackListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnected() {
        // The isPlaying check keeps pause from going to a player that is idle or already paused;
        // every other event is left empty because this screen shows none of them.
        if (activity.audioPlayer.isPlaying()) {
            activity.audioPlayer.pause();
        }
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onProgress(float percentCompleted) {
    }

    @Override
    public final void onError(String message) {
    }

    @Override
    public final void onResumed() {
    }

    @Override
    public final void onBufferUpdate(float percentComplete) {
    }

    @Override
    public final void onPrepared() {
    }

    @Override
    public final void onPaused() {
    }

    @Override
    public final void onCompleted() {
    }
}
