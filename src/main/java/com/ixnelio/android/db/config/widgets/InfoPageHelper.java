/*
 * Static helpers that turn configuration JSON into infopage ids and that build a navigation intent
 * for an infopage whose stored content is an XML payload. Id extraction runs from
 * getArrayOfInfoPageIds through getArrayListOfIds to convertListToArray. For the intent,
 * getXmlPayloadIntent looks up the page's row through DataStoreSingleton and checks that its type
 * is "xmlpayload" and that its html is non-empty. It then validates the XML through
 * parseXmlPayload and validateAppLaunchPayload, and builds the intent only if that validation
 * passes. The cursor is closed before returning, whether or not a row was found.
 */
package com.ixnelio.android.db.config.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allerio.android.activities.infopages.InfoPageActivity;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.utils.string.StringUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import uk.co.alt236.easycursor.EasyCursor;

/* package */final class InfoPageHelper {

    /**
     * JSON key read for the id in each child object and in a nested child entity.
     */
    private static final String ID = "id";

    /**
     * The array is sized from the list, so the loop calls next() exactly size() times and the
     * iterator cannot run out. For example, [7, 9] gives long[]{7, 9}.
     */
    private static long[] convertListToArray(List<Long> list) {
        final Iterator<Long> iterator = list.iterator();
        final long[] infoPageIds = new long[list.size()];
        for (int i = 0, j = infoPageIds.length; i < j; i++) {
            infoPageIds[i] = iterator.next();
        }
        return infoPageIds;
    }

    /**
     * Non-object entries are skipped, and so are ids that are zero or negative, which includes
     * objects with no id because optLong falls back to 0. For example, [{"id":5}, "x", {"id":0},
     * {}] yields [5].
     */
    protected static List<Long> getArrayListOfIds(JSONArray jsonArray) {
        final List<Long> children = new ArrayList<Long>();

        for (int i = 0, j = jsonArray.length(); i < j; i++) {
            final JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            final long id = jsonObject.optLong(ID);
            if (id > 0) {
                children.add(Long.valueOf(id));
            }
        }
        return children;
    }

    /**
     * A null array gives an empty array rather than null, so callers can loop over the result
     * without a null check.
     */
    protected static long[] getArrayOfInfoPageIds(JSONArray children) {
        if (children == null) {
            return new long[0];
        } else {
            return convertListToArray(getArrayListOfIds(children));
        }
    }

    /**
     * Returns 0 when the object is null, when the named property is missing or not an object, or
     * when that object has no id.
     */
    protected static long getIdOfChildEntity(JSONObject object, String propertyName) {
        long childId = 0;

        if (object != null) {
            final JSONObject jsonObject = object.optJSONObject(propertyName);
            if (jsonObject != null) {
                childId = jsonObject.optLong(ID, 0);
            }
        }
        return childId;
    }

    protected static NavigationIntent getXmlPayloadIntent(Context context, InfoPageConfig page) {
        NavigationIntent result = null;
        final EasyCursor cursor = DataStoreSingleton.getInstance(context).getDB()
                .getInfopages().getById(page.getId());

        // If no row exists, the result stays null after the warning and the cursor is still closed
        // below.
        if (cursor.getCount() < 1) {
            Log.warn("^ INFO: getXmlPayloadIntent() no infopage found! id=" + page.getId());
        } else {
            final String type = cursor.getString("type");
            // Any other page type leaves the result null.
            if ("xmlpayload".equals(type)) {
                final String html = cursor.getString("html");
                if (StringUtils.has(html)) {
                    // The payload is only validated here. Nothing parsed from it is kept, and only
                    // the boolean decides whether an intent is built.
                    final boolean payloadOk = parseXmlPayload(context, page, html);
                    if (payloadOk) {
                        result = new NavigationIntent(new Intent(context, InfoPageActivity.class));
                        final Bundle extras = new Bundle();
                        // The page id and the fixed type string are passed to InfoPageActivity as
                        // extras under these keys.
                        extras.putLong("entity_id", page.getId());
                        extras.putString("infopage_type", "xmlpayload");
                        result.putExtras(extras);
                    }
                }
            }
        }

        // Reached from both the found and not-found branches, so the cursor is released before
        // returning.
        DbHelper.close(cursor);
        return result;
    }

    //-----------------------------------------
    // XML PAYLOAD
    //-----------------------------------------
    private static boolean parseXmlPayload(Context context, InfoPageConfig page, String xmlPayload) {
        boolean isValid = false;

        // An empty payload returns false without parsing. Any exception from validation is also
        // turned into false.
        if (StringUtils.has(xmlPayload)) {
            try {
                isValid = validateAppLaunchPayload(context, page, xmlPayload);
            } catch (Exception e) {
                // The InfoPage's payload is invalid
            }
        }

        return isValid;
    }

    /**
     * The payload is valid only when the XPath /payload/applaunch/android matches exactly one
     * node. Zero or two matching android elements both give false, and so does any parse or XPath
     * error.
     */
    private static boolean validateAppLaunchPayload(Context context, InfoPageConfig page, String xml) {

        // Validate we have a valid app launch configuration
        boolean isValid = false;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Turns off loading of external general and parameter entities. If the parser
                // rejects these features, parsing continues with its defaults.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // Parser does not support these features
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource inputSrc = new InputSource(new StringReader(xml));
            // Malformed XML throws here. The outer catch logs the error and the method returns
            // false.
            Document doc = db.parse(inputSrc);

            // Evaluate XPath queries to ensure we have some App Launch configs
            // - i.e. exactly 1 android section
            XPath xpath = XPathFactory.newInstance().newXPath();
            NodeList androidSectionNodeList = (NodeList) xpath.
                    evaluate("/payload/applaunch/android", doc, XPathConstants.NODESET);
            // An exact count of one is required, not just at least one.
            if (androidSectionNodeList.getLength() == 1) {
                isValid = true;
            }

        } catch (Exception e) {
            Log.err("^ VALIDATEINFOAPPLAUNCH: Could not create AppLaunch config " + e);
        }

        return isValid;
    }
}
