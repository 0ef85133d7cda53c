/*
 * ORMLite row linking one Feed to one Entity, with a generated integer id. The empty constructor
 * is what ORMLite uses to build rows when reading; the two foreign fields are stored as the
 * feed_id and entity_id columns, which hold the related rows' ids.
 */
package com.cyvotia.app369810.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {

    public FeedEntity() {}
    
    public FeedEntity(Feed feed, Entity entity) {
        this.feed = feed;
        this.entity = entity;
    }
    
    @DatabaseField(generatedId = true)
    private Integer id;
    
    @DatabaseField(columnName = "feed_id", foreign = true)
    private Feed feed;
    
    @DatabaseField(columnName = "entity_id", foreign = true)
    private Entity entity;

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final Entity getEntity() {
        return entity;
    }

    public final void setEntity(Entity entity) {
        this.entity = entity;
    }

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }
}
