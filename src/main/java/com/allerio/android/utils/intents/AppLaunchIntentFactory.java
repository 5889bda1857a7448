package com.allerio.android.utils.intents;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.widgets.AppLaunchConfig;
import com.ixnelio.android.utils.string.GenieMobileTokenReplacer;
import com.ixnelio.android.utils.string.StringUtils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Builds and opens the Intent for an app-launch widget from its config, with the same
 * additional-data XML holding both requirement and extra entries.
 */
class AppLaunchIntentFactory {

	/**
	 * Requirement Names
	 */
	private static final String RESTRICTION_NAME_API = "api";
	private static final String RESTRICTION_NAME_FEATURE = "feature";

	/**
	 * Feature Values
	 */
	private static final String RESTRICTION_VALUE_NFC = "nfc";
	private static final String RESTRICTION_VALUE_GPS = "gps";
	private static final String RESTRICTION_VALUE_CAMERA = "camera";

	/**
	 * Custom Intent EXTRA Keys
	 */
	private static final String INTENT_EXTRA_PACKAGENAME = "applaunch_packagename";
	private static final String INTENT_EXTRA_APP_NOT_FOUND_MESSAGE = "applaunch_notfoundmessage";

	/**
	 * XML Tags
	 */
	private static final String TAG_VALUE = "value";
	private static final String TAG_NAME = "name";
	private static final String TAG_TYPE = "type";
	private static final String TAG_EXTRA = "extra";
	private static final String TAG_REQUIREMENT = "requirement";

	/**
	 * Gets the NavigationIntent for this LauncAppModule
	 * @param context
	 * @param config
	 * @return - returns null if the user device requirements are not met.
	 */
	protected NavigationIntent getIntent(final Context context, final AppLaunchConfig config) {
		// Starts empty so that setAction, setType and setData in the else branch have an object to
		// fill.
		Intent intent = new Intent();
		final GenieMobileTokenReplacer tokenReplacer = new GenieMobileTokenReplacer(context);

		final String additionalData = config.getAndroidAdditionalData();
		final String intentAction = config.getAndroidIntentAction();
		final String intentType = config.getAndroidIntentType();
		final String intentData = config.getAndroidIntentData();
		final String packageName = config.getAndroidPackageName();

		// get device requirements, and check if this Intent is usable for this device
		if (StringUtils.has(additionalData)) {
			Map<String, Set<String>> restrictions = getRequirements(additionalData);
			if (!canUseThis(context, restrictions)) {
				return null;
			}
		}

		// get the basic intent
		if (!StringUtils.has(intentAction) && !StringUtils.has(intentType) && !StringUtils.has(intentData) && StringUtils.has(packageName)) {
			Log.info("^ APPLAUNCH: Getting Launch Intent for '" + packageName.trim() + "'");
			// Returns null when the package has no launch activity; handled below.
			intent = context.getPackageManager().getLaunchIntentForPackage(packageName.trim());
		} else {
			if (StringUtils.has(intentAction)) {
				intent.setAction(intentAction.trim());
			}
			if (StringUtils.has(intentType)) {
				intent.setType(intentType.trim());
			}
			// Any data, including a value like "tel:123", is passed to setData after token replacement.
			if (StringUtils.has(intentData)) {
				intent.setData(Uri.parse(tokenReplacer.replaceTokens(intentData).trim()));
			}
		}

		// create an empty intent if nothing works
		if (intent == null) {
			intent = new Intent();
		}

		// add Android Extras
		if (StringUtils.has(additionalData)) {
			// The tokens are replaced in the whole XML before parsing, so a replaced value
			// containing markup changes the parsed structure.
			intent = addAdditionalData(intent, tokenReplacer.replaceTokens(additionalData.trim()));
		}

		// add required custom EXTRAs
		intent.putExtra(INTENT_EXTRA_PACKAGENAME, packageName); // add PackageName Intent EXTRA (required when launching this App)
		intent.putExtra(INTENT_EXTRA_APP_NOT_FOUND_MESSAGE, config.getAndroidAppNotFoundMessage());

		final NavigationIntent intentNav = new NavigationIntent(intent);

		return intentNav;
	}

