/*
 * Holds the fields read from one feed item as plain strings and carries them between Android
 * components as a Parcelable. The private parcel constructor reads the ten fields in exactly the
 * order writeToParcel writes them, and CREATOR uses it to rebuild items. Besides plain getters, it
 * derives which body text to show and whether the content type or url points to media or playable
 * content. The content type, content url and thumbnail setters skip values that StringUtils.has
 * rejects, so an earlier value can survive a later tag.
 */
package com.allerio.android.utils.social.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnelio.android.utils.string.StringUtils;

/**
 * Describes a single item of an RSS feed
 * 
 */
public class RssItem implements Parcelable {

    private String mTitle;
    private String mGuid;
    private String mLink;
    private String mDescription;
    private String mContentEncoded;

    private String mComments;
    private String mPubDate;

    private String mThumbnailUrl;

    private String mContentUrl;
    private String mContentType;

    public RssItem() {
    }

    /**
     * The field order must match writeToParcel exactly. Adding or moving a field means changing
     * both, or every later field would read the wrong string.
     */
    private RssItem(final Parcel in) {
        mTitle = in.readString();
        mLink = in.readString();
        mComments = in.readString();
        mPubDate = in.readString();
        mGuid = in.readString();
        mDescription = in.readString();
        mContentEncoded = in.readString();
        mThumbnailUrl = in.readString();
        mContentUrl = in.readString();
        mContentType = in.readString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Gets comments.
     * 
     * @return
     */
    public String getComments() {
        return mComments;
    }

    public String getContent() {

        // Prefers the encoded content whenever it is non-null, even if empty, and otherwise falls
        // back to the description.
        return mContentEncoded != null ? mContentEncoded : mDescription;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getGuid() {
        return mGuid;
    }

    /**
     * Returns link associated with the item.
     * 
     * @return
     */
    public String getLink() {
        return mLink;
    }

    /**
     * Returns pub date associated with the item.
     * 
     * @return
     */
    public String getPubDate() {
        return mPubDate;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    /**
     * Returns title associated with the item.
     * 
     * @return
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * A case-insensitive substring test, so image/jpeg and video/mp4 count, while audio/mpeg and a
     * missing type do not.
     */
    public boolean isContentMedia() {
        return StringUtils.has(mContentType) &&
                (mContentType.toLowerCase().contains("image") ||
                mContentType.toLowerCase().contains("video"));
    }

    /**
     * Playable when the type mentions video or audio, such as audio/mpeg. Otherwise it is playable
     * when the content url contains a fixed host string. An image/png item with any other url is
     * not.
     */
    public boolean isPlaybackable() {
        return (StringUtils.has(mContentType) && 
                (mContentType.toLowerCase().contains("video") ||
                mContentType.toLowerCase().contains("audio"))
                ) ||
                (StringUtils.has(mContentUrl) && mContentUrl.toLowerCase().contains("yospace.com"));
    }

    public void setComments(final String mComments) {
        this.mComments = mComments;
    }

    public void setContentEncoded(final String mContentEncoded) {
        this.mContentEncoded = mContentEncoded;
    }

    /**
     * Skips values StringUtils.has rejects, so a later media content tag without a usable type
     * keeps the type found earlier in the item.
     */
    public void setContentType(final String type) {
        if (StringUtils.has(type)) {
            mContentType = type;
        }
    }

    public void setContentUrl(final String url) {
        if (StringUtils.has(url)) {
            mContentUrl = url;
        }
    }

    public void setDescription(final String mDescription) {
        this.mDescription = mDescription;
    }

    public void setGuid(final String mGuid) {
        this.mGuid = mGuid;
    }

    /**
     * Sets link for the current item.
     * 
     * @param mLink
     */
    public void setLink(final String mLink) {
        this.mLink = mLink;
    }

    public void setPubDate(final String mPubDate) {
        this.mPubDate = mPubDate;
    }

    /**
     * Same rule as the content setters: only values StringUtils.has accepts replace the current
     * thumbnail.
     */
    public void setThumbnailUrl(final String url) {
        if (StringUtils.has(url)) {
            mThumbnailUrl = url;
        }
    }

    /**
     * Sets title for the item.
     * 
     * @param mTitle
     */
    public void setTitle(final String mTitle) {
        this.mTitle = mTitle;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "TITLE: " + mTitle + " TYPE: " + mContentType + " CURL: " + mContentUrl + " THUMB: " + mThumbnailUrl + " DESC: " + mDescription;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order here is the read order of the parcel constructor.
        dest.writeString(mTitle);
        dest.writeString(mLink);
        dest.writeString(mComments);
        dest.writeString(mPubDate);
        dest.writeString(mGuid);
        dest.writeString(mDescription);
        dest.writeString(mContentEncoded);
        dest.writeString(mThumbnailUrl);
        dest.writeString(mContentUrl);
        dest.writeString(mContentType);
    }

    /** Parcel creator for item. */
    public static final Parcelable.Creator<RssItem> CREATOR =
            new Parcelable.Creator<RssItem>() {
                // Required by the Parcelable contract; rebuilds items through the private parcel
                // constructor.
                @Override
                public RssItem createFromParcel(final Parcel in) {
                    return new RssItem(in);
                }

                @Override
                public RssItem[] newArray(final int size) {
                    return new RssItem[size];
                }
            };
}
