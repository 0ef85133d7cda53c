/*
 * Cache entry for one feed that holds the parsed Feed in memory and fills it either from a saved
 * file or from the feed loader. checkStatus parses the file from getFile with the loader's parser,
 * then turns the result, the file's age and any exception into an int status. loadFromProvider
 * instead asks the loader to fetch and parse the feed, and takes its status from the returned
 * FeedResult. Both methods reach the loader through the FeedCache given by setCache, so that cache
 * must be set before either runs. refresh drops the held feed first, so getFeed gives null until a
 * later load stores a new one.
 */
package com.cyvotia.app369810.feed.cache;

import android.content.Context;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.cache.remote.RemoteCachePersistable;
import com.cyvotia.app369810.listener.ResultListener;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.feed.loader.FeedResult;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {
    private Feed feed;
    private FeedCache feedCache;

    public final Feed getFeed() {
        return feed;
    }
    
    @Override
    public final boolean isLoading() {
        // True exactly while a parsed feed is held; refresh clears it.
        return feed != null;
    }
    
    @Override
    public final boolean refresh(Context context, boolean async) {
        feed = null;
        return super.refresh(context, async);
    }
    
    @Override
    public final boolean writeToFile(Context context) {
        return true;
    }
    
    @Override
    protected final int checkStatus(Context context) {
        int status;
        File file = getFile(context);
        LoggerModule.getLogger().info("Loading feed from [" + file.getAbsolutePath() + "]");
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                // The field is assigned even when the feed turns out empty or stale, so getFeed
                // returns it whatever status follows; if parsing throws, the previous value stays.
                feed = feedCache.getLoader().getParser().parse(url, is);
                if ((feed != null) && (feed.getEntries() != null) && (feed.getEntries().size() > 0)) {
                    status = 16777233;
                    
                    long maxTtlMillis = SystemManager.getInstance().getConfigModule().getConfigStore().getLongProperty(
                        "feed.max.life", 
                        -1);
                    
                    // A life of zero or below, including the default -1, turns off the age check.
                    // Example: a life of 3,600,000 ms and a file last changed 4,000,000 ms ago
                    // gives 4,000,000 > 3,600,000, so status becomes 256.
                    if (maxTtlMillis > 0) {
                        long lastModified = file.lastModified();
                        long currentTime = System.currentTimeMillis();
                        // cached file is older than the maximum feed life
                        if (currentTime - lastModified > maxTtlMillis) {
                            status = 256;
                        }
                    }
                } else {
                    status = 268435457;
                }
            } catch (FileNotFoundException fnex) {
                status = 268435457;
                ErrorReporter.reportError(fnex);
            } catch (SAXException saxException) {
                status = 268435729;
                ErrorReporter.reportError(saxException);
            } catch (DOMException e) {
                ErrorReporter.reportError(e);
                status = 268435729;
            } catch (ParserConfigurationException pcex) {
                status = 268439569;
                ErrorReporter.reportError(pcex);
            } catch (IOException ioex) {
                status = 268435473;
                ErrorReporter.reportError(ioex);
            } catch (Exception ex) {
                status = 268435712;
                ErrorReporter.reportError(ex);
            } finally {
                // The stream is closed on every path; a failure to close is reported but leaves
                // the status unchanged.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ioex) {
                        ErrorReporter.reportError(ioex);
                    }
                }
            }
        } else {
            LoggerModule.getLogger().info("File [" + file.getAbsolutePath() + "] does not exist");
            status = 268435457;
        }
        return status;
    }
    
    @Override
    protected final int loadFromProvider(Context context, ResultListener callback) {
        int status;
        if (feedCache.getLoader() != null) {
            // The loader receives this entry and the callback; the cast expects the FeedResult
            // that FeedLoader.createResponse builds.
            FeedResult res = (FeedResult) feedCache.getLoader().parse(this, callback);
            status = res.getFlags();
            // With no feed in the result, its own flags are returned and the held feed is kept;
            // with a feed, the status depends only on whether it has entries.
            if (res.getFeed() != null) {
                this.feed = res.getFeed();
                if ((feed != null) && (feed.getEntries() != null) && (feed.getEntries().size() > 0)) {
                    status = 16777217;
                } else {
                    status = 268435729;
                }
            }
        } else {
            // The loader is set in FeedCache.initialize; without it nothing can be fetched.
            status = 268435713;
        }
        return status;
    }

    protected final void setCache(FeedCache cache) {
        this.feedCache = cache;
    }
}