	/**
	 * Adds all the supplied Additional Data to the supplied Intent as Android EXTRAs
	 * @param intent - the Intent to add the Extras to
	 * @param additionalData - XML structure of Extras. Example format:
	 * NOTE: this doesn't work if they supply:
	 * - <extra> 1 x value and no name; or
	 * - <extra> 1 x name and no value
	 * <extra>
	 * 		<name>xxxx1</name>
	 * 		<value>xxxx</value>
	 * 		<type>string/int/float/double/boolean/long</type>
	 * </extra>
	 * <extra>
	 * 		<name>xxxx2</name>
	 * 		<value>xxxx</value>
	 * 		<type>string/int/float/double/boolean/long</type>
	 * </extra>
	 * @return
	 */
	private static Intent addAdditionalData(final Intent intent, final String additionalData) {

		// Parse XML structure of Extras and add them to the Intent
		if (StringUtils.has(additionalData)) {
			// Any parse failure is logged and the Intent comes back with the extras added so far.
			try {
				final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					// Turns off DOCTYPE handling where the parser supports it; on parsers without
					// it the code goes on without the setting.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// parser doesn't support this feature
				}
				final DocumentBuilder db = dbf.newDocumentBuilder();
				final InputSource source = new InputSource(new StringReader(additionalData.trim()));
				final Document doc = db.parse(source);

				// normalize text representation
				doc.getDocumentElement().normalize();

				// Process each EXTRA
				final NodeList nodeList = doc.getElementsByTagName(TAG_EXTRA);
				for (int i = 0; i < nodeList.getLength(); i++) {
					final Node node = nodeList.item(i);

					// process child nodes
					final NodeList childNodes = node.getChildNodes();
					String name = null;
					String value = null;
					String type = null;
					// A repeated child tag overwrites the earlier one, so the last name, value or
					// type wins.
					for (int j = 0; j < childNodes.getLength(); j++) {
						final Node childNode = childNodes.item(j);
						if (childNode.getNodeName().equalsIgnoreCase(TAG_NAME)) {
							name = getTextContent(childNode);
						} else if (childNode.getNodeName().equalsIgnoreCase(TAG_VALUE)) {
							value = getTextContent(childNode);
						} else if (childNode.getNodeName().equalsIgnoreCase(TAG_TYPE)) {
							type = getTextContent(childNode);
						}
					}

					// add this EXTRA to the Intent
					addExtra(intent, name, value, type);

				}
			} catch (Exception e) {
				Log.err("^ APPLAUNCH: Pasing Exception = " + e);
				e.printStackTrace();
			}
		}

