/*
 * Holds the Android launch settings of an app-launch tile, read from the android object of its
 * JSON config. fromXmlPayloadInfopage is a second route: it parses XML and copies the children of
 * the single android element into a JSON object keyed by element name. It then wraps that as
 * {android: {...}} and passes it to the same constructor, so both sources go through one set of
 * optString calls. Every value is fixed at construction.
 */
package com.ixnelio.android.db.config.widgets;

import android.content.Context;

import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieWidget;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * AppLaunch wrapper for applaunch config: the other app that the tile opens. The same settings can
 * come from an info page's XML payload, /payload/applaunch/android.
 */
public final class AppLaunchConfig extends BaseConfig {

    /**
     * These keys serve both as JSON keys and as XML element names, because the XML route stores
     * each element under its own node name.
     */
    private static final String ANDROID = "android";
    private static final String PACKAGE_NAME = "packageName";
    private static final String INTENT_ACTION = "intentAction";
    private static final String INTENT_TYPE = "intentType";
    private static final String INTENT_DATA = "intentData";
    private static final String ADDITIONAL_DATA = "additionalData";
    private static final String APP_NOT_FOUND_MESSAGE = "appNotFoundMessage";

    private final String mAndroidPackageName;
    private final String mAndroidIntentAction;
    private final String mAndroidIntentType;
    private final String mAndroidIntentData;
    private final String mAndroidAdditionalData;
    private final String mAndroidAppNotFoundMessage;

    protected AppLaunchConfig(final JSONObject confObj) {
        super(GenieWidget.APPLAUNCH, confObj);
        // With no config, or no android object in it, android is null and each optString call
        // below receives null.
        final JSONObject android = (confObj != null) ? confObj.optJSONObject(ANDROID) : null;
        mAndroidPackageName = optString(android, PACKAGE_NAME);
        mAndroidIntentAction = optString(android, INTENT_ACTION);
        mAndroidIntentType = optString(android, INTENT_TYPE);
        mAndroidIntentData = optString(android, INTENT_DATA);
        // XML holding the <extra> and <requirement> elements.
        mAndroidAdditionalData = optString(android, ADDITIONAL_DATA);
        mAndroidAppNotFoundMessage = optString(android, APP_NOT_FOUND_MESSAGE);
    }

    public String getAndroidAdditionalData() {
        return mAndroidAdditionalData;
    }

    public String getAndroidAppNotFoundMessage() {
        return mAndroidAppNotFoundMessage;
    }

    public String getAndroidIntentAction() {
        return mAndroidIntentAction;
    }

    public String getAndroidIntentData() {
        return mAndroidIntentData;
    }

    public String getAndroidIntentType() {
        return mAndroidIntentType;
    }

    public String getAndroidPackageName() {
        return mAndroidPackageName;
    }

    /**
     * Reads the android section of an info page's XML payload; null when the payload has no single
     * android section or does not parse. The additionalData element is kept as XML.
     */
    public static AppLaunchConfig fromXmlPayloadInfopage(final Context context, final String xml) {
        try {
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // A document that declares a DOCTYPE makes parse throw. That case, a parser without
            // this feature, and a null xml (the StringReader throws) all end in the catch and
            // return null.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            final Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            final NodeList sections = doc.getElementsByTagName(ANDROID);
            // Zero android elements, or more than one, give null rather than a choice between
            // them.
            if (sections.getLength() != 1) {
                return null;
            }

            final JSONObject android = new JSONObject();
            final NodeList fields = sections.item(0).getChildNodes();
            for (int i = 0; i < fields.getLength(); i++) {
                final Node field = fields.item(i);
                // Whitespace text, comments and any other non-element children between the fields
                // are skipped.
                if (field.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                if (ADDITIONAL_DATA.equals(field.getNodeName())) {
                    // additionalData is serialized together with its own tag and all its children,
                    // with no XML declaration, so the stored string begins with <additionalData>.
                    final Transformer transformer = TransformerFactory.newInstance().newTransformer();
                    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                    final StringWriter writer = new StringWriter();
                    transformer.transform(new DOMSource(field), new StreamResult(writer));
                    android.put(ADDITIONAL_DATA, writer.toString());
                } else {
                    // Other fields keep only their trimmed text. An element that appears twice
                    // keeps its last value, since put replaces the earlier one. Names the
                    // constructor does not read are stored but never used.
                    android.put(field.getNodeName(), field.getTextContent().trim());
                }
            }
            return new AppLaunchConfig(new JSONObject().put(ANDROID, android));
        } catch (final Exception e) {
            Log.err("^ APPLAUNCH: Could not read the XML payload " + e);
            return null;
        }
    }
}
