/*
 * A feed and its entries. ORMLite stores the annotated columns, while the entries list lives only
 * on the object, filled by addItem or replaced by setEntries. findByUrl scans that list in order
 * and returns the first match, and get reads it by position.
 */
package com.cyvotia.app369810.feed.components;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A feed, persisted with ORMLite in table Feed; its entries are kept in memory only and are linked
 * in the database through FeedEntity rows.
 */
public class Feed {

    public Feed() {}

    /**
     * Generated by the database on insert, so it stays null on a feed that has not been saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String url;

    @DatabaseField
    private String title;

    @DatabaseField
    private String baseUrl;

    @DatabaseField
    private String feedId;

    @DatabaseField
    private Date lastUpdated;

    /**
     * Starts as an empty ArrayList. setEntries keeps the caller's list itself, so later addItem
     * calls change that list, and after a null, addItem and findByUrl throw.
     */
    private List entries = new ArrayList();

    public final Integer getId() {
        return id;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final String getFeedId() {
        return feedId;
    }

    public final void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public final Date getLastUpdated() {
        return lastUpdated;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final List getEntries() {
        return entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries;
    }

    public final void addItem(Entity entity) {
        entries.add(entity);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public final Entity get(int position) {
        return (Entity) entries.get(position);
    }

    /** Returns the entry with the given url, or null. */
    public final Entity findByUrl(String url) {
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            Entity entity = (Entity) it.next();
            // A null url never matches, so the loop runs to its end and the method returns null.
            if (url != null && url.equals(entity.getUrl())) {
                return entity;
            }
        }
        return null;
    }
}
