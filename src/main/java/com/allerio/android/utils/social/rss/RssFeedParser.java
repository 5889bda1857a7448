/*
 * Downloads an RSS or RDF feed over HTTP and turns it into an RssChannel. getFeed builds a request
 * on the HTTP client owned by the single instance from get, and executeRequestBetter sends it. On
 * a successful status, the body goes through two callbacks: parseFeedResponse strips any
 * byte-order mark and checks the root element, then parseFeed walks the root's subtree to fill the
 * channel. parseFeed passes each item to RssItemParser and the image element to parseFeedImageTag.
 * Failures are logged instead of thrown, so getFeed still returns a channel, possibly with no
 * items.
 */
package com.allerio.android.utils.social.rss;

import android.content.Context;
import android.util.Xml;
import android.view.InflateException;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.UrlUtils;
import com.allerio.android.utils.streams.UnicodeBOMInputStream;
import com.ixnelio.android.net.providers.NetworkBase;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.net.providers.UserAgentUtils;
import com.ixnelio.android.utils.string.StringUtils;
import com.github.ignition.support.http.IgnitedHttp;
import com.github.ignition.support.http.IgnitedHttpRequest;
import com.github.ignition.support.http.IgnitedHttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Basic parser for RSS feeds.
 *
 */
public class RssFeedParser extends BaseRssParser {
    
    /** Response handler interface */
    private interface ResponseHandler {
        /**
         * Receives the response body only after the status has been accepted.
         */
        public void handleResponse(InputStream in) throws IOException;
    }

    /** The response parser interface */
    private interface ResponseParser {
        /**
         * Receives the parser positioned on the root element, which has already been checked.
         */
        public void parseResponse(XmlPullParser xmlParser) throws XmlPullParserException, IOException;
    }
    
    // ATTR: private fields
    private final IgnitedHttp mHttp;
    
    /**
     * Parser instance.
     */
    private static final RssFeedParser sInstance = new RssFeedParser();

    /**
     * Constructor.
     * 
     */
    private RssFeedParser() {
        // Runs once, when the single instance is created, so every getFeed call shares this
        // client.
        mHttp = NetworkDownloader.getHttpClient(null, false);
    }

    /**
     * Downloads and parses the RSS feed at the given url.
     * 
     * @param url
     * @param context
     * @param forceCache Forced cache override
     * @return the parsed channel, empty if the feed could not be read
     */
    public RssChannel getFeed(final String url, final Context context, final boolean forceCache) {
        // The cache is used unless forceCache is false and the device is connected. So either
        // forceCache true or no connection reads from the cache.
        boolean useCache = true;
        // Created before any check so that an empty url or any failure still returns a channel.
        // Its item list stays uninitialised unless parsing starts, which getCount reports as zero.
        final RssChannel feed = new RssChannel();

        if (!StringUtils.has(url)) {
            Log.warn("^ RSS: Feed url is empty!");
            
        } else {
            final String sanitisedUrl = UrlUtils.sanitiseUrl(url);

            // If the network is not connected, we have to use the cache
            if (!forceCache && NetworkUtils.isConnected(context)) {
                useCache = false;
            }
    
            Log.info("^ RSS: opening feed '" + sanitisedUrl + "'. Cached? = " + useCache);
            
            try {
                final IgnitedHttpRequest get = mHttp.get(sanitisedUrl, useCache);
    
    
                // Headers are only added when the underlying request object exists; the
                // browser-like user agent comes from the context.
                if (get.unwrap() != null) {
                    get.unwrap().addHeader("USER-AGENT", UserAgentUtils.getInstance(context).getChromeBrowserUserAgent());
                    get.unwrap().addHeader("Accept", "*/*");
                }
    
                // The body reaches parseFeedResponse only on a successful status, and the checked
                // parser then reaches parseFeed, which fills the channel declared above. The
                // anonymous classes can use feed because it is final.
                executeRequestBetter(get, new ResponseHandler() {
                    @Override
                    public void handleResponse(final InputStream in) throws IOException {
                        parseFeedResponse(in, new ResponseParser() {
                            @Override
                            public void parseResponse(XmlPullParser xmlParser) throws XmlPullParserException, IOException
                            {
                                parseFeed(xmlParser, feed);
                            }
                        });
                    }
                 });
                
            }
            catch (final IllegalArgumentException e) {
                // The specific catches come before the general Exception one. That general catch
                // also receives unchecked errors such as the InflateException thrown when the body
                // has no start tag.
                Log.err("^ RSS: IllegalArgumentException: Could not parse feed for: " + sanitisedUrl);
                
            }
            catch (final IOException e) {
                Log.err("^ RSS: IOException: Could not parse feed for: " + sanitisedUrl);
                e.printStackTrace();
                
            }
            catch (final Exception e) {
                Log.err("^ RSS: Exception: Could not parse feed for: " + sanitisedUrl);
                e.printStackTrace();
            }
        }

        return feed;
    }
    
