/*
 * Reads one RSS item element into an RssItem. The feed parser calls parseItem with the pull parser
 * on the item's start tag. It then reads start tags at any depth until the item's own end tag, so
 * on return the caller continues after the item. Plain text children fill title, link,
 * description, encoded content, comments, publish date and guid. Media RSS thumbnail, content and
 * group elements supply the thumbnail, content url and content type from their attributes. When an
 * element repeats, the later one overwrites, apart from values RssItem's media setters skip.
 */
package com.allerio.android.utils.social.rss;

import com.ixnelio.android.utils.string.StringEscapeUtils;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Describes the class used to parse RssItems from the XML feed.
 * 
 */
class RssItemParser extends BaseRssParser {

    /**
     * depth is the item's own depth. An end tag at that depth or shallower, or the end of the
     * document, ends the item, so a truncated feed still returns what was read so far.
     */
    RssItem parseItem(final XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        final int depth = xmlParser.getDepth();
        String name;
        RssItem cmsEntry = new RssItem();

        while (true) {
            int eventType = xmlParser.next();
            if ((eventType == XmlPullParser.END_TAG && xmlParser.getDepth() <= depth) || eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
            else if (eventType == XmlPullParser.START_TAG) {
                name = xmlParser.getName();

                // Media titles and descriptions are skipped so they cannot replace the item's own.
                // The title is trimmed and XML-unescaped.
                if (RESPONSE_TAG_TITLE.equalsIgnoreCase(name) && !isMediaNamespace(xmlParser.getNamespace())) {
                    eventType = xmlParser.next();

                    if (eventType == XmlPullParser.TEXT) {
                        final String title = StringEscapeUtils.unescapeXml(xmlParser.getText().trim());

                        cmsEntry.setTitle(title);
                    }

                }
                else if (RESPONSE_TAG_LINK.equalsIgnoreCase(name)) {
                    // The link is trimmed but not unescaped. An empty element yields an end tag
                    // rather than text, so the link stays unset.
                    eventType = xmlParser.next();

                    if (eventType == XmlPullParser.TEXT) {
                        final String title = xmlParser.getText().trim();

                        cmsEntry.setLink(title);
                    }

                }
                else if (RESPONSE_TAG_DESCRIPTION.equalsIgnoreCase(name) && !isMediaNamespace(xmlParser.getNamespace())) {
                    eventType = xmlParser.next();

                    if (eventType == XmlPullParser.TEXT) {
                        // The description is unescaped but not trimmed; getContent later prefers
                        // the encoded content over it.
                        final String title = StringEscapeUtils.unescapeXml(xmlParser.getText());

                        cmsEntry.setDescription(title);
                    }

                }
                else if (RESPONSE_TAG_CONTENT_ENCODED.equalsIgnoreCase(name)) {
                    // Matched by element name alone, with no namespace check; unescaped and
                    // untrimmed like the description.
                    eventType = xmlParser.next();

                    if (eventType == XmlPullParser.TEXT) {
                        final String title = StringEscapeUtils.unescapeXml(xmlParser.getText());

                        cmsEntry.setContentEncoded(title);
                    }

                }
                else if (RESPONSE_TAG_COMMENTS.equalsIgnoreCase(name)) {
                    eventType = xmlParser.next();

                    if (eventType == XmlPullParser.TEXT) {
                        final String title = xmlParser.getText();

                        cmsEntry.setComments(title);
                    }

                }
                else if (RESPONSE_TAG_PUBDATE.equalsIgnoreCase(name)) {
                    // pubDate and the alternative date element share one field, so whichever comes
                    // later in the item wins.
                    eventType = xmlParser.next();

                    if (eventType == XmlPullParser.TEXT) {
                        final String title = xmlParser.getText();

                        cmsEntry.setPubDate(title);
                    }

                }
                else if (RESPONSE_TAG_PUBDATE_ALT.equalsIgnoreCase(name)) {
                    eventType = xmlParser.next();

                    if (eventType == XmlPullParser.TEXT) {
                        final String title = xmlParser.getText();

                        cmsEntry.setPubDate(title);
                    }

                }
                else if (RESPONSE_TAG_GUID.equalsIgnoreCase(name)) {
                    eventType = xmlParser.next();

                    if (eventType == XmlPullParser.TEXT) {
                        // The guid text is stored as read, untrimmed and unescaped.
                        final String title = xmlParser.getText();

                        cmsEntry.setGuid(title);
                    }
                }
                else if (isMediaNamespace(xmlParser.getNamespace()) && RESPONSE_TAG_THUMBNAIL.equalsIgnoreCase(xmlParser.getName())) {
                    // A thumbnail directly in the item is read from its url attribute, not from
                    // text. A later thumbnail replaces an earlier one only when its url passes the
                    // setter's check.
                    final Map<String, String> attributeMap = getAttributes(xmlParser);
                    if (attributeMap != null && attributeMap.size() > 0) {
                        cmsEntry.setThumbnailUrl(attributeMap.get(RESPONSE_TAG_URL.toLowerCase()));
                    }
                }
                else if (isMediaNamespace(xmlParser.getNamespace()) && RESPONSE_TAG_CONTENT.equalsIgnoreCase(xmlParser.getName())) {
                    final Map<String, String> attributeMap = getAttributes(xmlParser);
                    if (attributeMap != null && attributeMap.size() > 0) {
                        // url and type are looked up by lower-case names, matching getAttributes.
                        // For example, url="a.mp4" type="video/mp4" stores both and makes the item
                        // playable.
                        cmsEntry.setContentUrl(attributeMap.get(RESPONSE_TAG_URL.toLowerCase()));
                        cmsEntry.setContentType(attributeMap.get(RESPONSE_TAG_TYPE.toLowerCase()));
                    }
                }
                else if (isMediaNamespace(xmlParser.getNamespace()) && RESPONSE_TAG_GROUP.equalsIgnoreCase(xmlParser.getName())) {
                    // groupDepth keeps the scan inside the group's subtree.
                    final int groupDepth = xmlParser.getDepth();
                    eventType = xmlParser.next();

                    // Stops at the first thumbnail or content element in the group; with neither,
                    // scanning stops at the end of the group.
                    while (eventType != XmlPullParser.END_DOCUMENT && !(eventType == XmlPullParser.END_TAG && xmlParser.getDepth() <= groupDepth)) {

                        if (eventType == XmlPullParser.START_TAG) {

                            if (isMediaNamespace(xmlParser.getNamespace()) && RESPONSE_TAG_THUMBNAIL.equalsIgnoreCase(xmlParser.getName())) {
                                // Looks up the url by name, as above.
                                final Map<String, String> attributeMap = getAttributes(xmlParser);
                                if (attributeMap != null && attributeMap.size() > 0) {
                                    cmsEntry.setThumbnailUrl(attributeMap.get(RESPONSE_TAG_URL.toLowerCase()));
                                }
                                // Breaking hands control back to the outer item loop. That loop
                                // reads the group's remaining children like any other element, so
                                // a second thumbnail or content inside the group is still picked
                                // up there.
                                break;
                            }
                            else if (isMediaNamespace(xmlParser.getNamespace()) && RESPONSE_TAG_CONTENT.equalsIgnoreCase(xmlParser.getName())) {
                                final Map<String, String> attributeMap = getAttributes(xmlParser);
                                if (attributeMap != null && attributeMap.size() > 0) {
                                    cmsEntry.setContentUrl(attributeMap.get(RESPONSE_TAG_URL.toLowerCase()));
                                    cmsEntry.setContentType(attributeMap.get(RESPONSE_TAG_TYPE.toLowerCase()));
                                }
                                break;
                            }
                        }

                        eventType = xmlParser.next();
                    }
                }
            }
        }

        // Returned even when no child matched, so the caller still has an item to add to the
        // channel.
        return cmsEntry;
    }
}
