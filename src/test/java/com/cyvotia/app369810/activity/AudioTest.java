/*
 * Robolectric tests of audio playback. Before each test, setUp launches the app through
 * AppHarness, waits for the feed list to show four entries and opens the second one. The tests
 * then work the WebViewActivity's audio bar, the playing notification, a reopen intent and a video
 * screen. Assertions read views, the activity's audioPlayer and the AudioService the harness
 * created, reaching its private MediaPlayer by reflection.
 */
package com.cyvotia.app369810.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.R;
import com.cyvotia.app369810.media.audio.AudioService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    @Rule
    public final AppHarness harness = new AppHarness();
    private AudioService service;
    private WebViewActivity web;

    @Before
    public void setUp() throws Exception {
        // The rule's before() runs ahead of this method, so the harness already holds the service.
        service = harness.audioService;
        final Activity main = harness.launch();
        final ListView list = (ListView) main.findViewById(R.id.feedview);
        // The adapter fills in from background loading, so setup waits for all four rows before
        // clicking.
        harness.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Position 1 is the second row; the click makes the app start WebViewActivity, which
        // followNext then brings up.
        list.performItemClick(null, 1, 1);
        web = (WebViewActivity) harness.followNext();
    }

    private boolean visible(int id) {
        return web.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void playFromTheAudioButton() throws Exception {
        // Tapping a playaudio link starts playback, and the wait lets that asynchronous start
        // finish.
        WebViewActivityLinks.tap(web, "playaudio://this-does-not-matter");
        harness.waitUntil(() -> web.audioPlayer.isPlaying());
    }

    @Test
    public void audioButtonShowsTheBarAndPlaysPausesSeeksAndCloses() throws Exception {
        playFromTheAudioButton();

        assertTrue(visible(R.id.audio_player));
        // Waits for the bar to leave its loading state before pressing pause.
        harness.waitUntil(() -> visible(R.id.audiobar_pause) && !visible(R.id.audiobar_spinner));
        web.findViewById(R.id.audiobar_pause).performClick();
        harness.waitUntil(() -> visible(R.id.audiobar_play));
        assertFalse(web.audioPlayer.isPlaying());
        web.findViewById(R.id.audiobar_play).performClick();
        assertTrue(web.audioPlayer.isPlaying());

        // seeking stays within what is buffered: with 30 % buffered, 80 % goes to 30 %
        service.onBufferingUpdate(null, 30);
        // The bar's max times 8/10 asks for 80 %, and the start and stop tracking calls act as a
        // drag so that the listener performs the seek.
        web.seekBar.setProgress(web.seekBar.getMax() * 8 / 10);
        new SeekBarListener(web).onStartTrackingTouch(web.seekBar);
        new SeekBarListener(web).onStopTrackingTouch(web.seekBar);
        harness.idle();
        int position = servicePlayer().getCurrentPosition();
        // With 30 % buffered, the 80 % request is held to 30 %; the 18000 ms lower bound implies a
        // 60-second track, and the upper bound leaves room for play during the idle.
        assertTrue("at " + position, position >= 18000 && position < 19000);

        web.findViewById(R.id.audiobar_close).performClick();
        assertFalse(web.audioBarShown);
    }

    /** The service's own player, which it keeps to itself. */
    private MediaPlayer servicePlayer() throws Exception {
        // Reads the service's private mediaPlayer field by reflection, so renaming that field
        // makes this test fail with NoSuchFieldException.
        java.lang.reflect.Field f = AudioService.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(service);
    }

    @Test
    public void theNotificationReopensThePlayingEntry() throws Exception {
        playFromTheAudioButton();
        NotificationManager notifications = (NotificationManager) harness.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification, the one playback put up.
        Notification playing = shadowOf(notifications).getAllNotifications().get(0);
        // The PendingIntent's saved intent is what a tap on the notification would fire.
        Intent reopen = shadowOf(playing.contentIntent).getSavedIntent();
        assertEquals(FeedLaunchActivity.class.getName(), reopen.getComponent().getClassName());

        // Starting it runs FeedLaunchActivity, which loads the feed and starts the entry page that
        // followNext then picks up.
        harness.start(reopen);
        final Activity page = harness.followNext();

        assertTrue(page instanceof WebViewActivity);
        assertEquals("http://localhost:8765/news/council-podcast", page.getIntent().getStringExtra("entry_url"));
        // Reopening the entry must leave the earlier playback running.
        assertTrue(web.audioPlayer.isPlaying());
    }

    @Test
    public void aReopenedEntryWhoseFeedFailsToLoadClosesTheLaunchScreen() throws Exception {
        Intent reopen = new Intent(harness.app, FeedLaunchActivity.class)
                .putExtra("url", "http://localhost:8765/feeds/gone.rss").putExtra("entry_url", "http://localhost:8765/news/gone");

        final Activity launch = harness.start(reopen);

        // Passes only if the launch screen finishes itself after the failed load rather than
        // staying open.
        harness.waitUntil(() -> launch.isFinishing());
    }

    @Test
    public void openingAVideoPausesTheAudio() throws Exception {
        playFromTheAudioButton();

        Intent video = new Intent(harness.app, VideoViewActivityNew.class);
        video.putExtra("url", "http://localhost:8765/media/bridge.mp4");
        harness.start(video);

        // The video screen's AudioPlaybackListener pauses the playing audio once it connects to
        // the service, and the wait covers that connection.
        harness.waitUntil(() -> !web.audioPlayer.isPlaying());
    }
}
