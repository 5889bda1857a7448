/*
 * Shared base for the RSS channel and item parsers. It holds the element names they match against
 * and two helpers that work on an XmlPullParser sitting on a start tag. getAttributes copies the
 * current tag's attributes into a map keyed by lower-cased names. isMediaNamespace tells whether
 * an element belongs to the Media RSS namespace, so subclasses can tell media elements such as
 * thumbnail, content and group apart from plain RSS ones.
 */
package com.allerio.android.utils.social.rss;

import com.ixnelio.android.utils.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Describes a parser for the news feed xml
 * 
 */
abstract class BaseRssParser {

    protected static final String PHOTO_NAMESPACE = "http://schemas.google.com/photos/2007";

    /**
     * Both spellings of the media namespace URI are treated as media, with and without the
     * trailing slash.
     */
    private static final String MEDIA_NAMESPACE_VALID = "http://search.yahoo.com/mrss/";
    private static final String MEDIA_NAMESPACE_INVALID = "http://search.yahoo.com/mrss";

    // RSS response tags
    protected static final String RESPONSE_TAG_FEED = "rss";
    /**
     * The feed parser accepts either an rss root or an RDF root.
     */
    protected static final String RESPONSE_TAG_FEED_ALT = "RDF";
    protected static final String RESPONSE_TAG_CHANNEL = "channel";
    protected static final String RESPONSE_TAG_ITEM = "item";

    protected static final String RESPONSE_TAG_THUMBNAIL = "thumbnail";
    protected static final String RESPONSE_TAG_GROUP = "group";
    protected static final String RESPONSE_TAG_IMAGE = "image";
    protected static final String RESPONSE_TAG_TITLE = "title";
    protected static final String RESPONSE_TAG_LINK = "link";
    protected static final String RESPONSE_TAG_DESCRIPTION = "description";
    protected static final String RESPONSE_TAG_CONTENT_ENCODED = "encoded";
    protected static final String RESPONSE_TAG_COMMENTS = "comments";
    /**
     * pubDate and the alternative date element both fill the item's single publish date field.
     */
    protected static final String RESPONSE_TAG_PUBDATE = "pubDate";
    protected static final String RESPONSE_TAG_PUBDATE_ALT = "date";
    protected static final String RESPONSE_TAG_GUID = "guid";

    protected static final String RESPONSE_TAG_CONTENT = "content";
    protected static final String RESPONSE_TAG_URL = "url";
    protected static final String RESPONSE_TAG_TYPE = "type";

    /**
     * getAttributeCount returns -1 when the parser is not on a start tag, so the result is null
     * there; on a start tag with no attributes it is an empty map. Names are lower-cased so
     * callers can look up url and type whatever their case in the feed. If two names differ only
     * in case, the later value wins.
     */
    protected Map<String, String> getAttributes(final XmlPullParser parser) {

        final int acount = parser.getAttributeCount();
        Map<String, String> attrs = null;

        if (acount != -1) {
            attrs = new HashMap<String, String>(acount);
            for (int x = 0; x < acount; x++) {
                attrs.put(parser.getAttributeName(x).toLowerCase(), parser.getAttributeValue(x));
            }
        }
        return attrs;
    }

    
    /**
     * True when the namespace matches either media URI, ignoring case. False when StringUtils.has
     * rejects the namespace or it matches neither URI.
     */
    protected boolean isMediaNamespace(final String namespace) {
        boolean isMedia = false;
        
        if (StringUtils.has(namespace)) {
            if (MEDIA_NAMESPACE_VALID.equalsIgnoreCase(namespace)) {
                isMedia = true;    
            }
            else if (MEDIA_NAMESPACE_INVALID.equalsIgnoreCase(namespace)) {
                isMedia = true;
            }
        }
        
        return isMedia;
    }
}