    /**
     * Parses the given xml feed into the given RSS channel object
     * 
     * @param xmlParser
     * @param feed 
     * @throws XmlPullParserException 
     * @throws IOException 
     */
    private void parseFeed(final XmlPullParser xmlParser, final RssChannel feed) throws XmlPullParserException, IOException {
        // Called with the parser on the root element, so depth is the root's depth and the loop
        // ends at the root's end tag or the end of the document. Start tags at any depth are
        // examined. Item and image subtrees are consumed by their own parsers, so their title,
        // link and description never reach the channel. Any other matching element overwrites the
        // earlier value.
        final RssItemParser itemParser = new RssItemParser();
        
        final int depth = xmlParser.getDepth();
        // Must run before the first add below; it also replaces any earlier item list.
        feed.init();
        String name;
        
        while (true) {
            int eventType = xmlParser.next();

            if ((eventType == XmlPullParser.END_TAG && xmlParser.getDepth() <= depth) || eventType == XmlPullParser.END_DOCUMENT) {
                
                break;
                
            } else if (eventType == XmlPullParser.START_TAG) {
                
                name = xmlParser.getName();
                
                if (RESPONSE_TAG_TITLE.equalsIgnoreCase(name)) {
                    
                    // The text must directly follow the start tag; an empty element yields an end
                    // tag and leaves the value unset. Title and link are trimmed, while the
                    // description is kept as read.
                    eventType = xmlParser.next();

                    if (eventType == XmlPullParser.TEXT) {
                        final String title = xmlParser.getText().trim();
                        
                        feed.setTitle(title);
                    }

                } else if (RESPONSE_TAG_LINK.equalsIgnoreCase(name)) {
                    eventType = xmlParser.next();

                    if (eventType == XmlPullParser.TEXT) {
                        final String link = xmlParser.getText().trim();
                        feed.setLink(link);
                    }

                } else if (RESPONSE_TAG_DESCRIPTION.equalsIgnoreCase(name)) {
                    eventType = xmlParser.next();

                    if (eventType == XmlPullParser.TEXT) {
                        final String desc = xmlParser.getText();
                        feed.setDescription(desc);
                    }

                } else if (RESPONSE_TAG_ITEM.equalsIgnoreCase(name)) {
                    // parseItem consumes the whole item subtree and returns on the item's end tag,
                    // so this loop resumes after the item.
                    final RssItem item = itemParser.parseItem(xmlParser);
                    feed.add(item);

                } else if (RESPONSE_TAG_IMAGE.equalsIgnoreCase(name)) {
                    // Consumes the image subtree; its url only becomes the thumbnail if none is
                    // set yet.
                    parseFeedImageTag(feed, xmlParser);
                    
                } else if (isMediaNamespace(xmlParser.getNamespace()) && RESPONSE_TAG_GROUP.equalsIgnoreCase(xmlParser.getName())) {
                    // A media group outside any item or image supplies the channel thumbnail;
                    // groupDepth keeps the scan inside the group.
                    final int groupDepth = xmlParser.getDepth();
                    eventType = xmlParser.next();
                    
                    // Scans forward to the first media thumbnail; if none exists it stops at the
                    // end of the group.
                    while (eventType != XmlPullParser.END_DOCUMENT
                            && !(eventType == XmlPullParser.END_TAG && xmlParser.getDepth() <= groupDepth)) {
                        
                        if (eventType == XmlPullParser.START_TAG) {
                            
                            if (isMediaNamespace(xmlParser.getNamespace()) && RESPONSE_TAG_THUMBNAIL.equalsIgnoreCase(xmlParser.getName())) {
                                // Looks up the url attribute by name.
                                final Map<String, String> attributeMap = getAttributes(xmlParser);
                                // Overwrites any thumbnail already set, even with null when the
                                // tag has attributes but no url.
                                if (attributeMap != null && attributeMap.size() > 0) {
                                    feed.setThumbnailUrl(attributeMap.get(RESPONSE_TAG_URL.toLowerCase()));
                                }

                                // Ends only the group scan. The group's remaining children are
                                // then read by the outer loop like any other element.
                                break;
                            }
                        }
                        
                        eventType = xmlParser.next();
                    }
                    
                }
            }
        }
    }

