/*
 * Shows one feed entry in a WebView and hosts its audio bar. onCreate reads the feed and entry
 * URLs from the intent, finds the entry in the feed source, and either hands it off (YouTube watch
 * links to a viewing intent, geo-only entries to MapViewActivity, both with request code 9000,
 * whose result finishes this activity) or renders it. Rendering builds an HTML page from bundled
 * CSS, per-module snippets, a header, media buttons and linkified content, and installs a
 * LinkWebViewClient wired to the audio, video, map and link callbacks. The helper classes share
 * this activity's package-private fields audioPlayer, seekBar, audioBarShown and seeking. A
 * missing feed URL or entry, or any exception during setup, is reported and sends the user to
 * MainActivity.
 */
package com.cyvotia.app369810.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.feed.FeedUtil;
import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.links.IntentLauncher;
import com.cyvotia.app369810.links.LinkHandler;
import com.cyvotia.app369810.links.LinkWebViewClient;
import com.cyvotia.app369810.media.audio.AudioPlayerController;
import com.cyvotia.app369810.model.ModuleInfo;
import com.cyvotia.app369810.social.ActionBarHelper;
import com.cyvotia.app369810.text.DateFormats;
import com.cyvotia.app369810.text.Dialogs;
import com.cyvotia.app369810.text.Streams;
import com.cyvotia.app369810.text.Strings;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {
    private final FeedUtil entryRenderer = new FeedUtil();
    private WebView webView;
    /**
     * Feed URL from the intent; also the key for the feed lookup and the module config.
     */
    private String url;
    /**
     * URL of the entry within the feed, used to find it and passed to the audio player as the post
     * URL.
     */
    private String entryUrl;
    
    // package-private for access by the helper classes
    IntentLauncher linkOpener;
    /**
     * Entry being shown; stays null when the lookup fails, which onCreateOptionsMenu checks.
     */
    Entity entry;
    /**
     * Created only by startAudio, so it is null for entries without audio; onDestroy stops and
     * clears it.
     */
    AudioPlayerController audioPlayer;
    
    /**
     * True while the audio bar is visible; the click and seek listeners do nothing while it is
     * false, and it stops the bar from being shown or hidden twice.
     */
    boolean audioBarShown = false;
    /**
     * Set between touch start and release on the seek bar; while set, playback progress is not
     * pushed to the bar.
     */
    boolean seeking = false;
    /**
     * Assigned in startAudio; handleMessage ignores progress messages while it is null.
     */
    SeekBar seekBar = null;
    /**
     * Ad view created when ads are enabled; kept so onDestroy can detach it.
     */
    View adView;

    @Override
    protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // One try covers all setup: any exception, such as getExtras() returning null when the
        // intent has no extras, is reported and the user is sent to MainActivity.
        try {
        url = getIntent().getExtras().getString("url");
        entryUrl = getIntent().getExtras().getString("entry_url");
        // get the caption to show in the action bar
        String caption = getIntent().getExtras().getString("caption");
        
        // Passes this activity to SystemManager and starts the flipper navigator before the feed,
        // config and ads modules are used below.
        SystemManager.getInstance().onCreate(this);
        SystemManager.getInstance().getFlipperNavigator().start(this);
        
        setContentView(new ActionBarHelper().createActionBar(this, R.layout.feed_web_view, url, entryUrl, caption));

        webView = (WebView) findViewById(R.id.feed_entry_webview);
        this.linkOpener = new IntentLauncher();

        final WebSettings settings = webView.getSettings();
        // JavaScript, plugins and geolocation are enabled for the rendered page, which can include
        // the module's JS snippet.
        settings.setJavaScriptEnabled(true);
        settings.setPluginsEnabled(true);
        settings.setGeolocationEnabled(true);

        LoggerModule.getLogger().debug("Loading entry for URL " + entryUrl);

        if (null != url) {
        	final Feed feed = SystemManager.getInstance().getFeedModule().getFeedSource().getFeed(url);
            // The entry is searched under the URL the feed object reports; if getFeed returns
            // null, feed.getUrl() throws and the outer catch returns to MainActivity.
            entry = SystemManager.getInstance().getFeedModule().getFeedSource().findEntity(feed.getUrl(), entryUrl);
            if (null != entry) {
                boolean renderEntry = true;
                if (!Strings.isNullString(entry.getLink()) && entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
                    final Intent linkIntent = IntentLauncher.buildViewIntent(this, entry.getLink());
                    if (null != linkIntent) {
                        // Request code 9000 makes onActivityResult finish this activity when the
                        // launched one returns, as nothing was loaded here.
                        startActivityForResult(linkIntent, 9000);
                    }
                    // Cleared even when no intent could be built, so such an entry is then neither
                    // opened nor rendered.
                    renderEntry = false;
                }

                // open the map page if there is only a geo point and basically nothing else to display
                if (renderEntry && !Strings.isNullString(entry.getGeoPointLat()) && Strings.isNullString(entry.getContent())) {
                    final Intent map = new Intent(this, MapViewActivity.class);
                    map.putExtra("lat", entry.getGeoPointLat());
                    map.putExtra("long", entry.getGeoPointLong());
                    map.putExtra("caption", entry.getTitle());
                    startActivityForResult(map, 9000);
                    renderEntry = false;
                }

                if (renderEntry) {

                    // Audio is set up before the page is built, so the bar's controls are wired
                    // before any playaudio link can be tapped; startAudio reports its own failures
                    // and rendering carries on.
                    if (!Strings.isNullString(entry.getPlayableAudioUrl())) {
                        startAudio(entryUrl);
                    }

                    // Title, author and date all take the theme's row title colour, with sizes of
                    // 16, 12 and 10 pt.
                    final StringBuilder content = new StringBuilder();
                    content.append("<style>");
                    content.append("#cyvotia-header-title {font-size:16pt;color:");
                    content.append(SystemManager.getInstance().getConfigModule().getAppConfig().getTheme().getRowTitleRgb());
                    content.append("}");
                    content.append("#cyvotia-header-author {font-size:12pt;color:");
                    content.append(SystemManager.getInstance().getConfigModule().getAppConfig().getTheme().getRowTitleRgb());
                    content.append("}");
                    content.append("#cyvotia-header-date {font-size:10pt;color:");
                    content.append(SystemManager.getInstance().getConfigModule().getAppConfig().getTheme().getRowTitleRgb());
                    content.append("}");
                    content.append("</style>");

                    if (!Strings.isNullString(entry.getTitle())) {
                        content.append("<p id='cyvotia-header-title'>");
                        // Title and author are HTML-escaped because they are inserted as text,
                        // whereas the content below is HTML.
                        content.append(TextUtils.htmlEncode(entry.getTitle()));
                        content.append("</p>");
                    }

                    if (!Strings.isNullString(entry.getAuthorName())) {
                        content.append("<p id='cyvotia-header-author'>");
                        content.append(TextUtils.htmlEncode(entry.getAuthorName()));
                        content.append("</p>");
                    }

                    if (null != entry.getPubdate()) {
                        content.append("<p id='cyvotia-header-date'>");
                        content.append(DateFormats.dateTimeFormat.format(entry.getPubdate()));
                        content.append("</p>");
                    }

                    if (!Strings.isNullString(entry.getPlayableAudioUrl())) {
                        // Each button appears only when the entry has that kind of media; the
                        // custom scheme (playaudio, playvideo, showmap) tells it apart from
                        // ordinary links, while the host part is a placeholder.
                        content.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>");
                        content.append(getString(R.string.button_audio));
                        content.append("</span></a>");
                    }

                    if (!Strings.isNullString(entry.getPlayableVideoUrl())) {
                        content.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>");
                        content.append(getString(R.string.button_video));
                        content.append("</span></a>");
                    }

                    if (!Strings.isNullString(entry.getGeoPointLat())) {
                        content.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>");
                        content.append(getString(R.string.button_map));
                        content.append("</span></a>");
                    }

                    // linkify web addresses and e-mail addresses; if any were found the body is rebuilt from its plain text
                    final String body = (null != entry.getContent() ? entry.getContent() : "").replaceAll("\n", " ");
                    final Spanned spanned = Html.fromHtml(body);
                    final SpannableString linkable = new SpannableString(spanned.toString());

                    // When Linkify finds nothing, the original HTML body is kept with its markup;
                    // when it finds links, the body becomes the HTML of the plain text plus links,
                    // so formatting such as bold text around a web address is dropped.
                    String postHtml = content.append(Linkify.addLinks(linkable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)
                            ? Html.toHtml(linkable) : body).toString();
                    final StringBuilder styles = new StringBuilder();
                    InputStream stream = null;
                    // Reading main.css and installing the WebViewClient share one try, so if the
                    // stylesheet can't be read the page still loads, but without that client and
                    // its callbacks.
                    try {
                        stream = getAssets().open("main.css");
                        final String tmpStyles = Streams.readAll(stream, "UTF-8");

                        styles.append("<style>").append(tmpStyles).append("</style>");

                        final LinkHandler audioCallback = new AudioUrlCallback(this);
                        final LinkHandler videoCallback = new VideoCallback(this, this,entry);
                        final LinkHandler mapCallback = new MapCallback(this, this,entry);
                        final LinkHandler linkCallback = new LinkCallback(this);
                        final LinkWebViewClient viewClient = new LinkWebViewClient(audioCallback, videoCallback, mapCallback, linkCallback);
                        webView.setWebViewClient(viewClient);
                    }
                    catch (final IOException need_to_at_least_show_the_post) {
                    	ErrorReporter.reportError(need_to_at_least_show_the_post);
                    }
                    finally {
                        // The stream is closed in finally whether or not reading succeeded; a
                        // failing close is only reported.
                        if (null != stream) {
                            try {
                                stream.close();
                            }
                            catch (final IOException ignore) {
                            	ErrorReporter.reportError(ignore);
                            }
                        }
                    }

                    // Module CSS and JS snippets are looked up by the feed URL and appended after
                    // main.css, so their rules come later in the page.
                    ModuleInfo mInfo = (ModuleInfo) SystemManager.getInstance().getConfigModule().getAppConfig().getModules().get(url);

                    if (null != mInfo) {
                        if (!Strings.isBlank(mInfo.getCssSnippet())) {
                            styles.append(mInfo.getCssSnippet());
                        }

                        if (!Strings.isBlank(mInfo.getJsSnippet())) {
                            styles.append(mInfo.getJsSnippet());
                        }
                    }


                    // Final page order: main.css, module snippets, header styles and header, media
                    // buttons, then the body.
                    postHtml = styles.append(postHtml).toString();

                    // add the ad at the bottom of the web pane if ads are enabled
                    final LinearLayout viewFrame = (LinearLayout) findViewById(R.id.web_ad_marker);
                    
                    // The ad goes into the web_ad_marker frame; adView is kept so onDestroy can
                    // remove and destroy it.
                    if ((SystemManager.getInstance().getAdsModule().isAdsEnabled())) {
                    	adView = SystemManager.getInstance().getAdsModule().createAdView(this, viewFrame);
                        final WebViewBannerCallback callback = new WebViewBannerCallback(this, viewFrame);
                        SystemManager.getInstance().getAdsModule().showAd(adView, callback);
                    }

                    // Loaded with the feed's base URL so relative links and images in the content
                    // resolve against it.
                    webView.loadDataWithBaseURL(feed.getBaseUrl(), postHtml, "text/html", "utf-8", null);
                }
            }   
            else {
                // No entry found: nothing to show, so the user goes back to the main screen.
                openMainActivity();
            }
        }   
        else {
            // No feed URL in the intent: handled the same way as a missing entry.
            openMainActivity();
        }
        } catch(Exception e) {
        	ErrorReporter.reportError(e);
        	openMainActivity();
        }
    }

	@Override
    public void onBackPressed() {
        // When this activity is the only one in its task, back opens MainActivity instead of
        // leaving the app.
        if (isTaskRoot()) {
            openMainActivity();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Both the NO_ANIMATION flag and overridePendingTransition(0, 0) remove the transitions; this
     * activity then finishes, so back won't return to it.
     */
    private void openMainActivity() {
        final Intent mainTabIntent = new Intent(this, MainActivity.class);
        mainTabIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(mainTabIntent);
        finish();
    }

    /**
     * The flag is cleared at once rather than when the animation ends, so a second call during the
     * slide does nothing; AnimationVisibilityListener is given the bar for when the animation
     * runs.
     */
    final void hideAudioBar() {
        if (audioBarShown) {
            final View controlsBar = findViewById(R.id.audio_player);
            final Animation slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            slideOutAnim.setAnimationListener(new AnimationVisibilityListener(this, controlsBar));
            slideOutAnim.setFillAfter(true);
            controlsBar.startAnimation(slideOutAnim);

            audioBarShown = false;
            audioPlayer.stopProgress();
        }
    }
    
    /**
     * Creates the player controller, shows the spinner until preparing ends, starts the player
     * with the feed URL, title, post URL and audio URL, and attaches the seek, play, pause and
     * close listeners. The bar itself stays hidden until a playaudio link, or a connection while
     * audio is playing, shows it. Returns false after reporting any exception, leaving whatever
     * was set before it in place.
     */
    private boolean startAudio(final String postUrl) {
        try {
            this.audioPlayer = new AudioPlayerController();

            final View controlsBar = findViewById(R.id.audio_player);
            final ImageView playBtn = (ImageView) controlsBar.findViewById(R.id.audiobar_play);
            final ImageView pauseBtn = (ImageView) controlsBar.findViewById(R.id.audiobar_pause);
            final ImageView closeBtn = (ImageView) controlsBar.findViewById(R.id.audiobar_close);
            final ProgressBar progressSpinner = (ProgressBar) controlsBar.findViewById(R.id.audiobar_spinner);
            // Kept in a field because AudioUrlCallback, SeekBarListener, AudioControlsListener and
            // handleMessage all read it.
            seekBar = (SeekBar) controlsBar.findViewById(R.id.audiobar_progress);

            progressSpinner.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.GONE);
            
            // AudioControlsListener gets the spinner and buttons directly so its runnables can
            // switch them without looking them up again.
            audioPlayer.start(this, url, entry.getTitle(), postUrl, entry.getPlayableAudioUrl(),
                    new AudioControlsListener(this, progressSpinner, playBtn, pauseBtn));

            seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            playBtn.setOnClickListener(new PlayClickListener(this));
            pauseBtn.setOnClickListener(new PauseClickListener(this));
            closeBtn.setOnClickListener(new CloseClickListener(this));

            return true;
        }
        catch (final Exception any) {
        	ErrorReporter.reportError(any);
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.entry_context_menu, menu);

        // The first two menu items are disabled when there is no entry or the entry has no link.
        if (null == entry || Strings.isNullString(entry.getLink())) {
            menu.getItem(0).setEnabled(false);
            menu.getItem(1).setEnabled(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.mnu_share: {
                // share
                final String appUrl = SystemManager.getInstance().getConfigModule().getAppConfig().getAppUrl();

                final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, getString(R.string.share_title));
                // Share text comes from the share_content string filled with the entry title, the
                // entry URL and the app URL.
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        getString(R.string.share_content, entry.getTitle(), entry.getUrl(), appUrl));
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, entry.getTitle());

                startActivity(Intent.createChooser(shareIntent, "Share"));

                return true;
            }

            case R.id.mnu_link: {
                if (!IntentLauncher.startViewIntent(this, entry.getUrl())) {
                    Dialogs.showError(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
                    // On failure the dialog shows the entry URL, and break leads to return false,
                    // so the selection counts as not handled.
                    break;
                }

                return true;
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 9000 is the request code of the YouTube and map hand-offs; when they return, this
        // activity closes since it rendered nothing.
        if (requestCode == 9000) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        // Runs before the player is cleared because hideAudioBar calls audioPlayer.stopProgress;
        // it does nothing when the bar isn't shown.
        hideAudioBar();

        if (null != audioPlayer) {
            audioPlayer.stop();
            audioPlayer = null;
        }

        if (null != webView) {
            // The WebView is detached from its parent before destroy, so the layout no longer
            // holds it.
            final ViewGroup parent = (ViewGroup) webView.getParent();
            if (null != parent) {
                parent.removeView(webView);
            }
            
            webView.destroy();
            webView = null;
        }

        if (null != adView) {
        	final ViewGroup parent = (ViewGroup) adView.getParent();
            if (null != parent) {
                parent.removeView(adView);
            }
            
            // Only ad views that are WebViews are destroyed explicitly; others are only detached.
            if (adView instanceof WebView) {
            	 ((WebView)adView).destroy();
            }
            adView = null;
        }
        
        super.onDestroy();
    }

    @Override
    protected final void handleMessage(final Message message) {
        // Codes come from AudioControlsListener: 10001 carries playback progress for the primary
        // bar and 10002 buffered progress for the secondary bar, both already scaled to the bar's
        // maximum. Other codes are ignored.
        switch (message.what) {
        case 10001:
            if (null != seekBar) {
                final int progress = message.getData().getInt("progress");
                seekBar.setProgress(progress);
            }
            break;

        case 10002:
        {
            LoggerModule.getLogger().debug("Buffer update " + message.getData().getInt("progress"));
            if (null != seekBar) {
                final int progress = message.getData().getInt("progress");
                seekBar.setSecondaryProgress(progress);
            }
            break;
        }
        }
    }
}
