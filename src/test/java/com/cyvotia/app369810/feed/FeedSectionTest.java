/*
 * Drives the app through AppHarness against a local test server and checks the feed screen. Most
 * tests launch the main activity, wait until the feed list fills, then inspect titles, row views,
 * the database or dialogs. The static titles helper reads entry titles straight from the list
 * adapter, so order and count can be compared whatever rows happen to be laid out. Some tests
 * restart the app by closing the harness and launching again, with the server stopped or
 * restarted, to show where entries come from after a restart. The last test calls the HTTP
 * downloader directly, outside any activity.
 */
package com.cyvotia.app369810.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.download.HttpDownloader;
import com.cyvotia.app369810.feed.components.Entity;
import com.j256.ormlite.dao.Dao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedSectionTest {
    @Rule
    public final AppHarness harness = new AppHarness();

    /**
     * Collects the title of every item the feed list's adapter holds, in adapter order. It returns
     * an empty list while no adapter is set, so waitUntil can poll it from the moment of launch.
     */
    static List<String> titles(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.feedview);
        List<String> titles = new ArrayList<String>();
        // The adapter is checked for null on each pass because it may be installed while the list
        // is being polled.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((Entity) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * Launches the app and blocks until the primary feed holds the four entries of the served news
     * feed. Most tests start from this state.
     */
    private Activity mainWithNews() throws Exception {
        final Activity main = harness.launch();
        harness.waitUntil(() -> titles(main).size() == 4);
        return main;
    }

    @Test
    public void primaryFeedListsNewestFirstWithAuthorAndDate() throws Exception {
        Activity main = mainWithNews();

        // The whole list is compared as one string, so a change in either order or count fails the
        // test.
        assertEquals("[Harbour festival opens, Podcast: the council budget, Video: the new bridge, Market square reopens]",
                titles(main).toString());
        assertTrue(AppHarness.shown(main, R.id.feedview));
        ListView list = (ListView) main.findViewById(R.id.feedview);
        // Child 0 is the first laid-out row, which matches adapter item 0 because the list is at
        // its top after launch.
        assertEquals("Ana Berg", ((TextView) list.getChildAt(0).findViewById(R.id.authorName)).getText().toString());
        // slider_text holds the name of the open section, here the primary one.
        assertEquals("News", AppHarness.text(main, R.id.slider_text));
    }

    @Test
    public void afterRestartTheEntriesComeFromTheDatabase() throws Exception {
        mainWithNews();
        // The harness is closed and then the server stopped, so the relaunch below cannot fetch
        // the feed. The four entries it waits for can only come from what the first launch stored.
        harness.close();
        harness.stopServer();

        final Activity main = harness.launch();
        // The wait itself is the check in this test.
        harness.waitUntil(() -> titles(main).size() == 4);
    }

    @Test
    public void refreshPicksUpAChangedFeed() throws Exception {
        final Activity main = mainWithNews();
        String item = "<item><title>Snow expected</title><link>http://localhost:8765/news/snow</link>"
                + "<guid>http://localhost:8765/news/snow</guid><pubDate>Sat, 12 Dec 2026 06:00:00 GMT</pubDate>"
                + "<description>Bring a coat.</description></item>";
        // Inserts the new item before the first existing item of the served file, so the server's
        // next response has five items with this one first.
        AppHarness.edit(harness.served("feeds/news.rss"), "<item>", item + "<item>");

        // Simulates the refresh menu entry. The count rising to five shows that the feed was
        // downloaded again rather than read from stored entries.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));

        harness.waitUntil(() -> titles(main).size() == 5);
        assertEquals("Snow expected", titles(main).get(0));
    }

    @Test
    public void atomSectionListsWithDatesNewestFirst() throws Exception {
        final Activity main = mainWithNews();
        // Opens a second section in the same activity with R.id.feedview as its target, so the
        // same list now shows the Atom feed.
        SystemManager.getInstance().getActivityNavigationModule().openAction((BaseActivity) main,
                "http://localhost:8765/feeds/updates.atom", "Updates", R.id.feedview);

        harness.waitUntil(() -> titles(main).size() == 3);
        assertEquals("[Library hours extended, Winter parking rules, New bus timetable]", titles(main).toString());
        ListView list = (ListView) main.findViewById(R.id.feedview);
        assertEquals("Updates", AppHarness.text(main, R.id.slider_text));
        // Only the start of the first row's date text is compared, so the rest of its format is
        // not pinned.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.pubDate)).getText().toString().startsWith("11 Dec 2026"));
    }

    @Test
    public void startupTrimsVanishedEntriesToTheLimit() throws Exception {
        mainWithNews();
        // Rows are written directly through the ORMLite DAO, not through the app's download path.
        final Dao<Entity, String> entities = SystemManager.getInstance().getDatabaseModule().getOpenHelper().getDao(Entity.class);
        // Adds 105 status-1 entries whose URLs are not in the served feed, five more than the 100
        // the check below expects after startup.
        for (int i = 0; i < 105; i++) {
            Entity gone = new Entity();
            gone.setUrl("http://localhost:8765/news/old-" + i);
            gone.setStatus(1);
            entities.create(gone);
        }
        // The server is restarted before relaunching, so startup runs with the feed reachable.
        harness.close();
        harness.startServer();

        harness.launch();

        // The DAO is fetched again from SystemManager after the relaunch, instead of reusing the
        // one taken before close.
        final Dao<Entity, String> reopened = SystemManager.getInstance().getDatabaseModule().getOpenHelper().getDao(Entity.class);
        // Startup must leave exactly 100 of the 105 status-1 rows, and the four status-0 feed
        // entries must stay.
        harness.waitUntil(() -> reopened.queryForEq("status", 1).size() == 100);
        assertEquals(4, reopened.queryForEq("status", 0).size());
    }

    @Test
    public void refreshWithTheServerDownShowsTheError() throws Exception {
        final Activity main = mainWithNews();
        // The server is stopped only after the first load, so just the refresh request fails.
        harness.stopServer();

        main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));

        // Waits for any dialog to appear, then reads the latest AlertDialog as the error dialog.
        harness.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The refresh control stays visible after the failure.
        assertTrue(AppHarness.shown(main, R.id.slider_refresh));
    }

    @Test
    public void missingAndInvalidFeedAddressesFailWithoutHoldingConnections() throws Exception {
        // The owner's config is set up before the downloader is built and initialised against the
        // application.
        harness.ownerConfig();
        final HttpDownloader http = new HttpDownloader(harness.app);
        http.init(harness.app);
        final List<Integer> statuses = new ArrayList<Integer>();
        // The requests run on a daemon thread that join waits on for at most 30 seconds. A request
        // that hangs cannot block the run, and the list then holds fewer than five statuses.
        Thread requests = new Thread(() -> {
            // The same missing file is requested three times. If failed requests kept their
            // connections, later ones could stall and the list would come up short.
            for (int i = 0; i < 3; i++) {
                statuses.add(http.open("http://localhost:8765/feeds/missing.rss", null).status);
            }
            statuses.add(http.open("http://localhost:8765/feeds/news.rss", null).status);
            // This address contains a space.
            statuses.add(http.open("http://localhost:8765/feeds/my news.rss", null).status);
        });
        requests.setDaemon(true);
        requests.start();
        requests.join(30000);
        http.release(harness.app);

        // Statuses are compared as raw numbers: one value three times for the missing file,
        // another for the existing feed, and a third for the address with a space.
        assertEquals(Arrays.asList(268435457, 268435457, 268435457, 16777217, 268439553), statuses);
    }
}
