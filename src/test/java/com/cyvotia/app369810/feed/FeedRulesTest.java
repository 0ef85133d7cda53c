/*
 * Tests feed parsing, the diff between fetched and stored entries, and the conditional schema
 * script runner, without opening any screen. The config module starts before each test, and
 * SystemManager is stopped and destroyed after it. Parsing reads stub feed files and inline XML
 * through RssAtomParser. The differ test replaces storage with an in-memory subclass. The script
 * test runs statements on an in-memory SQLite database and then lists the tables that exist.
 */
package com.cyvotia.app369810.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.cache2.DiffResult;
import com.cyvotia.app369810.cache2.FeedDiffer;
import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.feed.parse.RssAtomParser;
import com.cyvotia.app369810.script.SQLiteScriptLoader;
import com.cyvotia.app369810.script.Statement;
import com.cyvotia.app369810.text.DateFormats;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SystemManager.getInstance().getConfigModule().start(context);
    }

    @After
    public void tearDown() throws Exception {
        SystemManager.getInstance().stop(context);
        SystemManager.getInstance().onDestroy(context);
    }

    private static Feed parse(String url, String path) throws Exception {
        // try-with-resources closes the file even when parsing throws.
        try (FileInputStream in = new FileInputStream(path)) {
            return new RssAtomParser().parse(url, in);
        }
    }

    @Test
    public void rssItemsTakeGuidMediaAndGeoPoint() throws Exception {
        Feed feed = parse("http://x/news.rss", "stubs/data/www/feeds/news.rss");

        assertEquals("Cyvotia News", feed.getTitle());
        // The base URL comes from the channel, not from the URL passed to parse.
        assertEquals("http://localhost:8765/news/", feed.getBaseUrl());
        assertEquals(4, feed.getEntries().size());
        Entity first = feed.get(0);
        assertEquals("http://localhost:8765/news/harbour-festival", first.getUrl());
        assertEquals("Ana Berg", first.getAuthorName());
        assertEquals("http://localhost:8765/images/harbour.png", first.getImageUrl());
        // For this item the image and the thumbnail resolve to the same URL.
        assertEquals("http://localhost:8765/images/harbour.png", first.getThumbnailUrl());
        assertTrue(first.getContent().contains("<a href="));
        assertEquals(DateFormats.httpDateFormat.parse("Fri, 11 Dec 2026 18:00:00 GMT"), first.getPubdate());
        assertEquals("http://localhost:8765/media/council.mp3", feed.get(1).getPlayableAudioUrl());
        assertNull(feed.get(1).getPlayableVideoUrl());
        assertEquals("http://localhost:8765/media/bridge.mp4", feed.get(2).getPlayableVideoUrl());
        assertEquals("48.2082", feed.get(3).getGeoPointLat());
        assertEquals("16.3738", feed.get(3).getGeoPointLong());

        // An item with no title and no link keeps a null title and takes its guid as its URL.
        String rss = "<rss><channel><title>T</title><link>http://x/</link>"
                + "<item><description>Untitled note</description><guid>http://x/n</guid></item></channel></rss>";
        Entity untitled = new RssAtomParser().parse("http://x/r", new ByteArrayInputStream(rss.getBytes())).get(0);
        assertNull(untitled.getTitle());
        assertEquals("http://x/n", untitled.getUrl());
    }

    @Test
    public void atomEntriesTakeDatesAndLinklessOnesAStableId() throws Exception {
        Feed feed = parse("http://x/updates.atom", "stubs/data/www/feeds/updates.atom");
        assertEquals(DateFormats.atomDateFormat.parse("2026-12-11T10:00:00Z"), feed.get(0).getPubdate());
        assertEquals("http://localhost:8765/updates/library-hours", feed.get(0).getLink());
        assertEquals("The library now opens until nine on weekdays.", feed.get(0).getSummary());

        // The first entry has neither id nor link, and the second has both, with its link winning
        // as the link.
        String atom = "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>T</title>"
                + "<entry><title>No link</title><published>2026-01-02T03:04:05+01:00</published></entry>"
                + "<entry><title>Plain link</title><id>urn:x:1</id><link href=\"http://x/plain\"/></entry></feed>";
        Feed once = new RssAtomParser().parse("http://x/a", new ByteArrayInputStream(atom.getBytes()));
        Feed again = new RssAtomParser().parse("http://x/a", new ByteArrayInputStream(atom.getBytes()));
        // The generated URL is the feed URL, an underscore and a suffix that is the same on each
        // parse of the same input.
        assertEquals(once.get(0).getUrl(), again.get(0).getUrl());
        assertTrue(once.get(0).getUrl().startsWith("http://x/a_"));
        // The +01:00 offset is applied, so the expected UTC time is one hour earlier than the
        // written one.
        assertEquals(DateFormats.atomDateFormat.parse("2026-01-02T02:04:05Z"), once.get(0).getPubdate());
        assertEquals("http://x/plain", once.get(1).getLink());
    }

    /** A differ over an in-memory store of ids. */
    static final class MemoryDiffer extends FeedDiffer {
        /**
         * Ids present before the diff, held in a set so duplicates collapse.
         */
        final Collection<String> stored;
        final List<Object> inserted = new ArrayList<Object>();
        final List<Object> marked = new ArrayList<Object>();

        MemoryDiffer(String... stored) {
            this.stored = new HashSet<String>(Arrays.asList(stored));
        }

        @Override
        public int insertAll(Collection items) {
            inserted.addAll(items);
            return items.size();
        }

        @Override
        public int updateAll(Collection items) {
            marked.addAll(items);
            return items.size();
        }

        @Override
        public Collection getExistingItems(Collection items) {
            Collection<String> known = new HashSet<String>();
            for (Object item : items) {
                if (stored.contains(((Entity) item).getUrl())) {
                    known.add(((Entity) item).getUrl());
                }
            }
            return known;
        }

        @Override
        public Collection getCachedItems() {
            return new HashSet<String>(stored);
        }
    }

    private static Entity entity(String url) {
        Entity e = new Entity();
        e.setUrl(url);
        return e;
    }

    @Test
    public void differInsertsNewEntriesAndMarksVanishedOnes() {
        // Stored a and b, fetched b and c: c is new and inserted, a has vanished and is passed to
        // updateAll, and b is left alone, so one is added and one updated.
        MemoryDiffer differ = new MemoryDiffer("a", "b");
        final List<String> progress = new ArrayList<String>();
        Entity b = entity("b");
        Entity c = entity("c");

        DiffResult result = differ.diff(Arrays.asList(b, c), new com.cyvotia.app369810.listener.MessageListener() {
            @Override
            public void onMessage(String message) {
                progress.add(message);
            }
        });

        assertEquals(Arrays.asList(c), differ.inserted);
        assertEquals(Arrays.asList("a"), differ.marked);
        assertEquals(1, result.added);
        assertEquals(1, result.updated);
        // Progress messages end with Updating...100%.
        assertEquals("Updating...100%", progress.get(progress.size() - 1));

        MemoryDiffer empty = new MemoryDiffer();
        // With nothing stored, every fetched entry is inserted and none is marked, and a null
        // listener is accepted.
        empty.diff(Arrays.asList(b, c), null);
        assertEquals(Arrays.asList(b, c), empty.inserted);
        assertTrue(empty.marked.isEmpty());
    }

    private static Statement statement(Map<String, Statement> script, String id, String sql, String mode) {
        Statement s = new Statement();
        s.setId(id);
        s.setScript(sql);
        s.setMode(mode);
        script.put(id, s);
        return s;
    }

    private static void check(Map<String, Statement> script, String id, String sql, String type, String result) {
        // A dependent check statement whose query result, read as the given type, must equal
        // result for the statements that depend on it to run.
        Statement s = statement(script, id, sql, null);
        s.setDependent(true);
        s.setType(type);
        s.setCondition("equal");
        s.setResult(result);
    }

    @Test
    public void schemaScriptsGateEachStatementOnItsOwnDependency() {
        // create(null) opens a database in memory that disappears on close.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        Map<String, Statement> script = new LinkedHashMap<String, Statement>();
        // noFirst holds while First is absent, unknownType uses an unhandled type name, and
        // missingTable queries a table that does not exist.
        check(script, "noFirst", "SELECT COUNT(*) FROM sqlite_master WHERE name='First'", "integer", "0");
        check(script, "unknownType", "SELECT 1", "number", "1");
        check(script, "missingTable", "SELECT COUNT(*) FROM Nowhere", "integer", "0");
        statement(script, "first", "CREATE TABLE First (id INTEGER)", "update").setDependsOn("noFirst");
        statement(script, "unknown", "CREATE TABLE Unknown (id INTEGER)", "update").setDependsOn("unknownType");
        statement(script, "missing", "CREATE TABLE Missing (id INTEGER)", "update").setDependsOn("missingTable");
        // second depends on noFirst too, and that check fails once first has created First, so
        // second is skipped.
        statement(script, "second", "CREATE TABLE Second (id INTEGER)", "update").setDependsOn("noFirst");
        statement(script, "third", "CREATE TABLE Third (id INTEGER)", "update");

        // Only first and third run, so the count is 2, and unknown and missing are skipped because
        // their checks do not pass.
        assertEquals(2, new SQLiteScriptLoader(db, "unused.xml").executeAll(script));

        // android_metadata is left out because the Android SQLite wrapper may create it.
        android.database.Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE name<>'android_metadata' AND type='table' ORDER BY name", null);
        List<String> names = new ArrayList<String>();
        while (tables.moveToNext()) {
            names.add(tables.getString(0));
        }
        tables.close();
        db.close();
        assertEquals(Arrays.asList("First", "Third"), names);
    }
}