    /**
     * Execute the web resource
     * 
     * @param get
     * @throws IOException
     */
    private static void executeRequestBetter(final IgnitedHttpRequest get, final ResponseHandler handler) throws IOException {
        // On an unsuccessful status nothing is parsed and no exception is raised, so the channel
        // stays uninitialised and reports zero items.
        final IgnitedHttpResponse res = get.send();

        if (NetworkUtils.isRequestSuccessful(get, res.getStatusCode())) {
            final InputStream in = NetworkBase.getResponseBody(res);
            
            handler.handleResponse(in);
        }        
    }
    
    // ----------------------------------------
    // ATTR: Public getters
    // ----------------------------------------
    /**
     * Get the xml event parser instance
     * 
     * @return
     */
    public static RssFeedParser get() {
        // Returns the one parser created when the class loads; all callers share its HTTP client.
        return sInstance;
    }
    
    
    /**
     * Reads the url nested in the rss image tag into the channel thumbnail,
     * unless the channel already has one.
     * @param feed 
     * @param xmlParser
     */
    private static void parseFeedImageTag(final RssChannel feed, final XmlPullParser xmlParser) throws XmlPullParserException,
    IOException {
        // This is the image element's own depth, so the loop stops at the image end tag.
        int depth = xmlParser.getDepth();

        while (true) {
            final int eventType = xmlParser.next();

            if ((eventType == XmlPullParser.END_TAG && xmlParser.getDepth() <= depth)
                    || eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }

            if (eventType == XmlPullParser.START_TAG) {
                String name = xmlParser.getName();

                // Because of the short-circuit, xmlParser.next() only runs for a url element. The
                // first non-empty url wins. A thumbnail set earlier by a media group also blocks
                // it, while a group after the image overwrites it.
                if (RESPONSE_TAG_URL.equalsIgnoreCase(name) && xmlParser.next() == XmlPullParser.TEXT
                        && (feed.getThumbnail() == null || (feed.getThumbnail() != null && feed.getThumbnail().length() < 1))) {
                    feed.setThumbnailUrl(xmlParser.getText().trim());
                }
            }
        }
    }

    
    /**
     * Passes the stream to the appropriate xml response parser.
     * 
     * @param in
     * @throws IOException
     */
    private static void parseFeedResponse(final InputStream in, final ResponseParser responseParser) throws IOException {
        // The stream is wrapped in UnicodeBOMInputStream so a leading byte-order mark is dropped
        // before the pull parser reads it. The reader then decodes with the platform default
        // charset.
        final XmlPullParser parser = Xml.newPullParser();

        try {
            // Check on the requirement to parse the BOM
            final UnicodeBOMInputStream ubsi = new UnicodeBOMInputStream(in);

            if (ubsi.getBOM() != UnicodeBOMInputStream.BOM.NONE) {
                ubsi.skipBOM();
            }

            final InputStreamReader isr = new InputStreamReader(ubsi);

            parser.setInput(isr);

            // Find the first tag that we can handle.
            int type;
            // Skips anything before the root element; reaching the end of the document first means
            // the body held no element at all.
            while ((type = parser.next()) != XmlPullParser.START_TAG
                    && type != XmlPullParser.END_DOCUMENT) {
                ;
            }

            if (type != XmlPullParser.START_TAG) {
                // InflateException is unchecked, so it is not turned into an IOException here and
                // reaches getFeed's general catch.
                throw new InflateException(parser.getPositionDescription()
                        + ": No start tag found!");
            }

            final String name = parser.getName();

            // Only an rss or RDF root, in any letter case, is accepted; anything else stops with
            // an IOException before the channel is touched.
            if (!RESPONSE_TAG_FEED.equalsIgnoreCase(name) && !RESPONSE_TAG_FEED_ALT.equalsIgnoreCase(name)) {
                throw new IOException("Wrong start tag: " + name);

            }
            
            responseParser.parseResponse(parser);

        } catch (final XmlPullParserException xppe) {
            // Wraps pull-parser errors in an IOException with the original kept as the cause,
            // which fits the method's throws clause.
            final IOException ioe = new IOException("Could not parse the response");
            ioe.initCause(xppe);

            throw ioe;
        }
    }    
}
