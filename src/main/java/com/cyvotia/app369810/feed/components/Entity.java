/*
 * A plain persistent record of one feed entry. ORMLite fills its annotated fields through the
 * no-argument constructor and writes them back, while the rest of the app reads and sets them
 * through the accessors. The url is both the database id and the Identifiable identifier, so two
 * entries with the same url are one row. No method here validates or derives anything; each
 * accessor reads or writes its own field.
 */
package com.cyvotia.app369810.feed.components;

import com.cyvotia.app369810.cache2.Identifiable;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * One feed entry, persisted with ORMLite in table Entity and keyed by its url; status 1 marks an
 * entry that has left its feed.
 */
public class Entity implements Identifiable {

    /**
     * ORMLite needs this no-argument constructor to build the objects it reads back from the
     * table.
     */
    public Entity() {}

    /**
     * Not generated by the database, so the key is whatever url the caller sets before saving.
     */
    @DatabaseField(id = true)
    private String url;

    @DatabaseField
    private String link;

    @DatabaseField
    private String title;

    @DatabaseField
    private String summary;

    @DatabaseField
    private String content;

    @DatabaseField
    private String authorName;

    @DatabaseField
    private Date pubdate;

    @DatabaseField
    private String thumbnailUrl;

    @DatabaseField
    private String imageUrl;

    /**
     * The media type and the audio and video urls are independent strings; nothing here ties the
     * type to which url is filled.
     */
    @DatabaseField
    private String playableMediaType;

    @DatabaseField
    private String playableAudioUrl;

    @DatabaseField
    private String playableVideoUrl;

    /**
     * Latitude and longitude are kept as strings, so no numeric range is checked here.
     */
    @DatabaseField
    private String geoPointLat;

    @DatabaseField
    private String geoPointLong;

    /**
     * A primitive int, so a new entity starts at 0.
     */
    @DatabaseField
    private int status;

    /**
     * Nothing in this class fills the created and modified dates; whoever saves the entity sets
     * them.
     */
    @DatabaseField
    private Date dateCreated;

    @DatabaseField
    private Date dateModified;

    /**
     * Returns the url, the same value as the database key, so code keyed on the identifier and the
     * table agree.
     */
    public final String getIdentifier() {
        return url;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getAuthorName() {
        return authorName;
    }

    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public final Date getPubdate() {
        return pubdate;
    }

    public final void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getPlayableMediaType() {
        return playableMediaType;
    }

    public final void setPlayableMediaType(String playableMediaType) {
        this.playableMediaType = playableMediaType;
    }

    public final String getPlayableAudioUrl() {
        return playableAudioUrl;
    }

    public final void setPlayableAudioUrl(String playableAudioUrl) {
        this.playableAudioUrl = playableAudioUrl;
    }

    public final String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public final String getGeoPointLat() {
        return geoPointLat;
    }

    public final void setGeoPointLat(String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    public final String getGeoPointLong() {
        return geoPointLong;
    }

    public final void setGeoPointLong(String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final Date getDateCreated() {
        return dateCreated;
    }

    public final void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public final Date getDateModified() {
        return dateModified;
    }

    public final void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }
}