		return intent;
	}

	/**
	 * Adds the EXTRA to the supplied Intent
	 */
	private static void addExtra(final Intent intent, final String name, final String value, final String type) {
		// All three parts are needed; an extra missing any of them is only logged.
		if (name != null && value != null && type != null) {
			try {
				if (type.equalsIgnoreCase("string")) {
					intent.putExtra(name, value);
				} else if (type.equalsIgnoreCase("long")) {
					// A value that fails to parse, such as "abc" for long, throws and is logged
					// below, skipping just this extra.
					intent.putExtra(name, Long.valueOf(value));
				} else if (type.equalsIgnoreCase("boolean") || type.equalsIgnoreCase("bool")) {
					// Boolean.valueOf never throws; any text other than "true", in any case, gives
					// false.
					intent.putExtra(name, Boolean.valueOf(value));
				} else if (type.equalsIgnoreCase("integer") || type.equalsIgnoreCase("int")) {
					intent.putExtra(name, Integer.valueOf(value));
				} else if (type.equalsIgnoreCase("float")) {
					intent.putExtra(name, Float.valueOf(value));
				} else if (type.equalsIgnoreCase("double")) {
					intent.putExtra(name, Double.valueOf(value));
				} else if (type.equalsIgnoreCase("short")) {
					intent.putExtra(name, Short.valueOf(value));
				} else {
					Log.debug("^ Skipping unknown type '" + name + "' / '" + type + "'");
				}
			} catch (Exception e) {
				Log.err("^ APPLAUNCH: Error adding Extra '" + name + "': " + e.getMessage());
			}
		} else {
			Log.warn("^ APPLAUNCH: Invalid Extra: '" + name + "'");
		}
	}

	/**
	 * Checks if we can use this with the current device setup
	 * @param context
	 * @param restrictions - key = name, value = feature
	 * @return
	 */
	private static boolean canUseThis(final Context context, final Map<String, Set<String>> restrictions) {
		// Returns false on the first requirement the device fails; unknown names and a null or
		// empty map pass.
		boolean canUseThis = true;
		if (restrictions != null && restrictions.size() >= 1) {

			// step through each requirement
			for (final Map.Entry<String, Set<String>> requirements : restrictions.entrySet()) {
				final String key = requirements.getKey();
				final Set<String> values = requirements.getValue();
				if (StringUtils.has(key) && values != null) {

					for (final String value : values) {

						Log.debug("^ APPLAUNCH: Checking Requirement = " + key + " / " + value);

						// Check API Level requirement
						if (RESTRICTION_NAME_API.equalsIgnoreCase(key)) {
							// Only digits count, so "-1" or "21 " inside is ignored instead of
							// enforced; "" passes isNumeric and then makes Integer.valueOf throw.
							if (isNumeric(value.trim())) {
								// Values with many digits, e.g. "99999999999", overflow int and
								// throw out of this method.
								final Integer requiredApi = Integer.valueOf(value);
								if (Build.VERSION.SDK_INT < requiredApi) {
									Log.warn("^ APPLAUNCH: UNABLE TO USE APP: Required API=" + requiredApi + ", Device API=" + Build.VERSION.SDK_INT);
									return false;
								}
							} else {
								Log.warn("^ APPLAUNCH: Invalid required API=" + value + ", ignoring...");
							}
						}
						// Check features
						else if (RESTRICTION_NAME_FEATURE.equalsIgnoreCase(key)) {
							if (RESTRICTION_VALUE_NFC.equalsIgnoreCase(value)) {
								if (!AlleRioApplication.getDeviceInformation().isNfcPresent()) {
									Log.warn("^ APPLAUNCH: UNABLE TO USE APP: Missing feature: " + value);
									return false;
								}
							} else if (RESTRICTION_VALUE_GPS.equalsIgnoreCase(value)) {
								if (!AlleRioApplication.getDeviceInformation().isGpsPresent()) {
									Log.warn("^ APPLAUNCH: UNABLE TO USE APP: Missing feature: " + value);
									return false;
								}
							} else if (RESTRICTION_VALUE_CAMERA.equalsIgnoreCase(value)) {
								if (!AlleRioApplication.getDeviceInformation().isBackCameraPresent()) {
									Log.warn("^ APPLAUNCH: UNABLE TO USE APP: Missing feature: " + value);
									return false;
								}
							} else {
								// Any other feature value is passed straight to PackageManager as
								// a system feature name.
								if (!context.getPackageManager().hasSystemFeature(value)) {
									Log.warn("^ APPLAUNCH: UNABLE TO USE APP: Missing feature: " + value);
									return false;
								}
							}
						}

					}

				}

			}

		}
		return canUseThis;
	}

	/**
	 * Parses the XML structure of Requirements
	 * NOTE: this doesn't work if they supply:
	 * - <requirement> 1 x value and no name; or
	 * - <requirement> 1 x name and no value
	 * @param additionalData
	 * @return - key = name, value = feature
	 */
	private static Map<String, Set<String>> getRequirements(final String additionalData) {
		// Groups values by name, e.g. two "feature" entries nfc and gps give {"feature" -> {nfc,
		// gps}}.
		final Map<String, Set<String>> result = new HashMap<String, Set<String>>();

		// Parse XML structure of Requirements
		if (StringUtils.has(additionalData)) {
			// On a parse failure the requirements read so far are returned, so the checks that
			// still run are less strict.
			try {
				final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// parser doesn't support this feature
				}
				final DocumentBuilder db = dbf.newDocumentBuilder();
				final InputSource source = new InputSource(new StringReader(additionalData.trim()));
				final Document doc = db.parse(source);

				// normalize text representation
				doc.getDocumentElement().normalize();

				// Process each REQUIREMENT
				final NodeList nodeList = doc.getElementsByTagName(TAG_REQUIREMENT);
				Log.info("^ APPLAUNCH: Number of Requirements = " + nodeList.getLength());
				for (int i = 0; i < nodeList.getLength(); i++) {
					final Node node = nodeList.item(i);

					// process child nodes
					final NodeList childNodes = node.getChildNodes();
					String name = null;
					String value = null;
					for (int j = 0; j < childNodes.getLength(); j++) {
						final Node childNode = childNodes.item(j);
						if (childNode.getNodeName().equalsIgnoreCase(TAG_NAME)) {
							name = getTextContent(childNode);
						} else if (childNode.getNodeName().equalsIgnoreCase(TAG_VALUE)) {
							value = getTextContent(childNode);
						}
					}

					// add this requirement to the list
					if (StringUtils.has(name) && StringUtils.has(value)) {
						Log.info("^ APPLAUNCH: Adding Requirement = " + name + " / " + value);
						final Set<String> currentValues = result.get(name);
						if (currentValues != null) {
							currentValues.add(value);
						} else {
							final Set<String> newValues = new HashSet<String>();
							newValues.add(value);
							result.put(name, newValues);
						}
					}

				}
			} catch (Exception e) {
				Log.err("^ APPLAUNCH: Pasing Exception = " + e);
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Extracts the text version of the supported value for this XML node
	 * @param node
	 * @return
	 */
	private static String getTextContent(final Node node) {
		String result = null;
		try {
			// Returns null for an element with no child or blank text; the NullPointerException
			// from a missing child is swallowed.
			if (StringUtils.has(node.getFirstChild().getNodeValue())) {
				result = node.getFirstChild().getNodeValue().trim();
			}
		} catch (Exception e) {}
		return result;
	}

	/**
	 * Checks if the supplied String is a NUMBER
	 * @param str
	 * @return
	 */
	private static boolean isNumeric(final String str) {
		// Gives true for an empty string, since the loop never runs.
		boolean result = true;
		for (char c : str.toCharArray()) {
			// Character.isDigit also accepts non-ASCII digits, which Integer.valueOf also parses.
			if (!Character.isDigit(c)) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Initiates the correct AppLaunch processing for this GenieMobileModule
	 * @param context
	 * @param module
	 */
	protected static void openAppLaunchWidget(final Context context, final GenieMobileModule module, final AppLaunchConfig config) {
		// Package name and message come from the extras getIntent added when the module's Intent
		// was built.
		final Intent launchIntent = module.getNavigationIntent().getIntent();
		final String packageName = launchIntent.getStringExtra(INTENT_EXTRA_PACKAGENAME);
		final String notFoundMessage = launchIntent.getStringExtra(INTENT_EXTRA_APP_NOT_FOUND_MESSAGE);

		// Check that the App is installed on the device
		boolean appInstalled = false;
		if (packageName != null) {
			try {
				// Throws NameNotFoundException when the package is absent, leaving appInstalled
				// false.
				context.getPackageManager().getApplicationInfo(packageName, 0);
				appInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {}
		}

		if (appInstalled) {
			final AppLaunchIntentFactory factory = new AppLaunchIntentFactory();
			// Builds a new Intent from config here, not the module's stored one, so requirements
			// are checked again; it may be null.
			Navigation.navigateTo(context, factory.getIntent(context, config));
		} else {

			// complete NOT FOUND AlertDialog message
			String alertMessage;
			// A null message would show no text, so an empty string is used.
			if (notFoundMessage == null) {
				alertMessage = "";
			} else {
				alertMessage = notFoundMessage;
			}

			// Show 'Not Found' dialog
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
					.setIcon(R.drawable.ic_launcher)
					.setMessage(alertMessage)
					.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialogInterface, final int which) {}
					})
					.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int whichButton) {
							// The OK button sends the user to the store page for the package,
							// which may be null here.
							Navigation.navigateTo(context, new IntentFactory(context).getMarketIntent(packageName));
						}
					});
			alertDialog.create().show();

		}

	}

}
