/*
 * Calls the YouTube Data API v3 to look up one video by id, to search videos by text query and/or
 * channel with page tokens, and to resolve a username to a channel id, then parses the JSON
 * replies into VideoList, VideoEntry and BasicVideoEntry objects. Each request method decides
 * whether a cached response may be used and builds a URL that includes the API key. It then sends
 * the request through the injected IgnitedHttp client via executeRequestBetter, which passes the
 * response body to a parsing callback. The API key is read lazily from the app manifest's
 * meta-data. A user search needs the channel lookup to finish first, because its id feeds
 * doSearch; I/O failures are logged and returned as null.
 */
package com.allerio.android.utils.social.youtube;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.allerio.android.utils.Log;
import com.ixnelio.android.net.providers.NetworkBase;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.utils.string.StringUtils;
import com.github.ignition.support.http.IgnitedHttp;
import com.github.ignition.support.http.IgnitedHttpRequest;
import com.github.ignition.support.http.IgnitedHttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTube {

    /** Paramaterised URL for searching videos by query, channel and page */
    private static final String SEARCH_LIST_URL = "https://www.googleapis.com/youtube/v3/search?part=snippet&type=video&key=%s&maxResults=%s%s%s%s";
    
    /** Paramaterised URL for retrieving video details from its id */
    private static final String VIDEO_LOOKUP_URL = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails%%2Cstatistics%%2Csnippet&key=%s&id=%s";

    /** Paramaterised URL for retrieving a channel ID from a username */
    private static final String CHANNEL_LOOKUP_URL = "https://www.googleapis.com/youtube/v3/channels?part=id&key=%s&forUsername=%s";

    /** URL format for watching YouTube videos */
    private static final String VIDEO_WATCH_URL = "https://www.youtube.com/watch?v=%s";

    /**
     * These JSON field names are read from an item's snippet object, except videoId, which is read
     * from the id object of a search item.
     */
    private static final String RESPONSE_PROPERTY_PUBLISHED_AT = "publishedAt";
    private static final String RESPONSE_PROPERTY_VIDEO_ID = "videoId";
    private static final String RESPONSE_PROPERTY_TITLE = "title";
    private static final String RESPONSE_PROPERTY_DESCRIPTION = "description";

    private Context mAppContext;
    /**
     * Filled on the first successful getApiKey call and reused after that; it stays unset when the
     * meta-data lookup fails.
     */
    private String mApiKey;
    private IgnitedHttp mHttpClient;

    @Inject
    public YouTube(@Named("appContext") Context appContext, IgnitedHttp httpClient) {
        mAppContext = appContext;
        mHttpClient = httpClient;
    }
    
    /**
     * Fetches full details for one video id. Returns null on IOException, on an unsuccessful HTTP
     * status, when the items array is empty, or when the JSON cannot be read.
     */
    public VideoEntry getVideo(final String videoId, final boolean forceCache) {
    	// The cached response is allowed when the caller forces it or when the device is offline;
    	// only an online call that is not forced asks the client for a fresh response. The same
    	// choice is repeated in getChannelIdForUser and doSearch.
    	boolean useCache;
    	if (forceCache)
    		useCache = true;
    	else if (!NetworkUtils.isConnected(mAppContext))
    		useCache = true;
    	else
    		useCache = false;
    	
    	String url = String.format(VIDEO_LOOKUP_URL, getApiKey(), videoId);
    	IgnitedHttpRequest req = mHttpClient.get(url, useCache);
    	VideoEntry video;
    	
        try {
			video = executeRequestBetter(req, new ResponseHandler<VideoEntry>() {
				@Override
				public VideoEntry handleResponse(final String response) throws IOException {
					return parseVideoResponse(response);
				}
			});
		} catch (IOException e) {
			video = null;
			Log.err("^ Could not find video for id: " + videoId);
		}
		
		return video;
    }
    
    /**
     * User takes precedence: when user is present, the search is limited to that user's channel
     * and category only becomes a text query within it; with just a category, the search covers
     * all channels; with neither, null is returned without any request.
     */
    public VideoList getVideos(final String user, final String category, final int perPage,
            final String nextPageToken, final boolean forceCache) {
    	
        if (StringUtils.has(user))
            return getVideosForUser(user, category, perPage, nextPageToken, forceCache);

        if (StringUtils.has(category))
            return getVideosForCategory(category, perPage, nextPageToken, forceCache);
        
        return null;
    }
    
    
    private VideoList getVideosForUser(final String user, final String category, final int perPage,
            final String nextPage, final boolean forceCache) {
    	// This costs two requests, because the username must first be resolved to a channel id;
    	// when that lookup yields nothing, no search is sent and null is returned.
    	final String channelId = getChannelIdForUser(user, forceCache);
    	if (StringUtils.has(channelId))
    		return doSearch(category, channelId, perPage, nextPage, forceCache);
    	else
    		return null;
    }

    
    private VideoList getVideosForCategory(final String category, final int perPage,
    		final String nextPage, final boolean forceCache) {
    	
    	// Passing a null channelId makes doSearch leave out the channel filter entirely.
    	return doSearch(category, null, perPage, nextPage, forceCache);
    }
    
    
    /**
     * Map Youtube "user" string to respective channel id.
     * @param user
     * 		User to find channel id for.
     * @return
     * 		Channel id.
     */
    private String getChannelIdForUser(final String user, final boolean forceCache) {
    	boolean useCache;
    	if (forceCache)
    		useCache = true;
    	else if (!NetworkUtils.isConnected(mAppContext))
    		useCache = true;
    	else
    		useCache = false;

    	// The username is URL-encoded because it is free text placed into the query string.
    	final String url = String.format(CHANNEL_LOOKUP_URL,  getApiKey(), StringUtils.urlEncode(user));
    	IgnitedHttpRequest req = mHttpClient.get(url, useCache);
    	String channelId;
    	
    	try {
    		channelId = executeRequestBetter(req, new ResponseHandler<String>() {
    			@Override
    			public String handleResponse(final String response) throws IOException {
    				return parseChannelResponse(response);
    			}
    		});
    	} catch (IOException e) {
    		channelId = null;
    		Log.err("^ Could not find channel ID for user: " + user);
    	}
    	
		return channelId;
    }

    private VideoList doSearch(final String category, final String channelId, final int perPage,
    		final String nextPage, final boolean forceCache) {

        boolean useCache;
    	if (forceCache)
    		useCache = true;
    	else if (!NetworkUtils.isConnected(mAppContext))
    		useCache = true;
    	else
    		useCache = false;

    	// Each optional part is either a complete "&name=value" fragment or an empty string, so
    	// absent values leave no empty parameter. For example, category "cats" with perPage 10 and
    	// no channel or page token gives a URL ending in maxResults=10&q=cats.
    	final String nextPageArg = StringUtils.has(nextPage) ? "&pageToken=" + nextPage : "";
        final String categoryArg = StringUtils.has(category) ? "&q=" + StringUtils.urlEncode(category) : "";
        final String channelArg = StringUtils.has(channelId) ? "&channelId=" + channelId : "";
        final String url = String.format(SEARCH_LIST_URL,  getApiKey(), perPage, categoryArg, channelArg, nextPageArg);

        IgnitedHttpRequest req = mHttpClient.get(url, useCache);
        VideoList videos;

        try {
            videos = executeRequestBetter(req, new ResponseHandler<VideoList>() {
                @Override
                public VideoList handleResponse(final String response) throws IOException {
                    return parseSearchResponse(response);
                }
            });
        } catch (final IOException e) {
            videos = null;
            Log.err("^ Could not find videos for category: " + category);
        }

        return videos;
    }

    /**
     * Loads the YouTube API key from the application meta-data or local cache.
     * @return
     * 		The YouTube API key.
     */
    private String getApiKey() {
    	// The manifest lookup runs only while no key is held. A failed lookup leaves mApiKey
    	// unset, so every later call tries again. The NullPointerException catch covers an
    	// application with no meta-data bundle, where ai.metaData is null.
    	if (!StringUtils.has(mApiKey)) {
    		try {
    			final ApplicationInfo ai = mAppContext.getPackageManager().getApplicationInfo(mAppContext.getPackageName(),
    					PackageManager.GET_META_DATA);
    			mApiKey = ai.metaData.getString("com.google.android.youtube.v3.API_KEY");
    		} catch (final PackageManager.NameNotFoundException e) {
    			Log.err("Failed to load meta-data, NameNotFound: " + e.getMessage());
    		} catch (final NullPointerException e) {
    			Log.err("Failed to load meta-data, NullPointer: " + e.getMessage());
    		}
    	}

    	return mApiKey;
    }


    /**
     * Callback that turns a response body into a result. Its IOException propagates through
     * executeRequestBetter to the catch in the calling method.
     */
    private interface ResponseHandler<T> {
        public T handleResponse(String response) throws IOException;
    }
    

    /**
     * Sends the GET request and passes the response body to the handler.
     * @param get
     * 		Request to send.
     * @param handler
     * 		Handler that parses the response body.
     * @return
     * 		The handler's result, or null if the request was not successful.
     * @throws IOException
     * 		If the request or the handler went wrong.
     */
    private static <T> T executeRequestBetter(final IgnitedHttpRequest get, final ResponseHandler<T> handler) throws IOException {

        final IgnitedHttpResponse res = get.send();
        T result = null;

        // On an unsuccessful status the body is never read and the handler never runs, so the
        // caller gets null, just as when parsing finds no item.
        if (NetworkUtils.isRequestSuccessful(get, res.getStatusCode())) {
            final String response = NetworkBase.getResponseBodyAsString(res);
            result = handler.handleResponse(response);
        }

        return result;
    }

    /**
     * Turn json data from YouTube api into video objects. https://www.googleapis.com/youtube/v3/search
     * @param stringResponse
     *            The raw video inforomation as returned from a request to
     *            YouTube.
     * @return A list of video objects.
     */
    private static VideoList parseSearchResponse(final String stringResponse) throws IOException {

        // The list is created before parsing, so a JSON error still returns it, holding the page
        // tokens and any items added before the failure.
        VideoList list = new VideoList();

        try {
            final JSONObject response = new JSONObject(stringResponse);
            
            // optString returns an empty string, not null, when a token is missing from the
            // response.
            list.mPrevPageToken = response.optString("prevPageToken");
            list.mNextPageToken = response.optString("nextPageToken");
            
            final JSONArray items = response.getJSONArray("items");
            JSONObject searchItem;

            // getJSONObject throws if an element is not an object, which ends the loop and jumps
            // to the catch; the items read so far are kept.
            for (int ii = 0; ii < items.length(); ii++) {
                searchItem = items.getJSONObject(ii);
                if (searchItem != null) {
                    list.add(fromSearchItem(searchItem));
                }
            }

        } catch (final JSONException e) {
            Log.err("Error reading JSON from YouTube API response", e);
        }

        return list;
    }
    /**
     * Returns the id of the first channel item. Returns null when items is empty or the JSON is
     * malformed. An item without an id yields an empty string, which getVideosForUser checks with
     * StringUtils.has before searching.
     */
    private static String parseChannelResponse(final String stringResponse) throws IOException {

        try {
            final JSONObject response = new JSONObject(stringResponse);
            final JSONArray items = response.getJSONArray("items");
            JSONObject item;

            if (items.length() > 0) {
            	item = items.getJSONObject(0);
            	if (item != null)
            		return item.optString("id");
            }
        } catch (final JSONException e) {
            Log.err("Error reading JSON from YouTube API response", e);
        }

        return null;
    }
    
    
    /**
     * Builds a VideoEntry from the first item only. Missing snippet, contentDetails or statistics
     * sections leave those fields at their defaults: null strings and zero numbers. Within
     * statistics, getInt also accepts numeric strings, but it throws when viewCount or
     * favoriteCount is absent; the catch then drops the whole entry and null is returned.
     */
    private static VideoEntry parseVideoResponse(final String stringResponse) throws IOException {
    	
        try {

            final JSONObject response = new JSONObject(stringResponse);
            final JSONArray items = response.getJSONArray("items");
            JSONObject item;
            VideoEntry video;
            JSONObject snippet;

            if (items.length() > 0) {
            	
            	item = items.getJSONObject(0);
            	if (item != null) {
            		video = new VideoEntry();
            		video.setVideoId(item.optString("id"));
            		if (item.has("snippet")) {
            			snippet = item.getJSONObject("snippet");
            			video.setTitle(snippet.optString(RESPONSE_PROPERTY_TITLE));
            			video.setDescription(snippet.optString(RESPONSE_PROPERTY_DESCRIPTION));
            			video.setDate(snippet.optString(RESPONSE_PROPERTY_PUBLISHED_AT));
            			setThumbnails(video, snippet);
            		}
            		if (item.has("contentDetails")) {
            			// The snippet variable is reused here to hold the contentDetails object.
            			snippet = item.getJSONObject("contentDetails");
            			final String duration = snippet.optString("duration");
            			// For example, a duration of PT4M13S is stored as 253 seconds.
            			if (StringUtils.has(duration))
            				video.setDurationSeconds(getSecondsFromYTDuration(duration));
            		}
            		if (item.has("statistics")) {
            			snippet = item.getJSONObject("statistics");
            			video.setPlays(snippet.getInt("viewCount"));
            			video.setFavs(snippet.getInt("favoriteCount"));
            		}
            		return video;
            	}
            }

        } catch (final JSONException e) {
            Log.err("Error reading JSON from YouTube API response", e);
        }

        return null;
    }
    
    /**
     * Parse information from a search result JSONObject to a BasicVideoEntry.
     * @param searchItem
     *            JSONObject to read data from.
     * @return A BasicVideoEntry.
     * @throws JSONException
     *             If there was a problem reading JSON data.
     */
    private static BasicVideoEntry fromSearchItem(final JSONObject searchItem) throws JSONException {

        final BasicVideoEntry video = new BasicVideoEntry();
        // A search item without a snippet throws JSONException here, which ends the loop in
        // parseSearchResponse.
        final JSONObject snippet = searchItem.getJSONObject("snippet");

        if (snippet != null) {
            video.setTitle(snippet.optString(RESPONSE_PROPERTY_TITLE));
            video.setDescription(snippet.optString(RESPONSE_PROPERTY_DESCRIPTION));
            video.setDate(snippet.optString(RESPONSE_PROPERTY_PUBLISHED_AT));
            // Search items nest the video id inside an id object under videoId. In a video lookup,
            // id is a plain string (see parseVideoResponse).
            if (searchItem.has("id"))
                video.setVideoId(searchItem.getJSONObject("id").optString(RESPONSE_PROPERTY_VIDEO_ID));
            setThumbnails(video, snippet);
        }

        return video;
    }
    /**
     * The "default" thumbnail becomes the small image and "high" becomes the large one. A size
     * that is absent leaves its field unchanged, and a size without a url sets an empty string.
     */
    private static void setThumbnails(final BasicVideoEntry video, final JSONObject parentItem) throws JSONException {
    	
    	if (parentItem.has("thumbnails")) {
    		
    		final JSONObject thumbnails = parentItem.getJSONObject("thumbnails");
    		if (thumbnails.has("default"))
                video.setThumbnailSmall(thumbnails.getJSONObject("default").optString("url"));
            if (thumbnails.has("high"))
                video.setThumbnailLarge(thumbnails.getJSONObject("high").optString("url"));
    	}
    }
    
    
    
    /**
     * Returns the Seconds value for a YouTube Duration in Format: PT#H##M##S
     *
     * @param duration YouTube Duration in Format: PT#H##M##S
     * @return Number of Seconds in the Duration
     */
    public static int getSecondsFromYTDuration(final String duration) {
        int currentNumber = 0;
        int totalSeconds = 0;
        boolean hourexists = false;
        boolean minutesexists = false;
        boolean secondsexists = false;

        // First records which unit markers appear. Then each number is read from just after the
        // preceding marker (T, H or M) up to its own marker. Integer.parseInt throws
        // NumberFormatException if that text is not a number.
        if (duration.contains("H")) {
            hourexists = true;
        }
        if (duration.contains("M")) {
            minutesexists = true;
        }
        if (duration.contains("S")) {
            secondsexists = true;
        }
        // Example: PT1H2M3S reads 1 between T and H (3600), 2 between H and M (120) and 3 between
        // M and S (3), for 3723 in total. A string with no markers, such as PT, returns 0.
        if (hourexists) {
            currentNumber = Integer.parseInt(duration.substring(duration.indexOf("T") + 1, duration.indexOf("H")));
            totalSeconds += currentNumber * 60 * 60;
        }
        if (minutesexists) {
            if (hourexists) {
                currentNumber = Integer.parseInt(duration.substring(duration.indexOf("H") + 1, duration.indexOf("M")));
            } else {
                currentNumber = Integer.parseInt(duration.substring(duration.indexOf("T") + 1, duration.indexOf("M")));
            }
            totalSeconds += currentNumber * 60;
        }
        if (secondsexists) {
            // The start point of the seconds depends on which markers come before S. For example,
            // PT1H5S has no M, so seconds start after H, giving 3600 + 5 = 3605.
            if (hourexists && minutesexists) {
                currentNumber = Integer.parseInt(duration.substring(duration.indexOf("M") + 1, duration.indexOf("S")));
            } else if (hourexists) {
                currentNumber = Integer.parseInt(duration.substring(duration.indexOf("H") + 1, duration.indexOf("S")));
            } else if (minutesexists) {
                currentNumber = Integer.parseInt(duration.substring(duration.indexOf("M") + 1, duration.indexOf("S")));
            } else {
                currentNumber = Integer.parseInt(duration.substring(duration.indexOf("T") + 1, duration.indexOf("S")));
            }
            totalSeconds += currentNumber;
        }
        return totalSeconds;
    }
    

    /**
     * One page of search results, plus the tokens for the neighbouring pages; pass
     * getNextPageToken back to getVideos as nextPageToken to fetch the next page.
     */
    public static class VideoList {

        private String mPrevPageToken;
        private String mNextPageToken;
        private int mItems;
        private int mStart;
        private int mTotal;
        private List<BasicVideoEntry> mVideos = new ArrayList<BasicVideoEntry>();

        /**
         * Adds a video to the list of videos.
         * @param vid
         *            VideoData to add to list.
         */
        private void add(final BasicVideoEntry vid) {
            mVideos.add(vid);
        }

        /**
         * Throws IndexOutOfBoundsException for any index outside 0 to getCount() - 1.
         */
        public BasicVideoEntry get(final int index) {
            return mVideos.get(index);
        }

        public int getCount() {
            return mVideos == null ? 0 : mVideos.size();
        }

        public int getItems() {
            return mItems;
        }
        
        public int getStart() {
            return mStart;
        }

        public int getTotal() {
            return mTotal;
        }
        
        public String getPreviousPageToken() {
        	return mPrevPageToken;
        }
        
        public String getNextPageToken() {
        	return mNextPageToken;
        }

        public boolean hasVideos() {
            return mVideos != null && !mVideos.isEmpty();
        }
    }
    

    /**
     * Full video details from a lookup by id. Adds play count, favourite count and duration in
     * seconds to the base fields. Instances come only from parseVideoResponse or from a Parcel.
     */
    public static class VideoEntry extends BasicVideoEntry implements Parcelable {

        public static final Parcelable.Creator<VideoEntry> CREATOR = new Parcelable.Creator<VideoEntry>() {

            @Override
            public VideoEntry createFromParcel(Parcel in) {
                return new VideoEntry(in);
            }

            @Override
            public VideoEntry[] newArray(int size) {
                return new VideoEntry[size];
            }
        };

        private int mPlays;
        private int mFavs;
        private int mDurationSeconds;

        private VideoEntry() {
            // To stop instantiation outside of YouTube class.
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Plays and favs travel
         * as strings and are parsed back into ints, so the two methods must change together.
         */
        private VideoEntry(final Parcel in) {
            mPlays = Integer.parseInt(in.readString());
            mFavs = Integer.parseInt(in.readString());
            mDate = in.readString();
            mTitle = in.readString();
            mDescription = in.readString();
            mVideoId = in.readString();
            mThumbnailSmall = in.readString();
            mThumbnailLarge = in.readString();
            mDurationSeconds = in.readInt();
        }
        
        public int getDurationSeconds() {
            return mDurationSeconds;
        }
        public int getFavs() {
            return mFavs;
        }
        public int getPlays() {
            return mPlays;
        }
        public void setDurationSeconds(final int duration) {
            mDurationSeconds = duration;
        }
        
        public void setFavs(final int favs) {
        	mFavs = favs;
        }
        
        public void setPlays(final int plays) {
            mPlays = plays;
        }

        /*
         * (non-Javadoc)
         * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
         */
        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Writes the complete field list itself rather than calling the base class, in the
            // order the Parcel constructor reads it back.
            dest.writeString(String.valueOf(mPlays));
            dest.writeString(String.valueOf(mFavs));
            dest.writeString(mDate);
            dest.writeString(mTitle);
            dest.writeString(mDescription);
            dest.writeString(mVideoId);
            dest.writeString(mThumbnailSmall);
            dest.writeString(mThumbnailLarge);
            dest.writeInt(mDurationSeconds);
        }

		@Override
		public int describeContents() {
			return 0;
		}
    }
    
    
    /**
     * Fields of a search result: date, title, description, video id and two thumbnail URLs;
     * VideoEntry builds on it. Parcelling writes and reads these six strings in one fixed order.
     */
    public static class BasicVideoEntry implements Parcelable {

        public static final Parcelable.Creator<BasicVideoEntry> CREATOR = new Parcelable.Creator<BasicVideoEntry>() {
            
        	@Override
            public BasicVideoEntry createFromParcel(Parcel in) {
                return new BasicVideoEntry(in);
            }

            @Override
            public BasicVideoEntry[] newArray(int size) {
                return new BasicVideoEntry[size];
            }
        };

        /** Date video was added */
        protected String mDate;

        /** Video title */
        protected String mTitle;

        /** Video description */
        protected String mDescription;

        /** Video id */
        protected String mVideoId;

        /** Standard Thumbnail URL */
        protected String mThumbnailSmall;

        /** High res Thumbnail URL */
        protected String mThumbnailLarge;

        private BasicVideoEntry() {
            // To stop instantiation outside of YouTube class.
        }

        /**
         * Must read the strings in the same order writeToParcel writes them.
         */
        private BasicVideoEntry(final Parcel in) {
            mDate = in.readString();
            mTitle = in.readString();
            mDescription = in.readString();
            mVideoId = in.readString();
            mThumbnailSmall = in.readString();
            mThumbnailLarge = in.readString();
        }

        public String getDate() {
            return mDate;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getThumbnailLarge() {
            return mThumbnailLarge;
        }

        public String getThumbnailSmall() {
            return mThumbnailSmall;
        }

        public String getTitle() {
            return mTitle;
        }

   		public String getVideoId() {
            return mVideoId;
        }
        
        /**
         * Puts the video id into the v parameter of VIDEO_WATCH_URL; a null id is formatted as the
         * text "null".
         */
        public String getUrl() {
        	return String.format(VIDEO_WATCH_URL, getVideoId());
        }

        public void setDate(final String date) {
            mDate = date;
        }

        public void setDescription(final String description) {
            mDescription = description;
        }

        public void setThumbnailLarge(final String thumbnailLarge) {
            mThumbnailLarge = thumbnailLarge;
        }

        public void setThumbnailSmall(final String thumbnailSmall) {
            mThumbnailSmall = thumbnailSmall;
        }

        public void setTitle(final String title) {
            mTitle = title;
        }

		public void setVideoId(final String url) {
            mVideoId = url;
        }

        /*
         * (non-Javadoc)
         * @see android.os.Parcelable#describeContents()
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /*
         * (non-Javadoc)
         * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
         */
        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(mDate);
            dest.writeString(mTitle);
            dest.writeString(mDescription);
            dest.writeString(mVideoId);
            dest.writeString(mThumbnailSmall);
            dest.writeString(mThumbnailLarge);
        }
    }
}
