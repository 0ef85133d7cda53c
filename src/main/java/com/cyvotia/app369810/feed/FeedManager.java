/*
 * Starts feed and album loads for the UI and performs the download itself. loadFeed and loadAlbum
 * put the slider into a loading state, show the loader view and ask the shared feed source to
 * refresh the URL, with a FeedLoadDispatcher as the listener. download looks up the stored feed,
 * parses the URL through the feed loader, inserts a new feed, merges its entries through
 * FeedStore, reloads the entries from the database and reports progress and the outcome to the
 * listener. Only the feed dispatcher is tracked, in currentLoader.
 */
package com.cyvotia.app369810.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.cache.ResultCodes;
import com.cyvotia.app369810.listener.ResultListener;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.feed.callback.FeedLoadDispatcher;
import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.feed.components.FeedEntity;
import com.cyvotia.app369810.feed.loader.FeedResult;
import com.cyvotia.app369810.m.UrlHolder;
import com.cyvotia.app369810.util.LoggerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager {
	private static final FeedManager instance = new FeedManager();
	private FeedLoadDispatcher currentLoader;

	public static final FeedManager getInstance() {
		return instance;
	}

	public final FeedLoadDispatcher loadFeed(BaseActivity activity, String url, String title, boolean setHomeFeedOnFail) {
		LoggerModule.getLogger().info("Loading feed [" + url + "]");
		((TextView) activity.findViewById(R.id.slider_text))
			.setText("Loading...");
		View refresh = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
		refresh.setVisibility(View.GONE);
		// The previous dispatcher is cancelled so it stops posting progress and completion
		// messages, and the feed source is cleared before the new refresh starts.
		if(currentLoader != null) {
			currentLoader.cancel();
			SystemManager.getInstance().getFeedModule().getFeedSource().clear();
		}
		SystemManager.getInstance().getFlipperNavigator().showView(R.id.loaderview);

		// A successful load posts 10001; onFailure posts the error code 10006.
		currentLoader = new FeedLoadDispatcher(activity, url, title, R.id.feedview,
				10001, 10006,
				setHomeFeedOnFail);

		SystemManager.getInstance().getFeedModule().getFeedSource()
				.refresh(url, currentLoader);
		return currentLoader;
	}

	/**
	 * The album dispatcher is not kept in currentLoader, so a later load never cancels it, and the
	 * slider's progress and refresh views are left unchanged.
	 */
	public static void loadAlbum(BaseActivity activity, String url, String title, boolean setHomeFeedOnFail) {
		LoggerModule.getLogger().info("Loading album [" + url + "]");
		((TextView) activity.findViewById(R.id.slider_text))
				.setText("Loading...");
		SystemManager.getInstance().getFlipperNavigator().showView(R.id.loaderview);
		FeedLoadDispatcher dispatcher = new FeedLoadDispatcher(activity, url, title,
				R.id.albumview,
				10003,
				10006,
				setHomeFeedOnFail);
		SystemManager.getInstance().getFeedModule().getFeedSource()
				.refresh(url, dispatcher);
	}

	public static Feed findFeed(String url) throws SQLException {
		Dao dao = getFeedDao();
		QueryBuilder qb = dao.queryBuilder();
		qb.where().eq("url", url);
		PreparedQuery query = qb.prepare();
		return (Feed) dao.queryForFirst(query);
	}

	public static Entity findEntity(String url) throws SQLException {
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().
				getDatabaseModule().getOpenHelper();
		Dao dao = helper.getDao(Entity.class);
		QueryBuilder qb = dao.queryBuilder();
		qb.where().eq("url", url);
		PreparedQuery query = qb.prepare();
		return (Entity) dao.queryForFirst(query);
	}

	private static Dao getFeedDao() throws SQLException {
		return SystemManager.getInstance().getDatabaseModule().getOpenHelper().getDao(Feed.class);
	}

	/**
	 * Returns the feed's entities linked through the FeedEntity join table, excluding status 1,
	 * newest pubdate first; the entity_id subquery is matched against the entity url column.
	 */
	public static List queryEntries(Feed feed) throws
			SQLException {
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().
				getDatabaseModule().getOpenHelper();
		Dao dao = helper.getDao(Entity.class);

		Dao joinDao = helper.getDao(FeedEntity.class);
		PreparedQuery query;

		QueryBuilder sub = joinDao.queryBuilder();
		sub.selectColumns("entity_id");
		sub.where().eq("feed_id", feed.getId());

		QueryBuilder qb = dao.queryBuilder();
		qb.where().in("url", sub).and().ne("status", 1);
		qb.orderBy("pubdate", false);
		query = qb.prepare();
		return dao.query(query);
	}


	/**
	 * The listener's onItem runs on the main thread once download finishes; fetch runs the same
	 * download on the calling thread instead.
	 */
	public final void refresh(Context context, String url, ResultListener listener) {
		new FeedLoadTask(this, context, listener).execute(url);
	}

	public final FeedResult fetch(Context context, String url, ResultListener listener) {
		return download(context, url, listener);
	}

	/**
	 * Returns the parse result with its feed set to the stored or newly created one; a
	 * SQLException thrown before parse returns yields a new result flagged 268435457 with no feed.
	 */
	static FeedResult download(Context context, String url, ResultListener listener) {
		FeedResult loadResult = null;
		Feed feed = null;
		try {
			feed = findFeed(url);
			UrlHolder urlHolder = new UrlHolder(url);
			loadResult = (FeedResult) SystemManager.getInstance().getFeedModule().getFeedLoader().parse(urlHolder, listener);
			// Succeeded only when, of the bits 0x11000000, just 0x01000000 is set
			if ((loadResult.getFlags() & 0x11000000) != 16777216) {
				// On failure the result goes back carrying the previously stored feed, which may
				// be null.
				if (listener != null) {
					listener.onFailure(new Exception("Feed download failed with result [" + ResultCodes.getResultName(loadResult.getFlags()) + "]"),
							loadResult.getFlags());
				}
				loadResult.setFeed(feed);
				return loadResult;
			}
			if (listener != null) {
				listener.onMessage("Saving...");
			}
			Feed theFeed = loadResult.getFeed();
			if (theFeed != null) {
				// A feed seen for the first time is inserted; an existing one keeps its row and
				// only gets its entries merged.
				if (feed == null) {
					// Assigned first so the result carries the new feed even if saving it fails
					feed = theFeed;
					SystemManager.getInstance().getDatabaseModule().getOpenHelper().getDao(Feed.class).create(theFeed);
				}
				List entries = theFeed.getEntries();
				FeedStore store = new FeedStore(context, feed);
				store.diff(entries, listener);
			}
			// Entries are reloaded from the database, so the feed holds the filtered,
			// pubdate-sorted list before the timestamp is saved.
			if (feed != null) {
				feed.setEntries(queryEntries(feed));
				feed.setLastUpdated(new Date());
				getFeedDao().update(feed);
			}
			// Runs even when nothing was parsed or stored, and then passes a null feed.
			if (listener != null) {
				listener.onItemUpdated(feed, loadResult.getFlags());
			}
		}
		catch (SQLException e) {
			ErrorReporter.reportError(e);
			if (listener != null) {
				// Database errors reach the listener with flags 268439569, and the method still
				// returns a result below.
				listener.onFailure(e, 268439569);
			}
		}
		if (loadResult != null) {
			loadResult.setFeed(feed);
		}
		else {
			loadResult = new FeedResult();
			// 268435457 is 0x10000001; masked with 0x11000000 it gives 0x10000000, so dispatchers
			// treat it as a failure.
			loadResult.setFlags(268435457);
		}
		return loadResult;
	}
}
